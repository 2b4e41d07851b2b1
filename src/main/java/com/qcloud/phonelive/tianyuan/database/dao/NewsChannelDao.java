/*
 * Stores news channels in one SQLite table in "news_channel.db", opened through a helper that each
 * instance creates. Callers write rows with add, clear them with removeAll and read the rows of
 * one selected value at a time with query, sorted by orderid.
 */
package com.qcloud.phonelive.tianyuan.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.tianyuan.bean.news.NewsChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The local channel table (SQLite): id, name, selected (1 = shown as a tab) and order.
 */
public class NewsChannelDao {
    /**
     * Database version 1. onCreate runs only when the file does not exist yet, and onUpgrade does
     * nothing while the version stays 1.
     */
    private final SQLiteOpenHelper helper = new SQLiteOpenHelper(AppContext.getInstance(), "news_channel.db", null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE channel (id TEXT, name TEXT, selected INTEGER, orderid INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    /** The channels with this selected flag, in order. */
    public List<NewsChannelBean> query(int selected) {
        List<NewsChannelBean> list = new ArrayList<>();
        // A null column list returns the columns in table order (id, name, selected, orderid), so
        // indexes 0 and 1 are id and name. The bound text "1" still matches the INTEGER column
        // because SQLite applies the column's numeric affinity to it.
        Cursor c = helper.getReadableDatabase().query("channel", null, "selected = ?",
                new String[]{String.valueOf(selected)}, null, null, "orderid");
        while (c.moveToNext()) {
            list.add(new NewsChannelBean(c.getString(0), c.getString(1)));
        }
        // The cursor is closed before returning; an empty result gives an empty list, never null.
        c.close();
        return list;
    }

    public void removeAll() {
        helper.getWritableDatabase().delete("channel", null, null);
    }

    /**
     * The table has no key, so adding the same id twice stores two rows, and query then returns
     * both.
     */
    public void add(String id, String name, int selected, int order) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("selected", selected);
        values.put("orderid", order);
        helper.getWritableDatabase().insert("channel", null, values);
    }
}
