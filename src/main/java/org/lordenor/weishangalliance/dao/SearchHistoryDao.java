/*
 * Stores searched numbers in a SQLite table with a UNIQUE wx_number column and an autoincrement
 * _historyid that records insertion order. Adding deletes any existing row for the number and
 * inserts a fresh one. The number therefore gets a larger id and sorts first in
 * getAllSearchHistory, which orders by id descending. Each method gets the database from the
 * helper and closes the helper before returning.
 */
package org.lordenor.weishangalliance.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.lordenor.weishangalliance.bean.SearchHistoryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索过的微信号，最新的在前；同一个号只记一次
 */
public class SearchHistoryDao {
	private final SQLiteOpenHelper helper;

	public SearchHistoryDao(Context context) {
		helper = new SQLiteOpenHelper(context, "search_history.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Because of UNIQUE, a plain second insert of a number would fail;
				// addSearchHistory deletes first instead.
				db.execSQL("CREATE TABLE search_history (_historyid INTEGER PRIMARY KEY AUTOINCREMENT, wx_number TEXT UNIQUE)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** 记录一次搜索：已有的号移到最前 */
	public void addSearchHistory(String wxNumber) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Example: with rows a(1) and b(2), adding a deletes id 1 and inserts a as id 3, so the
		// order becomes a, b.
		db.delete("search_history", "wx_number = ?", new String[] { wxNumber });
		ContentValues values = new ContentValues();
		values.put("wx_number", wxNumber);
		db.insert("search_history", null, values);
		helper.close();
	}

	public List<SearchHistoryInfo> getAllSearchHistory() {
		List<SearchHistoryInfo> list = new ArrayList<SearchHistoryInfo>();
		// Ordering by descending id puts the newest search first.
		Cursor c = helper.getReadableDatabase().query("search_history", null, null, null, null, null, "_historyid DESC");
		while (c.moveToNext()) {
			SearchHistoryInfo info = new SearchHistoryInfo();
			info.set_historyid(c.getInt(c.getColumnIndex("_historyid")));
			info.setWxNummber(c.getString(c.getColumnIndex("wx_number")));
			list.add(info);
		}
		c.close();
		helper.close();
		return list;
	}

	public boolean deleteItem(SearchHistoryInfo info) {
		int deleted = helper.getWritableDatabase().delete("search_history", "_historyid = ?",
				new String[] { String.valueOf(info.get_historyid()) });
		helper.close();
		// True only when a row with that id existed.
		return deleted > 0;
	}

	/** wxNumber 为 null 时全部删除 */
	public boolean deleteAll(String wxNumber) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// The where clause "1" matches every row and makes delete return the number of rows
		// removed.
		int deleted = wxNumber == null ? db.delete("search_history", "1", null)
				: db.delete("search_history", "wx_number = ?", new String[] { wxNumber });
		helper.close();
		// Clearing everything reports true even on an empty table; a single-number delete reports
		// whether a row matched.
		return wxNumber == null || deleted > 0;
	}
}
