/*
 * Enforces an unlock limit in the background. A receiver registered for the service's lifetime
 * counts each user-present broadcast. Once the count passes the stored open_time while the
 * back_time-minute window from begin_time is still running, it locks the device through the device
 * admin. The limits come from the "setting" preferences, which xuexifangganrao writes just before
 * starting this service, and each start resets the count.
 */
package com.example.xindongfang;

import android.app.Service;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

public class BackService extends Service {
	private static final String TAG = "ServiceDemo";
	public static final String ACTION = "com.lql.service.ServiceDemo";
	private  DevicePolicyManager dpm;
	private int openCount = 0;
	private MyReceiver mScreenReceiver;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.v(TAG, "ServiceDemo onCreate");
		super.onCreate();
		mScreenReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(mScreenReceiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(mScreenReceiver);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.v(TAG, "ServiceDemo onStart");
		super.onStart(intent, startId);
		dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		openCount = 0;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v(TAG, "ServiceDemo onStartCommand");
		// The default implementation calls onStart, so each startService call fetches the policy
		// manager again and resets openCount to zero.
		return super.onStartCommand(intent, flags, startId);
	}
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("sdsd", "11");
			
			openCount++;
			SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
			int open_time = Integer.parseInt(settings.getString("open_time",""));
			int back_time = Integer.parseInt(settings.getString("back_time",""));
			int begin_time = Integer.parseInt(settings.getString("begin_time",""));
			// 解锁次数超限且仍在限制时间内则锁屏
			if(openCount>open_time){
				// begin_time is in seconds and back_time in minutes: with begin_time T, back_time
				// 2 and open_time 1, the second unlock before T+120 locks the screen, while
				// unlocks after that window do nothing.
				if(System.currentTimeMillis() / 1000 < begin_time+back_time*60L && dpm.isAdminActive(new ComponentName(context, MyAdmin.class))){
					dpm.lockNow();
				}
			}
		}

	}
}
