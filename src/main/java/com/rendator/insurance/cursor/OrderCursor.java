/*
 * Exposes the columns of an order record as typed getters over an SQLite query result. Each getter
 * resolves its column by name on every call and reads the row the cursor is positioned on, so the
 * query must select every column whose getter is used, and the cursor must be moved onto a row
 * first, for example with moveToFirst or moveToNext. Text columns holding times are handed to
 * AppUtil.parseDate to become Date values.
 */
package com.rendator.insurance.cursor;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.rendator.insurance.util.AppUtil;

import java.util.Date;

public class OrderCursor extends SQLiteCursor {

    public OrderCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
            SQLiteQuery query) {
        super(db, driver, editTable, query);
    }

    /**
     * Uses getColumnIndex, which returns -1 rather than throwing when the result has no InsureId
     * column; that index then goes to getInt unchanged.
     */
    public int getInsureId() {
        return getInt(getColumnIndex("InsureId"));
    }

    public int getProductId() {
        return getInt(getColumnIndexOrThrow("ProductId"));
    }
    
    public int getProductNum() {
        return getInt(getColumnIndexOrThrow("ProductNum"));
    }
    
    public String getProductName() {
        return getString(getColumnIndexOrThrow("ProductName"));
    }
    
    /**
     * The stored StartTime text is passed to AppUtil.parseDate as is, so the Date returned depends
     * on the format that helper accepts.
     */
    public Date getStartTime() {
        return AppUtil.parseDate(getString(getColumnIndexOrThrow("StartTime")));
    }
    
    public Date getEndTime() {
        return AppUtil.parseDate(getString(getColumnIndexOrThrow("EndTime")));
    }
    
    public String getMobile() {
        return getString(getColumnIndexOrThrow("Mobile"));
    }
    
    public String getRealName() {
        return getString(getColumnIndexOrThrow("RealName"));
    }
    
    public String getIdCard() {
        return getString(getColumnIndexOrThrow("IdCard"));
    }
    
    public String getEmail() {
        return getString(getColumnIndexOrThrow("Email"));
    }
    
    public String getOrderId() {
        return getString(getColumnIndexOrThrow("OrderId"));
    }
    
    public String getThdOrderId() {
        return getString(getColumnIndexOrThrow("ThdOrderId"));
    }
    
    public String getPolicyOrderId() {
        return getString(getColumnIndexOrThrow("PolicyOrderId"));
    }
    
    public int getPayPlatFormId() {
        return getInt(getColumnIndexOrThrow("PayPlatFormId"));
    }
    
    public int getAmount() {
        return getInt(getColumnIndexOrThrow("Amount"));
    }
    
    /**
     * CreateTime goes through the same text-to-Date conversion as StartTime and EndTime, so all
     * three columns must be stored in a format AppUtil.parseDate accepts.
     */
    public Date getCreateTime() {
        return AppUtil.parseDate(getString(getColumnIndexOrThrow("CreateTime")));
    }
    
    public int getSortId() {
        return getInt(getColumnIndexOrThrow("SortId"));
    }
    
    public String getImagePath() {
        return getString(getColumnIndexOrThrow("ImagePath"));
    }
    
    public int getState() {
        return getInt(getColumnIndexOrThrow("State"));
    }
    
    public String getInsurer() {
        return getString(getColumnIndexOrThrow("Insurer"));
    }
    
    public String getInsuRange() {
        return getString(getColumnIndexOrThrow("InsuRange"));
    }
    
    public int getSellMode() {
        return getInt(getColumnIndexOrThrow("SellMode"));
    }
    
    /**
     * PayPlatforms and Operators come back as raw text; any splitting into separate entries is
     * left to the caller.
     */
    public String getPayPlatforms() {
        return getString(getColumnIndexOrThrow("PayPlatforms"));
    }
    
    public String getOperators() {
        return getString(getColumnIndexOrThrow("Operators"));
    }
    
    public String getSafeDay() {
        return getString(getColumnIndexOrThrow("SafeDay"));
    }
    
    public int getOrderType() {
        return getInt(getColumnIndexOrThrow("OrderType"));
    }

}
