/*
 * Wraps the AMap location SDK behind a fluent Builder: setters only record options, startLocation
 * turns them into an AMapLocationClientOption and starts the client, and results come back through
 * onLocationChanged to one LatLongCallBackListener. The client and option live in static fields,
 * so every Builder shares them; constructing a Builder replaces them, and destroyLocation clears
 * them. Calls run in this order: construct, configure, setLatLongListener, startLocation, then
 * stopLocation or destroyLocation.
 */
package com.tortatix.wobang.amap;

import android.annotation.SuppressLint;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tortatix.wobang.utils.NetUtils;

/**
 * 方法功能：高德地图定位封装
 */

public class AmapLocationService {
    /**
     * Shared by all Builders; replaced by each Builder constructor and set to null by
     * destroyLocation.
     */
    @SuppressLint("StaticFieldLeak")
    private static AMapLocationClient locationClient = null; //定位发起端
    private static AMapLocationClientOption mLocationOption = null; //定位参数
    /**
     * Mode codes read by startLocation; an unset locationMode is 0, so it defaults to high
     * accuracy.
     */
    public static int Hight_Accuracy = 0; //高精度模式。这种定位模式下，将会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息。
    static int Battery_Saving = 1;//低功耗模式。在这种模式下，将只会使用网络定位（Wi-Fi和基站定位）
    static int Device_Sensors = 2;//仅用设备定位模式。在这种模式下，不支持室内环境的定位，需要打开GPS来使用
    /**
     * Registers itself as the SDK listener in its constructor, so every SDK result passes through
     * onLocationChanged before reaching the caller's listener.
     */
    @SuppressWarnings("unused")
    public static class Builder implements AMapLocationListener {
        private Context mContext;
        private int locationMode;
        private boolean isOnceLocation = true;
        private boolean isOnceLatest = false;
        /**
         * Milliseconds between requests; applied only when single-location and single-latest are
         * not both on.
         */
        private int intervalTime = 2000;
        private boolean isNeedAddress = true;
        private boolean isWifiActiveScan = true;
        /**
         * Request timeout in milliseconds, passed to setHttpTimeOut on the option.
         */
        private int timeOut = 20000;

        public Builder(Context context) {
            this.mContext = context;
            // Overwrites the shared client and option; any earlier Builder now drives this new
            // client through the statics.
            locationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
        }


        private LatLongCallBackListener latLongListener;

        /**
         * 定位的结果回调
         *
         */
        public interface LatLongCallBackListener {
            void onLocationCallBack(AMapLocation mapLocation);
        }

        /**
         * 设置定位结果回调
         *
         * @param listener
         */
        public void setLatLongListener(LatLongCallBackListener listener) {
            // Must be set before startLocation: both the no-network path and onLocationChanged
            // call this listener without a null check.
            this.latLongListener = listener;
        }

        /**
         * 选择定位模式
         *
         * @param locationMode
         */
        public Builder setLocationMode(int locationMode) {
            this.locationMode = locationMode;
            return this;
        }

        /**
         * 设置是否单次定位
         *
         * @param onceLocation
         */
        public Builder setIsOnceLocation(boolean onceLocation) {
            isOnceLocation = onceLocation;
            return this;
        }

        /**
         * 设置是否单次的缓存定位
         *
         * @param onceLatest
         */
        public Builder setOnceLatest(boolean onceLatest) {
            isOnceLatest = onceLatest;
            return this;
        }

        /**
         * 设置发起定位请求的时间间隔
         *
         * @param interval
         */
        public Builder setInterval(int interval) {
            intervalTime = interval;
            return this;
        }

        /**
         * 设置是否返回地址信息（默认返回地址信息）
         *
         * @param isNeedAddress
         */
        public Builder setNeedAddress(boolean isNeedAddress) {
            this.isNeedAddress = isNeedAddress;
            return this;
        }

        /**
         * wifi是否开启主动扫描
         *
         * @param isWifiScan
         */
        public Builder setWifiActiveScan(boolean isWifiScan) {
            isWifiActiveScan = isWifiScan;
            return this;
        }

        /**
         * 设置定位请求超时时间
         *
         * @param httpTimeOut
         */
        public Builder setHttpTimeOut(int httpTimeOut) {
            this.timeOut = httpTimeOut;
            return this;
        }

        /**
         * 是否开启缓存
         *
         * @param isCache
         */
        public Builder setLocationCache(boolean isCache) {
            // Unlike the other setters, this writes straight to the shared option instead of
            // waiting for startLocation, and the value stays on that option until destroyLocation
            // clears it.
            AmapLocationService.mLocationOption.setLocationCacheEnable(isCache);
            return this;
        }

