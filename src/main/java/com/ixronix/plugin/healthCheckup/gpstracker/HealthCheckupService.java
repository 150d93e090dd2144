/*
 * Sends a periodic device health report: each time the service runs, it starts a background job
 * and then arms the alarm for its next run. The job collects location mode, GPS state, a heartbeat
 * GET result, shutdown, boot and low-battery values saved in HealthCheckupPref, charging state,
 * battery level, connectivity flags and whether a named service runs. It posts them as JSON to
 * HCL_URL. When the reply's noOfRecord is positive, rows saved earlier through DBHelper are resent
 * by SYNC and deleted once acknowledged; otherwise, or on failure, the current payload is stored
 * locally. The settingsConfig field, filled in onHandleIntent, is read by the job, the alarm code
 * and the notification check.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HealthCheckupService extends IntentService {


    /**
     * Each method that touches the database creates a new DBHelper and stores it here, so this
     * field holds whichever helper was made last.
     */
    private DBHelper mydb = null;
    private final String TAG = HealthCheckupService.class.getName();
    /**
     * Created in onCreate on the main thread, so showToast can post to it from the worker and
     * background threads.
     */
    private Handler mHandler;

    public HealthCheckupService() {
        super(HealthCheckupService.class.getName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHandler = new Handler();
        System.out.println("onCreate: HealthCheckupService");
    }

    /**
     * Shared by onHandleIntent, the HealthAsyncTask job and ShowGPSNotification; each new intent
     * reloads it.
     */
    SharedPreferences settingsConfig;
    @Override
    protected void onHandleIntent(Intent intent)  {

        SharedPreferences settings = getSharedPreferences("RegInfo", MODE_PRIVATE);
        boolean isRegistered = settings.getBoolean("RegYn", false);
        System.out.println("isRegistered: "+isRegistered);

        // the background job reads settingsConfig, so load it before starting the job
        settingsConfig = getApplicationContext().getSharedPreferences
                ("AndroidConfigPref", MODE_PRIVATE);

        // Returns at once: the report runs on an AsyncTask thread while the alarm for the next run
        // is armed below, so the two proceed at the same time.
        startJob();

        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        Log.i(TAG, "Hour: " + String.valueOf(hours));

        PendingIntent mPendingIntent = null;
        // With the default stop of 21, this matches hours 21 to 23. The next run moves to the
        // start hour tomorrow, so 22:37 becomes 09:37 the next day, since only the hour field is
        // replaced.
        if ( hours > ( settingsConfig.getInt("TRACKING_STOP_TIME", 21) - 1) ) {

            Log.i(TAG, "Stop Tracking Service Execute..");
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, settingsConfig.getInt
                    ("TRACKING_START_TIME", 9));
            calendar.add(Calendar.DATE, 1);
            Intent mServiceIntent = new Intent(this, HealthCheckupService.class);
            // This uses the same component and request code 0 as GPSTrackerSetTracking, and
            // FLAG_CANCEL_CURRENT drops the previous PendingIntent, so only the latest scheduled
            // run stays pending.
            mPendingIntent = PendingIntent.getService(this, 0, mServiceIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar
                        .getTimeInMillis(), mPendingIntent);
            } else {
                // Below KitKat, a repeating alarm at the configured interval covers the following
                // runs; the default of 900 s is 900000 ms.
                mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar
                        .getTimeInMillis(),settingsConfig.getInt
                                ("TRACKING_INTERVAL_IN_SECONDS", 900) * 1000 , mPendingIntent);
            }

        } else {
            // Within the window, only KitKat and later arm a new one-shot alarm; below KitKat
            // nothing is armed in this branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                calendar.setTimeInMillis(System.currentTimeMillis());
                // The next run is now plus TRACKING_INTERVAL_IN_SECONDS, so 14:05:00 plus the
                // default 900 s gives 14:20:00.
                calendar.add(Calendar.SECOND,  settingsConfig.getInt("TRACKING_INTERVAL_IN_SECONDS", 900));
                Intent mServiceIntent = new Intent(this, HealthCheckupService.class);
                PendingIntent mPendingIntent1 = PendingIntent.getService(this, 0, mServiceIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager mAlarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar
                    .getTimeInMillis(), mPendingIntent1);
            }
            Log.i(TAG, "Start Tracking Scheduled");
        }
    }

    public void startJob() {
        HealthAsyncTask asyncPost = new HealthAsyncTask();
        System.out.println("HealthAsyncTask: ");
        asyncPost.execute();
    }

    /**
     * Runs on the AsyncTask thread and blocks on network calls. Any exception the inner blocks do
     * not catch, such as a null battery intent or a JSON error while building the payload, lands
     * in the outer catch and ends the run with nothing posted or stored.
     */
    public void doHealthCheckupJob() {

        try {

            String uuid = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

            String gps_mode = "";
            // Maps the system location mode to a label. An unmatched value leaves gps_mode empty,
            // and getLocationMode reports OFF when the setting cannot be read.
            int mode = getLocationMode(this);
            if (mode == Settings.Secure.LOCATION_MODE_OFF) {
                gps_mode = "LOCATION_MODE_OFF";
            } else if (mode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                gps_mode = "LOCATION_MODE_SENSORS_ONLY";
            } else if (mode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
                gps_mode = "LOCATION_MODE_BATTERY_SAVING";
            } else if (mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
                gps_mode = "LOCATION_MODE_HIGH_ACCURACY";
            }

            // Only the GPS provider is checked. When it is off, ShowGPSNotification decides from
            // the holiday list, the hour window and TrackYn whether to alert.
            boolean isLocationOn = isGpsOn();
            if (!isLocationOn) {
                ShowGPSNotification();
            }

            String timestamp = getCurrentTimestamp();
            boolean heartBeat = false;
            // heartBeat is true only for a 200, 201 or 204 answer to the GET at HeartBeatUrl. Any
            // exception, including a bad URI or no network, leaves it false and the job continues.
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                request.setURI(new URI(
                        settingsConfig.getString("HeartBeatUrl","http://203.0.113.10/VIRTUAL_DOCS/test.txt")
                ));
                HttpResponse response = httpclient.execute(request);
                heartBeat = handleResponse(response);

            } catch (Exception e) {
            }

            //get preference
            SharedPreferences settings = getSharedPreferences("HealthCheckupPref", MODE_PRIVATE);

            // Missing keys read as empty strings and are sent that way.
            String shutdownTime = settings.getString("ShutDownInfo", "");
            String bootTime = settings.getString("BootInfo", "");
            String lowBatteryTime = settings.getString("LowBatteryInfo", "");
            String lowBatteryStatus = settings.getString("LowBatteryStatus", "");

            //calculate is charging
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering a null receiver for the sticky battery broadcast returns its last intent
            // without subscribing; a full battery also counts as charging.
            Intent batteryStatus = getBaseContext().registerReceiver(null, ifilter);
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;

            //Calculate battery level
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // This is a fraction from 0 to 1: level 45 of scale 100 gives 0.45, and the float cast
            // keeps integer division from truncating it to 0.
            float batteryStrength = level / (float) scale;

            Connectivity connectivity = new Connectivity();
            String isConnected = String.valueOf
                    (connectivity.isConnected(getBaseContext()));
            String isConnectedWifi = String.valueOf(connectivity.isConnectedWifi(getBaseContext()));
            String isConnectedMobile = String.valueOf(connectivity.isConnectedMobile(getBaseContext()));
            String isConnectedFast = String.valueOf(connectivity.isConnectedFast(getBaseContext()));

            // Non-null only when the named class can be loaded in this process. The toast below
            // reports just that, while the JSON payload reports whether that service is actually
            // running.
            Class serviceClass = findClass("com.dorbefen.locationmanager.BackgroundGeolocationService");
            boolean isServiceRunning = false;
            if (serviceClass != null) {
                isServiceRunning = true;
            }

            String isShowToast = settingsConfig.getString("IS_SHOW_TOAST", "NO");
            // Debug toast, shown only when IS_SHOW_TOAST is YES in any letter case; it is posted
            // to the main thread through mHandler.
            if (isShowToast.equalsIgnoreCase("YES")) {

                showToast("device_id: " + uuid + "\n" +
                        "timestamp: " + timestamp + "\n" +
                        "isConnected: " + isConnected + "\n" +
                        "isConnectedWifi: " + isConnectedWifi + "\n" +
                        "isConnectedMobile: " + isConnectedMobile + "\n" +
                        "isConnectedFast: " + isConnectedFast + "\n" +
                        "shutdownTime: " + shutdownTime + "\n" +
                        "bootTime: " + bootTime + "\n" +
                        "heartBeat: " + String.valueOf(heartBeat) + "\n" +
                        "lowBatteryTime: " + lowBatteryTime + "\n" +
                        "lowBatteryStatus: " + lowBatteryStatus + "\n" +
                        "isCharging: " + String.valueOf(isCharging) + "\n" +
                        "Battery status: " + String.valueOf(batteryStrength) + "\n" +
                        "isServiceRunning: " + isServiceRunning + "\n" +
                        "isGpsOn: " + String.valueOf(isLocationOn) + "\n" +
                        "gps_mode: " + gps_mode + "\n");
            }

            //send data to web service
            JSONObject jData = new JSONObject();
            // The connection flags and isGpsOn go out as the strings true or false, while
            // heartBeat, isCharging and isServiceRunning are JSON booleans and batteryStrength is
            // a number. local_live is Live here, and InsertToDB rewrites it to Local.
            jData.put("device_id", uuid);
            jData.put("timestamp", timestamp);
            jData.put("local_live", "Live");
            jData.put("isConnected", isConnected);
            jData.put("isConnectedWifi", isConnectedWifi);
            jData.put("isConnectedMobile", isConnectedMobile);
            jData.put("isConnectedFast", isConnectedFast);
            jData.put("shutdownTime", shutdownTime);
            jData.put("bootTime", bootTime);
            jData.put("heartBeat", heartBeat);
            jData.put("lowBatteryTime", lowBatteryTime);
            jData.put("lowBatteryStatus", lowBatteryStatus);
            jData.put("isCharging", isCharging);
            jData.put("batteryStrength", batteryStrength);
            if (serviceClass != null) {
                jData.put("isServiceRunning", isMyServiceRunning(serviceClass));
            } else {
                jData.put("isServiceRunning", false);
            }
            jData.put("isGpsOn", String.valueOf(isLocationOn));
            jData.put("gps_mode", gps_mode);

            Log.i(TAG, jData.toString());

            try {

                Log.i(TAG, "HCL_URL: " + settingsConfig.getString("HCL_URL","http://203.0.113.10/TRACKING/WebServiceHCL.asmx/InsertHCL_Vr1"));
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(
                        settingsConfig.getString("HCL_URL","http://203.0.113.10/TRACKING/WebServiceHCL.asmx/InsertHCL_Vr1"));

                ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                // The whole JSON payload travels as one url-encoded form field named jsonString;
                // SYNC sends stored rows the same way.
                postParameters.add(new BasicNameValuePair("jsonString", jData.toString()));
                httpPost.setEntity(new UrlEncodedFormEntity(postParameters));
                HttpResponse httpResponse = httpclient.execute(httpPost);
                InputStream inputStream = httpResponse.getEntity().getContent();
                Log.i(TAG, String.valueOf(httpResponse.getStatusLine().getStatusCode()));

                if (inputStream != null) {
                    String result = convertInputStreamToString(inputStream);
                    Log.i(TAG, "result: " + result);

                    JSONObject mainObject =
                            new JSONObject(result);

                    // getInt throws when the key is absent or not numeric, which sends the run to
                    // the catch below and stores the payload.
                    int noOfRecord = mainObject.getInt("noOfRecord");
                    Log.i(TAG, "No Of record: " + String.valueOf(noOfRecord));

                    // A positive count is taken as acceptance, so this payload is not stored and
                    // the saved backlog is resent row by row; otherwise the payload joins the
                    // backlog.
                    if (noOfRecord > 0) {
                        Log.i(TAG, "Doing Sync Job");

                        mydb = new DBHelper(this);
                        ArrayList<HCLEntiy> myList = mydb.getAllSavedHCL();

                        for (HCLEntiy item : myList) {
                            if (item != null) {
                                SYNC(item);
                            }
                        }
                    } else {
                        InsertToDB(jData);
                    }

                }

            } catch (Exception e) {
                // Any failure from building the request to parsing the reply stores this payload
                // for a later sync, even one that happens after the server received the post.
                Log.i("InputStream", String.valueOf(e.getLocalizedMessage()));
                InsertToDB(jData);
            }

        } catch (Exception ex) {
            Log.i(TAG, String.valueOf(ex.getMessage()));
        }

    }

    /**
     * Toasts need a looper thread, so the message is posted to mHandler and shown on the main
     * thread, whichever thread calls this.
     */
    private void showToast(final String msg) {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HealthCheckupService.this, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for every running service and compares class names ignoring case; the first match
        // returns true.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equalsIgnoreCase(service.service.getClassName())) {

                Log.i(TAG, "Service Running.................");
                return true;
            }
        }
        Log.i(TAG, "Service NOT Running.................");
        return false;
    }
    private boolean isGpsOn() {
        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Only 200, 201 and 204 count as success; every other status, redirects included, gives false.
     */
    private boolean handleResponse(HttpResponse response) {
        boolean flag = false;
        switch (response.getStatusLine().getStatusCode()) {

            case HttpStatus.SC_OK:
            case HttpStatus.SC_CREATED:
            case HttpStatus.SC_NO_CONTENT:
                flag = true;
                break;
        }
        return flag;
    }

    public String getCurrentTimestamp() {

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'",
                Locale.getDefault());
        // UTC formatting makes the literal Z suffix true: 14:30 local time in a UTC+2 zone is
        // written as T12:30:00Z.
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        return dateFormatter.format(Calendar.getInstance().getTime());
    }

    /**
     * Joins lines with no separator, so line breaks in the reply are dropped; an empty stream
     * gives an empty string.
     */
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader( new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while((line = bufferedReader.readLine()) != null)
            result += line;
        inputStream.close();
        return result;
    }

    //FOR SAVING DATA;
    public void InsertToDB(JSONObject jData)
    {
        // Marks the payload Local before storing it, which tells stored rows apart from live posts
        // once SYNC resends them. Errors show as a toast and are not rethrown, so callers carry
        // on.
        mydb = new DBHelper(this);
        try {
            mydb.getWritableDatabase();
            jData.put("local_live", "Local");
            mydb.insertHCL(jData.toString());
            Log.i("Total Saved Record", String.valueOf(mydb.numberOfRowsHCL()));
        }
        catch(Exception ex)
        {
            showToast(ex.getMessage());
        }
    }


    /**
     * Resends one stored row and deletes it by its Id only when the reply's noOfRecord is
     * positive, so a failed or refused send leaves it for the next run. Exceptions are logged, and
     * the caller's loop moves on to the next row.
     */
    public void SYNC(HCLEntiy entity)
    {
        try
        {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(
                    settingsConfig.getString("HCL_URL","http://203.0.113.10/TRACKING/WebServiceHCL.asmx/InsertHCL_Vr1"));

            ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            postParameters.add(new BasicNameValuePair("jsonString", entity.JsonObject));
            httpPost.setEntity(new UrlEncodedFormEntity(postParameters));
            HttpResponse httpResponse = httpclient.execute(httpPost);
            InputStream inputStream = httpResponse.getEntity().getContent();
            Log.i(TAG, String.valueOf(httpResponse.getStatusLine().getStatusCode()));

            if(inputStream != null) {
                String result = convertInputStreamToString(inputStream);
                JSONObject mainObject = null;
                if (result != null) {
                    mainObject = new JSONObject(result);
                }
                int noOfRecord = mainObject.getInt("noOfRecord");
                if (noOfRecord > 0) {

                    mydb = new DBHelper(this);
                    mydb.getWritableDatabase();
                    mydb.deleteHCL(entity.Id);
                    Log.i("Record Deleted", String.valueOf(entity.Id));
                }
            } else
            {
                Log.i(TAG, "SYNC did not happened");
            }
        }
        catch(Exception ex)
        {
            Log.i(TAG, String.valueOf(ex.getLocalizedMessage()));
        }

    }

    /**
     * Runs doHealthCheckupJob off the calling thread. onPostExecute then shows a completion toast
     * whatever the outcome, since the job catches its own errors.
     */
    public class HealthAsyncTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            doHealthCheckupJob();

            System.out.println("doHealthCheckupJob");
            return null;
        }

        protected void onPostExecute(Void result) {
            showToast("Health Checkup Executed..");
        }
    }

    /**
     * Searches HolidayDateKey for today's date, formatted dd/MM/yyyy in the default time zone, as
     * a substring anywhere in the text. An absent key reads as empty and gives false.
     */
    private boolean isEmpHoliday() {
        boolean isHoliday;
        SharedPreferences preferences = getSharedPreferences("HolidayPrefs", MODE_PRIVATE);
        String restoredText = preferences.getString("HolidayDateKey", "");
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date d = new Date();
        String localDate = sdf.format(d);
        if (restoredText.indexOf(localDate) > -1) {
            isHoliday = true;
        } else {
            isHoliday = false;
        }
        return isHoliday;

    }

    private void ShowGPSNotification() {
        SharedPreferences regInfo = getSharedPreferences("RegInfo",MODE_PRIVATE);
        boolean isTrackable = regInfo.getBoolean("TrackYn",false);

        Calendar calendar = Calendar.getInstance();
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        boolean isHoliday =  isEmpHoliday();
        // Alerts only on non-holidays within the hour window from start up to but not including
        // stop, defaults 10 and 20: hour 19 alerts, hour 20 does not.
        if ( ( !isHoliday) && ( hours  >= settingsConfig.getInt("ALERT_TRACKING_START_TIME", 10) ) && ( hours < settingsConfig.getInt("ALERT_TRACKING_STOP_TIME", 20) ) ) {

            if (isTrackable) {
                Notify("Acme : Enable GPS/Location Service", "GPS/Location Service is Disabled. Enable Now ?");
            }
        }

    }

    private void Notify(String notificationTitle, String notificationMessage)
    {
        // The millisecond clock, cast to int, keeps its low 32 bits and serves as both request
        // code and notification id, so each call posts a separate notification instead of
        // replacing the last.
        long nid = Calendar.getInstance().getTimeInMillis();
        Uri soundUri = Uri.parse("android.resource://" + this.getPackageName() + "/raw/gps_push_sound");
        // Tapping the notification opens the system location settings, and auto-cancel removes it
        // on tap.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        PendingIntent pIntent = PendingIntent.getActivity(this, (int) nid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mNotification = new NotificationCompat.Builder(this)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(android.R.mipmap.sym_def_app_icon)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(notificationTitle)
                .setContentText(notificationMessage)
                .setSound(soundUri)
                .setContentIntent(pIntent)

                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify((int) nid, mNotification.build());
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(5000);
    }

    /**
     * Reads the system LOCATION_MODE setting; if it cannot be read, the exception is printed and
     * OFF is returned.
     */
    public int getLocationMode(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return locationMode;
    }

    /**
     * Returns null rather than throwing when the class is not found.
     */
    public Class findClass(String className) {
        Class obj = null;
        try {
            obj = Class.forName(className);
        } catch (ClassNotFoundException e) {
        }
        return obj;
    }

}
