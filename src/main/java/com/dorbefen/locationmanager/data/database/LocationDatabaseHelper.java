/*
 * Opens the app's SQLite database through one shared helper and keeps its schema at version 4.
 * SQLiteOpenHelper calls onCreate for a new file, onUpgrade when the stored version is lower and
 * onDowngrade when it is higher. Each of these runs fixed SQL statements, and the downgrade path
 * ends by calling onCreate again.
 */
package com.dorbefen.locationmanager.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dorbefen.locationmanager.logger.TSLog;
import com.dorbefen.tslocationmanager.Application;

public class LocationDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper pass the stored version to onUpgrade on the next open.
     * That switch has no default, so an old version without a case runs nothing.
     */
    private static final int DATABASE_VERSION = 4;

    public static final String PRIMARY_TEXT = Application.CjCHJBgHj("");
    public static final String SECONDARY_TEXT = Application.CjCHJBgHj("");

    private static final String ALPHA_TEXT = Application.CjCHJBgHj("");
    private static final String BRAVO_TEXT = Application.CjCHJBgHj("");
    private static final String CHARLIE_TEXT = Application.CjCHJBgHj("");
    private static final String DELTA_TEXT = Application.CjCHJBgHj("");
    private static final String ECHO_TEXT = Application.CjCHJBgHj("");
    private static final String FOXTROT_TEXT = Application.CjCHJBgHj("");
    private static final String GOLF_TEXT = Application.CjCHJBgHj("");
    private static final String HOTEL_TEXT = Application.CjCHJBgHj("");

    private static LocationDatabaseHelper instance = null;

    /**
     * The null check here takes no lock; createInstance repeats it under the class lock before it
     * constructs the helper.
     */
    public static LocationDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the helper does not keep a caller's Activity
            // alive.
            instance = createInstance(context.getApplicationContext());
        }
        return instance;
    }
    private static synchronized LocationDatabaseHelper createInstance(Context context) {
        if (instance == null) {
            instance = new LocationDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }
    private LocationDatabaseHelper(Context context) {
        super(context, Application.CjCHJBgHj(""), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Application.CjCHJBgHj(""));
        db.execSQL(Application.CjCHJBgHj(""));
        TSLog.logger.debug(Application.CjCHJBgHj(""));
        TSLog.logger.debug(Application.CjCHJBgHj(""));
    }

    @Override
    public  void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through so that every later step runs as well
        switch (newVersion) {
            case 1:
                db.execSQL(Application.CjCHJBgHj(""));
            case 2:
                db.execSQL(Application.CjCHJBgHj(""));
                break;
        }
        // This rebuilds the schema after the downgrade statements have run.
        onCreate(db);
    }

    @Override
    public void onUpgrade (SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(Application.CjCHJBgHj(""), Application.CjCHJBgHj("") + oldVersion + Application.CjCHJBgHj("") + newVersion);
        // Cases fall through so that every later migration runs as well
        switch (oldVersion) {
            case 1:
                db.execSQL(Application.CjCHJBgHj(""));
            case 2:
                // A SQLiteException here is logged and swallowed, so later migrations still run.
                try {
                    db.execSQL(Application.CjCHJBgHj(""));
                } catch (SQLiteException e) {
                    Log.i(Application.CjCHJBgHj(""), Application.CjCHJBgHj("") + e.getMessage());
                }
            case 3:
                // This statement is unguarded, so a failure here propagates out of onUpgrade and
                // stops the upgrade.
                db.execSQL(Application.CjCHJBgHj(""));
                try {
                    db.execSQL(Application.CjCHJBgHj(""));
                } catch (SQLiteException e) {
                    Log.i(Application.CjCHJBgHj(""), Application.CjCHJBgHj("") + e.getMessage());
                }
                break;
        }
    }
}