        /**
         * 开始定位
         */
        public void startLocation() {
            // Without a network, a result with error code -1 goes to the listener at once and the
            // SDK client is never started.
            if (!NetUtils.hasNetWorkConnection(mContext)) {
                AMapLocation amapLocation = new AMapLocation("");
                amapLocation.setErrorCode(-1);
                this.latLongListener.onLocationCallBack(amapLocation);
                return;
            }
            // Unknown mode values fall back to high accuracy, the same as the default 0.
            if (locationMode == Hight_Accuracy) {
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            } else if (locationMode == Battery_Saving) {
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            } else if (locationMode == Device_Sensors) {
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
            } else {
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            }
            mLocationOption.setHttpTimeOut(timeOut);// 设置定位超时
            mLocationOption.setOnceLocation(isOnceLocation);// 设置是否单次定位
            mLocationOption.setOnceLocationLatest(isOnceLatest);// 设置是否单次缓存定位
            // The interval is skipped only when both once flags are true; with the defaults (once
            // true, latest false) the 2000 ms interval is still set.
            if (!isOnceLatest || !isOnceLocation) {
                mLocationOption.setInterval(intervalTime);// 设置请求时间间隔
            }
            mLocationOption.setNeedAddress(isNeedAddress);// 设置是否返回地址信息
            mLocationOption.setWifiScan(isWifiActiveScan); // 设置WIFI主动扫描
            mLocationOption.setHttpTimeOut(timeOut);// 设置网络请求超时时间
            // The option must be applied before startLocation so this request uses the values just
            // set.
            locationClient.setLocationOption(mLocationOption); // 给定位客户端对象设置定位参数
            locationClient.startLocation(); // 开始定位
        }

        /**
         * 定位监听回调
         */
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            int errorCode = amapLocation.getErrorCode();
            // Codes 0–16, 18 and 19, successes and failures alike, reach the listener, so the
            // listener must check getErrorCode itself.
            switch (errorCode) {
                case 0://定位成功回调信息，设置相关消息
                case 1://当定位结果来源为缓存结果时的返回码
                case 2://当定位结果来源为缓存结果时的返回码
                case 3://输入参数为null
                case 4://定位失败，由于仅扫描到单个wifi，且没有基站信息。
                case 5://定位失败，获取到的wifi列表为null，且基站信息为null。
                case 6://定位失败，homeMCC 值为0，或 cdma 定位时，mnc为0
                case 7://定位失败，定位缓存被关闭，单次定位的模式下也不会使用缓存。缓存策略默认开启，可以通过 setLocationCacheEnable 接口关闭。
                case 8://已经有一个定位请求正在执行，还未结束
                case 9://定位失败，定位的时候设备的飞行模式是开启的
                case 10://访问被拒绝，
                case 11://定位失败，由于搜索到的wifi列表无法匹配高德wifi库，且基站定位失败
                case 12://定位失败，缺少定位权限
                case 13://定位失败，没有获取ISS权限
                case 14://定位失败，GPS 定位结果错误
                case 15://定位成功，但是没有检测到网络状态开启
                case 16://定位成功，但是手机开启了模拟位置开关
                case 18://定位成功，但是手机wifi开启了飞行模式
                case 19://定位成功，但是手机没插sim卡，且wifi处于关闭状态
                    this.latLongListener.onLocationCallBack(amapLocation);
                    break;
                // Code 17 and any other value are dropped, so the listener gets no call for them.
                default://定位失败 ，检查网络状况，开启定位权限
                    break;
            }
        }

        /**
         * 停止定位
         */
        public void stopLocation() {
            if (locationClient != null) {
                // Keeps the client and option, so startLocation can be called again later.
                locationClient.stopLocation(); // 停止定位后，本地定位服务并不会被销毁
            }
        }

        /**
         * 销毁定位
         */
        public void destroyLocation() {
            if (locationClient != null) {
                locationClient.stopLocation(); // 停止定位后，本地定位服务并不会被销毁
                // Frees the SDK client; since the statics are nulled afterward, a new Builder is
                // needed before locating again.
                locationClient.onDestroy();
                locationClient = null;
            }
            if (mLocationOption != null) {
                mLocationOption = null;
            }
            if (mContext != null) {
                // Drops the context reference so this Builder no longer holds the caller's
                // Context.
                mContext = null;
            }

        }
    }
}
