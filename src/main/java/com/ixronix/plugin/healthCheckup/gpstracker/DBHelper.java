/*
 * Stores JSON text records in one SQLite table, with an auto-incremented id column and a json
 * column. The table is created on first open at schema version 1. Callers insert a record, count
 * the records, read them all back in id order, and delete one by its id. Each call takes the
 * helper's readable or writable database at that moment.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

//KEEPS THE HEALTH CHECK LISTS THAT COULD NOT BE SENT
public class DBHelper extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "HealthCheckup.db";
    public static final String HCL_TABLE_NAME = "hcl";
    public static final String HCL_COLUMN_ID = "id";
    public static final String HCL_COLUMN_JSON = "json";

    public DBHelper(Context context)
    {
        // This is schema version 1 and onUpgrade does nothing. Raising the number would leave the
        // existing table as it is.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table " + HCL_TABLE_NAME + " (" + HCL_COLUMN_ID
                + " integer primary key autoincrement, " + HCL_COLUMN_JSON + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public boolean insertHCL(String jsonData)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put(HCL_COLUMN_JSON, jsonData);
        // insert returns -1 when the row could not be written, so false means nothing was stored.
        return getWritableDatabase().insert(HCL_TABLE_NAME, null, contentValues) != -1;
    }

    public int numberOfRowsHCL()
    {
        // queryNumEntries returns a long, and the cast to int assumes fewer than 2^31 rows.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), HCL_TABLE_NAME);
    }

    public ArrayList<HCLEntiy> getAllSavedHCL()
    {
        ArrayList<HCLEntiy> list = new ArrayList<>();
        // Ids autoincrement, so ordering by id returns the records oldest first.
        Cursor res = getReadableDatabase().query(HCL_TABLE_NAME, null, null, null, null, null, HCL_COLUMN_ID);
        while (res.moveToNext()) {
            list.add(new HCLEntiy(res.getInt(res.getColumnIndexOrThrow(HCL_COLUMN_ID)),
                    res.getString(res.getColumnIndexOrThrow(HCL_COLUMN_JSON))));
        }
        res.close();
        return list;
    }

    public Integer deleteHCL(int id)
    {
        // Returns the count of rows deleted: 0 when no record has that id, and otherwise 1, since
        // id is the primary key.
        return getWritableDatabase().delete(HCL_TABLE_NAME, HCL_COLUMN_ID + " = ?",
                new String[] { Integer.toString(id) });
    }
}
