/*
 * Reports a connection only when the active network is mobile or Wi-Fi, using the
 * ConnectivityManager it is given. No active network, or any other network type, counts as
 * offline.
 */
package com.calriro.goodtalk_android.ui;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityHelper {

    private ConnectivityManager mConnectivityManager;

    public ConnectivityHelper(ConnectivityManager connectivityManager) {
        mConnectivityManager = connectivityManager;
    }

    public boolean hasConnection() {
        NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            int type = networkInfo.getType();
            return  (type == ConnectivityManager.TYPE_MOBILE
                    || type == ConnectivityManager.TYPE_WIFI);
        }
        return false;
    }
}
