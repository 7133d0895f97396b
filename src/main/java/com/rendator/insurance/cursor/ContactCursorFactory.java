/*
 * Lets SQLiteDatabase build query results as ContactCursor, so a caller that runs its query with
 * this factory can cast the returned Cursor to ContactCursor and use its getters.
 */
package com.rendator.insurance.cursor;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

class ContactCursorFactory implements SQLiteDatabase.CursorFactory {

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
            SQLiteQuery query) {
        return new ContactCursor(db, driver, editTable, query);
    }

}
