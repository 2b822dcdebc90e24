/*
 * Stores the accounts signed in on this device in a SQLite table, with one row per unique name
 * holding its password and last-login time, and reads them back newest first. Each public method
 * opens a fresh helper, does one query or write, and closes the helper in a finally block, so no
 * connection stays open between calls. saveUserData tries an update first and inserts only when no
 * row matched, and either way that name moves to the front of the list.
 */
package com.galtenix.sdk.util.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galtenix.sdk.bean.sdk.SDKUserDO;
import com.galtenix.sdk.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的账号（账号、密码、最近登录时间），按最近登录排序
 */
public class SDKDBUtils {

    private static final String DB_NAME = "xf_sdk_user.db";
    private static final String TABLE = "user";
    /**
     * Rows saved in the same millisecond fall back to the higher id, so the row inserted later
     * still comes first.
     */
    private static final String ORDER = "time DESC, id DESC";
    private static SDKDBUtils sInstance;

    public static synchronized SDKDBUtils getInstance() {
        if (sInstance == null) {
            sInstance = new SDKDBUtils();
        }
        return sInstance;
    }

    /**
     * 全部账号，最近登录的在前
     */
    public List<SDKUserDO> getUserDataList(Context context) {
        return query(context, null, null);
    }

    /**
     * 按账号查找，没有时返回 null
     */
    public SDKUserDO getUserData(Context context, String name) {
        if (name == null) return null;
        List<SDKUserDO> list = query(context, "name = ?", new String[]{name});
        // The name column is UNIQUE, so at most one row can match and the first element is the
        // whole answer.
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<SDKUserDO> query(Context context, String selection, String[] selectionArgs) {
        List<SDKUserDO> list = new ArrayList<>();
        DBHelper helper = new DBHelper(context);
        try {
            // Columns are read by position below: 0 is id, 1 is name and 2 is password, matching
            // the order of this array.
            Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"id", "name", "password"},
                    selection, selectionArgs, null, null, ORDER);
            try {
                while (cursor.moveToNext()) {
                    list.add(new SDKUserDO(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
                }
            } finally {
                // The inner finally closes the cursor even if building a row throws, before the
                // outer finally closes the helper.
                cursor.close();
            }
        } finally {
            helper.close();
        }
        return list;
    }

    /**
     * 保存账号：新账号插入，已有账号更新密码，并成为最近登录的账号
     */
    public void saveUserData(Context context, String name, String pwd) {
        if (Utils.isSpace(name)) return;
        DBHelper helper = new DBHelper(context);
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("password", pwd);
            // The time is written on both the update path and the insert path, so the saved
            // account sorts first under ORDER.
            values.put("time", System.currentTimeMillis());
            // update returns the number of changed rows. Zero means the name is new, so the name
            // is added to the same values and inserted.
            if (db.update(TABLE, values, "name = ?", new String[]{name}) == 0) {
                values.put("name", name);
                db.insert(TABLE, null, values);
            }
        } finally {
            helper.close();
        }
    }

    public void deleteUserData(Context context, String name) {
        if (name == null) return;
        DBHelper helper = new DBHelper(context);
        try {
            helper.getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
        } finally {
            helper.close();
        }
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            // Passes the application context instead of the caller's own, or Utils.getApp() when
            // no context is given; version 1 is the only schema.
            super(context != null ? context.getApplicationContext() : Utils.getApp(), DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "name TEXT NOT NULL UNIQUE, password TEXT, time INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
