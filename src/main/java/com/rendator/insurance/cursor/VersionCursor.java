/*
 * Reads version rows from a query result: VersionName and VersionCode as text, Type and ExtraId as
 * int, each resolved by column name on every getter call.
 */
package com.rendator.insurance.cursor;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Cursor that represent the version information.
 */
public class VersionCursor extends SQLiteCursor {

    public VersionCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
            SQLiteQuery query) {
        super(db, driver, editTable, query);
    }
    
    public String getVersionName() {
        return getString(getColumnIndexOrThrow("VersionName"));
    }
    
    /**
     * VersionCode is returned as text, so comparing two codes as strings puts "10" before "9";
     * parse the text first to order codes by number.
     */
    public String getVersionCode() {
        return getString(getColumnIndexOrThrow("VersionCode"));
    }
    
    public int getType() {
        return getInt(getColumnIndexOrThrow("Type"));
    }
    
    public int getExtraId() {
        return getInt(getColumnIndexOrThrow("ExtraId"));
    }

}
