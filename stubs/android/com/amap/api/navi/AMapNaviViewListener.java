// Stand-in for the AMap navigation SDK: events of AMapNaviView; all are no-ops unless overridden.
package com.amap.api.navi;

public interface AMapNaviViewListener {
    default void onNaviViewLoaded() {}

    default void onLockMap(boolean isLock) {}

    default boolean onNaviBackClick() {
        return false;
    }

    default void onNaviSetting() {}

    default void onNaviMapMode(int mode) {}

    default void onNaviCancel() {}

    default void onNaviTurnClick() {}

    default void onNextRoadClick() {}

    default void onScanViewButtonClick() {}
}
