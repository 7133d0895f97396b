/*
 * Reads category rows from an SQLite query result, one typed getter per column, each resolving its
 * column name on every call against the row the cursor is positioned on.
 */
package com.rendator.insurance.cursor;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * Cursor to represent the sort info.
 */
public class SortInfoCursor extends SQLiteCursor {

    public SortInfoCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
            SQLiteQuery query) {
        super(db, driver, editTable, query);
    }    
    
    public int getSortId() {
        return getInt(getColumnIndexOrThrow("SortId"));
    }
    
    /**
     * The int read from SalesVolumeType is narrowed by a cast that keeps only its low eight bits:
     * 5 stays 5, but 300 becomes 44 and 200 becomes -56.
     */
    public byte getSalesVolumeType() {
        return (byte) getInt(getColumnIndexOrThrow("SalesVolumeType"));
    }
    
    /**
     * InsuPremium and InsuAmount come back as text rather than numbers, so any arithmetic on them
     * needs the caller to parse them first.
     */
    public String getInsuPremium() {
        return getString(getColumnIndexOrThrow("InsuPremium"));
    }
    
    public String getInsuAmount() {
        return getString(getColumnIndexOrThrow("InsuAmount"));
    }
    
    public String getInsuKinds() {
        return getString(getColumnIndexOrThrow("InsuKinds"));
    }
    
    public String getSortName() {
        return getString(getColumnIndexOrThrow("SortName"));
    }
    
    public String getSortDesc() {
        return getString(getColumnIndexOrThrow("SortDesc"));
    }
    
    public String getImagePath() {
        return getString(getColumnIndexOrThrow("ImagePath"));
    }
    
    public int getParentSortId() {
        return getInt(getColumnIndexOrThrow("ParentSortId"));
    }
    
    public int getSaleCount() {
        return getInt(getColumnIndexOrThrow("SaleCount"));
    }
    
    public String getInsureExample() {
        return getString(getColumnIndexOrThrow("InsureExample"));
    }

    public String getProductFeatures() {
        return getString(getColumnIndexOrThrow("ProductFeatures"));
    }
}
