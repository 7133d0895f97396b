/*
 * Creates a VersionCursor for each query run with this factory, so callers can cast the returned
 * Cursor and read the version columns.
 */
package com.rendator.insurance.cursor;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

class VersionCursorFactory implements SQLiteDatabase.CursorFactory {

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
            SQLiteQuery query) {
        return new VersionCursor(db, driver, editTable, query);
    }

}
