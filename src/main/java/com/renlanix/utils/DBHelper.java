/*
 * Keeps the user's favourite news in the fav table of the local news.db SQLite database. addFav
 * writes an ItemNews row keyed by its id, removeFav deletes by id, and isFav checks whether an id
 * is present. Each call opens the database through the helper, which creates the table on first
 * use.
 */
package com.renlanix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renlanix.item.ItemNews;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "news.db";
    private static final String TABLE_FAV = "fav";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_FAV + " (nid TEXT PRIMARY KEY, cid TEXT, cname TEXT, type TEXT, heading TEXT,"
                + " desc TEXT, video_id TEXT, video_url TEXT, date TEXT, image TEXT, views TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising the version passed to the constructor drops the table, so every saved favourite
        // is lost on upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAV);
        onCreate(db);
    }

    public void addFav(ItemNews itemNews) {
        ContentValues values = new ContentValues();
        values.put("nid", itemNews.getId());
        values.put("cid", itemNews.getCatId());
        values.put("cname", itemNews.getCatName());
        values.put("type", itemNews.getType());
        values.put("heading", itemNews.getHeading());
        values.put("desc", itemNews.getDesc());
        values.put("video_id", itemNews.getVideoId());
        values.put("video_url", itemNews.getVideoUrl());
        values.put("date", itemNews.getDate());
        values.put("image", itemNews.getImage());
        values.put("views", itemNews.getTotalViews());
        // nid is the primary key and conflicts replace, so adding the same news twice leaves one
        // row holding the newer values; the gallery list is not stored.
        getWritableDatabase().insertWithOnConflict(TABLE_FAV, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFav(String id) {
        getWritableDatabase().delete(TABLE_FAV, "nid = ?", new String[]{id});
    }

    public Boolean isFav(String id) {
        Cursor cursor = getReadableDatabase().query(TABLE_FAV, new String[]{"nid"}, "nid = ?", new String[]{id},
                null, null, null);
        boolean isFav = cursor.getCount() > 0;
        cursor.close();
        return isFav;
    }
}
