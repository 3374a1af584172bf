package com.mivanix.AppSetting.DB.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivanix.AppSetting.DB.database.daos.MessageDao;

/**
 * Opens the app's SQLite file, which has two tables: message, for push messages read through
 * MessageDao, and basket, for the quantities BasketManager keeps. Callers must call open before
 * getDb or getMessage_Dao, or they get null.
 */
public class DataBase extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public DataBase(Context context) {
        super(context, "aftab.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, type TEXT,"
                + " receive_time INTEGER, meta_data TEXT, seen INTEGER DEFAULT 0)");
        // The two-column key allows one row per product and variation, and INSERT OR REPLACE
        // overwrites that row.
        db.execSQL("CREATE TABLE basket (product_id INTEGER, variation_id INTEGER, quantity INTEGER,"
                + " PRIMARY KEY (product_id, variation_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    public MessageDao getMessage_Dao() {
        return new MessageDao(db);
    }
}
