// Stand-in for the AMap location SDK: how AMapLocationClient locates (mode, once or every interval, timeout, address).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {Hight_Accuracy, Battery_Saving, Device_Sensors}

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean once;
    long interval = 2000;
    long timeout = 30000;
    boolean needAddress = true;
    boolean cache = true;

    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    public void setOnceLocation(boolean once) {
        this.once = once;
    }

    // Once-latest and Wi-Fi scanning have no counterpart here: the last known position is used when caching is on.
    public void setOnceLocationLatest(boolean onceLatest) {
    }

    public void setWifiScan(boolean wifiScan) {
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setHttpTimeOut(long timeout) {
        this.timeout = timeout;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationCacheEnable(boolean cache) {
        this.cache = cache;
    }
}
