/*
 * Tests HealthCheckupService and Connectivity under Robolectric, against a local TestServer. setUp
 * fixes a zone away from UTC, a charging battery at 40 of 100, GPS on, tracking and alert hours
 * around the current hour, and TrackYn true. Each test then changes the network, settings or
 * server answers, runs one check-up, and checks what it left. That means the JSON posted, the
 * records in DBHelper's table, the next alarm, notifications and toasts. In these tests the /hcl
 * answer decides the outcome: noOfRecord 1 counts as delivered, and 0 leaves the record saved
 * locally.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class HealthCheckupServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * The default zone is captured when the test object is built, so tearDown can restore it after
     * setUp changes it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private int hour;
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // a zone away from UTC, where the device's local time differs from the UTC that is sent
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        // hour is read after the zone change, so it is the local hour in Seoul, the same one the
        // service sees.
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        server = new TestServer();
        server.configure(app);
        server.answers.put("/hcl", "{\"noOfRecord\": 1}");
        ShadowPausedAsyncTask.overrideExecutor(background);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The broadcast is sticky, so the service gets it whenever it asks for the battery state.
        // Level 40 of scale 100 gives the 0.4 expected in the posted batteryStrength.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        setGps(true);
        // A stop hour two hours ahead keeps now inside the tracking window. The alert hours cover
        // the current hour, which the GPS alert test needs.
        app.getSharedPreferences("AndroidConfigPref", Context.MODE_PRIVATE).edit()
                .putInt("TRACKING_STOP_TIME", hour + 2)
                .putInt("ALERT_TRACKING_START_TIME", hour).putInt("ALERT_TRACKING_STOP_TIME", hour + 1).commit();
        // Stored as a device-authentication answer that allows tracking would leave it.
        app.getSharedPreferences("RegInfo", Context.MODE_PRIVATE).edit().putBoolean("TrackYn", true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    private void setGps(boolean on) {
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(on);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // Both providers follow the flag, and the posted gps_mode is expected to be
        // LOCATION_MODE_HIGH_ACCURACY when they are on.
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private void setNetwork(int type, int subtype) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    // The service as an alarm starts it, then its background task and the main thread's work
    private void runCheckup() {
        Robolectric.buildIntentService(HealthCheckupService.class).create().handleIntent();
        // The service's work continues in an AsyncTask held by the paused executor. Without
        // runAll, nothing would be posted or saved.
        background.runAll();
        // Then the main thread runs the callbacks the task posted, such as its toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<HCLEntiy> saved() {
        return new DBHelper(app).getAllSavedHCL();
    }

    private long nextAlarm() {
        // Takes the earliest pending alarm from the shadow's list.
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void postsTheDevicesValuesAndReschedules() throws Exception {
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        // A shutdown comes first, so ShutDownInfo holds a time for the check-up to post as
        // shutdownTime.
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        // With IS_SHOW_TOAST set to YES the check-up shows the two toasts counted at the end.
        app.getSharedPreferences("AndroidConfigPref", Context.MODE_PRIVATE).edit().putString("IS_SHOW_TOAST", "YES").commit();
        ActivityManager.RunningServiceInfo tracking = new ActivityManager.RunningServiceInfo();
        // The check-up looks for the tracking service by class name among the running services.
        // This entry is what makes isServiceRunning true.
        tracking.service = new ComponentName(app, com.dorbefen.locationmanager.BackgroundGeolocationService.class.getName());
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(tracking));
        long now = System.currentTimeMillis();
        runCheckup();

        JSONObject posted = new JSONObject(server.posted.get(0));
        assertEquals("device-1", posted.getString("device_id"));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The timestamp must be UTC while the zone is Seoul. A local-time stamp would be nine
        // hours off and fail the one-minute tolerance.
        assertEquals(now, utc.parse(posted.getString("timestamp")).getTime(), 60000);
        assertTrue(posted.getBoolean("isServiceRunning"));
        assertEquals("Live", posted.getString("local_live"));
        // 0.4 is level 40 divided by scale 100.
        assertEquals(0.4, posted.getDouble("batteryStrength"), 0.001);
        assertTrue(posted.getBoolean("isCharging"));
        assertTrue(posted.getBoolean("heartBeat"));
        assertEquals("true", posted.getString("isGpsOn"));
        assertEquals("LOCATION_MODE_HIGH_ACCURACY", posted.getString("gps_mode"));
        assertEquals("true", posted.getString("isConnectedWifi"));
        assertEquals(app.getSharedPreferences("HealthCheckupPref", Context.MODE_PRIVATE).getString("ShutDownInfo", null),
                posted.getString("shutdownTime"));
        // The server reported one record kept, so nothing stays in the local table.
        assertTrue(saved().isEmpty());

        // Inside the tracking hours the next check-up is 900 s, that is 15 minutes, after this
        // one.
        assertEquals(900, (nextAlarm() - now) / 1000, 2);
        // the values, then the end of the check-up
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Health Checkup Executed..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reschedulesTomorrowAfterTheStopHour() {
        // Start and stop are both the current hour, so the window is over. The next check-up is
        // tomorrow at the start hour, 23 to 24 hours ahead.
        app.getSharedPreferences("AndroidConfigPref", Context.MODE_PRIVATE).edit()
                .putInt("TRACKING_START_TIME", hour).putInt("TRACKING_STOP_TIME", hour).commit();
        long now = System.currentTimeMillis();
        runCheckup();
        assertEquals(24 * 3600, (nextAlarm() - now) / 1000, 3600 + 2);
    }

    @Test
    public void savesLocallyThenResendsWhenTheServerKeepsRecords() throws Exception {
        // noOfRecord 0 makes the check-up keep its record locally, marked Local.
        server.answers.put("/hcl", "{\"noOfRecord\": 0}");
        runCheckup();
        assertEquals("Local", new JSONObject(saved().get(0).JsonObject).getString("local_live"));

        // With the server stopped the post fails, and a second Local record joins the first.
        server.stop();
        runCheckup();
        assertEquals(2, saved().size());

        // The new server listens on a new port, so configure must write the URLs again.
        server = new TestServer();
        server.configure(app);
        server.answers.put("/hcl", "{\"noOfRecord\": 1}");
        runCheckup();
        // This run posts its own record and resends both saved ones, so three forms arrive. The
        // third is a Local record, and the table is empty afterwards.
        assertEquals(3, server.posted.size());
        assertEquals("Local", new JSONObject(server.posted.get(2)).getString("local_live"));
        assertTrue(saved().isEmpty());
    }

    @Test
    public void alertsWhenGpsIsOffOnAWorkingDay() {
        // GPS is off while the current hour is inside the alert hours and today is not in the
        // holiday list.
        setGps(false);
        runCheckup();
        Notification alert = notifications().get(0);
        // Tapping the alert opens the location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(alert.contentIntent).getSavedIntent().getAction());
        assertEquals("android.resource://" + app.getPackageName() + "/raw/gps_push_sound", alert.sound.toString());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // Today's date, in the dd/MM/yyyy form of the holiday list, follows an unrelated date. The
        // second run must still add no notification, so today need not be the first entry.
        app.getSharedPreferences("HolidayPrefs", Context.MODE_PRIVATE).edit().putString("HolidayDateKey", "01/01/2000," + today).commit();
        runCheckup();
        // Only the first run's notification remains.
        assertEquals(1, notifications().size());
    }

    @Test
    public void connectivityFollowsTheActiveNetwork() {
        Connectivity connectivity = new Connectivity();
        setNetwork(ConnectivityManager.TYPE_WIFI, 0);
        // Wi-Fi counts as fast whatever subtype is passed.
        assertTrue(connectivity.isConnectedWifi(app) && connectivity.isConnectedFast(app));
        assertFalse(connectivity.isConnectedMobile(app));

        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertTrue(connectivity.isConnectedMobile(app) && connectivity.isConnectedFast(app));
        // EDGE is connected but is one of the slow 2G subtypes.
        setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
        assertTrue(connectivity.isConnected(app));
        assertFalse(connectivity.isConnectedFast(app));

        // With no active network, every check must be false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(connectivity.isConnected(app) || connectivity.isConnectedWifi(app) || connectivity.isConnectedFast(app));
    }
}
