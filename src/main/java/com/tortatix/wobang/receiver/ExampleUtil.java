/*
 * Reports whether a network connection exists by delegating to NetUtils.hasNetWorkConnection.
 */
package com.tortatix.wobang.receiver;

import android.content.Context;

import com.tortatix.wobang.utils.NetUtils;

public class ExampleUtil {

    /**
     * @return 网络是否已连接
     */
    public static boolean isConnected(Context context) {
        return NetUtils.hasNetWorkConnection(context);
    }
}
