/*
 * Opens an app database file read-only for each query and copies the cursor rows into maps from
 * column name to string value, so callers get plain lists and never hold a cursor or a connection.
 * The constructors only resolve the file path. The file must already exist in the databases
 * folder, where ImportDB copies it, before the first query, or opening it fails.
 */
package com.example.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reads an imported database, dic.db unless another name is given. */
public class DicDatabaseHelper {
	private final String path;

	public DicDatabaseHelper(Context context) {
		this(context, "dic.db");
	}

	public DicDatabaseHelper(Context context, String name) {
		path = context.getDatabasePath(name).getPath();
	}

	/** Each row maps its column names to its values. */
	public List<Map<String, String>> query(String sql, String... args) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Every call opens a fresh read-only connection, and the finally block closes it again,
		// even when the query throws.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, args)) {
			while (c.moveToNext()) {
				Map<String, String> row = new HashMap<String, String>();
				for (int i = 0; i < c.getColumnCount(); i++) {
					row.put(c.getColumnName(i), c.getString(i));
				}
				rows.add(row);
			}
		} finally {
			db.close();
		}
		return rows;
	}

	public int findReciteableCount(String table) {
		// The table name is pasted into the SQL because a placeholder can't stand for a table.
		// count(*) always yields exactly one row, so get(0) finds it under its alias n.
		return Integer.parseInt(query("select count(*) n from " + table + " where reciteable = ?", "1").get(0).get("n"));
	}

	/** Word and meaning of each word in the chapter, in dictable order. */
	public List<Map<String, String>> findWords(String chapter) {
		return query("select word, meaning from dictable where chapter = ? order by _id", chapter);
	}
}
