/*
 * Each broadcast it receives reloads NO_CONNECTION_TYPE from AndroidConfigPref into the static
 * sLastType, defaulting to -1. It then starts the GPSTrackerSetTracking service, whatever the
 * intent holds.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {

	 private static int sLastType = -1;
	 @Override
	    public void onReceive(final Context context, final Intent intent) {

	        Log.i("NetworkChangeReceiver", "Status Changed");
	        SharedPreferences readConfig = context.getSharedPreferences("AndroidConfigPref", Context.MODE_PRIVATE);
	        sLastType=readConfig.getInt("NO_CONNECTION_TYPE", -1);
	        Intent  mServiceIntent = new Intent(context,GPSTrackerSetTracking.class);
			context.startService(mServiceIntent);
	 
	    }

	
}
