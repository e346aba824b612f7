/*
 * Maps the current active connection to a NetworkStatus value, asking ConnectivityManager again on
 * every call and keeping no state of its own.
 */
package com.bralerix.scanhelper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

    /**
     * 当前连接的网络类型，无连接时为 NETWORK_NONE
     */
    public static NetworkStatus getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both give NETWORK_NONE, so a link
        // that is still connecting counts as no network.
        if (info == null || !info.isConnected()) {
            return NetworkStatus.NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkStatus.NETWORK_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkStatus.NETWORK_MOBILE;
            // Every other connection type, for example TYPE_ETHERNET, gives NETWORK_OTHER.
            default:
                return NetworkStatus.NETWORK_OTHER;
        }
    }
}
