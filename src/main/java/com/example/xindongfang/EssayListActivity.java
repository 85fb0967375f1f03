/*
 * Loads every essay's title and content from essay.db in _id order and hands them to
 * MyTabActivity.showRows, which shows the title above the content.
 */
package com.example.xindongfang;

import android.app.Activity;
import android.os.Bundle;

import com.example.database.DicDatabaseHelper;

/** Essays of essay.db: each row the title and the text. */
public class EssayListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyTabActivity.showRows(this, new DicDatabaseHelper(this, "essay.db").query("select title, content from essay order by _id"),
				"title", "content");
	}
}
