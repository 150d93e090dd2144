/*
 * Answers questions about the device's current network from the active NetworkInfo that
 * ConnectivityManager reports. Each public check goes through one private lookup, which gives back
 * the active network only while it is connected. A missing or disconnected network therefore makes
 * every check false. The class keeps no state, so each call reads the network afresh from the
 * Context it is given.
 */
package com.ixronix.plugin.healthCheckup.gpstracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Connectivity
{
    //The active network when it is connected, else null
    private NetworkInfo getConnectedNetwork(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network. Null and an unconnected
        // network both become null here, so each caller needs only one null check.
        return info != null && info.isConnected() ? info : null;
    }

    public boolean isConnected(Context context)
    {
        return getConnectedNetwork(context) != null;
    }

    public boolean isConnectedWifi(Context context)
    {
        NetworkInfo info = getConnectedNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isConnectedMobile(Context context)
    {
        NetworkInfo info = getConnectedNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    //Wi-Fi, or a mobile network faster than 2G
    public boolean isConnectedFast(Context context)
    {
        NetworkInfo info = getConnectedNetwork(context);
        if (info == null) {
            return false;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        // Any other connected type, such as Ethernet, is treated as not fast.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        // Only these listed subtypes count as slow. Every other subtype is taken as fast, LTE and
        // unknown or newer radio types included.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            default:
                return true;
        }
    }
}
