// Stand-in for the JPush push SDK: the alias is kept on the device and each operation is answered by a broadcast to the app.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String EXTRA_SEQUENCE = "sequence";
    static final String EXTRA_ALIAS = "alias";
    static final String EXTRA_ERROR_CODE = "errorCode";

    public static void init(Context context) {
        // no push connection to open: the alias lives in local preferences
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_alias", Context.MODE_PRIVATE);
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(EXTRA_ALIAS, alias).apply();
        answer(context, sequence, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(EXTRA_ALIAS).apply();
        answer(context, sequence, null);
    }

    public static void getAlias(Context context, int sequence) {
        answer(context, sequence, prefs(context).getString(EXTRA_ALIAS, null));
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Every answer carries error code 0, so alias operations never fail here, unlike the JPush
     * SDK, whose answer comes from its server and can carry an error code.
     */
    private static void answer(final Context context, final int sequence, final String alias) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String pkg = context.getPackageName();
                context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(pkg).addCategory(pkg)
                        .putExtra(EXTRA_SEQUENCE, sequence).putExtra(EXTRA_ALIAS, alias).putExtra(EXTRA_ERROR_CODE, 0));
            }
        });
    }
}
