/*
 * Wraps one SQLite table of crafting items. The nested SQLiteOpenHelper creates the table the
 * first time the file is opened, and drops and rebuilds it when VERSION changes. The outer class
 * turns ItemCrafting objects into rows and turns rows back into objects through cursorToItem.
 * Callers must call open() before any read or write, because these methods use the bd handle that
 * open() assigns. close() shuts the helper and the handle with it. isEmpty is the exception and
 * does its own open and close.
 */
package com.talvator.h1z1crafting.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talvator.h1z1crafting.ItemCrafting;

import java.util.ArrayList;

public class DBInterface {

    /**
     * The queries and cursorToItem use these constants, but BD_CREATE writes the column names as
     * literal text, so the two must stay spelled the same.
     */
    public static final String KEY_ID = "_id";
    public static final String KEY_ITEM = "item";
    public static final String KEY_INGREDIENTS = "ingredients";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_CATEGORY = "category";

    public static final String TAG = "DBInterface";

    public static final String DB_NAME = "BDH1Z1Items.db";
    public static final String DB_TABLE = "crafting";
    /**
     * Raising this number makes the helper run onUpgrade on the next open, and onUpgrade drops
     * every stored row.
     */
    public static final int VERSION = 1;

    /**
     * AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. Every data column is NOT
     * NULL, so an item with a null field cannot be inserted.
     */
    public static final String BD_CREATE =
            "create table " + DB_TABLE + "( " +
            "_id integer primary key autoincrement, " +
            "item text not null, " +
            "ingredients text not null, " +
            "image text not null, " +
            "category text not null " +
            ");";

    private final Context context;

    /**
     * Owns the connection; bd below is only the handle it gives out.
     */
    private HelpBD help;

    /**
     * Null until open() runs. After close() it still points at the closed database until open() is
     * called again.
     */
    private SQLiteDatabase bd;

    public DBInterface(Context con) {
        context = con;
        help = new HelpBD(context);
    }

    /**
     * getWritableDatabase creates or upgrades the file on the first call and throws if the file
     * cannot be opened. Returning this allows new DBInterface(c).open().
     */
    public DBInterface open() throws SQLException {
        bd = help.getWritableDatabase();

        return this;
    }

