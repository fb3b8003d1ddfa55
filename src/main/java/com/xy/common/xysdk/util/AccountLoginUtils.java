/*
 * Each call opens the database, runs one query or write, and closes it, so no connection is held
 * between calls. Callbacks run synchronously on the caller's thread: onFail with -1 and the
 * exception message on any error, onSuccess otherwise. The account column is the primary key,
 * which is what lets a save replace the account's earlier row.
 */
package com.xy.common.xysdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.xy.common.xysdk.Interface.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * The login history shared by every game on the device that carries this SDK: one record per
 * account (uid, token, type and the last login time, no password) in a database on external
 * storage, so it needs the storage permission. The login screens merge it with their own
 * AccountHistoryStore. Without access to the storage the callbacks get onFail.
 */
public class AccountLoginUtils {

    /**
     * Creates the xysdk folder and the table on every open if they are absent, so every caller can
     * assume both exist.
     */
    private static SQLiteDatabase openDatabase() {
        File file = new File(Environment.getExternalStorageDirectory(), "xysdk/login_record.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS login_record (account TEXT PRIMARY KEY, loginTime INTEGER, token TEXT, uid TEXT, type TEXT)");
        return db;
    }

    /**
     * onSuccess gets a JSON array of {account, loginTime, token, uid, type}, newest first.
     */
    public static void loadAccounts(Context context, ResultCallback callback) {
        JSONArray array = new JSONArray();
        try {
            SQLiteDatabase db = openDatabase();
            // Sorted in SQL by loginTime descending; rows saved at 2000 ms and 5000 ms come out
            // with the 5000 ms row first.
            Cursor cursor = db.query("login_record", null, null, null, null, null, "loginTime DESC");
            while (cursor.moveToNext()) {
                JSONObject object = new JSONObject();
                object.put("account", cursor.getString(cursor.getColumnIndex("account")));
                object.put("loginTime", cursor.getLong(cursor.getColumnIndex("loginTime")));
                object.put("token", cursor.getString(cursor.getColumnIndex("token")));
                object.put("uid", cursor.getString(cursor.getColumnIndex("uid")));
                object.put("type", cursor.getString(cursor.getColumnIndex("type")));
                array.put(object);
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null message into the text "null" instead of passing null on.
            callback.onFail(-1, String.valueOf(e.getMessage()));
            return;
        }
        // An empty table still succeeds, with "[]".
        callback.onSuccess(array.toString());
    }

    /**
     * Records a login of account now, replacing the account's earlier record.
     */
    public static void saveLoginRecord(Context context, String uid, String token, String account, String type, ResultCallback callback) {
        try {
            SQLiteDatabase db = openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("account", account);
            // Device clock in milliseconds. This value alone sets the record's place in the
            // loadAccounts order.
            cv.put("loginTime", System.currentTimeMillis());
            cv.put("token", token);
            cv.put("uid", uid);
            cv.put("type", type);
            // CONFLICT_REPLACE drops any row with the same account before inserting, so each
            // account appears once, carrying its newest time.
            db.insertWithOnConflict("login_record", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(-1, String.valueOf(e.getMessage()));
            return;
        }
        // onSuccess receives the account that was saved.
        callback.onSuccess(account);
    }

    /**
     * Deletes the account's row. A missing account deletes nothing, and errors are only printed,
     * since there is no callback.
     */
    public static void removeAccount(Context context, String account) {
        try {
            SQLiteDatabase db = openDatabase();
            db.delete("login_record", "account=?", new String[]{account});
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
