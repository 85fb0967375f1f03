/*
 * Settings screen for the study guard. It asks for device admin rights and shows the stored minute
 * window and unlock limit. On confirmation it saves both with a start time in seconds, starts
 * BackService and locks the screen at once. Input is accepted only when both fields are non-empty
 * digit strings short enough for BackService to parse as ints.
 */
package com.example.xindongfang;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class xuexifangganrao extends Activity implements View.OnClickListener {
	ComponentName cn;
	private  DevicePolicyManager dpm;
	private static final String TAG = "ServiceDemoActivity";
	private EditText back_time,open_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xuexifangganrao);
		cn =  new ComponentName(this,MyAdmin.class);
	      dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
	      // The activation screen is only opened, not awaited, so admin may still be inactive
	      // later; onClick and the confirm handler check again.
	      if(!dpm.isAdminActive(cn)){  
	          openAdmin();  
	      }
		findViewById(R.id.begin).setOnClickListener(this);
		back_time = findViewById(R.id.back_time);
		open_time = findViewById(R.id.open_time);
		SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
		// Defaults of 1 unlock and 2 minutes fill the fields when nothing has been saved yet.
		String open_timestr = settings.getString("open_time", "1");
		String back_timestr = settings.getString("back_time", "2");
		back_time.setText(back_timestr);
		open_time.setText(open_timestr);
	}
	/**
	 * Returns true for an empty string, so callers check for "" first. Over nine digits is false,
	 * as BackService reads the value as an int.
	 */
	public static boolean isNumeric(String str) {
		for (int i = 0; i < str.length(); i++) {
			System.out.println(str.charAt(i));
			// Character.isDigit also accepts non-ASCII decimal digits, which Integer.parseInt
			// reads as well.
			if (!Character.isDigit(str.charAt(i))) {   
				return false;
			}
		}
		return str.length() < 10;
	}
	public void openAdmin(){
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);  
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, cn);  
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "开启学习防干扰需要激活锁屏，请点击激活");  
		startActivity(intent);  
	}
	public void uninstall(View view){
	      // Android will not uninstall a package that is an active device admin, so admin is
	      // removed before the system uninstall screen is opened.
	      dpm.removeActiveAdmin(cn);
	      Intent intent = new Intent();
	      intent.setAction("android.intent.action.UNINSTALL_PACKAGE"); 
	      intent.addCategory("android.intent.category.DEFAULT");
	      intent.setData(Uri.parse("package:"+getPackageName())); 
	      startActivity(intent);
	  }

	@Override
	public void onClick(View v) {
		// back_time is validated before open_time; each failure shows a toast and moves focus to
		// the field that failed.
		if(!"".equals(back_time.getText().toString())&&isNumeric(back_time.getText().toString())){
		if(!"".equals(open_time.getText().toString())&&isNumeric(open_time.getText().toString())){
			
			if(!dpm.isAdminActive(cn)){  
				openAdmin();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// With 2 minutes and 1 unlock, the message states that the system allows 1 unlock
			// within 2 minutes.
			builder.setMessage("系统在"+back_time.getText()+"分钟内只能解锁"+open_time.getText()+"次");
			builder.setTitle("系统提示\u02be");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("back_time", back_time.getText().toString());
					editor.putString("open_time", open_time.getText().toString());
					// begin_time is seconds since the epoch, the unit BackService compares
					// against; commit writes synchronously, so the values are stored before the
					// service starts reading them.
					editor.putString("begin_time", System.currentTimeMillis() / 1000+"");
					editor.commit();
					// Starts the service through its action string, BackService.ACTION, in this package.
					startService(new Intent(BackService.ACTION).setPackage(getPackageName()));
					if (dpm.isAdminActive(cn)) dpm.lockNow();//锁屏, only an active admin may lock  
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {

				}
			});
			builder.create().show();
		}
		else{
			Toast.makeText(this, "请输入打开次数", Toast.LENGTH_LONG).show();
			 open_time.setFocusable(true);  
			 open_time.setFocusableInTouchMode(true);  
			 open_time.requestFocus();  
			 open_time.requestFocusFromTouch();
		}
		}
		else{
			Toast.makeText(this, "请输入分钟数", Toast.LENGTH_LONG).show();
			 back_time.setFocusable(true);  
			 back_time.setFocusableInTouchMode(true);  
			 back_time.requestFocus();  
			 back_time.requestFocusFromTouch();
		} 

	}

}
