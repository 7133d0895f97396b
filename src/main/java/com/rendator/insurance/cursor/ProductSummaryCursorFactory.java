/*
 * Makes SQLiteDatabase return a ProductSummaryCursor for queries run with this factory, so callers
 * can cast the result and use the summary getters on each row.
 */
package com.rendator.insurance.cursor;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Cursor Factory
 */
class ProductSummaryCursorFactory implements SQLiteDatabase.CursorFactory {

    @Override
    public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
            SQLiteQuery query) {
        return new ProductSummaryCursor(db, driver, editTable, query);
    }

}
