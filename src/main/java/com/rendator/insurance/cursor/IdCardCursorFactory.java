/*
 * Hands SQLiteDatabase an IdCardCursor for each query run with this factory, so the returned
 * Cursor can be cast to IdCardCursor; being package-private, it is reachable only from this
 * package.
 */
package com.rendator.insurance.cursor;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

class IdCardCursorFactory implements SQLiteDatabase.CursorFactory {

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
            SQLiteQuery query) {
        return new IdCardCursor(db, driver, editTable, query);
    }

}
