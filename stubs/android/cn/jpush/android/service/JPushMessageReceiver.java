// Stand-in for the JPush push SDK: receives JPushInterface's alias answers and hands them to onAliasOperatorResult.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        onAliasOperatorResult(context, new JPushMessage(intent));
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
