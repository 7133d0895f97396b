/*
 * Keeps a local SQLite cache for an insurance app: orders, product categories, products, hot
 * products, contacts, update-version records and lookup logs for ID cards and policy numbers. The
 * schema is created and upgraded from SQL held in string resources, one statement per line. Writes
 * bind values through execSQL placeholders, and multi-row writes run inside one transaction. The
 * sync methods read the stored ids, split the incoming items into update, insert and delete sets,
 * apply updates and deletes in one transaction, then pass new items to an insert method that opens
 * its own transaction. Most methods call close() on the helper when they finish, so the next call
 * reopens the database; query methods that return a typed cursor leave it open for the caller to
 * release, for example through closeCursor.
 */
package com.rendator.insurance.cursor;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import com.rendator.insurance.R;
import com.rendator.insurance.model.ClaimItemData;
import com.rendator.insurance.model.HotProductInfo;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.InsuranceProduct;
import com.rendator.insurance.model.ProductSort;
import com.rendator.insurance.model.Sku;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.PreferencesUtil;
import com.rendator.insurance.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 数据管理缓存操作类:包括建库建表、新建缓存、更新缓存、查询缓存相关操作
 */
public class InsuranceDbHelper extends SQLiteOpenHelper {

    /**
     * Opens the file "rendator.db" at schema version 4. SQLiteOpenHelper runs onCreate or
     * onUpgrade only when the first getWritableDatabase or getReadableDatabase call opens the
     * file, not here. The context is kept because onCreate and onUpgrade load their SQL from
     * string resources and queryContacts reads and writes preferences through it.
     */
    public InsuranceDbHelper(Context context) {
        // The stored schema version is compared with 4 on open. onUpgrade has cases only for old
        // versions 1, 2 and 3, so raising this number needs a matching case there, or the upgrade
        // runs no statements.
        super(context, "rendator.db", null, 4);
        CommonUtil.logWarning("Insurance", "SQLte:DbHelper");
        this.context = context;
    }

    /**
     * Set once in the constructor. Used by onCreate and onUpgrade for resource strings and by
     * queryContacts for the "InsertContacts" preference.
     */
    private Context context;

