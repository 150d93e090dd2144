/*
 * For each broadcast it gets, this receiver reads NO_CONNECTION_TYPE from AndroidConfigPref into a
 * static field. It then starts GPSTrackerSetTracking to recompute the next tracking alarm.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class GPStStatusReceiver extends BroadcastReceiver {

    public GPStStatusReceiver() {
    };

    /**
     * Static, so the value read outlives each receiver instance; it is -1 when the key is not set.
     */
    private static int sLastType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("GPStStatusReceiver", "Status Changed");
        SharedPreferences settingsConfig = context.getSharedPreferences
                ("AndroidConfigPref", Context.MODE_PRIVATE);
        sLastType = settingsConfig.getInt("NO_CONNECTION_TYPE", -1 );
        Intent mServiceIntent = new Intent(context, GPSTrackerSetTracking.class);
        context.startService(mServiceIntent);
    }
}
