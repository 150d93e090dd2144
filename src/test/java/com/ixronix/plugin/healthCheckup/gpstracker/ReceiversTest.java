/*
 * Tests the plug-in's broadcast receivers under Robolectric. Connectivity and location-provider
 * changes must each start GPSTrackerSetTracking, and a shutdown must leave a UTC time in
 * HealthCheckupPref. A last test checks the log line written by GpsTestActivity.dummyMethod.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends the action and runs the main looper so the receivers get it. It returns the class of
     * the first service they started. If a receiver starts nothing, getNextStartedService gives
     * null and the test fails with a NullPointerException.
     */
    private String startedBy(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService().getComponent().getClassName();
    }

    @Test
    public void networkChangeStartsTracking() {
        assertEquals(GPSTrackerSetTracking.class.getName(), startedBy(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void providersChangeStartsTracking() {
        assertEquals(GPSTrackerSetTracking.class.getName(), startedBy(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    @Test
    public void shutdownIsNotedInUtc() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Seoul is nine hours off UTC, so a note written in local time would miss the one-minute
        // tolerance below.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"));
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            // The zone is restored even if the broadcast throws, so later tests in the same JVM
            // see the default zone.
            TimeZone.setDefault(zone);
        }
        String note = app.getSharedPreferences("HealthCheckupPref", Context.MODE_PRIVATE).getString("ShutDownInfo", "");
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Parsing with the UTC pattern checks both the note's format and that it holds the current
        // time.
        assertEquals(System.currentTimeMillis(), utc.parse(note).getTime(), 60000);
    }

    @Test
    public void dummyMethodLogs() {
        new GpsTestActivity().dummyMethod();
        assertEquals("Foo:Bar", ShadowLog.getLogsForTag("Dummy").get(0).msg);
    }
}
