/*
 * A SQLite helper with two cache tables: article_reco (id, title, picture, view count) and
 * article_top (id, title, view count). Each getter reads its whole table in _id order, which is
 * the order rows were inserted, and each add call writes one row. Since the add methods only
 * insert, replacing the cache takes clearTable followed by one add per item. Without the clear,
 * the getters would return old and new rows together.
 */
package org.lordenor.weishangalliance.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.lordenor.weishangalliance.bean.ArticleRecoBeanData;
import org.lordenor.weishangalliance.bean.ArticleTopBeanData;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地文章缓存：上次看到的推荐文章（article_reco）与头条（article_top），用来判断"新"标记
 */
public class DataHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "weishang.db";

	public DataHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every column, view_times included, is TEXT, so all values come back as strings.
		db.execSQL("CREATE TABLE article_reco (_id INTEGER PRIMARY KEY AUTOINCREMENT, new_id TEXT, title TEXT, pic TEXT, view_times TEXT)");
		db.execSQL("CREATE TABLE article_top (_id INTEGER PRIMARY KEY AUTOINCREMENT, top_id TEXT, title TEXT, view_times TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public List<ArticleRecoBeanData> getRecoList() {
		List<ArticleRecoBeanData> list = new ArrayList<ArticleRecoBeanData>();
		// Ordering by _id returns rows in the order the add calls ran.
		Cursor c = getReadableDatabase().query("article_reco", null, null, null, null, null, "_id");
		while (c.moveToNext()) {
			ArticleRecoBeanData data = new ArticleRecoBeanData();
			data.setNew_id(c.getString(c.getColumnIndex("new_id")));
			data.setTitle(c.getString(c.getColumnIndex("title")));
			data.setPic(c.getString(c.getColumnIndex("pic")));
			data.setView_times(c.getString(c.getColumnIndex("view_times")));
			list.add(data);
		}
		c.close();
		return list;
	}

	public List<ArticleTopBeanData> getTopList() {
		List<ArticleTopBeanData> list = new ArrayList<ArticleTopBeanData>();
		Cursor c = getReadableDatabase().query("article_top", null, null, null, null, null, "_id");
		while (c.moveToNext()) {
			ArticleTopBeanData data = new ArticleTopBeanData();
			data.setTop_id(c.getString(c.getColumnIndex("top_id")));
			data.setTitle(c.getString(c.getColumnIndex("title")));
			data.setView_times(c.getString(c.getColumnIndex("view_times")));
			list.add(data);
		}
		c.close();
		return list;
	}

	/** 清空一张表（article_reco 或 article_top） */
	public void clearTable(String table) {
		// A null where clause deletes every row. The name goes straight into the statement, so it
		// must be one of the two tables made in onCreate, or delete throws.
		getWritableDatabase().delete(table, null, null);
	}

	public void addArticleReco(ArticleRecoBeanData data) {
		ContentValues values = new ContentValues();
		values.put("new_id", data.getNew_id());
		values.put("title", data.getTitle());
		values.put("pic", data.getPic());
		values.put("view_times", data.getView_times());
		// insert reports failure by returning -1 rather than throwing, and that value is not
		// checked here.
		getWritableDatabase().insert("article_reco", null, values);
	}

	public void addArticleTop(ArticleTopBeanData data) {
		ContentValues values = new ContentValues();
		values.put("top_id", data.getTop_id());
		values.put("title", data.getTitle());
		values.put("view_times", data.getView_times());
		getWritableDatabase().insert("article_top", null, values);
	}
}
