/*
 * Decides when HealthCheckupService should next run and arms an alarm for it, from the current
 * local hour and the start and stop hours in AndroidConfigPref (defaults 9 and 21). It first calls
 * DeviceInfo and HolidayInfo. It then picks one of three cases: at or after the stop hour, before
 * the start hour, or inside the window. Each case builds the same PendingIntent for
 * HealthCheckupService with request code 0 and FLAG_CANCEL_CURRENT, so a new call supersedes any
 * run still pending, including one that HealthCheckupService armed for itself.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.sql.Time;
import java.util.Calendar;

public class GPSTrackerSetTracking extends IntentService {

    final String tag = "GPS ON-OFF TRACKING";
    public GPSTrackerSetTracking() {
        super(GPSTrackerSetTracking.class.getName());
    }

    /**
     * Runs on the IntentService worker thread, one intent at a time, so the blocking calls below
     * do not hold up the main thread.
     */
    @Override
    protected void onHandleIntent(Intent workIntent)  {

        Log.i(tag, "Started...");
        SharedPreferences settingsConfig = getApplicationContext().getSharedPreferences
                ("AndroidConfigPref", MODE_PRIVATE);
        // These two calls finish before any scheduling; an exception from either ends the method
        // with no alarm set.
        DeviceInfo dev = new DeviceInfo(this);
        dev.checkDeviceAuthentication();
        HolidayInfo holidayInfo = new HolidayInfo(this);
                holidayInfo.importEmpHoliday();

            // The java.sql.Time is built from the current millis, and getHours gives the hour in
            // the device's local time zone, 0 to 23.
            Time time = new Time(System.currentTimeMillis());
            int hours = time.getHours();
            Log.i(tag, String.valueOf(hours));

            // With the default stop of 21, this matches hours 21, 22 and 23, that is, once the
            // hour reaches the stop value.
            if (hours > ( settingsConfig.getInt("TRACKING_STOP_TIME", 21) - 1) ) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Only the hour is replaced and minutes and seconds stay from now, so 22:37:15
                // becomes 09:37:15 tomorrow once the next line adds a day.
                calendar.set(Calendar.HOUR_OF_DAY, settingsConfig.getInt
                                                    ("TRACKING_START_TIME", 9));
                calendar.add(Calendar.DATE, 1);

                Intent mServiceIntent = new Intent(this, HealthCheckupService.class);
                PendingIntent mPendingIntent = PendingIntent.getService(this, 0, mServiceIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

                // From KitKat on, a one-shot exact alarm is used and HealthCheckupService arms the
                // following one when it runs. Older versions get a repeating alarm at the
                // configured interval, 900 s by default, which is 900000 ms.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar
                            .getTimeInMillis(), mPendingIntent);
                } else {
                    mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar
                            .getTimeInMillis(),settingsConfig.getInt
                                    ("TRACKING_INTERVAL_IN_SECONDS", 900) * 1000 , mPendingIntent);
                }
                Log.i(tag, "Start Tracking Scheduled Tommorow");

            } else if (hours < settingsConfig.getInt("TRACKING_START_TIME", 9) ) {

                // Before the start hour the run is set for today: at 06:20 with a start of 9, the
                // alarm is 09:20 the same day.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, settingsConfig.getInt
                        ("TRACKING_START_TIME", 9));

                Intent mServiceIntent = new Intent(this, HealthCheckupService.class);
                PendingIntent mPendingIntent = PendingIntent.getService(this, 0, mServiceIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar
                            .getTimeInMillis(), mPendingIntent);
                } else {
                    mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar
                            .getTimeInMillis(),settingsConfig.getInt
                                    ("TRACKING_INTERVAL_IN_SECONDS", 900) * 1000 , mPendingIntent);
                }
                Log.i(tag, "Start Tracking Scheduled");

            } else {

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.HOUR_OF_DAY, settingsConfig.getInt
                        ("TRACKING_START_TIME", 9));

                Intent mServiceIntent = new Intent(this, HealthCheckupService.class);
                PendingIntent mPendingIntent = PendingIntent.getService(this, 0, mServiceIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Inside the window the start hour lands on today's date, which has already
                    // passed, so 14:05 becomes 09:05:10. AlarmManager delivers an alarm whose time
                    // has passed right away, so tracking starts almost at once.
                    calendar.add(Calendar.SECOND, 10);
                    Log.i(tag, "Set Intent");
                    mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar
                            .getTimeInMillis(), mPendingIntent);
                } else {
                    mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar
                            .getTimeInMillis(),settingsConfig.getInt
                                    ("TRACKING_INTERVAL_IN_SECONDS", 900) * 1000 , mPendingIntent);
                }
                Log.i(tag, "Start Tracking Scheduled");
            }
    }
}
