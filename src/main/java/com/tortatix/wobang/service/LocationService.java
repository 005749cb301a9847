/*
 * Runs as a foreground service that, while the order-taking flag in SharedPreferences is on,
 * starts an AMap location request every 10 s and uploads fixes that moved at least 10 m or arrive
 * 240 s after the last upload. A second loop samples every 60 s whether the app is in the
 * foreground; when it is in the background it starts a voice loop that speaks a reminder every 15
 * minutes through the iFlytek synthesizer. The loops run on pool threads and share the volatile
 * run flags that onDestroy clears, the foreground flag written by the check loop and read by the
 * voice loop, and upLoadTime. onStartCommand creates mTts before starting the loops because the
 * voice loop speaks through it.
 */
package com.tortatix.wobang.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.iflytek.cloud.SpeechSynthesizer;
import com.tortatix.wobang.R;
import com.tortatix.wobang.amap.AmapLocationService;
import com.tortatix.wobang.app.MyApplication;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.ui.ThreadPoolProxyFactory;
import com.tortatix.wobang.ui.activity.HomeActivity;
import com.tortatix.wobang.utils.LogUtils;
import com.tortatix.wobang.utils.SPUtils;
import com.tortatix.wobang.utils.StringUtils;

public class LocationService extends Service {

    /**
     * 10 000 ms is the sleep after each round of the location loop, so the order flag is polled
     * and a new fix requested about every 10 s.
     */
    private int updateTime = 10000; //启动定位间隔时间
    private int checkTime = 60000; //判断应用状态间隔时间
    /**
     * 15 * 60 * 1000 = 900 000 ms, the wait before each reminder is spoken.
     */
    private int voiceTime = 15 * 60 * 1000; //播放语音间隔时间
    /**
     * 240 * 1000 = 240 000 ms (4 min), the fallback after which a fix is uploaded even if it moved
     * less than diffDistance.
     */
    protected int upTime = 240 * 1000; //上传位置间隔时间
    /**
     * Reset whenever isShouldUpLoad returns true, and set in onCreate so the 240 s window starts
     * from service creation.
     */
    private long upLoadTime = 0; //最后一次定位时间

    /**
     * Meters between the new fix and the coordinates last saved by upLoad.
     */
    protected int diffDistance = 10; //定位差值
    private volatile boolean isLocationRun = true; //定位线程启动
    private volatile boolean isRemindRun = true; //判断应用状态线程启动
    /**
     * Written by the check loop every 60 s and read by the voice loop, which stops once the app is
     * back in front.
     */
    private boolean foreground = false; //应用前后台状态
    /**
     * Set false by a running voice loop and true when it exits; while false, createVoiceThread
     * starts nothing.
     */
    private boolean voiceThreadFinish = true; //语音线程是否完成标识

    /**
     * Replaced by a new Builder on every round in which orders are being taken; onDestroy only
     * drops the reference.
     */
    private AmapLocationService.Builder builder; //定位controller
    private SpeechSynthesizer mTts; //语音控制