    /**
     * Closing the helper closes the database it handed out, so bd must not be used until open() is
     * called again.
     */
    public void close() {
        help.close();
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the row, for example when a NOT NULL column
     * gets null. There is no duplicate check; checkItem can be called first. The ingredients
     * column stores getIngredientsOriginal and the image column stores getThumbnail.
     */
    public long addItem(ItemCrafting item) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_ITEM, item.getItem());
        initialValues.put(KEY_INGREDIENTS, item.getIngredientsOriginal());
        initialValues.put(KEY_IMAGE, item.getThumbnail());
        initialValues.put(KEY_CATEGORY, item.getCategory());
        return bd.insert(DB_TABLE, null, initialValues);
    }

    /**
     * True only when a row matched. Because _id is the primary key, at most one row is removed.
     */
    public boolean deleteItem(long IDRow) {
        return bd.delete(DB_TABLE, KEY_ID + " = " + IDRow, null) > 0;
    }

    /**
     * Builds an item from the row the cursor currently points at, so the cursor must already be
     * positioned on a row. Columns are looked up by name, so the query must select all four data
     * columns. The arguments go in the order image, item, ingredients, category.
     */
    private ItemCrafting cursorToItem(Cursor mCursor) {
        return new ItemCrafting(mCursor.getString(mCursor.getColumnIndex(KEY_IMAGE)),
                                mCursor.getString(mCursor.getColumnIndex(KEY_ITEM)),
                                mCursor.getString(mCursor.getColumnIndex(KEY_INGREDIENTS)),
                                mCursor.getString(mCursor.getColumnIndex(KEY_CATEGORY)));
    }

    /**
     * Returns null when no row has this id. The cursor is closed before returning whether or not a
     * row was found.
     */
    public ItemCrafting getItem(long IDRow) throws SQLException {
        ItemCrafting item = null;
        Cursor mCursor = bd.query(true, DB_TABLE, new String[] {KEY_ID, KEY_ITEM,
                                  KEY_INGREDIENTS, KEY_IMAGE, KEY_CATEGORY}, KEY_ID +
                                  " = " + IDRow, null, null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            item = cursorToItem(mCursor);
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return item;
    }

    /**
     * Tests for an exact item name through a bound parameter and returns true if at least one row
     * matches. A null argument passes through String.valueOf and is bound as the text "null".
     */
    public boolean checkItem(String item) {
        Cursor mCursor = bd.query(true, DB_TABLE, new String[] {KEY_ID, KEY_ITEM,
                KEY_INGREDIENTS, KEY_IMAGE, KEY_CATEGORY}, KEY_ITEM +
                " = ?", new String[] {String.valueOf(item)}, null, null, null, null);
        if (mCursor != null) {
            boolean found = mCursor.moveToFirst();
            mCursor.close();
            return found;
        } else {
            return false;
        }
    }

    /**
     * Ordered by _id descending, so the most recently inserted rows come first. With no rows the
     * result is an empty list, never null.
     */
    public ArrayList<ItemCrafting> getAllItems() {
        Cursor mCursor = bd.query(DB_TABLE, new String[] {KEY_ID, KEY_ITEM, KEY_INGREDIENTS,
                                  KEY_IMAGE, KEY_CATEGORY}, null, null, null, null,
                                  KEY_ID + " DESC");
        ArrayList<ItemCrafting> items = new ArrayList<>();
        if (mCursor.moveToFirst()) {
            do {
                items.add(cursorToItem(mCursor));
            } while (mCursor.moveToNext());
        }
        mCursor.close();
        return items;
    }

    /**
     * The category is bound as a parameter, not concatenated. There is no ORDER BY, so the order
     * of the rows is whatever SQLite returns.
     */
    public ArrayList<ItemCrafting> getCategoryItems(String category){
        String q = "SELECT * FROM "+DB_TABLE+" WHERE "+KEY_CATEGORY+" = ?";
        Cursor cursor = bd.rawQuery(q, new String[] {String.valueOf(category)});
        ArrayList<ItemCrafting> items = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                items.add(cursorToItem(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return items;
    }

    /**
     * Removes all rows by dropping the table and creating it again. If the create fails the error
     * is only printed, and the table stays missing until the next onCreate or onUpgrade.
     */
    public void deleteTable () {
        bd.execSQL("DROP TABLE IF EXISTS "+DB_TABLE);
        try {
            Log.d(TAG, BD_CREATE);
            bd.execSQL(BD_CREATE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens and closes the helper by itself, so the helper is closed when this returns even if the
     * caller had opened it earlier. The table counts as empty when no first row exists.
     */
    public boolean isEmpty() {
        open();
        Cursor cur = bd.query(DB_TABLE, new String[] {KEY_ID, KEY_ITEM, KEY_INGREDIENTS,
                KEY_IMAGE, KEY_CATEGORY}, null, null, null, null, null);

        boolean empty = !cur.moveToFirst();
        cur.close();
        close();
        return empty;
    }

    /**
     * SQLiteOpenHelper calls onCreate when the file has no schema yet and onUpgrade when the
     * stored version is lower than VERSION.
     */
    private static class HelpBD extends SQLiteOpenHelper {

        HelpBD(Context con) {
            super(con, DB_NAME, null, VERSION);
        }

        /**
         * A failed create is only printed, so the problem shows up later as missing-table errors
         * from the queries.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                Log.d(TAG, BD_CREATE);
                db.execSQL(BD_CREATE);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        /**
         * Ignores both version numbers and always throws away every row, then rebuilds the empty
         * table through onCreate.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int VersionOld, int VersionNew) {
            Log.w(TAG, "Updating all databases from version" + VersionOld + " to " + VersionNew +
                  ". Destroy all data");
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
            onCreate(db);
        }
    }
}
