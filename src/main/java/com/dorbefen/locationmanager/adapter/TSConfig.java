package com.dorbefen.locationmanager.adapter;

import android.content.Context;
import android.content.SharedPreferences;

public class TSConfig {

    private final SharedPreferences preferences;

    // Android keeps one SharedPreferences a name, so each instance reads the same settings
    public static TSConfig getInstance(Context context) {
        return new TSConfig(context);
    }

    private TSConfig(Context context) {
        preferences = context.getSharedPreferences("TSConfig", Context.MODE_PRIVATE);
    }

    // Each plugin is kept under its name with the event that it was set for
    public void setPluginForEvent(int event, String plugin) {
        preferences.edit().putInt(plugin, event).commit();
    }

    public int getPluginForEvent(String plugin) {
        return preferences.getInt(plugin, 0);
    }
}
