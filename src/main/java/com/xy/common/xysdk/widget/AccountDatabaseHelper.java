/*
 * Opens the SQLite file holding the single account table, creating it on first use; every column
 * is text except the numeric time.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local account history read and written by AccountHistoryStore. "name" holds the encrypted
 * password, "fullName" its flag, and "time" the login time, which is also the password's IV.
 */
public class AccountDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "xy_account_history.db";
    private static final int DATABASE_VERSION = 1;

    public AccountDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the file does not exist yet, and the table has no key, so
        // nothing here stops duplicate rows for one phone.
        db.execSQL("CREATE TABLE account (phone TEXT, name TEXT, fullName TEXT, time INTEGER, uid TEXT, token TEXT, type TEXT, autoToken TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
