package com.example.xindongfang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.database.DicDatabaseHelper;
import com.example.utl.ApplicationRuningData;

/** Word list of the selected chapter: each row the word and its meaning. */
public class MyTabActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		list.setAdapter(new SimpleAdapter(this,
				new DicDatabaseHelper(this).findWords(ApplicationRuningData.getInstance().getSelectChapter()),
				android.R.layout.simple_list_item_2, new String[] { "word", "meaning" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
		setContentView(list);
	}
}
