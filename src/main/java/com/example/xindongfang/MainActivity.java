/*
 * Home screen: it shows the days left until a stored exam time and sends a first launch to the
 * guide screen. Otherwise it starts a background copy of bundled databases, wires four entry
 * buttons, fills default settings and registers for push messages. The import thread and onClick
 * share startLockFlag and the StartThread monitor: until the import finishes, a click shows a
 * progress dialog, waits on another thread, then repeats itself. Back asks whether to exit, share
 * or stay.
 */
package com.example.xindongfang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.example.database.DicDatabaseHelper;
import com.example.utl.ApplicationRuningData;
import com.example.utl.CommonUtl;
import com.example.utl.FinalData;
import com.example.utl.ImportDB;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class MainActivity extends Activity implements View.OnClickListener {
	private SharedPreferences mPreferences;
	private static final String TAG = "MainActivity";
	int version = 1;
	StartThread startThread = null;
	boolean startLockFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		TextView count_down = findViewById(R.id.count_down);
		TextView kaoyannianfen = findViewById(R.id.kaoyannianfen);
		View daojishi = findViewById(R.id.daojishi);
		// 初始化考研时间
		CommonUtl.setEmptyMaintainData(this, "kaoyanshijian", "2016-12-26 9:00:00");
		CommonUtl.setEmptyMaintainData(this, "kaoyannianfen", "2017");
		// When the stored exam time is empty the countdown panel is hidden; otherwise the time is
		// parsed with the pattern below, and a parse failure leaves the count text unchanged.
		if (CommonUtl.maintainDataIsEmpty(this, "kaoyanshijian")) {
			daojishi.setVisibility(View.GONE);
		} else {
			// 倒计时时间
			daojishi.setVisibility(View.VISIBLE);
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d1;
			try {
				d1 = df.parse(CommonUtl.getMaintainData(this, "kaoyanshijian"));

				Date d2 = new Date(); // 当前系统日期
				// Integer division truncates toward zero, so 36 hours left shows 1, and the value
				// turns negative once the exam time has passed.
				long days = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);
				count_down.setText(days + "");
				kaoyannianfen.setText(CommonUtl.getMaintainData(this, "kaoyannianfen"));
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		// On the first launch only the guide is started and the mark is stored; buttons, import
		// and defaults are set up by a later onCreate.
		if (CommonUtl.maintainDataIsEmpty(this, "first_guide")) {
			CommonUtl.setMaintainData(this, "first_guide", "2");
			Intent stratActivityIntent = new Intent(this, StratActivity.class);
			stratActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(stratActivityIntent);
		} else {
			// 更新软件或者第一次安装软件
			if (CommonUtl.maintainDataIsEmpty(this, "updateOrFirst")) {
				// startThread is assigned only here, under the same empty updateOrFirst check that
				// onClick makes before it waits on this object.
				startThread = new StartThread();
				new Thread(startThread).start();
			}
			findViewById(R.id.startGo1).setOnClickListener(this);
			findViewById(R.id.startGo2).setOnClickListener(this);
			findViewById(R.id.startGo3).setOnClickListener(this);
			findViewById(R.id.xuexifangganrao).setOnClickListener(this);

			CommonUtl.setEmptyMaintainData(this, "currentchapter", "0");
			String currentchapter_str = CommonUtl.getMaintainData(this, "currentchapter");
			// The stored chapter is an index into FinalData.chapters, so it must parse as an int
			// within that array's range.
			int currentchapter = Integer.parseInt(currentchapter_str);
			ApplicationRuningData.getInstance().setSelectChapter(FinalData.chapters[currentchapter]);
			ApplicationRuningData.getInstance().addActivity(this);
			
			PackageManager manager = this.getPackageManager();
			try {
				PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
				this.version = info.versionCode;

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// A random UUID is offered as the userid, and the stored userid is then the account
			// passed to push registration, whose callbacks only log.
			CommonUtl.setEmptyMaintainData(this, "userid", UUID.randomUUID().toString());
			// 开启信鸽推送服务
			XGPushManager.registerPush(this, CommonUtl.getMaintainData(this, "userid"), new XGIOperateCallback() {
				@Override
				public void onSuccess(Object data, int flag) {
					Log.d("TPush", "注册成功，设备token为：" + data);
				}

				@Override
				public void onFail(Object data, int errCode, String msg) {
					Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);

				}
			});
			// Defaults for counters and switches, all kept as strings in the same store as the
			// keys above.
			CommonUtl.setEmptyMaintainData(this, "hit_count", "0");
			CommonUtl.setEmptyMaintainData(this, "all_count", "1");
			CommonUtl.setEmptyMaintainData(this, "msg_sound_turn", "2");
			CommonUtl.setEmptyMaintainData(this, "msg_vibrate_turn", "2");
			CommonUtl.setEmptyMaintainData(this, "lockScreen", "2");
			CommonUtl.setEmptyMaintainData(this, "nightModel", "1");
			CommonUtl.setEmptyMaintainData(this, "isShowRecitable", "1");
			CommonUtl.setEmptyMaintainData(this, "auto_read", "2");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to this screen clears the running-data havecount flag and reports the resume
		// to the statistics service, paired with onPause.
		ApplicationRuningData.getInstance().setHavecount(false);
		StatService.onResume(this);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event opens the dialog, so a held key does not stack dialogs;
		// returning true keeps the activity from closing here.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			AlertDialog.Builder ad = new AlertDialog.Builder(this);
			ad.setMessage("确定退出？");
			ad.setPositiveButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// 关闭推送
					XGPushManager.unregisterPush(MainActivity.this);
					// Exit first unregisters push, then hands closing to ApplicationRuningData,
					// which received this activity in onCreate.
					ApplicationRuningData.getInstance().exit();
				}
			});
			ad.setNeutralButton("分享", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					intent.putExtra(Intent.EXTRA_TEXT, "与新东方考研单词乱序版配套的背单词软件，随时随地复习单词http://share.example/app");
					intent = Intent.createChooser(intent, "分享");
					MainActivity.this.startActivity(intent);
				}
			});
			ad.setNegativeButton("取消", null);
			ad.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void updateSoftware() {
		// Each database copy is guarded by its own key, which is written only after copyDatabase
		// returns, so a copy cut off before that point runs again on the next start.
		if (CommonUtl.maintainDataIsEmpty(this, "have_import_dices")) {
			// 复制dices.db
			new ImportDB(this, "dices.db").copyDatabase();
			CommonUtl.setEmptyMaintainData(this, "have_import_dices", "2");
		}
		if (CommonUtl.maintainDataIsEmpty(this, "have_import_new_essay")) {
			// 复制essay.db
			new ImportDB(this, "essay.db").copyDatabase();
			CommonUtl.setEmptyMaintainData(this, "have_import_new_essay", "2");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Runs firstStartOrUpdate off the UI thread. The monitor is this Runnable, which a thread that
	 * onClick starts waits on. The flag is cleared inside the lock before notifyAll, so the waiter
	 * sees false when it wakes.
	 */
	public class StartThread implements Runnable {

		@Override
		public void run() {
			synchronized (this) {

				Log.e("shiyan", "jinrusuo");
				firstStartOrUpdate();
				startLockFlag = false;
				notifyAll();
			}
		}
	}

	@Override
	public void onClick(final View v) {
		// While updateOrFirst is still empty the import may be running, so the click is deferred
		// until it finishes.
		if (CommonUtl.maintainDataIsEmpty(this, "updateOrFirst")) {

			Log.e("shiyan", "dengdai");
			final ProgressDialog progressDialog = ProgressDialog.show(this, "请稍微", "首次启动初始化。。。");
			// 等待初始化线程完成, off the UI thread so the dialog shows; the click is then handled again.
			new Thread(new Runnable() {
				@Override
				public void run() {
			// The outer loop checks the flag again after every wake-up, so a spurious return from
			// wait goes back to waiting.
			while (startLockFlag) {
				synchronized (startThread) {
					try {
						// The import holds this lock until it is done, so the flag is checked again here.
						if (startLockFlag) startThread.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
			// Runs on the UI thread so the dialog can be dismissed; once updateOrFirst is stored,
			// the repeated onClick skips this branch and opens the chosen screen.
			CommonUtl.setEmptyMaintainData(MainActivity.this, "updateOrFirst", "2");
			progressDialog.dismiss();
			onClick(v);
				}
			});
				}
			}).start();
			return;
		}
		switch (v.getId()) {
		case (R.id.startGo1):

			startActivity(new Intent(this, MyTabActivity.class));
			break;
		case (R.id.startGo2):

			startActivity(new Intent(this, EssayListActivity.class));
			break;

		case (R.id.startGo3):

			startActivity(new Intent(this, OrderTestActivity.class));
			break;
		case (R.id.xuexifangganrao):

			startActivity(new Intent(this, xuexifangganrao.class));
			break;
		}
	}

	/**
	 * Called only from StartThread, so all copying runs off the UI thread. dic.db is copied when
	 * firstbegin or lockScreen is empty, then updateSoftware handles the other two databases, and
	 * the reciteable count read from dictable is offered as have_recite_count.
	 */
	public void firstStartOrUpdate() {
		// 第一次打开
		if (CommonUtl.maintainDataIsEmpty(this, "firstbegin") || CommonUtl.maintainDataIsEmpty(this, "lockScreen")) {
			// 复制dic.db

			ImportDB importDb = new ImportDB(this, "dic.db");
			importDb.copyDatabase();
			CommonUtl.setEmptyMaintainData(this, "firstbegin", "2");
		}
		updateSoftware();
		DicDatabaseHelper myDatabaseHelper = new DicDatabaseHelper(this);
		CommonUtl.setEmptyMaintainData(this, "have_recite_count", myDatabaseHelper.findReciteableCount("dictable") + "");
	}

}
