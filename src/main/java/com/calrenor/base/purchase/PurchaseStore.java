package com.calrenor.base.purchase;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calrenor.base.database.DatabaseHelper;
import com.calrenor.base.utils.SdkCore;

/**
 * Keeps each store purchase from the moment it is bought until it is consumed, so a purchase that
 * was paid but not settled can be settled later.
 */
public final class PurchaseStore {
    private static final String TABLE = "purchase";
    private static final String[] CREATE_SQLS = {
            "CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pay_way TEXT,"
                    + " sdk_order_id TEXT, signature TEXT, purchase_data TEXT, purchase_id TEXT, order_id TEXT)"};
    private static final String[] UPGRADE_SQLS = {"DROP TABLE IF EXISTS " + TABLE};

    private PurchaseStore() {
    }

    private static SQLiteDatabase db() {
        return DatabaseHelper.getInstance(SdkCore.context, CREATE_SQLS, UPGRADE_SQLS).getWritableDatabase();
    }

    public static void save(String payWay, String sdkOrderId, String signature, String purchaseData,
            String purchaseId, String orderId) {
        ContentValues values = new ContentValues();
        values.put("pay_way", payWay);
        values.put("sdk_order_id", sdkOrderId);
        values.put("signature", signature);
        values.put("purchase_data", purchaseData);
        values.put("purchase_id", purchaseId);
        values.put("order_id", orderId);
        db().insert(TABLE, null, values);
    }

    /** Whether a purchase for this SDK order is kept. */
    public static boolean contains(String sdkOrderId) {
        Cursor cursor = db().query(TABLE, new String[]{"_id"}, "sdk_order_id = ?", new String[]{sdkOrderId},
                null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** Drops the purchases of this store order once it is consumed. */
    public static void delete(String orderId) {
        db().delete(TABLE, "order_id = ?", new String[]{orderId});
    }
}
