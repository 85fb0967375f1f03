/*
 * Loads the chapter's words once and then steps through them by index. Each button click counts
 * the answer, moves the index on and redraws both texts through show(). asked is both the number
 * of words answered and the index of the word on screen, so it runs from 0 to words.size().
 */
package com.example.xindongfang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.database.DicDatabaseHelper;
import com.example.utl.ApplicationRuningData;

import java.util.List;
import java.util.Map;

/** Asks the selected chapter's words in order, counting the known ones. */
public class OrderTestActivity extends Activity implements View.OnClickListener {
	private List<Map<String, String>> words;
	private int asked = 0, known = 0;
	private TextView word, score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_test);
		word = findViewById(R.id.word);
		score = findViewById(R.id.score);
		findViewById(R.id.know).setOnClickListener(this);
		findViewById(R.id.dont_know).setOnClickListener(this);
		words = new DicDatabaseHelper(this).findWords(ApplicationRuningData.getInstance().getSelectChapter());
		show();
	}

	@Override
	public void onClick(View v) {
		// Once asked equals the size, clicks change nothing and the score stays final. With three
		// words, the clicks know, don't know, know end the test at 2/3, and a fourth click is
		// ignored.
		if (asked < words.size()) {
			if (v.getId() == R.id.know) {
				// Any view other than the know button counts as not known.
				known++;
			}
			asked++;
			show();
		}
	}

	private void show() {
		score.setText("得分：" + known + "/" + asked);
		// An empty chapter gives size 0, so the end text and 0/0 show at once.
		if (asked < words.size()) {
			word.setText(words.get(asked).get("word"));
		} else {
			word.setText("测试结束");
		}
	}
}
