package com.example.xindongfang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.database.DicDatabaseHelper;

/** Essays of essay.db: each row the title and the text. */
public class EssayListActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new SimpleAdapter(this,
				new DicDatabaseHelper(this, "essay.db").query("select title, content from essay order by _id"),
				android.R.layout.simple_list_item_2, new String[] { "title", "content" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		setContentView(list);
	}
}
