/*
 * Gives the columns of a product list row through typed getters, each resolving its column name on
 * every call and reading whichever row the cursor is on; step through rows with moveToNext and
 * call the getters inside that loop.
 */
package com.rendator.insurance.cursor;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Cursor to represent the product summary information.
 */
public class ProductSummaryCursor extends SQLiteCursor {

    public ProductSummaryCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
            SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    public int getProductId() {
        return getInt(getColumnIndexOrThrow("ProductId"));
    }

    public int getSortId() {
        return getInt(getColumnIndexOrThrow("SortId"));
    }

    public String getSortName() {
        return getString(getColumnIndexOrThrow("SortName"));
    }

    /**
     * SellMode is read with getInt here, whereas ProductDetailCursor parses the same column name
     * from text into a byte.
     */
    public int getSellMode() {
        return getInt(getColumnIndexOrThrow("SellMode"));
    }

    public String getSafeDay() {
        return getString(getColumnIndexOrThrow("SafeDay"));
    }

    public int getSellPrice() {
        return getInt(getColumnIndexOrThrow("SellPrice"));
    }

    public int getMonthSalesVolume() {
        return getInt(getColumnIndexOrThrow("MonthSalesVolume"));
    }

    public int getNo() {
        return getInt(getColumnIndexOrThrow("No"));
    }

}
