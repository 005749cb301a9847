/*
 * Application object that stores itself as a static instance, counts started activities to tell
 * whether the app is in the foreground, starts the push service and lazily builds one shared
 * OkHttpClient. The counter rises in onActivityStarted and falls in onActivityStopped, and
 * isRunningForeground reads it.
 */
package com.tortatix.wobang.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;

public class MyApplication extends Application {

    private static MyApplication instance;
    private static OkHttpClient okHttpClient;
    // 处于前台（已 start 未 stop）的 activity 数，定位服务从工作线程读取
    private final AtomicInteger startedCount = new AtomicInteger();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Switching from activity A to B starts B before A stops, so the count goes 1, 2,
                // 1 and never touches 0 in between; only leaving every activity brings it to 0.
                startedCount.incrementAndGet();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount.decrementAndGet();
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        // 启动推送服务
        JPushInterface.init(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Depends on onCreate having set instance; before that, instance is null.
        return instance.getApplicationContext();
    }

    /**
     * @return 应用是否在前台
     */
    public boolean isRunningForeground() {
        return startedCount.get() > 0;
    }

    /**
     * 网络请求共用的 OkHttpClient
     */
    public static synchronized OkHttpClient defaultOkHttpClient() {
        // The method is synchronized, so two first calls at once still build a single client,
        // which all requests then share.
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
