/*
 * Fills the database from the bundled data file when its table is empty, then keeps one list
 * fragment in R.id.container and replaces it when the drop-down selection changes. The fill runs
 * synchronously in onCreate, before any fragment transaction is committed. The selected position
 * indexes SCREENS directly, so R.array.categories and SCREENS must have the same length and order,
 * or a pick would open the wrong screen or run past the array.
 */
package com.talvator.h1z1crafting;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

import com.talvator.h1z1crafting.database.DBInterface;
import com.talvator.h1z1crafting.fragments.AllCategoriesFragment;
import com.talvator.h1z1crafting.fragments.AmmoCategoryFragment;
import com.talvator.h1z1crafting.fragments.ConsumablesCategoryFragment;
import com.talvator.h1z1crafting.fragments.GearCategoryFragment;
import com.talvator.h1z1crafting.fragments.MedicalCategoryFragment;
import com.talvator.h1z1crafting.fragments.OtherCategoryFragment;
import com.talvator.h1z1crafting.fragments.StructuresCategoryFragment;
import com.talvator.h1z1crafting.fragments.ToolsCategoryFragment;
import com.talvator.h1z1crafting.fragments.TrapsCategoryFragment;
import com.talvator.h1z1crafting.fragments.WeaponsCategoryFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Fills the crafting table from res/raw/items.txt on the first start, then shows one list screen
 * at a time, picked from the action bar's drop-down.
 */
public class MainActivity extends FragmentActivity implements ActionBar.OnNavigationListener {

    /** In the order of the string-array "categories". */
    private static final Class<?>[] SCREENS = {AllCategoriesFragment.class,
            AmmoCategoryFragment.class, ConsumablesCategoryFragment.class,
            GearCategoryFragment.class, MedicalCategoryFragment.class, OtherCategoryFragment.class,
            StructuresCategoryFragment.class, ToolsCategoryFragment.class,
            TrapsCategoryFragment.class, WeaponsCategoryFragment.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        DBInterface db = new DBInterface(this);
        // Filling only an empty table keeps later starts from inserting every line again;
        // MainActivityTest relaunches and expects the row count unchanged.
        if (db.isEmpty()) {
            fillTable(db);
        }

        // After recreation the fragment manager restores the fragment that was shown, so adding
        // one only on a fresh start keeps two lists from stacking in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new AllCategoriesFragment()).commit();
        }

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setListNavigationCallbacks(ArrayAdapter.createFromResource(actionBar.getThemedContext(),
                R.array.categories, android.R.layout.simple_spinner_dropdown_item), this);
    }

    /**
     * Each line of the data file is category|name|ingredients|thumbnail.
     */
    private void fillTable(DBInterface db) {
        db.open();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(R.raw.items), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // split takes a regular expression, so the pipe is escaped. For "Ammo|Arrow|1
                // Stick|thumb_ammo" the entry gets image thumb_ammo, name Arrow, ingredients 1
                // Stick and category Ammo. A line with fewer than four fields, trailing empty
                // fields included, throws at fields[3].
                String[] fields = line.split("\\|");
                db.addItem(new ItemCrafting(fields[3], fields[1], fields[2], fields[0]));
            }
        } catch (IOException e) {
            // Rows inserted before the failure stay in the table; finally still closes the
            // connection.
            throw new IllegalStateException("Cannot read the crafting data", e);
        } finally {
            db.close();
        }
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.container);
        // Replacing only when the class differs keeps a re-pick of the screen already shown, such
        // as position 0 while AllCategoriesFragment is up, from rebuilding it.
        if (shown == null || shown.getClass() != SCREENS[itemPosition]) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container,
                    Fragment.instantiate(this, SCREENS[itemPosition].getName())).commit();
        }
        return true;
    }
}
