/*
 * Reads only the IdCard text column from the current row of a query result; the query must select
 * a column named IdCard, or the getter throws IllegalArgumentException.
 */
package com.rendator.insurance.cursor;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class IdCardCursor extends SQLiteCursor {

    public IdCardCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
            SQLiteQuery query) {
        super(db, driver, editTable, query);
    }
    
    public String getIdCard() {
        return getString(getColumnIndexOrThrow("IdCard"));
    }

}
