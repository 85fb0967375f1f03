/*
 * Robolectric tests of the home screen: the first-launch guide, a relaunch's countdown, push
 * registration and stats, the buttons that wait for the database import, the back-key dialog and
 * the three screens fed by the imported data. Most tests launch through home(), which marks the
 * guide as already seen. Helpers pump the main looper until the next screen's intent appears, and
 * then build that screen from the intent.
 */
package com.example.xindongfang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.utl.CommonUtl;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/** The home screen as a relaunch shows it, its import started but not awaited. */
	static MainActivity home() {
		// Stores the value that the first-launch test shows a first launch leaves, so home starts
		// no guide.
		CommonUtl.setMaintainData(RuntimeEnvironment.getApplication(), "first_guide", "2");
		return Robolectric.setupActivity(MainActivity.class);
	}

	static Intent click(MainActivity home, int id) {
		home.findViewById(id).performClick();
		return opened(home);
	}

	/** Runs the UI thread until a screen opens, as the first click waits for the import off it. */
	static Intent opened(Activity a) {
		Intent next;
		// The loop has no limit, so if no screen is ever started the test hangs rather than fails.
		while ((next = shadowOf(a).getNextStartedActivity()) == null) {
			// Each idle() runs the tasks queued on the main looper so far, which lets work posted
			// from another thread land.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return next;
	}

	@Test
	public void firstLaunchOpensGuideWhichOpensHome() {
		MainActivity a = Robolectric.setupActivity(MainActivity.class);
		// With no preference stored, creating home starts the guide at once, so the intent is read
		// without idling.
		Intent guide = shadowOf(a).getNextStartedActivity();
		assertEquals(StratActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("2", CommonUtl.getMaintainData(a, "first_guide"));
		StratActivity s = Robolectric.buildActivity(StratActivity.class, guide).setup().get();
		// go never reads its view, so null suffices.
		s.go(null);
		assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		assertTrue(s.isFinishing());
	}

	@Test
	public void relaunchShowsCountdownRegistersPushAndReportsStats() {
		// The exam time is set 84 hours ahead in the stored text format. That is 3.5 days, and the
		// countdown is expected to show 3.
		CommonUtl.setMaintainData(RuntimeEnvironment.getApplication(), "kaoyanshijian",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 84 * 3600000L)));
		MainActivity a = home();
		assertEquals("3", ((TextView) a.findViewById(R.id.count_down)).getText().toString());
		assertEquals("2017", ((TextView) a.findViewById(R.id.kaoyannianfen)).getText().toString());
		// The push stub keeps its token and the bound account in the "tpush" preferences. The
		// bound account must equal the stored userid, and the first TPush log must end with that
		// token.
		String token = a.getSharedPreferences("tpush", 0).getString("token", null);
		assertEquals(CommonUtl.getMaintainData(a, "userid"), a.getSharedPreferences("tpush", 0).getString("account", null));
		assertTrue(ShadowLog.getLogsForTag("TPush").get(0).msg.endsWith(token));
		assertEquals("2", CommonUtl.getMaintainData(a, "auto_read"));
		// Calling onPause directly makes the stats stub log the page, with a line that starts with
		// its class name.
		a.onPause();
		assertTrue(ShadowLog.getLogsForTag("StatService").get(0).msg.startsWith(MainActivity.class.getName()));
	}

	@Test
	public void buttonsWaitForImportThenOpenTheirScreens() {
		MainActivity a = home();
		// The first click shows a dialog while the import runs. opened() then idles until the
		// import finishes and the word list starts.
		a.findViewById(R.id.startGo1).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(MyTabActivity.class.getName(), opened(a).getComponent().getClassName());
		// By then all three databases have been copied with content.
		for (String db : new String[] { "dic.db", "dices.db", "essay.db" }) {
			assertTrue(db, a.getDatabasePath(db).length() > 0);
		}
		assertEquals("6", CommonUtl.getMaintainData(a, "have_recite_count"));
		// Later clicks go through the same waiting helper, and each must open its own screen.
		assertEquals(EssayListActivity.class.getName(), click(a, R.id.startGo2).getComponent().getClassName());
		assertEquals(OrderTestActivity.class.getName(), click(a, R.id.startGo3).getComponent().getClassName());
		assertEquals(xuexifangganrao.class.getName(), click(a, R.id.xuexifangganrao).getComponent().getClassName());
	}

	@Test
	public void backKeyOffersExitAndShare() {
		MainActivity a = home();
		// Returning true means the back key was consumed and a dialog was shown instead of the
		// screen closing.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// The neutral button shares the app through a chooser that wraps a send intent with the
		// share text.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://share.example/app"));
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The positive button exits. The activity finishes, and the push account is unbound, which
		// the stub does by removing "account".
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		assertFalse(a.getSharedPreferences("tpush", 0).contains("account"));
	}

	static Activity open(int id, Class<? extends Activity> screen) {
		// Starts home, clicks the button and builds the opened screen from the captured intent,
		// running it through its full lifecycle.
		return Robolectric.buildActivity(screen, click(home(), id)).setup().get();
	}

	/** The given column of each row of a list screen, joined by spaces. */
	static String rows(Activity a, String column) {
		// showRows sets a bare ListView as the content view, so it is the first child of
		// android.R.id.content, and each adapter item is a row map from the query.
		ListAdapter list = ((ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getAdapter();
		String rows = "";
		for (int i = 0; i < list.getCount(); i++) {
			// Each value gets a leading space, and the result is trimmed at the end. A missing
			// column prints as "null".
			rows += " " + ((Map<?, ?>) list.getItem(i)).get(column);
		}
		return rows.trim();
	}

	@Test
	public void wordListShowsTheSelectedChapterOnly() {
		// With the stored current chapter set to "1", only that chapter's three words are
		// expected, in _id order.
		CommonUtl.setMaintainData(RuntimeEnvironment.getApplication(), "currentchapter", "1");
		assertEquals("benefit boundary burden", rows(open(R.id.startGo1, MyTabActivity.class), "word"));
	}

	@Test
	public void essayListShowsEachEssay() {
		assertEquals("诚信 环保 读书", rows(open(R.id.startGo2, EssayListActivity.class), "title"));
	}

	@Test
	public void orderTestCountsAnswersAndEnds() {
		// The first word shows before any click. Know and then don't know give 1/2 on the second
		// word. Two more clicks on the three words end the test at 2/3, because the last click is
		// ignored.
		Activity t = open(R.id.startGo3, OrderTestActivity.class);
		TextView word = (TextView) t.findViewById(R.id.word), score = (TextView) t.findViewById(R.id.score);
		assertEquals("abandon", word.getText().toString());
		t.findViewById(R.id.know).performClick();
		t.findViewById(R.id.dont_know).performClick();
		assertEquals("absorb 得分：1/2", word.getText() + " " + score.getText());
		t.findViewById(R.id.know).performClick();
		t.findViewById(R.id.know).performClick();
		assertEquals("测试结束 得分：2/3", word.getText() + " " + score.getText());
	}
}
