/*
 * Reads the active network from ConnectivityManager. When there is no active network, info is null
 * and the result is false.
 */
package com.tortatix.wobang.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {

    /**
     * @return 当前是否有可用的网络连接
     */
    public static boolean hasNetWorkConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
