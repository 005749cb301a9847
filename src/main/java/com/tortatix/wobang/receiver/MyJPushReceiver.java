/*
 * Receives pushed custom messages, turns the JSON message text into a JpushBean and hands it to
 * the shared notification helper to show.
 */
package com.tortatix.wobang.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.tortatix.wobang.bean.JpushBean;

import cn.jpush.android.api.JPushInterface;

/**
 * 推送自定义消息接收：消息内容是 JpushBean 的 JSON，交给 NotificationHelper 发通知
 */
public class MyJPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // onReceive runs on the main thread, so both the parsing and the hand-off happen there.
        JpushBean jpushBean = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE), JpushBean.class);
        NotificationHelper.getInstance().showMessageNotification(context, jpushBean);
    }
}
