// Stand-in for the Tencent XG push SDK, whose server can't be reached here: it binds the account
// to a device token made once per install and kept in the "tpush" preferences, and registers
// nothing remotely.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class XGPushManager {
	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		if (account == null || account.isEmpty()) {
			callback.onFail(null, 10004, "account is empty");
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences("tpush", Context.MODE_PRIVATE);
		String token = prefs.getString("token", UUID.randomUUID().toString());
		prefs.edit().putString("token", token).putString("account", account).commit();
		callback.onSuccess(token, 0);
	}

	public static void unregisterPush(Context context) {
		context.getSharedPreferences("tpush", Context.MODE_PRIVATE).edit().remove("account").commit();
	}
}
