/*
 * Wraps a contact query result so each column is read by name through a typed getter, which looks
 * up the column index on every call and reads the row the cursor is positioned on.
 */
package com.rendator.insurance.cursor;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public class ContactCursor extends SQLiteCursor {

    public ContactCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
            SQLiteQuery query) {
        super(db, driver, editTable, query);
    }
    
    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when the query did not select
     * ContactId, so a mismatch between query and getter shows up at once.
     */
    public int getContactId() {
        return getInt(getColumnIndexOrThrow("ContactId"));
    }

    public String getRealName() {
        return getString(getColumnIndexOrThrow("RealName"));
    }
    
    public String getIdCard() {
        return getString(getColumnIndexOrThrow("IdCard"));
    }
    
    public String getMobile() {
        return getString(getColumnIndexOrThrow("Mobile"));
    }
    
    public String getEmail() {
        return getString(getColumnIndexOrThrow("Email"));
    }
}
