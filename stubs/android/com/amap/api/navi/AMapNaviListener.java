// Stand-in for the AMap navigation SDK: events of AMapNavi; all are no-ops unless overridden.
package com.amap.api.navi;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * Every method has a default body here, so a listener may override only the callbacks it needs; in
 * the AMap SDK these methods are abstract and each one must be implemented.
 */
public interface AMapNaviListener {
    default void onInitNaviSuccess() {}

    default void onInitNaviFailure() {}

    default void onCalculateRouteSuccess(int[] routeIds) {}

    default void onCalculateRouteFailure(int errorCode) {}

    default void onStartNavi(int type) {}

    // Unless overridden, a navigation text goes on to onGetNavigationText(String).
    default void onGetNavigationText(int type, String text) {
        onGetNavigationText(text);
    }

    default void onGetNavigationText(String text) {}

    default void onLocationChange(AMapNaviLocation location) {}

    default void onTrafficStatusUpdate() {}

    default void onEndEmulatorNavi() {}

    default void onArriveDestination() {}

    default void onReCalculateRouteForYaw() {}

    default void onReCalculateRouteForTrafficJam() {}

    default void onArrivedWayPoint(int wayId) {}

    default void onGpsOpenStatus(boolean enabled) {}

    default void onNaviInfoUpdate(NaviInfo info) {}

    default void onNaviInfoUpdated(AMapNaviInfo info) {}

    default void updateCameraInfo(AMapNaviCameraInfo[] infos) {}

    default void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {}

    default void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {}

    default void OnUpdateTrafficFacility(TrafficFacilityInfo info) {}

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {}

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {}

    default void showCross(AMapNaviCross cross) {}

    default void hideCross() {}

    default void showModeCross(AMapModelCross cross) {}

    default void hideModeCross() {}

    default void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {}

    default void showLaneInfo(AMapLaneInfo laneInfo) {}

    default void hideLaneInfo() {}

    default void notifyParallelRoad(int status) {}

    default void updateAimlessModeStatistics(AimLessModeStat stat) {}

    default void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {}

    default void onPlayRing(int type) {}
}
