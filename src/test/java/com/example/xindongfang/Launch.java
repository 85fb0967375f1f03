/*
 * Launches home twice within one test, so the second launch sees the preferences the first one
 * left, just as a relaunch would. If home starts another screen, the guide is built from that
 * intent and printed instead of home. For each launch, the text of every visible view is printed
 * depth-first.
 */
package com.example.xindongfang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher does, twice, and prints what each launch shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() {
		for (int i = 1; i <= 2; i++) {
			Activity shown = Robolectric.setupActivity(MainActivity.class);
			Intent next = shadowOf(shown).getNextStartedActivity();
			// Any started intent is taken to be the guide. On the second launch home starts
			// nothing, so home itself is printed.
			if (next != null) {
				shown = Robolectric.buildActivity(StratActivity.class, next).setup().get();
			}
			System.out.println("Launch " + i + ": " + shown.getClass().getSimpleName());
			print(shown.getWindow().getDecorView());
		}
	}

	static void print(View v) {
		// An invisible or gone view is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		// Buttons and edit texts are TextViews too, so their text prints as well, and child views
		// are visited in order.
		if (v instanceof TextView) System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
