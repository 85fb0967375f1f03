/*
 * Robolectric tests of xuexifangganrao and BackService. The screen takes a number of minutes and a
 * number of unlocks, rejects bad input, asks for confirmation, stores the limit in the "setting"
 * preferences, starts the service and locks the device when the app is a device admin. The service
 * then counts ACTION_USER_PRESENT broadcasts and locks the device once they exceed the limit
 * inside the window. Admin state is set through the shadow DevicePolicyManager, and the tests read
 * the lock through the keyguard.
 */
package com.example.xindongfang;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LimiterTest {
	Application app = RuntimeEnvironment.getApplication();
	DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
	ComponentName admin = new ComponentName(app, MyAdmin.class);
	SharedPreferences settings = app.getSharedPreferences("setting", 0);

	boolean locked() {
		return ((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isDeviceLocked();
	}

	xuexifangganrao begin(String minutes, String count) {
		// setupActivity runs the screen up to resume. Without admin rights, the screen requests
		// them at once, as the first test shows.
		xuexifangganrao a = Robolectric.setupActivity(xuexifangganrao.class);
		((EditText) a.findViewById(R.id.back_time)).setText(minutes);
		((EditText) a.findViewById(R.id.open_time)).setText(count);
		// Both fields take raw text, so input such as "3a" reaches the screen's own check.
		a.findViewById(R.id.begin).performClick();
		return a;
	}

	@Test
	public void invalidInputToastsAndStartsNothing() {
		xuexifangganrao a = begin("", "3");
		// Without admin rights, opening the screen starts the add-device-admin request.
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(a).getNextStartedActivity().getAction());
		assertEquals("请输入分钟数", ShadowToast.getTextOfLatestToast());
		// Empty minutes give a toast and focus the minutes field. A non-numeric count gives a
		// toast and focuses the count field, and no dialog or service follows either input.
		assertTrue(a.findViewById(R.id.back_time).isFocused());
		assertTrue(begin("5", "3a").findViewById(R.id.open_time).isFocused());
		assertEquals("请输入打开次数", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void confirmWithoutAdminDoesNotLock() {
		begin("5", "3");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming without admin rights still starts the service and only skips the lock.
		assertNotNull(shadowOf(app).getNextStartedService());
		assertFalse(locked());
	}

	@Test
	public void confirmStoresLimitStartsServiceAndLocks() {
		shadowOf(dpm).setActiveAdmin(admin);
		begin("5", "3");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog text is built from both inputs: 5 minutes and 3 unlocks.
		assertEquals("系统在5分钟内只能解锁3次", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Both numbers are stored as typed. begin_time is the moment of confirmation in epoch
		// seconds and must lie within 5 s of now.
		assertEquals("5 3", settings.getString("back_time", "") + " " + settings.getString("open_time", ""));
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(settings.getString("begin_time", ""))) < 5);
		Intent service = shadowOf(app).getNextStartedService();
		// resolveService maps the started intent to the BackService declared in the manifest.
		assertEquals(BackService.class.getName(), app.getPackageManager().resolveService(service, 0).serviceInfo.name);
		assertTrue(locked());
		xuexifangganrao again = Robolectric.setupActivity(xuexifangganrao.class);
		assertEquals("5", ((EditText) again.findViewById(R.id.back_time)).getText().toString());
		// Reopened with admin rights active, the screen shows the stored minutes and requests
		// nothing.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	void unlock(long beginSeconds, int times) {
		// Writes the limit directly: 1 unlock inside a 2-minute window that starts at
		// beginSeconds. Then the service is started as the system would start it, with start id 1.
		settings.edit().putString("open_time", "1").putString("back_time", "2").putString("begin_time", beginSeconds + "").commit();
		Robolectric.buildService(BackService.class).create().startCommand(0, 1);
		for (int i = 0; i < times; i++) {
			present();
		}
	}

	void present() {
		// idle() delivers the broadcast to the receivers that run on the main looper.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void serviceLocksOnUnlockPastLimitInsideWindow() {
		shadowOf(dpm).setActiveAdmin(admin);
		// A start 100 s ago lies inside the 120 s window. The first unlock only reaches the limit
		// of 1, so nothing locks.
		unlock(System.currentTimeMillis() / 1000 - 100, 1);
		assertFalse(locked());
		dpm.removeActiveAdmin(admin);
		// The second unlock exceeds the limit, but without admin rights nothing locks. The third
		// unlock, with admin restored, locks.
		present();
		assertFalse(locked());
		shadowOf(dpm).setActiveAdmin(admin);
		present();
		assertTrue(locked());
	}

	@Test
	public void serviceDoesNotLockAfterWindow() {
		shadowOf(dpm).setActiveAdmin(admin);
		// A start 121 s ago lies past the 2-minute window of 120 s, so two unlocks, over the limit
		// of 1, still don't lock.
		unlock(System.currentTimeMillis() / 1000 - 121, 2);
		assertFalse(locked());
	}

	@Test
	public void uninstallRemovesAdminAndAsksToUninstall() {
		shadowOf(dpm).setActiveAdmin(admin);
		xuexifangganrao a = Robolectric.setupActivity(xuexifangganrao.class);
		((ViewGroup) a.findViewById(R.id.begin).getParent()).getChildAt(5).performClick();
		assertFalse(dpm.isAdminActive(admin));
		Intent uninstall = shadowOf(a).getNextStartedActivity();
		assertEquals("android.intent.action.UNINSTALL_PACKAGE " + "package:com.example.xindongfang",
				uninstall.getAction() + " " + uninstall.getDataString());
	}
}
