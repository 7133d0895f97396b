/*
 * Reads the single ProlicyNo text column from the current row; the query must name its result
 * column exactly ProlicyNo, or getProlicyNo throws IllegalArgumentException.
 */
package com.rendator.insurance.cursor;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class PolicyNoCursor extends SQLiteCursor {

    public PolicyNoCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
            SQLiteQuery query) {
        super(db, driver, editTable, query);
    }
    
    public String getProlicyNo() {
        return getString(getColumnIndexOrThrow("ProlicyNo"));
    }
    
}