    @Override
    public void onCreate() {
        super.onCreate();
        upLoadTime = System.currentTimeMillis();
        Intent intent = new Intent(this, HomeActivity.class);
        // Tapping the notification opens HomeActivity.
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
        startForeground(-1, new NotificationCompat.Builder(this)
                .setContentTitle("帮么服务端")
                .setContentText("我帮提醒您平安出行")
                .setSmallIcon(R.mipmap.logo)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi)
                .build());
    }

    @SuppressWarnings("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the first start command makes the TTS engine and the two loop threads; later ones
        // find them running. START_STICKY asks the system to recreate the service after it is
        // killed.
        if (mTts == null) {
            createTTSParams();
            createLocationThread();
            createCheckAppThread();
        }
        return START_STICKY;
    }

    /**
     * Each round reads the order flag, and if it is set builds a fresh high-accuracy Builder whose
     * callback filters the fix and uploads it, then sleeps 10 s whether or not a request was
     * started.
     */
    private void createLocationThread() {
        Runnable locationRun = new Runnable() {
            @Override
            public void run() {
                while (isLocationRun) {
                    try {
                        // Read from SharedPreferences every round, so turning order-taking on or
                        // off takes effect within about 10 s without restarting the service.
                        if ((boolean) SPUtils.get(LocationService.this, Constants.SP_ORDER_STATE, false)) { //判断是否接单
                            builder = new AmapLocationService.Builder(getApplicationContext());
                            builder.setLocationMode(AmapLocationService.Hight_Accuracy) //设置模式
                                    .setLatLongListener(new AmapLocationService.Builder.LatLongCallBackListener() {
                                        @Override
                                        public void onLocationCallBack(AMapLocation location) {
                                            // Only error code 0 fixes that pass isShouldUpLoad reach
                                            // upLoad; failed fixes are dropped without logging.
                                            if (location.getErrorCode() == 0 && isShouldUpLoad(location)) {
                                                upLoad(location);//上传位置信息
                                            }
                                        }
                                    });
                            builder.startLocation();
                        }
                        Thread.sleep(updateTime); //设置启动定位间隔时间
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(locationRun);
    }

    /**
     * Every 60 s this records the foreground state and, in the background, calls
     * createVoiceThread, which does nothing while an earlier voice loop is still running.
     */
    private void createCheckAppThread() {
        Runnable checkRun = new Runnable() {
            @Override
            public void run() {
                while (isRemindRun) {
                    try {
                        foreground = MyApplication.getInstance().isRunningForeground();
                        if (foreground) {
                            LogUtils.i("mLog", "前台");
                        } else {
                            LogUtils.i("mLog", "后台");
                            createVoiceThread();
                        }
                        Thread.sleep(checkTime); //设置判断应用状态间隔时间
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(checkRun);
    }

    /**
     * Starts only when no voice loop is marked running and orders are being taken. Example: the
     * app goes to the background, the check loop notices within 60 s, and the first reminder is
     * spoken about 15 minutes later. The loop ends when the app returns to the front, order-taking
     * is turned off or the service is destroyed, then clears the busy mark so the check loop can
     * start a new one.
     */
    private void createVoiceThread() {
        if (voiceThreadFinish && (boolean) SPUtils.get(this, Constants.SP_ORDER_STATE, false)) {//语音线程必须完成且处于接单状态
            Runnable voiceRun = new Runnable() {
                @Override
                public void run() {
                    voiceThreadFinish = false;
                    while (isRemindRun && !foreground && (boolean) SPUtils.get(LocationService.this, Constants.SP_ORDER_STATE, false)) { //应用处于后台并且处于接单状态
                        try {
                            Thread.sleep(voiceTime); //设置执行语音间隔时间
                            // Rechecked after the sleep, so the prompt is not spoken if the user
                            // came back, stopped taking orders or the service ended while it
                            // waited.
                            if (isRemindRun && !foreground && (boolean) SPUtils.get(LocationService.this, Constants.SP_ORDER_STATE, false)) { //应用处于后台并且处于接单状态
                                LogUtils.i("mLog", "播放提示音 时间：" + System.currentTimeMillis());
                                // The null listener means speaking progress and errors are not
                                // reported back.
                                mTts.startSpeaking("请打开我帮保持在线状态",
                                        null);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    voiceThreadFinish = true;
                }
            };
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(voiceRun);
        }
    }

    /**
     * Configures the cloud engine with a voice name from string resources and mid-range speed,
     * pitch and volume of 50. It must run before the voice loop can speak.
     */
    private void createTTSParams() {
        mTts = SpeechSynthesizer.createSynthesizer(this, null);
        mTts.setParameter("params", null);
        mTts.setParameter("engine_type", "cloud");
        mTts.setParameter("voice_name", getResources().getString(R.string.now_voicer));
        mTts.setParameter("speed", "50");//设置语速
        mTts.setParameter("pitch", "50");//设置音调
        mTts.setParameter("volume", "50");//设置音量
        mTts.setParameter("stream_type", "3");//设置播放器音频流类型
        mTts.setParameter("request_audio_focus", "false");
    }

    /**
     * Compares the fix with the coordinates last saved by upLoad. Example: 4 m moved and 100 s
     * since upLoadTime gives false; 4 m and 250 s gives true and resets upLoadTime; 12 m gives
     * true at any time. upLoadTime is reset on true even if upLoad then skips because the user is
     * not logged in.
     */
    private boolean isShouldUpLoad(AMapLocation location) {
        boolean shouldUpLoad = true;
        Double lastLat = Double.valueOf(Constants.getNowLat(this));
        Double lastLng = Double.valueOf(Constants.getNowLng(this));
        // Straight-line distance in meters is truncated to int, so 9.9 m becomes 9 and stays below
        // the 10 m threshold.
        int diff = (int) AMapUtils.calculateLineDistance(new LatLng(lastLat, lastLng), new LatLng(location.getLatitude(), location
                .getLongitude()));
        LogUtils.i("定位差值：" + diff + "米");
        if (diff >= diffDistance) {//位移大于自定义距离后上传位置
            upLoadTime = System.currentTimeMillis();
        } else {
            if (System.currentTimeMillis() - upLoadTime >= upTime) {//时间大于自定义时间后上传位置
                upLoadTime = System.currentTimeMillis();
            } else {//不上传
                shouldUpLoad = false;
            }
        }
        return shouldUpLoad;
    }

    /**
     * Runs only for a logged-in user. It saves the new coordinates for the next distance check and
     * stores province, city and area, using the city when the district is empty. It then
     * broadcasts the change and posts the position to the server.
     */
    private void upLoad(AMapLocation location) {
        if (Constants.getIsLogin(getApplicationContext())) {
            Constants.setNowLat(this, String.valueOf(location.getLatitude()));
            Constants.setNowLng(this, String.valueOf(location.getLongitude()));
            if (StringUtils.isEmpty(location.getDistrict())) {
                Constants.setNowArea(this, location.getCity());
            } else {
                Constants.setNowArea(this, location.getDistrict());
            }
            String token = Constants.getUserToken(this);
            String lng = location.getLongitude() + "";
            String lat = location.getLatitude() + "";
            String province = location.getProvince();
            String city = location.getCity();
            String area = location.getDistrict();
            SPUtils.put(this, "province", location.getProvince());
            SPUtils.put(this, "city", location.getCity());
            if (StringUtils.isEmpty(location.getDistrict())) {
                SPUtils.put(this, "area", location.getCity());
            } else {
                SPUtils.put(this, "area", location.getDistrict());
            }
            Constants.locationDescription = location.getDescription();
            // Tells receivers of Constants.BROADCAST that the user location changed.
            Intent intent = new Intent(Constants.BROADCAST);
            intent.putExtra("type", "S_SetUserLocation");
            this.sendBroadcast(intent);
            RequestApi.upLocation(token, lng, lat, province, city, area);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loop threads end at their next wake-up once their flags are cleared.
        isLocationRun = false;
        isRemindRun = false;
        if (builder != null) {
            builder = null;
        }
        if (mTts != null) {
            // Releases the synthesizer created in createTTSParams.
            mTts.destroy();
        }
        LogUtils.i("服务销毁");
        // Broadcast on destroy so a receiver can react to the service stopping.
        Intent intent = new Intent("com.tortatix.wobang.location");
        sendBroadcast(intent);
    }
}
