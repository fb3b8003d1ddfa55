/*
 * Keeps a history of logged-in accounts in the "account" table of AccountDatabaseHelper's
 * database. Each row holds a phone, time, uid, token, type, auto-login token and a password in
 * "name". The "fullName" column acts as a flag: "2" means "name" holds AesCipher output. That
 * output was made with encryptKey and the row's time, so the same time is needed to decrypt it.
 * insert finds the row whose phone matches exactly and updates it, or adds a new row, and drops
 * rows whose phone differs only by letter case. loadHistory reads every row back.
 */
package com.xy.common.xysdk.widget;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.util.AesCipher;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史账号数据保存在Androiddb中
 */
public class AccountHistoryStore {

    private AccountDatabaseHelper dbHelper;
    /**
     * Key passed to every AesCipher call; the row's time, as a string, is the other argument, so a
     * row's "time" and "name" must always be written together.
     */
    private String encryptKey = "ENCRYPTION_KEY_PLACEHOLDER";
    /**
     * Set only by insert, reset to null at its start; a non-empty value makes insert update that
     * row instead of adding one.
     */
    private String matchedPhone;

    public AccountHistoryStore(Context context) {
        dbHelper = new AccountDatabaseHelper(context);
    }

    /**
     * Returns null only if the failure comes before the list exists; a later failure returns the
     * rows read so far, and an empty table gives an empty list.
     */
    public List<XY_HistoryInfo> loadHistory() {
        List<XY_HistoryInfo> list = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.query("account", null, null, null, null, null, null);
            list = new ArrayList<XY_HistoryInfo>();
            while (cursor.moveToNext()) {
                XY_HistoryInfo info = new XY_HistoryInfo();
                String num = cursor.getString(cursor.getColumnIndex("phone"));
                info.setPhone(num);
                long time = cursor.getLong(cursor.getColumnIndex("time"));
                info.setTime(time);
                info.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                info.setToken(cursor.getString(cursor.getColumnIndex("token")));
                info.setType(cursor.getString(cursor.getColumnIndex("type")));

                //多余字段 fullName 用来存储ispasw
                String ispasw = cursor.getString(cursor.getColumnIndex("fullName"));
                // Rows with no flag are treated as plain text, so "name" is used as stored.
                if(TextUtils.isEmpty(ispasw)){
                    ispasw="1";
                }else{
                    ispasw = cursor.getString(cursor.getColumnIndex("fullName"));
                }
                info.setIspasw(ispasw);
                String pas = cursor.getString(cursor.getColumnIndex("name"));
                if(info.getIspasw().equals("2")){
                    pas = AesCipher.decryptAes(pas, encryptKey, time + "");
                }
                info.setPassword(pas);
                // The password is plain text from here on, so the flag is reset to "1"; insert
                // then encrypts it again when the entry is saved back.
                info.setIspasw("1");
                String autoLoginToken =cursor.getString(cursor.getColumnIndex("autoToken"));
                info.setAutoToken(autoLoginToken);
                // Adding at index 0 returns rows in reverse of the query's order; with rows A, B,
                // C the list is C, B, A.
                list.add(0, info);
            }
            db.close();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
        }
        return list;
    }

    /**
     * Deletes every row with exactly this phone and closes the database; returns the number of
     * rows removed, or 0 if the delete fails.
     */
    public int delete(String num) {
        return delete(num, true);
    }

    /**
     * With closeDb false the database is not closed, so insert can keep using it after deleting.
     */
    public int delete(String num, boolean closeDb) {
        int count = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // A null phone becomes the string "null" here, so it matches only a row storing that
            // text.
            count = db.delete("account", "phone=?", new String[]{
                    num + ""
            });
            if (closeDb) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void insert(XY_HistoryInfo info) {
        Cursor cursor = null;
        try {
            matchedPhone = null;
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            info.getPhone();
            cursor = db.query("account", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                if(phone.equals(info.getPhone())){
                    matchedPhone = phone;
                    // An empty password takes the row's stored one, encrypted again below with
                    // the new time.
                    if (TextUtils.isEmpty(info.getPassword())) {
                        String pas = cursor.getString(cursor.getColumnIndex("name"));
                        info.setPassword("2".equals(cursor.getString(cursor.getColumnIndex("fullName"))) ? AesCipher.decryptAes(pas, encryptKey, cursor.getLong(cursor.getColumnIndex("time")) + "") : pas);
                    }
                }
                else if (phone.equalsIgnoreCase(info.getPhone())){
                    delete(phone,false);
                }
            }
            cursor.close();
            ContentValues cv = new ContentValues();
            cv.put("phone", info.getPhone());
            // "name" is written only when the caller's flag is "1"; otherwise an updated row keeps
            // its old "name" and a new row gets none.
            if(info.getIspasw().equals("1")) {
                // Still empty (a new row, or a row without one), "name" is not written.
                if(!TextUtils.isEmpty(info.getPassword())) {
                    String data = AesCipher.encryptAes(info.getPassword(), encryptKey, info.getTime() + "");
                    cv.put("name", data);
                }
            }
            cv.put("time", info.getTime());
            cv.put("uid", info.getUid());
            cv.put("token", info.getToken());
            cv.put("type", info.getType());
            // loadHistory reads this "2" as "decrypt name with the row's time".
            cv.put("fullName", "2");
            cv.put("autoToken", info.getAutoToken());
            // The update is keyed on the stored phone found in the scan, which equals info's phone
            // exactly.
            if (!TextUtils.isEmpty(matchedPhone)){
                db.update("account",cv, "phone=?", new String[]{matchedPhone});
            }else {
                db.insert("account", null, cv);
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
        }

    }


}
