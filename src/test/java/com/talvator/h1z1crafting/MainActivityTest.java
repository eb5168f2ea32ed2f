/*
 * Launches MainActivity under Robolectric and checks the list it shows against what DBInterface
 * holds. storedNames reads the database directly, with null meaning all items and a string meaning
 * one category. shownNames reads the adapter's rows in display order.
 */
package com.talvator.h1z1crafting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talvator.h1z1crafting.database.DBInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void firstStartFillsTableOnceAndListsAllSorted() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> stored = storedNames(activity, null);
        // One stored row per data line shows that every line was inserted exactly once.
        assertEquals(dataLines(activity), stored.size());
        // The shown list must equal the stored names in natural String order, whatever order the
        // database returns them in.
        Collections.sort(stored);
        assertEquals(stored, shownNames(activity));

        // A second launch uses the same database, so the table is no longer empty and the count
        // must stay the same.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(stored.size(), storedNames(activity, null).size());
    }

    @Test
    public void eachPickShowsItsCategorySorted() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] categories = activity.getResources().getStringArray(R.array.categories);
        // Starts at 1 because position 0, the all-items screen, is checked after the loop.
        for (int pick = 1; pick < categories.length; pick++) {
            activity.getActionBar().setSelectedNavigationItem(pick);
            // Idling the main looper runs the pending fragment transaction, so the new list is in
            // place before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            // The drop-down label doubles as the category value, so each label must match the
            // stored text exactly; DBInterfaceTest shows that matching is case-sensitive.
            List<String> expected = storedNames(activity, categories[pick]);
            assertTrue(categories[pick], expected.size() >= 2);
            Collections.sort(expected);
            assertEquals(categories[pick], expected, shownNames(activity));
        }
        activity.getActionBar().setSelectedNavigationItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(storedNames(activity, null).size(), shownNames(activity).size());
    }

    @Test
    public void bannerShowsOnceLoadedOrStaysGone() {
        boolean shown = false;
        boolean gone = false;
        // Up to 64 fresh launches, stopping once both a visible and a gone banner have been seen;
        // the test passes only if both outcomes occur.
        for (int start = 0; start < 64 && !(shown && gone); start++) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            int visibility = activity.findViewById(R.id.adViewItems).getVisibility();
            shown |= visibility == View.VISIBLE;
            gone |= visibility == View.GONE;
        }
        assertTrue(shown);
        assertTrue(gone);
    }

    private static List<String> shownNames(MainActivity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(android.R.id.list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int row = 0; row < adapter.getCount(); row++) {
            names.add(((ItemCrafting) adapter.getItem(row)).getItem());
        }
        return names;
    }

    private static List<String> storedNames(MainActivity activity, String category) {
        // Opens its own connection and closes it before returning, so it can run between launches.
        DBInterface db = new DBInterface(activity).open();
        List<String> names = new ArrayList<>();
        for (ItemCrafting item : category == null ? db.getAllItems() : db.getCategoryItems(category)) {
            names.add(item.getItem());
        }
        db.close();
        return names;
    }

    private static int dataLines(MainActivity activity) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                activity.getResources().openRawResource(R.raw.items), "UTF-8"))) {
            return (int) reader.lines().count();
        }
    }
}
