/*
 * Presents the full description of one product row through typed getters over an SQLite query
 * result. Most columns come back as an int or as raw text, while EffectMode, SellMode and
 * IsForOther are read as text and parsed into byte values. Each getter resolves its column by name
 * on every call, so the query must select every column whose getter is used, and the cursor must
 * be moved onto a row before any getter runs.
 */
package com.rendator.insurance.cursor;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class ProductDetailCursor extends SQLiteCursor {

    public ProductDetailCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
            SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    public int getProductId() {
        return getInt(getColumnIndexOrThrow("ProductId"));
    }

    public int getSortId() {
        return getInt(getColumnIndexOrThrow("SortId"));
    }

    public String getProductName() {
        return getString(getColumnIndexOrThrow("ProductName"));
    }

    public String getProductDesc() {
        return getString(getColumnIndexOrThrow("ProductDesc"));
    }

    public String getImagePath() {
        return getString(getColumnIndexOrThrow("ImagePath"));
    }

    public String getInsurer() {
        return getString(getColumnIndexOrThrow("Insurer"));
    }

    public int getMarketPrice() {
        return getInt(getColumnIndexOrThrow("MarketPrice"));
    }

    public int getSellPrice() {
        return getInt(getColumnIndexOrThrow("SellPrice"));
    }

    public String getSafeDay() {
        return getString(getColumnIndexOrThrow("SafeDay"));
    }

    public String getSafeMoney() {
        return getString(getColumnIndexOrThrow("SafeMoney"));
    }

    /**
     * The text is parsed with Byte.parseByte, so it must be a decimal integer from -128 to 127:
     * "2" gives 2, while "200", "" or a null value throws NumberFormatException.
     */
    public byte getEffectMode() {
        return Byte.parseByte(getString(getColumnIndexOrThrow("EffectMode")));
    }

    /**
     * SellMode is parsed the same way here, although OrderCursor and ProductSummaryCursor read the
     * same column name with getInt; a stored "1" gives 1 either way.
     */
    public byte getSellMode() {
        return Byte.parseByte(getString(getColumnIndexOrThrow("SellMode")));
    }

    public byte getIsForOther() {
        return Byte.parseByte(getString(getColumnIndexOrThrow("IsForOther")));
    }

    public int getLimitMax() {
        return getInt(getColumnIndexOrThrow("LimitMax"));
    }

    /**
     * From here on most columns are returned as stored text with no parsing, so formatting or
     * splitting them is left to the caller.
     */
    public String getProductCharacter() {
        return getString(getColumnIndexOrThrow("ProductCharacter"));
    }

    public String getProductAdvantage() {
        return getString(getColumnIndexOrThrow("ProductAdvantage"));
    }

    public String getSpecialIntr() {
        return getString(getColumnIndexOrThrow("SpecialIntr"));
    }

    public String getInsuRange() {
        return getString(getColumnIndexOrThrow("InsuRange"));
    }

    public String getInsuCrowd() {
        return getString(getColumnIndexOrThrow("InsuCrowd"));
    }

    public String getJobCategory() {
        return getString(getColumnIndexOrThrow("JobCategory"));
    }

    public String getAgeRange() {
        return getString(getColumnIndexOrThrow("AgeRange"));
    }

    public String getInsuClause() {
        return getString(getColumnIndexOrThrow("InsuClause"));
    }

    public String getPayPlatforms() {
        return getString(getColumnIndexOrThrow("PayPlatforms"));
    }

    public String getOperators() {
        return getString(getColumnIndexOrThrow("Operators"));
    }

    public String getInsuExample() {
        return getString(getColumnIndexOrThrow("InsuExample"));
    }

    public String getSortName() {
        return getString(getColumnIndexOrThrow("SortName"));
    }

    public int getDefaultSetting() {
        return getInt(getColumnIndexOrThrow("DefaultSetting"));
    }
}
