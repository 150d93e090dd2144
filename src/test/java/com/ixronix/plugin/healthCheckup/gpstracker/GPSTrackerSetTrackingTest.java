/*
 * Tests the GPSTrackerSetTracking service under Robolectric, against a local TestServer whose URLs
 * are written into the settings. Each test sets tracking hours and server answers, then runs the
 * service once. It then reads the RegInfo and HolidayPrefs preferences, the forms the server
 * received, and the alarm the service set for HealthCheckupService.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class GPSTrackerSetTrackingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer();
        server.configure(app);
        // The service posts ANDROID_ID, so a fixed value lets the test check the posted form.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Runs the service with the given hours and gives how far ahead it set the check-up's alarm
    private long scheduleAhead(int startHour, int stopHour) {
        app.getSharedPreferences("AndroidConfigPref", Context.MODE_PRIVATE).edit()
                .putInt("TRACKING_START_TIME", startHour).putInt("TRACKING_STOP_TIME", stopHour).commit();
        // now is taken before the service runs, so the measured delay is a little larger than the
        // service's own offset; the 2-second tolerances below allow for that.
        long now = System.currentTimeMillis();
        Robolectric.buildIntentService(GPSTrackerSetTracking.class).create().handleIntent();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // getNextScheduledAlarm takes the earliest pending alarm, and the check requires that
        // alarm to target HealthCheckupService.
        assertEquals(HealthCheckupService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Converts milliseconds to whole seconds, truncating any fraction.
        return (alarm.triggerAtTime - now) / 1000;
    }

    @Test
    public void keepsTheServersAnswers() {
        // The answer's TrackYn false must replace the default of true read back below. This shows
        // the answer was stored, not just defaulted.
        server.answers.put("/auth", "{\"RegYn\": true, \"TrackYn\": false}");
        server.answers.put("/holiday", "[{\"eh_date\": \"25/12/2026,01/01/2027\"}]");
        scheduleAhead(9, 21);
        SharedPreferences reg = app.getSharedPreferences("RegInfo", Context.MODE_PRIVATE);
        assertTrue(reg.getBoolean("RegYn", false));
        assertFalse(reg.getBoolean("TrackYn", true));
        assertEquals("25/12/2026,01/01/2027",
                app.getSharedPreferences("HolidayPrefs", Context.MODE_PRIVATE).getString("HolidayDateKey", ""));
        // Both the auth and the holiday requests post the UUID, so the first kept value is the
        // device id whichever request came first.
        assertEquals("device-1", server.posted.get(0));
    }

    @Test
    public void noAnswerKeepsWhatWasStored() {
        // No answers are set, so TestServer replies with an empty body. The JSON parse then fails,
        // and the stored TrackYn true must survive.
        app.getSharedPreferences("RegInfo", Context.MODE_PRIVATE).edit().putBoolean("TrackYn", true).commit();
        scheduleAhead(9, 21);
        assertTrue(app.getSharedPreferences("RegInfo", Context.MODE_PRIVATE).getBoolean("TrackYn", false));
    }

    @Test
    public void alarmFollowsTheTrackingHours() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        long day = 24 * 3600, ahead;
        // stop hour passed: tomorrow at the start hour
        ahead = scheduleAhead(hour, hour);
        // The alarm falls at the start hour tomorrow, which is between 23 and 24 hours away
        // depending on the minutes already past the hour. That is why the tolerance is an hour.
        assertTrue(String.valueOf(ahead), Math.abs(ahead - day) <= 3600 + 2);
        // before the start hour: today at it
        ahead = scheduleAhead(hour + 1, hour + 2);
        // The tolerance is only 2 s, so the alarm must be exactly one hour from now to the second,
        // not at the top of the next hour.
        assertTrue(String.valueOf(ahead), Math.abs(ahead - 3600) <= 2);
        // within the hours: at once
        ahead = scheduleAhead(hour, hour + 1);
        // Inside the window the alarm is set 10 s from now.
        assertTrue(String.valueOf(ahead), Math.abs(ahead - 10) <= 2);
    }
}
