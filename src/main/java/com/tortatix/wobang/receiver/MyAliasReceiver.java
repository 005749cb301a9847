/*
 * Receives JPush alias operation results and passes each one to the shared AliasOperatorHelper,
 * which matches it to its cached request by sequence, before running the default receiver
 * handling.
 */
package com.tortatix.wobang.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class MyAliasReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        //把别名操作结果交给AliasOperatorHelper处理
        AliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }
}
