package com.ixronix.plugin.healthCheckup.gpstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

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
    public void shutdownIsNoted() {
        app.sendBroadcast(new Intent(Intent.ACTION_SHUTDOWN));
        shadowOf(Looper.getMainLooper()).idle();
        String note = app.getSharedPreferences("HealthCheckupPref", 0).getString("ShutDownInfo", "");
        assertTrue(note, note.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
    }

    @Test
    public void dummyMethodLogs() {
        new GpsTestActivity().dummyMethod();
        assertEquals("Foo:Bar", ShadowLog.getLogsForTag("Dummy").get(0).msg);
    }
}
