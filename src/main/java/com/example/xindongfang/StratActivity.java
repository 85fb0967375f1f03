/*
 * Shows the guide layout. go opens MainActivity and finishes the guide, so pressing back on the
 * home screen does not return to it.
 */
package com.example.xindongfang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/** Guide shown on the first launch. Its button opens the home screen. */
public class StratActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_strat);
	}

	/**
	 * The view argument is never read; it only gives the method the signature a layout click
	 * handler needs.
	 */
	public void go(View view) {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
