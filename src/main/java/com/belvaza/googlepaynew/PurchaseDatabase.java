/*
 * Keeps purchase records as text rows of time, order info and voucher in one local SQLite table,
 * so vouchers can be recorded, looked up and removed. getInstance lazily builds a single shared
 * object, whose constructor takes its context from BelvaZaPluginApi at that moment. Each public
 * method obtains a database from OrderDbHelper and keeps it, and any query cursor, in shared
 * fields that closeCursor and close later release. insertOrder checks existsOrder first, so an
 * identical order and voucher pair is skipped instead of being added again, while deleteByVoucher
 * matches on the voucher alone.
 */
package com.belvaza.googlepaynew;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvaza.payjar.BelvaZaPluginApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Single shared store of order and voucher pairs in a local SQLite table. Its context comes from
 * BelvaZaPluginApi when getInstance first runs.
 */
public class PurchaseDatabase {
    private final String TAG = "db";
    private SQLiteDatabase database;
    private Cursor cursor;
    private Context context;

    private static final String DATABASE_NAME = "belvaza_purchase_db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "belvaza_order";

    private static final String COLUMN_TIME = "time"; // 列名: 时间
    private static final String COLUMN_ORDER_INFO = "order_info"; //  列名：订单
    private static final String COLUMN_VOUCHER = "voucher"; // 列名：支付凭证

    private static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME + "("
            + COLUMN_TIME + " text,"
            + COLUMN_ORDER_INFO + " text,"
            + COLUMN_VOUCHER + " text" + ")";

    private OrderDbHelper dbHelper;

    /**
     * Volatile so that a thread passing the unlocked null check sees a fully constructed instance.
     */
    private volatile static PurchaseDatabase instance;

    private PurchaseDatabase() {
        this.context = BelvaZaPluginApi.getInstance().getContext();
        dbHelper = new OrderDbHelper(context);
    }

    // 查询订单与凭证是否已在数据库中
    private boolean existsOrder(String orderInfo, String voucher) {
        boolean isExists = false;
        database = dbHelper.getReadableDatabase();
        if (database != null) {

            // Both columns must match, so the same order info stored with a different voucher
            // counts as a new row. Values are bound through the ? arguments.
            String sql = COLUMN_ORDER_INFO + " = ? " + "and" + " " + COLUMN_VOUCHER + " = ?";
            cursor = database.query(TABLE_NAME, null, sql, new String[]{orderInfo, voucher}, null, null, null);
            // One matching row is enough. On an empty result moveToNext returns false and the pair
            // is reported as absent.
            if ((cursor != null && cursor.moveToNext())) {
                isExists = true;
            }
            closeCursor();

        }
        return isExists;
    }

    public static PurchaseDatabase getInstance() {
        // The second check inside the lock stops two threads that both saw null from each creating
        // an instance.
        if (instance == null) {
            synchronized (PurchaseDatabase.class) {
                if (instance == null) {
                    instance = new PurchaseDatabase();
                }
            }
        }
        return instance;
    }

    // 写入数据库
    public void insertOrder(String time, String orderInfo, String voucher) {
        // Example: inserting ("t2", "o1", "v1") after ("t1", "o1", "v1") writes nothing, because
        // only order info and voucher are compared and the time is ignored.
        if (!existsOrder(orderInfo, voucher)) {
            database = dbHelper.getWritableDatabase();
            if (database != null) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_TIME, time);
                values.put(COLUMN_ORDER_INFO, orderInfo);
                values.put(COLUMN_VOUCHER, voucher);
                database.insert(TABLE_NAME, null, values);
                log("写入数据 " + orderInfo);
            }
        } else {
            log("已存在，不写入数据");
        }
    }

    /**
     * 通过订单凭证查询所有订单数据
     *
     * @param voucher 订单凭证
     * @return 查询到的订单记录
     */
    public List<OrderRecord> queryOrdersByVoucher(String voucher) {
        List<OrderRecord> orderRecordList = new ArrayList<>();
        database = dbHelper.getReadableDatabase();
        if (database != null) {
            cursor = database.query(TABLE_NAME, null, COLUMN_VOUCHER + " = ?", new String[]{voucher}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                // A null projection returns all columns in table order, so indexes 0, 1 and 2 are
                // time, order_info and voucher as declared in CREATE_TABLE_SQL.
                OrderRecord orderRecord = new OrderRecord(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                orderRecordList.add(orderRecord);
                PayLogger.log(cursor.getString(0) + "\n" + cursor.getString(1) + "\n" + cursor.getString(2));
            }
            closeCursor();
        }
        log("数据库查询到的数据:" + orderRecordList.size());
        return orderRecordList;
    }

    /**
     * 按订单凭证删除数据库数据
     * @param orderInfo 订单（未使用）
     * @param voucher 订单凭证
     */
    public void deleteByVoucher(String orderInfo , String voucher){
        database = dbHelper.getWritableDatabase();
        if (database != null){
            // Removes every row carrying this voucher, whatever its order info.
            database.delete(TABLE_NAME,COLUMN_VOUCHER + " = ?" , new String[]{voucher});
            PayLogger.log("删除数据库数据");
        }
    }

    private void closeCursor() {
        if (cursor != null) {
            cursor.close();
            // Clearing the field makes repeated closeCursor or close calls do nothing.
            cursor = null;
        }
    }

    public void close() {
        closeCursor();
        // After closing, the next public call reopens a database through dbHelper.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    private void log(String msg) {
        PayLogger.log(TAG, msg);
    }

    private class OrderDbHelper extends SQLiteOpenHelper {
        public OrderDbHelper(Context context) {
            // SQLiteOpenHelper runs onCreate only when the database file is first created at this
            // version.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // "if not exists" keeps this statement harmless when the table is already present.
            db.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }


    }
}
