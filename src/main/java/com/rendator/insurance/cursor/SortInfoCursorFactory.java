/*
 * Supplies a SortInfoCursor for each query run with this factory, so the caller can cast the
 * returned Cursor and read category columns through its getters.
 */
package com.rendator.insurance.cursor;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Cursor Factory
 */
class SortInfoCursorFactory implements SQLiteDatabase.CursorFactory {

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
            SQLiteQuery query) {
        return new SortInfoCursor(db, driver, editTable, query);
    }

}
