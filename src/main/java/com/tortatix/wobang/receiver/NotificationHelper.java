/*
 * Turns a parsed push payload into a system notification and, for some message kinds, a spoken
 * announcement. showMessageNotification checks login, then uses the payload status to pick a
 * target activity, a sound and any refresh broadcasts. It then posts a notification whose sound
 * and vibration follow stored user preferences. Statuses 9 and 10 replace the sound with speech
 * from loadTTS in the payload's voicer, and status 10 speaks only when isPlayWeather allows it.
 * The NotificationManager is cached statically from the first context passed in.
 */
package com.tortatix.wobang.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.tortatix.wobang.R;
import com.tortatix.wobang.bean.JpushBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.ui.activity.HomeActivity;
import com.tortatix.wobang.ui.activity.MessageActivity;
import com.tortatix.wobang.ui.activity.WalletActivity;
import com.tortatix.wobang.utils.LogUtils;
import com.tortatix.wobang.utils.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationHelper {

    private static volatile NotificationHelper instance = null;
    private static NotificationManager nm;
    // 语音合成对象
    private SpeechSynthesizer mTts;
    /**
     * Voice name used for speech; each payload's voicer overwrites it before any speech starts.
     */
    private String voicer = "xiaoqi";

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                instance = new NotificationHelper();
            }
        }
        return instance;
    }

    /**
     * 播放合成的内容
     *
     * @param text
     */
    private void loadTTS(Context mContext, String text) {
        // 1.创建SpeechSynthesizer对象, 第二个参数：本地合成时传InitListener
        mTts = SpeechSynthesizer.createSynthesizer(mContext, mTtsInitListener);
        // 2.合成参数设置,详见《MSC Reference Manual》SpeechSynthesizer 类
        mTts.setParameter("params", null);
        // 设置使用云端引擎
        mTts.setParameter("engine_type",
                "cloud");
        // 设置发音人
        mTts.setParameter("voice_name", voicer);
        // 设置合成语速
        mTts.setParameter("speed",
                "50");
        // 设置合成音调
        mTts.setParameter("pitch",
                "50");
        // 设置合成音量
        mTts.setParameter("volume",
                "50");
        // 设置播放器音频流类型
        mTts.setParameter("stream_type",
                "3");
        // 设置播放合成音频时不请求音频焦点
        mTts.setParameter("request_audio_focus", "false");
        // 3.开始合成
        mTts.startSpeaking(text, mTtsListener);

    }


    // 合成回调监听。
    private SynthesizerListener mTtsListener = new SynthesizerListener() {
        // All playback callbacks are empty, so speech is started and left to run, and its
        // completion or errors are not reported back.
        @Override
        public void onSpeakBegin() {

        }


        @Override
        public void onSpeakPaused() {

        }


        @Override
        public void onSpeakResumed() {

        }


        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }


        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }


        @Override
        public void onCompleted(SpeechError speechError) {

        }


        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };


    public InitListener mTtsInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Only the init result code is logged; loadTTS starts speaking without waiting for
            // this callback.
            LogUtils.i("InitListener init() code = " + code);
        }
    };


    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showMessageNotification(Context mContext, JpushBean jpushBean) {
        // nm is static and filled from the first context only; later calls reuse it.
        if (nm == null) {
            nm = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        //判断是否登陆
        if (!Constants.getIsLogin(mContext)) {
            // When the user is not logged in nothing happens at all: no notification, no refresh
            // broadcasts and no speech.
            return;
        }

        String title = "我帮";
        String content = jpushBean.getMessage();
        int status = jpushBean.getStatus();
        // voicer is set before the switch so that loadTTS in cases 9 and 10 speaks with the
        // payload's voice.
        voicer = jpushBean.getVoicer();

        //通知id自增
        Constants.notificationId++;

        // The id was just advanced, so every posted notification has its own id and none replaces
        // an earlier one. Cases that return early still use up an id. The default sound set here
        // is swapped per status below.
        Uri sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.notice_default);
        Intent appIntent = new Intent();
        // Status picks the tap target and the sound. Statuses 2, 4, 7 and 11 also broadcast
        // Constants.BROADCAST with a type extra so listening screens refresh. For example, status
        // 4 uses notice_grab, opens HomeActivity and sends S_DetailQiang.
        switch (status) {
            case 1:
                //充值成功
                appIntent.setClass(mContext, WalletActivity.class);
                break;
            case 2:
                //提现成功
                appIntent.setClass(mContext, MessageActivity.class);
                //给我的 -> 钱包展示数据发广播
                mContext.sendBroadcast(new Intent(Constants.BROADCAST).putExtra("type", "S_RefreshUserInfo"));
                break;
            case 4:
                sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.notice_grab);
                //抢单成功
                appIntent.setClass(mContext, HomeActivity.class);
                //这是为了刷新 我的-抢单任务里面的任务数据
                mContext.sendBroadcast(new Intent(Constants.BROADCAST).putExtra("type", "S_DetailQiang"));
                break;
            case 7:
                sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.notice_finish);
                //完成任务的通知
                appIntent.setClass(mContext, HomeActivity.class);
                //这是为了刷新 我的-抢单任务里面的任务数据
                mContext.sendBroadcast(new Intent(Constants.BROADCAST).putExtra("type", "S_DetailQiang"));
                break;
            case 8:
                //系统消息通知(有新短消息)
                appIntent.setClass(mContext, MessageActivity.class);
                break;
            case 9:
                //支付提醒，语音播报内容
                sound = null;
                appIntent.setClass(mContext, HomeActivity.class);
                loadTTS(mContext, content);
                break;
            case 10:
                //天气播报  每天第一次登陆接收播报
                appIntent.setClass(mContext, HomeActivity.class);
                // Returning here skips the notification entirely, so a repeated weather message on
                // the same day shows nothing and says nothing.
                if (isPlayWeather(mContext)) {
                    sound = null;
                    loadTTS(mContext, content);
                } else {
                    return;
                }
                break;
            case 11:
                //取消任务到账通知
                sound = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.notice_cancel);
                appIntent.setClass(mContext, HomeActivity.class);
                //这是为了刷新 我的-抢单任务里面的任务数据
                mContext.sendBroadcast(new Intent(Constants.BROADCAST).putExtra("type", "S_DetailQiang"));
                break;
            // Statuses not listed, such as 3, 5 and 6, return before any notification is built.
            default:
                //其它消息类型不发通知
                return;

        }

        // Every call uses request code 0, so PendingIntents for the same activity match, and
        // FLAG_UPDATE_CURRENT updates the existing one instead of creating another.
        PendingIntent pi = PendingIntent.getActivity(mContext, 0, appIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Pattern: no delay, then 1000 ms of vibration.
        long[] vibrates = {0, 1000};
        Notification.Builder mBuilder = new Notification.Builder(mContext).setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.mipmap.logo)
                .setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(pi);

        //是否声音播放
        boolean psVoice = (boolean) SPUtils.get(mContext, "psVoice", true);
        //是否手机震动
        boolean psShake = (boolean) SPUtils.get(mContext, "psShake", true);
        // Both preferences default to true when never stored. A null sound from cases 9 and 10
        // stays silent even with psVoice on.
        if (psVoice && sound != null) {
            mBuilder.setSound(sound);
        }
        if (psShake) {
            mBuilder.setVibrate(vibrates);
        }
        //发送通知
        nm.notify(Constants.notificationId, mBuilder.build());
    }

    /**
     * 每天第一次登陆才播放
     *
     * @param mContext
     * @return
     */
    private boolean isPlayWeather(Context mContext) {
        // Plays when either the stored day (yyyyMMdd) or the stored phone differs from today and
        // the current user_phone, then records both. Each user therefore hears the weather once
        // per day, and switching to another user on the same day plays it again.
        boolean isPlay = false;
        String nowDate = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        String weatherDate = (String) SPUtils.get(mContext, "weather_day", "");
        String weatherPhone = (String) SPUtils.get(mContext, "weather_phone", "");
        String userPhone = (String) SPUtils.get(mContext, "user_phone", "");
        if (!weatherPhone.equals(userPhone) || !nowDate.equals(weatherDate)) {
            isPlay = true;
            SPUtils.put(mContext, "weather_day", nowDate);
            SPUtils.put(mContext, "weather_phone", userPhone);
        }
        return isPlay;
    }

}
