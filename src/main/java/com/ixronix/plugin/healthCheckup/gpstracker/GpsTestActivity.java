/*
 * Plain class whose one method writes a fixed line to the log.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import android.util.Log;

public class GpsTestActivity {

    public void dummyMethod()
    {
        Log.i("Dummy", "Foo:Bar");
    }
}
