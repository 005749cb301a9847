/*
 * Holds the SPUtils keys for user, location and settings values, plus static helpers that store
 * and read location and login state. It also holds a few mutable static fields that the whole app
 * shares.
 */
package com.tortatix.wobang.constant;

import android.content.Context;

import com.tortatix.wobang.utils.SPUtils;

public class Constants {

    // 广播类型
    public static final String BROADCAST = "LYSHIXD_BROADCAST";

    // 用户信息
    public static final String SP_USER_ID = "userId";//用户id
    public static final String SP_IS_LOGIN = "isLogin";//是否登录

    // 版本号code
    public static final String SP_VERSION_CODE = "versionCode";//版本号code

    // 铃声和震动
    public static final String SP_PS_VOICE = "psVoice";//铃声
    public static final String SP_PS_SHAKE = "psShake";//震动

    public static final String SP_ALIAS = "alias";//别名

    /**
     * Not final and has no initializer, so it stays null until some code assigns it.
     */
    public static String SP_ORDER_STATE;
    public static String locationDescription = "";//当前位置描述
    public static int notificationId = 1;

    public static boolean started = false;

    /**
     * These keys are private, so the three location values can only be read and written through
     * the setters and getters below, which always store Strings.
     */
    private static final String SP_NOW_LAT = "SP_NOW_LAT";//当前lat
    private static final String SP_NOW_LNG = "SP_NOW_LNG";//当前lng
    private static final String SP_NOW_AREA = "SP_NOW_AREA";//当前area

    //用户信息 省市区
    public static final String SP_PROVINCE = "province";
    public static final String SP_CITY = "city";
    public static final String SP_AREA = "area";

    public static final String SP_WEATHER_PHONE = "weather_phone";

    //定义天气内容
    public static final String SP_WEATHER_DAY = "weather_day";

    public static final String SP_USER_PHONE = "user_phone";


    /**
     * 设置当前获取的区域
     */
    public static void setNowArea(Context context, String nowArea) {
        SPUtils.put(context, SP_NOW_AREA, nowArea);
    }

    /**
     * 设置当前纬度
     */
    public static void setNowLat(Context context, String nowLat) {
        SPUtils.put(context, SP_NOW_LAT, nowLat);
    }

    /**
     * 设置当前经度
     */
    public static void setNowLng(Context context, String nowLng) {
        SPUtils.put(context, SP_NOW_LNG, nowLng);
    }

    /**
     * 获取用户当前纬度
     */
    public static String getNowLat(Context context) {
        // When nothing is stored yet, these getters return an empty string.
        return (String) SPUtils.get(context, SP_NOW_LAT, "");
    }

    /**
     * 获取用户当前经度
     */
    public static String getNowLng(Context context) {
        return (String) SPUtils.get(context, SP_NOW_LNG, "");
    }

    /**
     * 获取用户当前区域
     */
    public static String getNowArea(Context context) {
        return (String) SPUtils.get(context, SP_NOW_AREA, "");
    }

    /**
     * 获取用户id
     */
    public static String getUserToken(Context context) {
        // Reads the same SP_USER_ID key that BaseActivity.setUserId writes, so the "token"
        // parameter sent in APIService calls is that stored id.
        return (String) SPUtils.get(context, SP_USER_ID, "");
    }

    /**
     * 获取用户是否登录
     */
    public static boolean getIsLogin(Context context) {
        // Uses the same key and the same false default as BaseActivity.userIsLogin.
        return (boolean) SPUtils.get(context, SP_IS_LOGIN, false);
    }
}
