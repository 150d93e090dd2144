/*
 * Drives the whole plug-in once inside Robolectric and prints the outcome instead of asserting it.
 * run() sets up the device and sends one broadcast, then runs every service the receivers started.
 * It then fires up to a configured number of check-up alarms, writing each alarm's own settings
 * first. Finally it prints the preferences, saved database records, notifications, toasts,
 * remaining alarms and the result of a.a().a(...). The paused executor holds AsyncTask work until
 * handle() runs it, so each service's background task finishes before the next service starts.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.dorbefen.locationmanager.a.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

// The example: plays the device and the OS around the plug-in, as its host would, then prints what the plug-in left.
//   mvn -q test -Dtest=HealthCheckupExample -Dconfig.KEY=VALUE ... (see README.md)
// -Ddevice (ANDROID_ID), -Dbattery.level, -Dbattery.scale, -Dbattery.status, -Dgps (true/false),
// -Dbroadcast (the action sent), -Dcheckups (check-up alarms fired), -Dcheckup.N.KEY=VALUE (settings before the Nth).
@RunWith(RobolectricTestRunner.class)
public class HealthCheckupExample {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Background tasks wait here instead of running on their own, so handle() decides when they
     * run.
     */
    private final PausedExecutorService background = new PausedExecutorService();

    @Test
    public void run() throws Exception {
        // AsyncTask execution is sent to the paused executor. This must be in place before any
        // service starts a task.
        ShadowPausedAsyncTask.overrideExecutor(background);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, System.getProperty("device", "device-1"));
        // A sticky broadcast is kept and handed to any later receiver of ACTION_BATTERY_CHANGED.
        // With no -D values the battery is at level 80 of scale 100 and discharging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("battery.level", 80))
                .putExtra(BatteryManager.EXTRA_SCALE, Integer.getInteger("battery.scale", 100))
                .putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("battery.status", BatteryManager.BATTERY_STATUS_DISCHARGING)));
        boolean gps = Boolean.parseBoolean(System.getProperty("gps", "true"));
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(gps);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // Settings under the config. prefix are written before the broadcast, so the services see
        // them from their first run.
        configure("config.");

        String action = System.getProperty("broadcast", ConnectivityManager.CONNECTIVITY_ACTION);
        System.out.println("broadcast: " + action);
        app.sendBroadcast(new Intent(action));
        // Runs the main looper so the receivers get the broadcast. The services they start are
        // queued for the loop below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Each call takes one started intent off the queue. A service started while another is
        // being handled is picked up too, because the loop runs until the queue is empty.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            handle(started);
        }

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The loop stops early when no alarm is left. A -Dcheckups larger than the number of
        // alarms set simply ends sooner.
        for (int n = 1; n <= Integer.getInteger("checkups", 1) && !alarms.getScheduledAlarms().isEmpty(); n++) {
            // checkup.N. settings are written before alarm N fires, so a run can change hours or
            // URLs between check-ups.
            configure("checkup." + n + ".");
            // The earliest pending alarm is taken from the shadow's list. Its saved intent runs at
            // once rather than at its due time.
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
            System.out.println("alarm due " + new Date(alarm.triggerAtTime) + " fires");
            handle(shadowOf(alarm.operation).getSavedIntent());
        }

        for (String name : new String[] { "RegInfo", "HolidayPrefs", "HealthCheckupPref" }) {
            System.out.println(name + ": " + app.getSharedPreferences(name, Context.MODE_PRIVATE).getAll());
        }
        for (HCLEntiy record : new DBHelper(app).getAllSavedHCL()) {
            System.out.println("saved record " + record.Id + ": " + record.JsonObject);
        }
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        for (Toast toast : shadowOf(app).getShownToasts()) {
            // The shadow keeps the toast's text in a field named text, which is read here by
            // reflection.
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toast), "text"));
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            System.out.println("next alarm: " + new Date(alarm.triggerAtTime) + " for "
                    + shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
        }
        // The result is only printed; run() does not fail on it.
        System.out.println("licence check a.a().a(context): " + a.a().a(app));
    }

    // Writes each -D<prefix>KEY=VALUE into AndroidConfigPref, as an int where the value is a number
    private void configure(String prefix) {
        SharedPreferences.Editor config = app.getSharedPreferences("AndroidConfigPref", Context.MODE_PRIVATE).edit();
        for (String key : System.getProperties().stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                String value = System.getProperty(key);
                // Only whole numbers with an optional minus sign become ints. For example,
                // -Dconfig.X=5 stores the int 5, while -Dconfig.X=5.0 stores a string. A number
                // beyond int range makes parseInt throw.
                if (value.matches("-?\\d+")) {
                    // The prefix is stripped, so -Dcheckup.2.TRACKING_START_TIME=8 writes
                    // TRACKING_START_TIME=8.
                    config.putInt(key.substring(prefix.length()), Integer.parseInt(value));
                } else {
                    config.putString(key.substring(prefix.length()), value);
                }
            }
        }
        // One commit covers all the keys, so they are in place together before the next service
        // reads them.
        config.commit();
    }

    // Runs a service that the plug-in started or that its alarm names, with the check-up's background task
    private void handle(Intent intent) throws ClassNotFoundException {
        System.out.println("service: " + intent.getComponent().getShortClassName());
        // The intent's component names the class to build. asSubclass throws ClassCastException if
        // that class is not an IntentService.
        Robolectric.buildIntentService(Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class), intent)
                .create().handleIntent();
        // Runs the background tasks the service queued, then the main-thread callbacks they
        // posted. This way toasts and saved records exist before the next step.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
