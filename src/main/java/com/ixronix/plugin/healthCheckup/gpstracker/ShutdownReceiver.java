/*
 * On each broadcast received, records the current time as a UTC timestamp under ShutDownInfo in
 * HealthCheckupPref, overwriting the previous value. The write uses commit, so it completes before
 * onReceive returns.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class ShutdownReceiver extends BroadcastReceiver {

	private Handler mHandler;

	@Override	
	public void onReceive(Context context, Intent intent) {
		String timestamp=getCurrentTimestamp();

		SharedPreferences settings = context.getSharedPreferences("HealthCheckupPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("ShutDownInfo", timestamp);
		editor.commit();		
	}

	public  String getCurrentTimestamp(){
		// The literal 'Z' is only accurate because the next line pins the formatter to UTC. The
		// default locale may still change the digits it prints.
		SimpleDateFormat dateformatGMT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",Locale.getDefault());
		dateformatGMT.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateformatGMT.format(Calendar.getInstance().getTime());
	}


	private void showToast(final String toast) {
		mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
			}
		});
	}

}
