/*
 * Reads the chapter stored in ApplicationRuningData, loads that chapter's words from dic.db and
 * shows them through showRows, which EssayListActivity also uses. The list view is built in code,
 * so no layout file is needed.
 */
package com.example.xindongfang;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.database.DicDatabaseHelper;
import com.example.utl.ApplicationRuningData;

import java.util.List;
import java.util.Map;

/** Word list of the selected chapter: each row the word and its meaning. */
public class MyTabActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showRows(this, new DicDatabaseHelper(this).findWords(ApplicationRuningData.getInstance().getSelectChapter()),
				"word", "meaning");
	}

	/** Shows the rows as a list, each row's two columns on its two lines. */
	static void showRows(Activity activity, List<Map<String, String>> rows, String... columns) {
		ListView list = new ListView(activity);
		// SimpleAdapter pairs the column names with the two view ids by position, so exactly two
		// names are expected. With "word" and "meaning", the word goes on the top line and its
		// meaning below.
		list.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2, columns,
				new int[] { android.R.id.text1, android.R.id.text2 }));
		activity.setContentView(list);
	}
}