    /**
     * Builds log text: each element is cast to String, wrapped in single quotes and followed by
     * the separator, the last one included. For example ["a","b"] with "," gives 'a','b', and a
     * null or empty list gives "". An element that is not a String throws ClassCastException.
     */
    private String joinQuotedList(List list, String seperator) {
        if (list == null || list.size() == 0) return "";
        StringBuilder stringBuilder = new StringBuilder();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String temp = (String) it.next();
            stringBuilder.append("'" + temp + "'" + seperator);
        }
        return stringBuilder.toString();
    }

    /**
     * Joins parameters with no separator for log lines, so {"1","x"} becomes '1''x'. A null or
     * empty array gives "".
     */
    private String joinQuoted(String[] sqlParams) {
        return joinQuoted(sqlParams, "");
    }

    /**
     * Every element gets quotes and a trailing separator, and a null element prints as 'null', so
     * the output is only for logging and is never run as SQL.
     */
    private String joinQuoted(String[] sqlParams, String seperator) {
        if (sqlParams == null || sqlParams.length == 0) return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (String p : sqlParams)
            stringBuilder.append("'" + p + "'" + seperator);
        return stringBuilder.toString();
    }

    /**
     * Runs each statement in its own execSQL call and skips lines that are blank after trimming,
     * such as those left by splitting a script on newlines. A failing statement is logged,
     * together with the whole list, and the loop moves on. The exception never reaches the caller,
     * so an enclosing transaction still commits the statements that did succeed.
     */
    private void executeStatements(SQLiteDatabase db, List<String> stringList) {
        if (stringList == null || stringList.size() == 0) return;

        for (String s : stringList) {
            if (s.trim().length() > 0)
                try {
                    db.execSQL(s);
                } catch (Exception sqlErr) {
                    CommonUtil.logException("Insurance_SQLite", sqlErr);
                    CommonUtil.logWarning("Insurance_SQLite", joinQuotedList(stringList, ""));
                }
        }

    }

    /**
     * Inserts one order row, reads back the new row id and then deletes every other row with the
     * same OrderId, so saving an order again leaves only the newest local copy. Returns that id,
     * or 0 when the insert or the read-back throws. The helper is closed in every case.
     */
    public int insertOrder(InsuranceOrder order) {
        int id = 0;
        // The 25 columns and 25 placeholders map by position onto sqlParameters below. Adding a
        // column means inserting a name, a placeholder and an array entry at the same index.
        String sql =
                "INSERT INTO [InsuranceOrder]" +
                    "(" +
                        "[ProductId],[ProductNum],[CreateTime]" +
                        ",[UpdateTime],[StartTime],[EndTime]" +
                        ",[Mobile],[RealName],[IdCard]" +
                        ",[Email],[OrderId],[ThdOrderId]" +
                        ",[PolicyOrderId],[PayPlatFormId],[Amount]" +
                        ",[ProductName],[State],SortId" +
                        ",Insurer,InsuRange,SellMode,PayPlatforms,Operators,SafeDay,[OrderType]" +
                    ")" +
                "VALUES" +
                    "(?,?,?" +
                        ",?,?,?" +
                        ",?,?,?" +
                        ",?,?,?" +
                        ",?,?,?" +
                        ",?,?,?" +
                        ",?,?,?,?,?,?,?" +
                    ");select last_insert_rowid()";

        // This pattern is used for every timestamp in the class. Its fixed-width text sorts in
        // time order, which the ORDER BY UpdateTime queries rely on.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        // The deprecated Date(year, month, day) constructor counts years from 1900 and months from
        // 0, so this is 1900-01-01 00:00:00 in local time. It is stored as the initial UpdateTime
        // of the new row.
        Date defaultDate = new Date(0, 0, 1);
        // Each value is sent as a String, so numbers arrive as text such as "3" and SQLite applies
        // each column's declared type affinity. A null getter result binds as NULL.
        String[] sqlParameters = new String[]{
                String.valueOf(order.getPolicyDays()), String.valueOf(order.getProductNum()), format.format(date)
                , format.format(defaultDate), format.format(order.getStartDate()), format.format(order.getEndDate())
                , order.getMobile(), order.getRecName(), order.getIdCard()
                , order.getEmail(), order.getOrderId(), order.getThirdOrderId()
                , order.getPolicyNo(), String.valueOf(order.getPolicyCount()), String.valueOf(order.getProductPrice())
                , order.getProductExtName(), String.valueOf(order.getState()), String.valueOf(order.getSortId())
                , order.getInsurer(), order.getInsuRange(), String.valueOf(order.getSellMode()), order.getCoverName(), order.getOperators(), order.getSafeDate(), String.valueOf(order.getInsureType())
        };
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The row id is read on the same handle before close() because last_insert_rowid()
            // reports the last insert made on that connection.
            db.execSQL(sql, sqlParameters);

            // With FROM the table this returns one row per stored order, each holding the same
            // value, and moveToFirst reads the first one. The table cannot be empty here because
            // the insert just succeeded.
            sql = "SELECT last_insert_rowid() FROM [InsuranceOrder]";
            Cursor cur = db.rawQuery(sql, null);
            cur.moveToFirst();
            id = cur.getInt(0);
            cur.close();

            // Removes older rows with the same OrderId and keeps the row just inserted, so the
            // returned id stays valid.
            sql = "DELETE FROM [InsuranceOrder] WHERE InsureId<>? and OrderId=? ";
            sqlParameters = new String[]{String.valueOf(id), order.getOrderId()};
            db.execSQL(sql, sqlParameters);

        } catch (Exception sqlErr) {
            CommonUtil.logException("Insurance_SQLite", sqlErr);
            // sql is reassigned before each step, so the log shows the statement that was running
            // when the exception was thrown, not always the INSERT.
            CommonUtil.logWarning("Insurance_SQLite", sql);
            CommonUtil.logWarning("Insurance_SQLite", joinQuoted(sqlParameters));
        } finally {
            // Runs whether or not the insert succeeded. The returned id is an integer, not a live
            // handle.
            close();
        }
        return id;
    }


    /**
     * Counts orders matching an optional SQL fragment. The fragment is appended directly after
     * "WHERE 1=1 ", so it must start with a connector such as "AND State=?", and parameters must
     * bind its placeholders in order. Any exception yields 0, the same result as no matches.
     */
    public int countOrders(String filter, String[] parameters) {
        // "1=1" keeps the clause valid whether or not a filter follows, so callers never have to
        // decide between WHERE and AND.
        String sql = "SELECT COUNT(*) FROM [InsuranceOrder] WHERE 1=1 ";
        if (!StringUtils.isEmpty(filter)) sql += filter;

        int result = 0;

        try {
            // A writable handle is opened even though the query only reads. The helper is closed
            // only on the success path.
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(sql, parameters);
            cursor.moveToFirst();
            result = cursor.getInt(0);
            cursor.close();
            close();
        } catch (Exception ex) {
        }

        return result;
    }

    /**
     * Counts orders whose State is one of the given values, or all orders when the array is null
     * or empty. Any exception yields 0.
     */
    public int countOrdersByState(int[] statusArr) {
        String sql = "SELECT COUNT(*) FROM [InsuranceOrder]";

        if (statusArr != null && statusArr.length > 0) {
            // The ints are written straight into the text. For example {0,1,-100} produces " WHERE
            // State IN(0,1,-100) ", and the comma is skipped after the last element.
            sql += " WHERE State IN(";
            for (int i = 0; i < statusArr.length; i++) {
                sql += statusArr[i];
                if (i != statusArr.length - 1) sql += ",";
            }
            sql += ") ";
        }
        int result = 0;

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            result = cursor.getInt(0);
            cursor.close();
            close();
        } catch (Exception ex) {
        }

        return result;
    }


    /**
     * Returns orders matching an optional filter, newest InsureId first, as an OrderCursor moved
     * to its first row. Returns null if building or running the query throws. The database is not
     * closed here, so the caller owns the cursor and should release it, for example through
     * closeCursor.
     */
    public OrderCursor queryOrders(String filter, int limit) {
        OrderCursor cursor = null;
        try {
            // Product columns fill any gaps: ifnull takes the order's own SortId, Insurer,
            // InsuRange, SellMode, PayPlatforms, Operators and SafeDay, and falls back to the
            // joined product's value only when the order's is NULL. The ImagePath comes from the
            // category of the product.
            String sql = "SELECT a.OrderType,a.InsureId,a.ProductId,a.ProductNum,a.CreateTime,a.UpdateTime,a.StartTime,a.EndTime,a.Mobile,"
                    + "a.RealName,a.IdCard,a.Email,a.OrderId,a.ThdOrderId,a.PolicyOrderId,a.PayPlatFormId,a.Amount,a.ProductName,a.State,"
                    + "ifnull(a.SortId,b.SortId) as SortId,ifnull(a.Insurer,b.Insurer) as Insurer,ifnull(a.InsuRange,b.InsuRange)InsuRange,ifnull(a.SellMode,b.SellMode)SellMode,ifnull(a.PayPlatforms,b.PayPlatforms) PayPlatforms"
                    + ",ifnull(a.Operators,b.Operators) Operators,ifnull(a.SafeDay,b.SafeDay) SafeDay,c.ImagePath"
                    + " FROM "
                    + " "
                    + "[InsuranceOrder]"
                    + " "
                    + " AS a LEFT JOIN "
                    + "  "
                    + "[Product]"
                    + " "
                    + " as b on a.ProductId=b.ProductId "
                    + " LEFT JOIN [ProductSort] c ON "
                    + "b.SortId=c.SortId ";
            sql += "WHERE 1=1 ";
            // The filter is appended as raw text and goes before ORDER BY, so it must be a WHERE
            // condition fragment starting with AND and may use the alias a, for example " AND
            // a.State=0 ".
            if (!StringUtils.isEmpty(filter)) sql += filter;
            sql += "  ORDER BY a.InsureId DESC ";

            String[] parameters = null;
            // Only a positive limit adds LIMIT. It is bound as text, and SQLite converts it, so
            // limit 20 gives " LIMIT ? " with {"20"}. A limit of 0 or less returns every row.
            if (limit > 0) {
                sql += " LIMIT ? ";
                parameters = new String[]{String.valueOf(limit)};
            }

            SQLiteDatabase db = this.getReadableDatabase();

            // The factory makes rawQueryWithFactory build an OrderCursor, which is what makes the
            // cast below valid.
            CursorFactory cursorFactory = new OrderCursorFactory();

            cursor = (OrderCursor) db.rawQueryWithFactory(cursorFactory, sql, parameters, null);
            cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }


    /**
     * Same projection and ordering as queryOrders, but it selects by a list of State values
     * instead of a filter string. It returns null on any exception and leaves the cursor open for
     * the caller.
     */
    public OrderCursor queryOrdersByStates(int[] statusArr, int limit) {
        OrderCursor cursor = null;
        try {

            String sql = "SELECT a.OrderType,a.InsureId,a.ProductId,a.ProductNum,a.CreateTime,a.UpdateTime,a.StartTime,a.EndTime,a.Mobile,"
                    + "a.RealName,a.IdCard,a.Email,a.OrderId,a.ThdOrderId,a.PolicyOrderId,a.PayPlatFormId,a.Amount,a.ProductName,a.State,"
                    + "ifnull(a.SortId,b.SortId) as SortId,ifnull(a.Insurer,b.Insurer) as Insurer,ifnull(a.InsuRange,b.InsuRange)InsuRange,ifnull(a.SellMode,b.SellMode)SellMode,ifnull(a.PayPlatforms,b.PayPlatforms) PayPlatforms"
                    + ",ifnull(a.Operators,b.Operators) Operators,ifnull(a.SafeDay,b.SafeDay) SafeDay,c.ImagePath"
                    + " FROM "
                    + " "
                    + "[InsuranceOrder]"
                    + " "
                    + " AS a LEFT JOIN "
                    + "  "
                    + "[Product]"
                    + " "
                    + " as b on a.ProductId=b.ProductId "
                    + " INNER JOIN [ProductSort] c ON "
                    + "b.SortId=c.SortId ";
            sql += "WHERE 1=1 ";

            if (statusArr != null && statusArr.length > 0) {
                // SQLite identifiers are case-insensitive, so "A.State" refers to the alias a. For
                // {0,1} the clause reads "AND A.State IN(0,1) ".
                sql += "  AND A.State IN(";
                for (int i = 0; i < statusArr.length; i++) {
                    sql += statusArr[i];
                    if (i != statusArr.length - 1) sql += ",";
                }
                sql += ") ";
            }

            sql += "  ORDER BY a.InsureId DESC ";

            String[] parameters = null;
            if (limit > 0) {
                sql += " LIMIT ? ";
                parameters = new String[]{String.valueOf(limit)};
            }

            SQLiteDatabase db = this.getReadableDatabase();

            CursorFactory cursorFactory = new OrderCursorFactory();

            cursor = (OrderCursor) db.rawQueryWithFactory(cursorFactory, sql, parameters, null);
            cursor.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }


    /**
     * Returns products joined with their category, sorted by No and then ProductId, as a
     * ProductDetailCursor moved to the first row and left open. A positive productId takes
     * precedence over sortId. When both are 0 or less no WHERE is added and every product is
     * returned. A non-empty insurer narrows either case.
     */
    public ProductDetailCursor queryProducts(int sortId, int productId, String insuer) {
        SQLiteDatabase db = this.getReadableDatabase();

        // InsuExample prefers the category's InsureExample and falls back to the product's own
        // column. The INNER JOIN drops products whose category is not cached.
        String sql = "SELECT a.[ProductId],a.[SortId] ,a.[ProductName] ,a.[ProductDesc] ,a.[ImagePath] ,a.[Insurer] "
                + ",a.[MarketPrice] ,a.[SellPrice] ,a.[SafeDay] ,a.[SafeMoney] ,a.[EffectMode] ,"
                + "a.[SellMode] ,a.[IsForOther] ,a.[LimitMax] ,a.[ProductCharacter],a.[ProductAdvantage] "
                + ",a.[SpecialIntr] ,"
                + "a.[InsuRange] ,a.[InsuCrowd] ,a.[JobCategory] ,"
                + "a.[AgeRange] ,a.[InsuClause] ,a.[PayPlatforms] ,a.[Operators] ,"
                + "ifnull(b.[InsureExample],a.InsuExample)InsuExample  ,a.[CreateTime] ,a.[UpdateTime] ,a.[No] ,a.[DefaultSetting],b.SortName FROM "
                + " "
                + "[Product]"
                + " "
                + "a INNER JOIN [ProductSort] b on a.SortId=b.SortId ";
        // The insurer is bound as a query argument
        String[] parameters = null;
        // Ids are concatenated as ints. For example productId 12 with an empty insurer gives "
        // WHERE [ProductId]=12 ORDER BY a.[No],a.[ProductId] " with no bound arguments, while a
        // non-empty insurer adds "AND Insurer=?" and binds it.
        if (productId > 0) {
            if (StringUtils.isEmpty(insuer))
                sql += " WHERE [ProductId]=" + productId + " ORDER BY a.[No],a.[ProductId] ";
            else {
                sql += "  WHERE [ProductId]=" + productId + " AND Insurer=? ORDER BY a.[No],a.[ProductId] ";
                parameters = new String[]{insuer};
            }
        } else if (sortId > 0) {
            // Reached only when productId is 0 or less. For example sortId 3 gives " WHERE
            // a.[SortId]=3 ...". The SortId column is qualified here because both joined tables
            // have one.
            if (StringUtils.isEmpty(insuer))
                sql += " WHERE a.[SortId]=" + sortId + " ORDER BY a.[No],a.[ProductId] ";
            else {
                sql += " WHERE a.[SortId]=" + sortId + " AND Insurer=? ORDER BY a.[No],a.[ProductId] ";
                parameters = new String[]{insuer};
            }
        }

        CursorFactory cursorFactory = new ProductDetailCursorFactory();

        ProductDetailCursor cursor = (ProductDetailCursor) db.rawQueryWithFactory(cursorFactory, sql, parameters, null);
        cursor.moveToFirst();

        return cursor;
    }


    /**
     * Reads every UpdateVersion row into a VersionCursor moved to the first row.
     */
    public VersionCursor queryUpdateVersion() {
        String sql = "SELECT * FROM  [UpdateVersion]";

        SQLiteDatabase db = this.getReadableDatabase();

        CursorFactory cursorFactory = new VersionCursorFactory();
        VersionCursor cursor = (VersionCursor) db.rawQueryWithFactory(cursorFactory, sql, null, null);
        cursor.moveToFirst();
        close();
        return cursor;
    }


    /**
     * Upserts a version record keyed by the pair (Type, ExtraId). It counts the matching rows and
     * then either delegates to updateUpdateVersion or inserts a new row. Returns true when the
     * chosen write ran, and false when an exception was logged.
     */
    public Boolean saveUpdateVersion(ClaimItemData updateVersionInfo) {
        int oldVersionCount = 0;
        String sql = "SELECT COUNT(0) FROM [UpdateVersion] WHERE Type=? AND ExtraId=? ";
        String[] params = new String[]{
                String.valueOf(updateVersionInfo.getItemType())
                , String.valueOf(updateVersionInfo.getItemId())
        };
        Boolean succeeded = false;
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            Cursor cursor = db.rawQuery(sql, params);
            // COUNT always yields one row, so oldVersionCount becomes the number of stored records
            // for this key.
            if (cursor != null) {
                cursor.moveToFirst();
                oldVersionCount = cursor.getInt(0);
                cursor.close();
            }
            if (oldVersionCount > 0) {
                // The update path changes only VersionCode and UpdateTime, so an existing
                // VersionName is kept. updateUpdateVersion opens its own handle and closes the
                // helper itself.
                succeeded = updateUpdateVersion(updateVersionInfo);
            } else {

                // A new record gets the current time as CreateTime and the 1900-01-01 value as
                // UpdateTime, like the other insert methods.
                sql = "INSERT INTO [UpdateVersion](VersionName,VersionCode,Type,CreateTime,UpdateTime,ExtraId)VALUES(?,?,?,?,?,?)";
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                Date defaultDate = new Date(0, 0, 1);
                params = new String[]{
                        updateVersionInfo.getVersionName()
                        , updateVersionInfo.getItemCode()
                        , String.valueOf(updateVersionInfo.getItemType())
                        , format.format(date)
                        , format.format(defaultDate)
                        , String.valueOf(updateVersionInfo.getItemId())
                };
                db.execSQL(sql, params);
                close();
                succeeded = true;
            }

        } catch (Exception ex) {
            CommonUtil.logException("Insurance_SQLite", ex);
            CommonUtil.logWarning("Insurance_SQLite", sql);
            CommonUtil.logWarning("Insurance_SQLite", joinQuoted(params));
        }

        return succeeded;
    }

    /**
     * Updates one order by InsureId and then removes older duplicates of it. An InsureId of 0
     * returns false at once and the database is not touched. Returns true after both statements
     * run, false if either throws.
     */
    public Boolean updateOrderState(InsuranceOrder orderInfo, int state) {
        if (orderInfo.getInsureId() == 0) return false;


        Boolean succeeded = false;
        try {

            SQLiteDatabase db = this.getWritableDatabase();

            // PayPlatFormId is taken from getPolicyCount() and OrderType from getInsureType(), the
            // same getters insertOrder writes into those columns.
            String sql = "UPDATE [InsuranceOrder] SET STATE=?,PayPlatFormId=?,[OrderType]=? WHERE InsureId=? ";
            String[] params = new String[]{
                    String.valueOf(state)
                    , String.valueOf(orderInfo.getPolicyCount())
                    , String.valueOf(orderInfo.getInsureType())
                    , String.valueOf(orderInfo.getInsureId())
            };
            db.execSQL(sql, params);

            // Deletes rows with a smaller InsureId for the same ProductId and IdCard that still
            // have State -100 and no policy number. ISNULL is SQLite's postfix form of IS NULL.
            // ProductId is matched against getPolicyDays(), which is the value insertOrder stores
            // in that column.
            sql = "DELETE FROM [InsuranceOrder] WHERE ProductId=? and IdCard=? and State=? and (PolicyOrderId='' OR PolicyOrderId ISNULL) AND InsureId<? ";
            String[] deleteParams = new String[]{
                    String.valueOf(orderInfo.getPolicyDays())
                    , orderInfo.getIdCard()
                    , String.valueOf(-100)
                    , String.valueOf(orderInfo.getInsureId())
            };
            db.execSQL(sql, deleteParams);

            // The update text is written out in full because sql already holds the DELETE
            // statement at this point.
            CommonUtil.logWarning("Insurance", "updateSql:UPDATE [InsuranceOrder] SET STATE=?,PayPlatFormId=?,[OrderType]=? WHERE InsureId=? -" + joinQuoted(params));
            CommonUtil.logWarning("Insurance", "deleteSql:" + sql + "-" + joinQuoted(deleteParams));

            close();
            succeeded = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            CommonUtil.logException("Insurance", ex);
        }


        return succeeded;

    }

    /**
     * Records a lookup of an ID card number. The first lookup inserts a row with QueryCount 0, and
     * each later one increments QueryCount and refreshes UpdateTime, so a card looked up three
     * times has QueryCount 2. Returns false only for empty input and true otherwise, even when the
     * SQL failed and was only logged.
     */
    public Boolean recordIdCardQuery(String idcard) {
        if (StringUtils.isEmpty(idcard))
            return false;

        SQLiteDatabase db = null;
        try {

            String[] countParams = new String[]{idcard};
            // openDatabase falls back to a read-only handle if the writable one cannot be opened.
            // In that case the write below throws and is logged.
            db = this.openDatabase();
            Cursor cursor = db.rawQuery("SELECT count(*) FROM [IdCardLog] WHERE  [IdCard]=? ", countParams);
            int count = 0;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            cursor.close();

            String sql = null;
            String[] params = null;

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());

            // Chooses insert or update from the count, so the caller never needs to know whether
            // the card was seen before.
            if (count == 0) {
                sql = "INSERT INTO [IdCardLog]([IdCard],[CreateTime],[UpdateTime],[QueryCount]) VALUES(?,?,?,?)";
                params = new String[]{
                        idcard
                        , format.format(date)
                        , format.format(date)
                        , "0"
                };

            } else {
                sql = "UPDATE [IdCardLog]SET [UpdateTime]=?,[QueryCount]=[QueryCount]+1 WHERE [IdCard]=?";
                params = new String[]{
                        format.format(date)
                        , idcard

                };

            }

            db.execSQL(sql, params);
        } catch (Exception ex) {
            CommonUtil.logException("Insurance_SQLite", ex);
        } finally {
            close();
        }
        return true;
    }

    /**
     * Inserts every category in one transaction, so either all rows are added or none are. Returns
     * false for a null or empty list or when a SQLException was caught. Other runtime exceptions,
     * such as a list element that is not a ProductSort, propagate after the finally block has
     * ended the transaction without committing and closed the helper.
     */
    public Boolean insertSorts(List sortList) {
        if (sortList == null || sortList.size() == 0) return false;

        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();

        Boolean succeeded = false;
        Date date = new Date(System.currentTimeMillis());
        Date defaultDate = new Date(0, 0, 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sql = "";
        String[] params = null;
        try {


            Iterator it = sortList.iterator();
            while (it.hasNext()) {
                ProductSort sortInfo = (ProductSort) it.next();
                // 15 columns and 15 placeholders, matched by position to the array below. A
                // category with an existing SortId makes the insert throw if the schema declares
                // that column unique.
                sql = "INSERT INTO [ProductSort]([SortId],[SortName],[SortDesc],[ImagePath],[ParentSortId]"
                        + ",[SaleCount],[SalesVolumeType],[InsuPremium],[InsuAmount],[InsuKinds],[CreateTime],[UpdateTime]"
                        + ",[No],[ProductFeatures],[InsureExample])VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

                params = new String[]{
                        String.valueOf(sortInfo.getSortId())
                        , sortInfo.getSortName()
                        , sortInfo.getSortDesc()
                        , sortInfo.getImagePath()
                        , String.valueOf(sortInfo.getParentSortId())
                        , String.valueOf(sortInfo.getSalesVolume())
                        , String.valueOf(sortInfo.getSalesVolumeType())
                        , sortInfo.getPremium()
                        , sortInfo.getInsuAmount()
                        , sortInfo.getInsuKinds()
                        , format.format(date)
                        , format.format(defaultDate)
                        , String.valueOf(sortInfo.getOrder())
                        , sortInfo.getProductFeatures()
                        , sortInfo.getInsureExample()
                };

                db.execSQL(sql, params);
                sql = "INSERT INTO [ProductSort]([SortId],[SortName],[SortDesc],[ImagePath],[ParentSortId]"
                        + ",[SaleCount],[SalesVolumeType],[InsuPremium],[InsuAmount],[InsuKinds],[CreateTime],[UpdateTime]"
                        + ",[No],[ProductFeatures],[InsureExample])VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Marks the transaction successful only after every row was written. endTransaction in
            // finally then commits, or rolls back when an exception skipped this line.
            db.setTransactionSuccessful();
            succeeded = true;
        } catch (SQLException ex) {
            CommonUtil.logException("Insurance_SQLite", ex);
            CommonUtil.logWarning("Insurance_SQLite", sql);
            CommonUtil.logWarning("Insurance_SQLite", joinQuoted(params));
        } finally {
            db.endTransaction();
            close();
        }
        return succeeded;

    }

    /**
     * Brings the cached categories in line with sortList. Stored ids are compared with the
     * incoming SortIds: matches are updated, new ones are inserted and stored ids missing from the
     * list are deleted. cacheStatus picks the update: 1 writes only ImagePath, 2 writes the sales
     * columns, 0 writes the full set, and any other value returns false and writes nothing. New
     * categories are inserted only for status 0 or 2.
     */
    public Boolean syncSorts(List sortList, byte cacheStatus) {
        Boolean succeeded = false;

        if (sortList == null || sortList.size() == 0) return succeeded;

        // getSortIds opens and closes the helper itself, so the id snapshot is taken before this
        // method opens its own writable handle.
        List oldSortIds = getSortIds(), deleteIds, sortsNeedToUpdate, sortsNeedToInsert;
        sortsNeedToUpdate = new ArrayList();
        sortsNeedToInsert = new ArrayList();
        deleteIds = new ArrayList();

        // Example: stored {1,2,3} and incoming {2,3,4} give updates {2,3}, insert {4} and delete
        // {1}. With no stored ids this block is skipped, nothing is updated or deleted, and the
        // whole incoming list goes to the insert step.
        if (oldSortIds != null && oldSortIds.size() > 0) {
            Iterator it = sortList.iterator();
            while (it.hasNext()) {
                ProductSort sortInfo = (ProductSort) it.next();
                Boolean isexits = false;
                Iterator it2 = oldSortIds.iterator();
                while (it2.hasNext()) {
                    Integer sortId = (Integer) it2.next();
                    // Compares by value through Integer.equals, with the category id boxed to
                    // match. Each incoming item stops at its first match, so it is added to the
                    // update list at most once.
                    if (sortId.equals(sortInfo.getSortId())) {
                        sortsNeedToUpdate.add(sortInfo);
                        isexits = true;
                        break;
                    }
                }
                if (!isexits) sortsNeedToInsert.add(sortInfo);
            }

            it = oldSortIds.iterator();
            while (it.hasNext()) {
                Integer sortId = (Integer) it.next();
                Boolean isexits = false;
                Iterator it2 = sortList.iterator();
                while (it2.hasNext()) {
                    ProductSort sortInfo = (ProductSort) it2.next();
                    if (sortId.equals(sortInfo.getSortId())) {
                        isexits = true;
                        break;
                    }
                }
                if (!isexits) deleteIds.add(sortId);
            }
            // From here on, sortList holds only the new categories, which the insert step after
            // the transaction needs.
            sortList = sortsNeedToInsert;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();


        String sql = "";
        String[] params = null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        try {

            switch (cacheStatus) {
                // Refreshes only ImagePath and UpdateTime, leaving every other column as stored.
                case 1:
                    Iterator it = sortsNeedToUpdate.iterator();
                    while (it.hasNext()) {
                        ProductSort sortInfo = (ProductSort) it.next();
                        sql = "UPDATE [ProductSort] SET [ImagePath]=?,[UpdateTime]=? WHERE [SortId]=?";

                        params = new String[]{
                                sortInfo.getImagePath()
                                , format.format(date)
                                , String.valueOf(sortInfo.getSortId())
                        };

                        db.execSQL(sql, params);
                        sql = "UPDATE [ProductSort] SET [ImagePath]=?,[UpdateTime]=? WHERE [SortId]=?";
                    }
                    break;
                // Refreshes only SaleCount, SalesVolumeType and UpdateTime, the same statement
                // updateSortSales uses.
                case 2:
                    it = sortsNeedToUpdate.iterator();
                    while (it.hasNext()) {
                        ProductSort sortInfo = (ProductSort) it.next();
                        sql = "UPDATE [ProductSort] SET [SaleCount]=?,[SalesVolumeType]=?,[UpdateTime]=? WHERE [SortId]=?";

                        params = new String[]{
                                String.valueOf(sortInfo.getSalesVolume())
                                , String.valueOf(sortInfo.getSalesVolumeType())
                                , format.format(date)
                                , String.valueOf(sortInfo.getSortId())
                        };

                        db.execSQL(sql, params);
                        sql = "UPDATE [ProductSort] SET [SaleCount]=?,[SalesVolumeType]=?,[UpdateTime]=? WHERE [SortId]=?";
                    }
                    break;
                // Refreshes every column except SortName and CreateTime.
                case 0:
                    it = sortsNeedToUpdate.iterator();
                    while (it.hasNext()) {
                        ProductSort sortInfo = (ProductSort) it.next();
                        sql = "UPDATE [ProductSort] SET [ImagePath]=?,[SortDesc]=?,[ParentSortId]=?,[SaleCount]=?,[SalesVolumeType]=?,[InsuPremium]=?,[InsuAmount]=?"
                                + ",[InsuKinds]=?,[UpdateTime]=?,[No]=?,[ProductFeatures]=?,[InsureExample]=? WHERE [SortId]=?";

                        params = new String[]{
                                sortInfo.getImagePath()
                                , sortInfo.getSortDesc()
                                , String.valueOf(sortInfo.getParentSortId())
                                , String.valueOf(sortInfo.getSalesVolume())
                                , String.valueOf(sortInfo.getSalesVolumeType())
                                , sortInfo.getPremium()
                                , sortInfo.getInsuAmount()
                                , sortInfo.getInsuKinds()
                                , format.format(date)
                                , String.valueOf(sortInfo.getOrder())
                                , sortInfo.getProductFeatures()
                                , sortInfo.getInsureExample()
                                , String.valueOf(sortInfo.getSortId())
                        };

                        db.execSQL(sql, params);
                        sql = "UPDATE [ProductSort] SET [ImagePath]=?,[SortDesc]=?,[ParentSortId]=?,[SaleCount]=?,[SalesVolumeType]=?,[InsuPremium]=?,[InsuAmount]=?"
                                + ",[InsuKinds]=?,[UpdateTime]=?,[No]=?,[ProductFeatures]=?,[InsureExample]=? WHERE [SortId]=?";
                    }
                    break;
                default:
                    // Returning here still runs finally, which ends the transaction without
                    // committing and closes the helper. The delete and insert steps do not run.
                    return false;
            }

            // Ids come from the stored Integer list and are concatenated into the text, so "DELETE
            // FROM [ProductSort] WHERE [SortId]=1". The deletes are inside the same transaction as
            // the updates.
            Iterator it = deleteIds.iterator();
            while (it.hasNext())
                db.execSQL("DELETE  FROM [ProductSort] WHERE [SortId]=" + it.next());

            db.setTransactionSuccessful();

            succeeded = true;
        } catch (Exception ex) {
            CommonUtil.logException("Insurance_SQLite", ex);
            CommonUtil.logWarning("Insurance_SQLite", sql);
            CommonUtil.logWarning("Insurance_SQLite", joinQuoted(params));
        } finally {
            db.endTransaction();
            close();
        }


        // Inserts run after the transaction has ended because insertSorts opens and commits its
        // own. Through &&, insertSorts is skipped when the update step failed, and a failed insert
        // turns the result false even though the updates are already committed.
        if ((cacheStatus == 0 || cacheStatus == 2) && sortList != null && sortList.size() > 0)
            succeeded = succeeded && insertSorts(sortList);


        return succeeded;
    }


    /**
     * Brings the cached products of one category in line with productList, matched on
     * getProductExtId() against stored ProductId values. Updates and deletes share one
     * transaction, and new products go to insertProducts afterwards. A sortId of 0 or less
     * compares against every stored product, so deletes then cover all categories.
     */
    public Boolean syncProducts(List productList, int sortId) {
        Boolean succeeded = false;
        if (productList == null || productList.size() == 0) return succeeded;

        List oldProductIds, deleteIds, productsNeedToUpdate, productsNeedToInsert;

        // getProductIds applies the same sortId scope, so products stored under other categories
        // are neither updated nor deleted by a call for one category.
        oldProductIds = getProductIds(sortId);

        productsNeedToUpdate = new ArrayList();
        productsNeedToInsert = new ArrayList();
        deleteIds = new ArrayList();

        // Same three-way split as syncSorts. For example, stored {10,11} and incoming {11,12} give
        // update {11}, insert {12} and delete {10}.
        if (oldProductIds != null && oldProductIds.size() > 0) {
            Iterator it = productList.iterator();
            while (it.hasNext()) {
                InsuranceProduct productInfo = (InsuranceProduct) it.next();
                Boolean isexits = false;
                Iterator it2 = oldProductIds.iterator();
                while (it2.hasNext()) {
                    Integer productId = (Integer) it2.next();
                    if (productId.equals(productInfo.getProductExtId())) {
                        productsNeedToUpdate.add(productInfo);
                        isexits = true;
                        break;
                    }
                }
                if (!isexits) productsNeedToInsert.add(productInfo);
            }

            it = oldProductIds.iterator();
            while (it.hasNext()) {
                Integer productId = (Integer) it.next();
                Boolean isexits = false;
                Iterator it2 = productList.iterator();
                while (it2.hasNext()) {
                    InsuranceProduct productInfo = (InsuranceProduct) it2.next();
                    if (productId.equals(productInfo.getProductExtId())) {
                        isexits = true;
                        break;
                    }
                }
                if (!isexits) deleteIds.add(productId);
            }
            // productList now holds only new products. When nothing was stored it stays the full
            // incoming list.
            productList = productsNeedToInsert;
        }

        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();


        String sql = "";
        String[] params = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());

        try {

            Iterator it = productsNeedToUpdate.iterator();
            while (it.hasNext()) {
                InsuranceProduct productInfo = (InsuranceProduct) it.next();
                // Rewrites every column except ProductId and CreateTime. The 28 placeholders match
                // the array below by position, with the ProductId for WHERE last.
                sql = "UPDATE [Product] SET [SortId]=?,[ProductName]=?,[ProductDesc]=?,[ImagePath]=?,[Insurer]=?,[MarketPrice]=? "
                        + ",[SellPrice]=?,[SafeDay]=?,[SafeMoney]=?,[EffectMode]=?,[SellMode]=?,[IsForOther]=?"
                        + ",[LimitMax]=?,[ProductCharacter]=?,[ProductAdvantage]=?,[SpecialIntr]=?,[InsuRange]=?,[InsuCrowd]=?"
                        + ",[JobCategory]=?,[AgeRange]=?,[InsuClause]=?,[PayPlatforms]=?,[Operators]=?,[InsuExample]=?,[UpdateTime]=?"
                        + ",[No]=?,[DefaultSetting]=? WHERE [ProductId]=? ";

                params = new String[]{
                        String.valueOf(productInfo.getSortId())
                        , productInfo.getProductExtName()
                        , productInfo.getProductExtDesc()
                        , productInfo.getImagePath()
                        , productInfo.getInsurer()
                        , String.valueOf(productInfo.getMarketPrice())
                        , String.valueOf(productInfo.getSellPrice())
                        , productInfo.getSafeDay()
                        , productInfo.getSafeMoney()
                        , String.valueOf(productInfo.getEffectMode())
                        , String.valueOf(productInfo.getSellMode())
                        , String.valueOf(productInfo.getIsForOther())
                        , String.valueOf(productInfo.getLimitMax())
                        , productInfo.getProductCharacter()
                        , productInfo.getProductAdvantage()
                        , productInfo.getSpecialIntr()
                        , productInfo.getInsuRange()
                        , productInfo.getInsuCrowd()
                        , productInfo.getJobCategory()
                        , productInfo.getAgeRange()
                        , productInfo.getInsuClause()
                        , productInfo.getPayPlatforms()
                        , productInfo.getOperators()
                        , productInfo.getInsuExample()
                        , format.format(date)
                        , String.valueOf(productInfo.getIndex())
                        , String.valueOf(productInfo.getDefaultSetting())
                        , String.valueOf(productInfo.getProductExtId())
                };

                db.execSQL(sql, params);

                sql = "UPDATE [Product] SET [SortId]=?,[ProductName]=?,[ProductDesc]=?,[ImagePath]=?,[Insurer]=?,[MarketPrice]=? "
                        + ",[SellPrice]=?,[SafeDay]=?,[SafeMoney]=?,[EffectMode]=?,[SellMode]=?,[IsForOther]=?"
                        + ",[LimitMax]=?,[ProductCharacter]=?,[ProductAdvantage]=?,[SpecialIntr]=?,[InsuRange]=?,[InsuCrowd]=?"
                        + ",[JobCategory]=?,[AgeRange]=?,[InsuClause]=?,[PayPlatforms]=?,[Operators]=?,[InsuExample]=?,[UpdateTime]=?"
                        + ",[No]=?,[DefaultSetting]=? WHERE [ProductId]=? ";
            }


            // Collects the deleted ids for one log line, for example "deleteProducts:10,15,".
            StringBuffer sb = new StringBuffer();
            it = deleteIds.iterator();
            while (it.hasNext()) {
                Integer productId = (Integer) it.next();
                sb.append(productId + ",");
                db.execSQL("DELETE FROM [Product] WHERE [ProductId]=" + productId);
            }
            CommonUtil.logWarning("Insurance", "deleteProducts:" + sb.toString());

            db.setTransactionSuccessful();

            succeeded = true;
        } catch (Exception ex) {
            // Set explicitly so the && below skips insertProducts after a failed update or delete
            // step.
            succeeded = false;
            CommonUtil.logException("Insurance_SQLite", ex);
            CommonUtil.logWarning("Insurance_SQLite", sql);
            CommonUtil.logWarning("Insurance_SQLite", joinQuoted(params));
        } finally {
            db.endTransaction();
            close();
        }


        // Runs after the transaction has ended because insertProducts opens its own. Inserted ids
        // are logged first, for example "InsertProducts:12,".
        if (productList != null && productList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            Iterator it = productList.iterator();
            while (it.hasNext()) {
                InsuranceProduct productInfo = (InsuranceProduct) it.next();
                sb.append(productInfo.getProductExtId() + ",");
            }
            CommonUtil.logWarning("Insurance", "InsertProducts:" + sb.toString());
            succeeded = succeeded && insertProducts(productList);
        }

        return succeeded;
    }

    /**
     * Returns the stored ProductIds, limited to one category when sortId is positive. It returns
     * an empty list, not null, when there are no rows. The cursor and the helper are closed before
     * returning, so callers get only plain values.
     */
    public List getProductIds(int sortId) {
        List list = null;

        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT ProductId FROM [Product]";
        if (sortId > 0) sql += " WHERE [SortId]=" + sortId;

        // ProductDetailCursorFactory is reused only for its getProductId accessor. The query
        // selects that single column.
        CursorFactory cursorFactory = new ProductDetailCursorFactory();
        ProductDetailCursor cursor = (ProductDetailCursor) db.rawQueryWithFactory(cursorFactory, sql, null, null);
        cursor.moveToFirst();

        list = new ArrayList();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            list.add(cursor.getProductId());
        }
        cursor.close();

        close();
        return list;
    }

    /**
     * Deletes one local order by InsureId when it is positive, and otherwise by policy number. The
     * InsureId path deletes only a row with State -100, or one with State 0 that already has a
     * non-empty PolicyOrderId. The policy path deletes only rows with State 0. Both ids empty
     * returns without opening the database.
     */
    public void deleteOrder(int insureId, String policyOrderId) {
        if (insureId == 0 && StringUtils.isEmpty(policyOrderId)) return;

        String sql;
        String[] params;
        if (insureId > 0) {
            // NOTNULL is SQLite's postfix form of IS NOT NULL. A row in any other State is left in
            // place, and no error is raised.
            sql = "DELETE FROM [InsuranceOrder] WHERE InsureId=? AND (State=? OR ( State=? AND PolicyOrderId NOTNULL AND PolicyOrderId<>'')) ";
            params = new String[]{
                    String.valueOf(insureId)
                    , String.valueOf(-100)
                    , String.valueOf(0)
            };
        } else {
            // A negative insureId with an empty policy number also lands here. It matches nothing
            // because the clause requires a non-empty PolicyOrderId.
            sql = "DELETE FROM [InsuranceOrder] WHERE PolicyOrderId=? AND State=? AND ( PolicyOrderId NOTNULL AND PolicyOrderId<>'') ";

            params = new String[]{policyOrderId, String.valueOf(0)};
        }

        getWritableDatabase().execSQL(sql, params);

        close();
    }

    /**
     * Releases a cursor returned by one of the query methods and then closes the helper.
     * Exceptions from either step are swallowed, so it can be called from finally blocks and with
     * a null cursor.
     */
    public void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }

            close();
        } catch (Exception e) {
        }
    }

    /**
     * Copies each distinct (RealName, IdCard, Mobile, Email) combination found in orders into
     * Contact with UsedCount 1, inside one transaction on the caller's handle. The helper is not
     * closed because the caller owns db. One person with two mobile numbers yields two contacts,
     * since DISTINCT covers all four columns.
     */
    public void insertContactsFromOrders(SQLiteDatabase db) {
        try {
            String sql = "SELECT DISTINCT [RealName],[IdCard],[Mobile],[Email] FROM [InsuranceOrder] ORDER BY [OrderId] desc ";
            OrderCursor cursor = (OrderCursor) db.rawQueryWithFactory(new OrderCursorFactory(), sql, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                db.beginTransaction();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(System.currentTimeMillis());
                // The cursor is walked by position and every row is inserted with the same
                // timestamp, so all seeded contacts share one CreateTime and UpdateTime.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    db.execSQL("INSERT INTO [Contact]([RealName],[IdCard],[Mobile],[Email],[CreateTime],[UpdateTime],[UsedCount])" +
                                    " VALUES(?,?,?,?,?,?,?)",
                            new String[]{
                                    cursor.getRealName()
                                    , cursor.getIdCard()
                                    , cursor.getMobile()
                                    , cursor.getEmail()
                                    , format.format(date)
                                    , format.format(date)
                                    , "1"
                            });
                }

                db.setTransactionSuccessful();
                db.endTransaction();
            }
            if (cursor != null) cursor.close();
        } catch (Exception ex) {
            // The transaction is still open only if the loop threw. Ending it without marking
            // success rolls back the partial copy.
            if (db.inTransaction()) db.endTransaction();
            CommonUtil.logException("Insurance_SQLite", ex);
        }

    }

    /**
     * Saves a contact matched on name plus ID card. An existing contact gets its mobile and
     * UpdateTime refreshed and UsedCount incremented, and its email replaced only when the new one
     * is non-empty. Otherwise a new row is inserted with UsedCount 1. A null contact does nothing.
     */
    public void saveContact(Sku contact) {
        if (contact == null) return;
        int contactId = 0;
        SQLiteDatabase db = this.openDatabase();

        String sql = "SELECT * FROM [Contact] WHERE  [RealName]=? and [IdCard]=?";
        String[] params = new String[]{contact.getName(), contact.getIdCard()};
        ContactCursor cursor = (ContactCursor) db.rawQueryWithFactory(new ContactCursorFactory(), sql, params, null);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());

        // Only the first match is used. contactId stays 0 when there is none, which selects the
        // insert branch below.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            contactId = cursor.getContactId();
        }

        if (contactId > 0) {
            // An empty email keeps the stored one. For example, a stored a@b and an incoming ""
            // leaves a@b and still bumps UsedCount.
            if (!StringUtils.isEmpty(contact.getEmail())) {
                sql = "UPDATE [Contact] SET [Mobile]=?,[Email]=?,[UpdateTime]=?,[UsedCount]=[UsedCount]+1 WHERE [ContactId]=?";
                params = new String[]{
                        contact.getMobile()
                        , contact.getEmail()
                        , format.format(date)
                        , String.valueOf(contactId)
                };
            } else {
                sql = "UPDATE [Contact] SET [Mobile]=?,[UpdateTime]=?,[UsedCount]=[UsedCount]+1 WHERE [ContactId]=?";
                params = new String[]{
                        contact.getMobile()
                        , format.format(date)
                        , String.valueOf(contactId)
                };
            }
        } else {
            sql = "INSERT INTO [Contact]([RealName],[IdCard],[Mobile],[Email],[CreateTime],[UpdateTime],[UsedCount])" +
                    " VALUES(?,?,?,?,?,?,?)";
            params = new String[]{
                    contact.getName()
                    , contact.getIdCard()
                    , contact.getMobile()
                    , contact.getEmail()
                    , format.format(date)
                    , format.format(date)
                    , "1"
            };
        }


        try {
            db.execSQL(sql, params);
            cursor.close();
            close();
        } catch (Exception ex) {
            CommonUtil.logWarning("Insurance_SQLite", sql);
            CommonUtil.logWarning("Insurance_SQLite", joinQuoted(params));
            CommonUtil.logException("Insurance_SQLite", ex);
        }
    }


    /**
     * Returns every category, ordered by No and then SortId, as a SortInfoCursor moved to the
     * first row and left open for the caller.
     */
    public SortInfoCursor queryProductSorts() {
        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "SELECT * FROM  [ProductSort] ORDER BY [No],[SortId]";

        CursorFactory cursorFactory = new SortInfoCursorFactory();
        SortInfoCursor cursor = (SortInfoCursor) db.rawQueryWithFactory(cursorFactory, sql, null, null);
        cursor.moveToFirst();


        return cursor;
    }


    /**
     * Sets VersionCode and UpdateTime on the record keyed by (Type, ExtraId). Returns true
     * whenever the statement ran, even if no row matched, and false only when an exception was
     * logged.
     */
    public Boolean updateUpdateVersion(ClaimItemData updateVersionInfo) {
        Boolean succeeded = false;

        String sql = "UPDATE [UpdateVersion] SET [VersionCode]=?,[UpdateTime]=? WHERE [Type]=? and [ExtraId]=?";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        String[] params = new String[]{
                updateVersionInfo.getItemCode()
                , format.format(date)
                , String.valueOf(updateVersionInfo.getItemType())
                , String.valueOf(updateVersionInfo.getItemId())
        };
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(sql, params);
            close();

            succeeded = true;
        } catch (Exception ex) {
            CommonUtil.logException("Insurance_SQLite", ex);
            CommonUtil.logWarning("Insurance_SQLite", sql);
            CommonUtil.logWarning("Insurance_SQLite", joinQuoted(params));
        }

        return succeeded;
    }

    /**
     * Same bookkeeping as recordIdCardQuery, applied to ProlicyLog keyed by ProlicyNo: a first
     * lookup stores QueryCount 0 and each repeat adds 1. Returns false only for empty input.
     */
    public Boolean recordProlicyQuery(String policyNo) {
        if (StringUtils.isEmpty(policyNo))
            return false;

        try {
            String sql = "SELECT count(*) FROM [ProlicyLog] WHERE [ProlicyNo]=? ";
            String[] params = new String[]{policyNo};

            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(sql, params);
            int num = 0;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                num = cursor.getInt(0);
            }
            cursor.close();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            if (num == 0) {
                sql = "INSERT INTO [ProlicyLog]([ProlicyNo],[CreateTime],[UpdateTime],[QueryCount]) VALUES(?,?,?,?)";
                params = new String[]{
                        policyNo
                        , format.format(date)
                        , format.format(date)
                        , "0"
                };
            } else {
                sql = "UPDATE [ProlicyLog]SET [UpdateTime]=?,[QueryCount]=[QueryCount]+1 WHERE [ProlicyNo]=?";
                params = new String[]{
                        format.format(date)
                        , policyNo
                };

            }

            // The count is read through getReadableDatabase and the write goes through
            // getWritableDatabase. finally closes the helper after either path, and after a logged
            // failure.
            this.getWritableDatabase().execSQL(sql, params);
        } catch (Exception ex) {
            CommonUtil.logException("Insurance_SQLite", ex);
        } finally {
            close();
        }

        return true;
    }


    /**
     * Updates SaleCount, SalesVolumeType and UpdateTime for each listed category in one
     * transaction, without inserting or deleting rows. A SortId that is not stored matches nothing
     * and counts as success.
     */
    public Boolean updateSortSales(List sortList) {
        Boolean succeeded = false;

        if (sortList == null || sortList.size() == 0) return succeeded;

        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();


        String sql = null;
        String[] params = null;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        try {
            Iterator it = sortList.iterator();
            while (it.hasNext()) {
                ProductSort sortInfo = (ProductSort) it.next();
                sql = "UPDATE [ProductSort] SET [SaleCount]=?,[SalesVolumeType]=?,[UpdateTime]=? WHERE [SortId]=?";

                params = new String[]{
                        String.valueOf(sortInfo.getSalesVolume())
                        , String.valueOf(sortInfo.getSalesVolumeType())
                        , format.format(date)
                        , String.valueOf(sortInfo.getSortId())
                };

                db.execSQL(sql, params);
                sql = "UPDATE [ProductSort] SET [SaleCount]=?,[SalesVolumeType]=?,[UpdateTime]=? WHERE [SortId]=?";
            }

            db.setTransactionSuccessful();

            succeeded = true;
        } catch (Exception ex) {
            CommonUtil.logException("Insurance_SQLite", ex);
            CommonUtil.logWarning("Insurance_SQLite", sql);
            CommonUtil.logWarning("Insurance_SQLite", joinQuoted(params));
        } finally {
            db.endTransaction();
            close();
        }

        return succeeded;
    }

    /**
     * Deletes one contact by id through SQLiteDatabase.delete, which builds "DELETE FROM [Contact]
     * WHERE  [ContactId]=? ". An id that does not exist deletes nothing. Failures are logged and
     * not rethrown.
     */
    public void deleteContact(int contactId) {

        SQLiteDatabase db = this.openDatabase();
        String sql = " [ContactId]=? ";
        String[] params = new String[]{String.valueOf(contactId)};

        try {
            db.delete("[Contact]", sql, params);
            close();
        } catch (Exception ex) {
            CommonUtil.logWarning("Insurance_SQLite", sql);
            CommonUtil.logWarning("Insurance_SQLite", joinQuoted(params));
            CommonUtil.logException("Insurance_SQLite", ex);
        }
    }

    /**
     * Returns up to top contacts, most used first and then most recently updated. SQLite treats a
     * negative LIMIT as no limit and LIMIT 0 as no rows. Returns null if anything throws.
     */
    public ContactCursor queryContacts(int top) {
        ContactCursor cursor = null;
        try {
            SQLiteDatabase db = this.openDatabase();

            String sql = "SELECT * FROM [Contact] ORDER BY [UsedCount] desc,[UpdateTime] desc limit ? ";

            String[] parameters = new String[]{
                    String.valueOf(top)};

            CursorFactory cursorFactory = new ContactCursorFactory();

            cursor = (ContactCursor) db.rawQueryWithFactory(cursorFactory, sql, parameters, null);


            if (cursor != null) {
                cursor.moveToFirst();

                // When the result is empty and PreferencesUtil.getBooleanOrFalse returns true for
                // "InsertContacts", contacts are copied from past orders on the same handle, true
                // is written to that key and the query is run again on a new cursor.
                if (cursor.getCount() == 0 && PreferencesUtil.getBooleanOrFalse(context,"InsertContacts")) {
                    insertContactsFromOrders(db);
                    PreferencesUtil.putBoolean(context,"InsertContacts",true);
                    cursor.close();
                    cursor = (ContactCursor) db.rawQueryWithFactory(new ContactCursorFactory(), sql, parameters, null);
                    if(cursor!=null)
                        cursor.moveToFirst();
                }
            }
        } catch (Exception ex) {
            cursor = null;
        }

        return cursor;
    }

    /**
     * Inserts every product in one transaction. Only SQLException is caught and logged, returning
     * false. Other runtime exceptions propagate after finally has ended the transaction without
     * committing and closed the helper.
     */
    public Boolean insertProducts(List productList) {
        if (productList == null || productList.size() == 0) return false;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        Date defaultDate = new Date(0, 0, 1);

        Boolean succeeded = false;
        SQLiteDatabase db = this.getWritableDatabase();

        db.beginTransaction();


        String sql = "";
        String[] params = null;
        try {
            Iterator it = productList.iterator();
            while (it.hasNext()) {
                InsuranceProduct productInfo = (InsuranceProduct) it.next();
                // 29 columns and 29 placeholders. The placeholder groups of 6, 6, 9 and 8 do not
                // line up with the column lines; only the total and the order of the array below
                // matter.
                sql = "INSERT INTO [Product]([ProductId],[SortId],[ProductName],[ProductDesc],[ImagePath],[Insurer]"
                        + ",[MarketPrice] ,[SellPrice],[SafeDay] ,[SafeMoney] ,[EffectMode],[SellMode],[IsForOther],[LimitMax],[ProductCharacter]"
                        + ",[ProductAdvantage],[SpecialIntr],[InsuRange],[InsuCrowd] ,[JobCategory],[AgeRange],[InsuClause] ,[PayPlatforms],[Operators]"
                        + ",[InsuExample],[CreateTime],[UpdateTime],[No],[DefaultSetting])VALUES("
                        + "?,?,?,?,?,?"
                        + ",?,?,?,?,?,?"
                        + ",?,?,?,?,?,?,?,?,?"
                        + ",?,?,?,?,?,?,?,?"
                        + ")";

                params = new String[]{
                        String.valueOf(productInfo.getProductExtId())
                        , String.valueOf(productInfo.getSortId())
                        , productInfo.getProductExtName()
                        , productInfo.getProductExtDesc()
                        , productInfo.getImagePath()
                        , productInfo.getInsurer()
                        , String.valueOf(productInfo.getMarketPrice())
                        , String.valueOf(productInfo.getSellPrice())
                        , productInfo.getSafeDay()
                        , productInfo.getSafeMoney()
                        , String.valueOf(productInfo.getEffectMode())
                        , String.valueOf(productInfo.getSellMode())
                        , String.valueOf(productInfo.getIsForOther())
                        , String.valueOf(productInfo.getLimitMax())
                        , productInfo.getProductCharacter()
                        , productInfo.getProductAdvantage()
                        , productInfo.getSpecialIntr()
                        , productInfo.getInsuRange()
                        , productInfo.getInsuCrowd()
                        , productInfo.getJobCategory()
                        , productInfo.getAgeRange()
                        , productInfo.getInsuClause()
                        , productInfo.getPayPlatforms()
                        , productInfo.getOperators()
                        , productInfo.getInsuExample()
                        , format.format(date)
                        , format.format(defaultDate)
                        , String.valueOf(productInfo.getIndex())
                        , String.valueOf(productInfo.getDefaultSetting())
                };

                db.execSQL(sql, params);

                sql = "INSERT INTO [Product]([ProductId],[SortId],[ProductName],[ProductDesc],[ImagePath],[Insurer]"
                        + ",[MarketPrice] ,[SellPrice],[SafeDay] ,[SafeMoney] ,[EffectMode],[SellMode],[IsForOther],[LimitMax],[ProductCharacter]"
                        + ",[ProductAdvantage],[SpecialIntr],[InsuRange],[InsuCrowd] ,[JobCategory],[AgeRange],[InsuClause] ,[PayPlatforms],[Operators]"
                        + ",[InsuExample],[CreateTime],[UpdateTime],[No],[DefaultSetting])VALUES("
                        + "?,?,?,?,?,?"
                        + ",?,?,?,?,?,?"
                        + ",?,?,?,?,?,?,?,?,?"
                        + ",?,?,?,?,?,?,?,?"
                        + ")";

            }

            // Commits all rows at once. Any caught exception leaves this unmarked, so
            // endTransaction discards every insert from this call.
            db.setTransactionSuccessful();
            succeeded = true;
        } catch (SQLException ex) {
            CommonUtil.logException("Insurance_SQLite", ex);
            CommonUtil.logWarning("Insurance_SQLite", sql);
            CommonUtil.logWarning("Insurance_SQLite", joinQuoted(params));
        } finally {
            db.endTransaction();
            close();
        }
        return succeeded;
    }

    /**
     * Returns the stored SortIds as a list, empty rather than null when the table is empty. The
     * cursor and the helper are closed first, so syncSorts can open its own handle afterwards.
     */
    public List getSortIds() {

        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "SELECT SortId FROM [ProductSort]";

        CursorFactory cursorFactory = new SortInfoCursorFactory();
        SortInfoCursor cursor = (SortInfoCursor) db.rawQueryWithFactory(cursorFactory, sql, null, null);
        cursor.moveToFirst();

        List list = new ArrayList();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            list.add(cursor.getSortId());
        }
        cursor.close();

        close();

        return list;
    }


    /**
     * Keeps the synchronized modifier of SQLiteOpenHelper.close and logs instead of throwing, so
     * the many finally blocks that call it cannot replace an earlier result or exception. It
     * closes the single database shared by every method of this helper.
     */
    @Override
    public synchronized void close() {
        try {
            super.close();
        } catch (Exception err) {
            CommonUtil.logException("Insurance_SQLite", err);
        }

    }

    /**
     * Reports whether any category has an empty or NULL ProductFeatures. The cursor and helper are
     * released through closeCursor only when the cursor has a row, which COUNT always provides.
     */
    public Boolean hasSortsWithoutFeatures() {
        SQLiteDatabase db = this.openDatabase();
        String sql = "SELECT COUNT(0) FROM [ProductSort] WHERE ProductFeatures='' OR ProductFeatures ISNULL";
        int count = 0;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            count = cursor.getInt(0);
            closeCursor(cursor);
        }

        return count > 0;
    }


    /**
     * Applies server results to local orders in one transaction. Orders without a policy number
     * and with a pay state other than 0 move from State -10 to -100. Orders with a policy number
     * get it stored with State 1, whatever their current state, as long as no policy number is
     * stored yet. Other orders are skipped. Any exception rolls back the whole batch and returns
     * false.
     */
    public Boolean updateOrderPolicy(List policys) {
        Boolean succeeded = false;

        if (policys == null || policys.size() == 0) return succeeded;

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());

            db.beginTransaction();

            Iterator it = policys.iterator();
            while (it.hasNext()) {
                InsuranceOrder orderInfo = (InsuranceOrder) it.next();

                if (StringUtils.isEmpty(orderInfo.getPolicyNo()) && orderInfo.getPayState() != 0) {
                    // Both branches overwrite CreateTime with the order's own time, so local
                    // ordering by CreateTime follows the server's order time.
                    String sql = "UPDATE [InsuranceOrder] SET State=?,CreateTime=?,UpdateTime=? WHERE [OrderId]=? and State=?  and ([PolicyOrderId]='' OR [PolicyOrderId] ISNULL)";

                    String[] params = new String[]{
                            String.valueOf(-100)
                            , format.format(orderInfo.getOrderTime())
                            , format.format(date)
                            , orderInfo.getOrderId()
                            , String.valueOf(-10)
                    };

                    db.execSQL(sql, params);
                } else if (!StringUtils.isEmpty(orderInfo.getPolicyNo())) {
                    // The PolicyOrderId guard makes a repeat call a no-op for orders that already
                    // have a policy number.
                    String sql = "UPDATE [InsuranceOrder] SET [PolicyOrderId]=?,State=?,CreateTime=?,UpdateTime=? WHERE [OrderId]=? and ([PolicyOrderId]='' OR [PolicyOrderId] ISNULL)";

                    String[] params = new String[]{
                            orderInfo.getPolicyNo()
                            , String.valueOf(1)
                            , format.format(orderInfo.getOrderTime())
                            , format.format(date)
                            , orderInfo.getOrderId()
                    };
                    db.execSQL(sql, params);
                }
            }

            db.setTransactionSuccessful();
            succeeded = true;
        } catch (Exception ex) {
            succeeded = false;
            CommonUtil.logException("Insurance_SQLite", ex);
        } finally {
            // inTransaction guards the case where getWritableDatabase or the formatter threw
            // before beginTransaction, so endTransaction is called only when a transaction is
            // open.
            if (db != null && db.inTransaction()) db.endTransaction();
            close();
        }
        return succeeded;
    }

    /**
     * Returns the five most recently updated ID card log rows, ordered through the text
     * timestamps, as an open IdCardCursor.
     */
    public IdCardCursor recentIdCardLogs() {
        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "SELECT * FROM [IdCardLog] ORDER BY UpdateTime DESC  LIMIT 5 ";

        CursorFactory cursorFactory = new IdCardCursorFactory();
        IdCardCursor cursor = (IdCardCursor) db.rawQueryWithFactory(cursorFactory, sql, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    /**
     * Like updateOrderPolicy, except that storing a policy number also needs pay state 0 and a
     * current State of -10. For example, an order with a policy number and pay state 2 is skipped
     * here, while updateOrderPolicy would store its number. The whole batch commits or rolls back
     * together.
     */
    public Boolean updatePolicyOrders(List policys) {
        Boolean succeeded = false;
        if (policys == null || policys.size() == 0) return succeeded;

        String sql = "";
        String[] params = null;
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());

            db.beginTransaction();

            Iterator it = policys.iterator();
            while (it.hasNext()) {
                InsuranceOrder orderInfo = (InsuranceOrder) it.next();

                if (StringUtils.isEmpty(orderInfo.getPolicyNo()) && orderInfo.getPayState() != 0) {
                    sql = "UPDATE [InsuranceOrder] SET State=?,CreateTime=?,UpdateTime=? WHERE [OrderId]=? and State=?  and ([PolicyOrderId]='' OR [PolicyOrderId] ISNULL)";

                    params = new String[]{
                            String.valueOf(-100)
                            , format.format(orderInfo.getOrderTime())
                            , format.format(date)
                            , orderInfo.getOrderId()
                            , String.valueOf(-10)
                    };

                    db.execSQL(sql, params);
                } else if (orderInfo.getPayState() == 0 && !StringUtils.isEmpty(orderInfo.getPolicyNo())) {
                    sql = "UPDATE [InsuranceOrder] SET  [PolicyOrderId]=?,State=?,CreateTime=?,UpdateTime=? WHERE [OrderId]=? and State=?  and ([PolicyOrderId]='' OR [PolicyOrderId] ISNULL)";
                    params = new String[]{
                            orderInfo.getPolicyNo()
                            , String.valueOf(1)
                            , format.format(orderInfo.getOrderTime())
                            , format.format(date)
                            , orderInfo.getOrderId()
                            , String.valueOf(-10)
                    };
                    // Only the policy-number update is logged with its bound values, one line for
                    // the SQL and one for the parameters.
                    CommonUtil.logWarning("Insurance_SQLite", sql);
                    CommonUtil.logWarning("Insurance_SQLite", joinQuoted(params));

                    db.execSQL(sql, params);
                }
            }

            db.setTransactionSuccessful();
            succeeded = true;
        } catch (Exception ex) {
            succeeded = false;
            CommonUtil.logException("Insurance_SQLite", ex);
        } finally {
            if (db != null && db.inTransaction()) db.endTransaction();
            close();
        }
        return succeeded;
    }

    /**
     * Returns the five most recently updated policy number log rows as an open PolicyNoCursor.
     */
    public PolicyNoCursor recentProlicyLogs() {
        SQLiteDatabase db = this.getReadableDatabase();

        String sql = "SELECT * FROM [ProlicyLog] ORDER BY UpdateTime DESC  LIMIT 5 ";

        CursorFactory cursorFactory = new PolicyNoCursorFactory();
        PolicyNoCursor cursor = (PolicyNoCursor) db.rawQueryWithFactory(cursorFactory, sql, null, null);
        cursor.moveToFirst();
        return cursor;
    }


    /**
     * Copies each order's State onto local rows with the same OrderId in one transaction. The
     * [State]<>? guard skips rows already in that state, so their UpdateTime is not refreshed. Any
     * exception rolls back all rows and returns false.
     */
    public Boolean updateOrderStates(List myOrders) {
        Boolean succeeded = false;
        if (myOrders == null || myOrders.size() == 0) return succeeded;

        SQLiteDatabase db = this.getWritableDatabase();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());

        try {
            db.beginTransaction();

            Iterator it = myOrders.iterator();
            while (it.hasNext()) {
                InsuranceOrder order = (InsuranceOrder) it.next();

                String sql = "UPDATE [InsuranceOrder] SET State=?,UpdateTime=? WHERE [OrderId]=? and [State]<>?";

                String[] params = new String[]{
                        String.valueOf(order.getState())
                        , format.format(date)
                        , order.getOrderId()
                        , String.valueOf(order.getState())
                };

                db.execSQL(sql, params);
            }
            db.setTransactionSuccessful();
            succeeded = true;
        } catch (Exception ex) {
            CommonUtil.logException("Insurance_SQLite", ex);
        } finally {
            db.endTransaction();
            close();
        }
        return succeeded;
    }


    /**
     * Returns up to seven hot products, lowest No first, with sort and price data from the joined
     * tables, as an open ProductSummaryCursor. Both joins are INNER, so entries whose product or
     * category is not cached are dropped before LIMIT applies, and fewer than seven rows can come
     * back.
     */
    public ProductSummaryCursor queryHotProducts() {
        SQLiteDatabase db = this.openDatabase();

        String sql = "SELECT a.ProductId,a.MonthSalesVolume,a.No,b.SortId,c.SortName,b.SellMode,b.SellPrice,b.SafeDay"
                + " FROM [HotProduct]a INNER JOIN [Product] b on a.ProductId=b.ProductId INNER JOIN [ProductSort] c on b.SortId=c.SortId "
                + " ORDER BY a.No asc  ";
        sql += " LIMIT 7 ";

        CursorFactory cursorFactory = new ProductSummaryCursorFactory();

        ProductSummaryCursor cursor = (ProductSummaryCursor) db.rawQueryWithFactory(cursorFactory, sql, null, null);
        cursor.moveToFirst();

        return cursor;
    }


    /**
     * Inserts hot product rows in one transaction, on a handle from openDatabase. Only
     * SQLException is caught, logged and turned into false.
     */
    public Boolean insertHotProducts(List productList) {
        if (productList == null || productList.size() == 0) return false;

        Boolean succeeded = false;
        SQLiteDatabase db = this.openDatabase();

        db.beginTransaction();

        Date date = new Date(System.currentTimeMillis());
        Date defaultDate = new Date(0, 0, 1);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String sql = "";
        String[] params = null;
        try {
            Iterator it = productList.iterator();
            while (it.hasNext()) {
                HotProductInfo hotProductInfo = (HotProductInfo) it.next();
                sql = "INSERT INTO [HotProduct]([ProductId],[No],[MonthSalesVolume],[CreateTime],[UpdateTime])VALUES(?,?,?,?,?)";

                params = new String[]{
                        String.valueOf(hotProductInfo.getProductExtId())
                        , String.valueOf(hotProductInfo.getSequence())
                        , String.valueOf(hotProductInfo.getMonthSalesVolume())
                        , format.format(date)
                        , format.format(defaultDate)
                };

                db.execSQL(sql, params);

                sql = "INSERT INTO [HotProduct]([ProductId],[No],[MonthSalesVolume],[CreateTime],[UpdateTime])VALUES(?,?,?,?,?)";
            }

            db.setTransactionSuccessful();
            succeeded = true;
        } catch (SQLException ex) {
            CommonUtil.logException("Insurance_SQLite", ex);
            CommonUtil.logWarning("Insurance_SQLite", sql);
            CommonUtil.logWarning("Insurance_SQLite", joinQuoted(params));
        } finally {
            db.endTransaction();
            close();
        }
        return succeeded;
    }


    /**
     * Brings the HotProduct table in line with productList, matched on ProductId across the whole
     * table. MonthSalesVolume, No and UpdateTime are updated for matches, absent ids are deleted,
     * and new entries go to insertHotProducts after this transaction ends.
     */
    public Boolean syncHotProducts(List productList) {
        Boolean succeeded = false;
        if (productList == null || productList.size() == 0) return succeeded;

        List oldProductIds, deleteIds, productsNeedToUpdate, productsNeedToInsert;

        oldProductIds = getHotProductIds();

        productsNeedToUpdate = new ArrayList();
        productsNeedToInsert = new ArrayList();
        deleteIds = new ArrayList();

        // Same split as the other sync methods: stored {5,6} and incoming {6,7} give update {6},
        // insert {7} and delete {5}. With an empty table every incoming item is inserted.
        if (oldProductIds != null && oldProductIds.size() > 0) {
            Iterator it = productList.iterator();
            while (it.hasNext()) {
                HotProductInfo hotProductInfo = (HotProductInfo) it.next();
                Boolean isexits = false;
                Iterator it2 = oldProductIds.iterator();
                while (it2.hasNext()) {
                    Integer productId = (Integer) it2.next();
                    if (productId.equals(hotProductInfo.getProductExtId())) {
                        productsNeedToUpdate.add(hotProductInfo);
                        isexits = true;
                        break;
                    }
                }
                if (!isexits) productsNeedToInsert.add(hotProductInfo);
            }

            it = oldProductIds.iterator();
            while (it.hasNext()) {
                Integer productId = (Integer) it.next();
                Boolean isexits = false;
                Iterator it2 = productList.iterator();
                while (it2.hasNext()) {
                    HotProductInfo hotProductInfo = (HotProductInfo) it2.next();
                    if (productId.equals(hotProductInfo.getProductExtId())) {
                        isexits = true;
                        break;
                    }
                }
                if (!isexits) deleteIds.add(productId);
            }
            productList = productsNeedToInsert;
        }

        SQLiteDatabase db = this.openDatabase();

        db.beginTransaction();

        String sql = "";
        String[] params = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());

        try {
            Iterator it = productsNeedToUpdate.iterator();
            while (it.hasNext()) {
                HotProductInfo hotProductInfo = (HotProductInfo) it.next();
                sql = "UPDATE [HotProduct] SET [MonthSalesVolume]=?,[No]=?,[UpdateTime]=? WHERE [ProductId]=?";

                params = new String[]{
                        String.valueOf(hotProductInfo.getMonthSalesVolume())
                        , String.valueOf(hotProductInfo.getSequence())
                        , format.format(date)
                        , String.valueOf(hotProductInfo.getProductExtId())
                };

                db.execSQL(sql, params);

                sql = "UPDATE [HotProduct] SET [MonthSalesVolume]=?,[No]=?,[UpdateTime]=? WHERE [ProductId]=?";
            }

            it = deleteIds.iterator();
            while (it.hasNext()) {
                Integer productId = (Integer) it.next();
                db.execSQL("DELETE  FROM [HotProduct] WHERE [ProductId]=" + productId);
            }

            db.setTransactionSuccessful();

            succeeded = true;
        } catch (Exception ex) {
            succeeded = false;
            CommonUtil.logException("Insurance_SQLite", ex);
            CommonUtil.logWarning("Insurance_SQLite", sql);
            CommonUtil.logWarning("Insurance_SQLite", joinQuoted(params));
        } finally {
            db.endTransaction();
            close();
        }
        // The && skips insertHotProducts after a failed update or delete step.
        if (productList != null && productList.size() > 0)
            succeeded = succeeded && insertHotProducts(productList);

        return succeeded;
    }

    /**
     * Returns the stored hot ProductIds, empty rather than null when there are none, and closes
     * the cursor and the helper before returning.
     */
    public List getHotProductIds() {

        SQLiteDatabase db = this.openDatabase();
        String sql = "SELECT ProductId FROM [HotProduct]";

        CursorFactory cursorFactory = new ProductSummaryCursorFactory();
        ProductSummaryCursor cursor = (ProductSummaryCursor) db.rawQueryWithFactory(cursorFactory, sql, null, null);
        cursor.moveToFirst();

        List list = new ArrayList();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            list.add(cursor.getProductId());
        }
        cursor.close();
        close();

        return list;
    }

    /**
     * Prefers a writable handle and falls back to getReadableDatabase when opening it throws.
     * Callers that write on the returned handle must expect execSQL to throw in that case.
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
        } catch (Exception ex) {
            db = this.getReadableDatabase();
        }
        return db;
    }

    /**
     * Runs when the database file is first opened. The creation script comes from a string
     * resource split on newlines, so each statement must fit on one line. Failing statements are
     * logged and skipped by executeStatements, and the rest still commit. This transaction nests
     * inside the one SQLiteOpenHelper opens around onCreate.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        CommonUtil.logWarning("Insurance", "SQLte:onCreate");
        String[] tables = context.getString(R.string.DbHelper_onCreate).split("\n");
        try {
            sqLiteDatabase.beginTransaction();
            List<String> stringList = Arrays.asList(tables);
            executeStatements(sqLiteDatabase, stringList);
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        } catch (SQLException sqlErr) {
            CommonUtil.logException("Insurance_SQLite", sqlErr);
            CommonUtil.logWarning("Insurance_SQLite", joinQuoted(tables, ""));
        }
    }

    /**
     * Chooses the scripts by oldVersion alone; newVersion is only logged. Version 1 runs the
     * DbHelper_onUpdate script and then DbHelper_onUpdate3, versions 2 and 3 run only
     * DbHelper_onUpdate3, and any other version runs nothing. For example, a 1 to 4 upgrade runs
     * both scripts in order within one transaction.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        CommonUtil.logWarning("Insurance", "SQLte:onUpgrade:oldVersion:" + oldVersion + ":newVersion:" + newVersion);
        String[] tables = null;
        List<String> stringList = null;
        try {
            sqLiteDatabase.beginTransaction();
            switch (oldVersion) {
                case 1:
                    tables = context.getString(R.string.DbHelper_onUpdate).split("\n");
                    stringList = Arrays.asList(tables);
                    executeStatements(sqLiteDatabase, stringList);


                    tables = context.getString(R.string.DbHelper_onUpdate3).split("\n");
                    stringList = Arrays.asList(tables);
                    executeStatements(sqLiteDatabase, stringList);
                    break;
                // Versions 2 and 3 fall through to the same script, so DbHelper_onUpdate3 must
                // bring either of them to version 4.
                case 2:
                case 3:
                    tables = context.getString(R.string.DbHelper_onUpdate3).split("\n");
                    stringList = Arrays.asList(tables);
                    executeStatements(sqLiteDatabase, stringList);
                    break;
            }
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        } catch (SQLException sqlErr) {
            CommonUtil.logException("Insurance_SQLite", sqlErr);
            // stringList holds the last script loaded, so this log shows the statements of the
            // step that was running when the exception was thrown.
            CommonUtil.logWarning("Insurance_SQLite", joinQuotedList(stringList, ""));
        }
    }
}
