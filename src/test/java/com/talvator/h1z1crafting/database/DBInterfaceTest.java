/*
 * Runs DBInterface against the Robolectric application context, with a connection opened before
 * each test and closed after it. The tests pin down inserting, reading back by id, listing all
 * items or one category, looking up by name, deleting, clearing the table, and that listing leaves
 * no cursor open.
 */
package com.talvator.h1z1crafting.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talvator.h1z1crafting.ItemCrafting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBInterfaceTest {

    /**
     * Each test starts with an empty table, as removesItems asserts first thing.
     */
    private DBInterface db;

    @Before
    public void openDatabase() {
        db = new DBInterface(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void closeDatabase() {
        db.close();
    }

    @Test
    public void storesAndLooksUpItems() {
        long arrow = db.addItem(new ItemCrafting("thumb_ammo", "Arrow", "1 Stick", "Ammo"));
        long bow = db.addItem(new ItemCrafting("thumb_weapons", "Bow", "2 Stick", "Weapons"));
        assertTrue(arrow > 0 && bow > arrow);
        // A null ingredients value makes addItem return -1 and store nothing, as checkItem("Bolt")
        // confirms below.
        assertEquals(-1, db.addItem(new ItemCrafting("thumb_ammo", "Bolt", null, "Ammo")));

        ItemCrafting stored = db.getItem(arrow);
        assertEquals("thumb_ammo", stored.getThumbnail());
        assertEquals("Arrow", stored.getItem());
        assertEquals("1 Stick", stored.getIngredientsOriginal());
        assertEquals("Ammo", stored.getCategory());
        // An id past the last insert gives null rather than throwing.
        assertNull(db.getItem(bow + 1));

        // Fixes the listing order for these two rows: Bow, inserted later, comes first.
        assertEquals(List.of("Bow", "Arrow"), names(db.getAllItems()));
        assertEquals(List.of("Arrow"), names(db.getCategoryItems("Ammo")));
        assertTrue(db.getCategoryItems("ammo").isEmpty());

        assertTrue(db.checkItem("Bow"));
        assertFalse(db.checkItem("Bolt"));
    }

    @Test
    public void removesItems() {
        assertTrue(db.isEmpty());
        // open is called again on an already open instance, and the calls that follow must still
        // work.
        db.open();
        long arrow = db.addItem(new ItemCrafting("thumb_ammo", "Arrow", "1 Stick", "Ammo"));
        assertFalse(db.isEmpty());
        db.open();

        // The result tells whether a row was removed: true the first time, false for the same id
        // again.
        assertTrue(db.deleteItem(arrow));
        assertFalse(db.deleteItem(arrow));

        db.addItem(new ItemCrafting("thumb_ammo", "Bolt", "1 Stick", "Ammo"));
        db.deleteTable();
        assertTrue(db.getAllItems().isEmpty());
        db.addItem(new ItemCrafting("thumb_weapons", "Bow", "2 Stick", "Weapons"));
        assertEquals(List.of("Bow"), names(db.getAllItems()));
    }

    @Test
    public void listingLeavesNoCursorOpen() {
        db.addItem(new ItemCrafting("thumb_ammo", "Arrow", "1 Stick", "Ammo"));
        assertEquals(List.of("Arrow"), names(db.getAllItems()));
        db.close();
        // Expects no close-guard errors, which would record a resource opened and never closed.
        assertEquals(List.of(), ShadowCloseGuard.getErrors());
    }

    private static List<String> names(List<ItemCrafting> items) {
        List<String> names = new ArrayList<>();
        for (ItemCrafting item : items) {
            names.add(item.getItem());
        }
        return names;
    }
}
