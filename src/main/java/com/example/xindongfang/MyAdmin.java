/*
 * Device admin receiver with no overrides; activating it lets the app lock the screen.
 */
package com.example.xindongfang;

import android.app.admin.DeviceAdminReceiver;

public class MyAdmin extends DeviceAdminReceiver {

}
