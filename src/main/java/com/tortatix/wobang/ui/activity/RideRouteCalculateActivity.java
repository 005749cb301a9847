/*
 * Runs ride navigation from the stored current position to the coordinates passed in the "lat" and
 * "lng" extras. onCreate adds this activity and the speech controller as listeners on the AMapNavi
 * instance, and the lifecycle methods forward their calls to the navigation view. Control then
 * moves through callbacks: a successful init requests a ride route, and a calculated route starts
 * GPS navigation. An init failure or a cancel from the view closes the activity. Most other
 * listener methods only log or are empty.
 */
package com.tortatix.wobang.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;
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
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.tortatix.wobang.AMapTTS.ErrorInfo;
import com.tortatix.wobang.AMapTTS.TTSController;
import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.utils.LogUtils;

/**
 * 骑行导航：从当前位置导航到传入的目标经纬度
 */
public class RideRouteCalculateActivity extends BaseActivity implements AMapNaviListener, AMapNaviViewListener {


    protected AMapNaviView mAMapNaviView;
    protected AMapNavi mAMapNavi;
    protected TTSController mTtsManager ;
    /**
     * Route end point, parsed from the intent extras in onCreate and read in onInitNaviSuccess. It
     * must be assigned before the init callback arrives.
     */
    double lat;
    double lng;
    /**
     * 导航初始化的回调
     */
    public void onInitNaviSuccess() {
        LogUtils.i("导航初始化成功");
        // The start point comes from coordinates that Constants keeps as strings. A null or
        // non-numeric value makes parseDouble throw.
        double startLat = Double.parseDouble(Constants.getNowLat(this));
        double startLng = Double.parseDouble(Constants.getNowLng(this));
        // This only requests the route calculation; navigation itself starts when
        // onCalculateRouteSuccess is called back.
        mAMapNavi.calculateRideRoute(new NaviLatLng(startLat, startLng),  new NaviLatLng(lat, lng));
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        // NaviType.GPS follows the device's real position rather than a simulated run. The
        // routeIds argument is not read.
        mAMapNavi.startNavi(NaviType.GPS);
        LogUtils.i("开始导航");
    }

    @Override
    public void onInitNaviFailure() {
        LogUtils.i("导航初始化失败");
        // On init failure the activity shows a toast and closes, so no route is requested on this
        // path.
        Toast.makeText(this, "init navi Failed", Toast.LENGTH_SHORT).show();
        finish();
    }



    /**
     * 开始导航回调
     */
    public void onStartNavi(int type) {
        LogUtils.i("开始导航回调");
    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    /**
     * 当前位置回调
     */
    public void onLocationChange(AMapNaviLocation location) {
        LogUtils.i("当前位置回调");
    }

    /**
     * 播报类型和播报文字回调
     */
    public void onGetNavigationText(int type, String text) {
        LogUtils.i("播报类型和播报文字回调");
    }

    @Override
    public void onGetNavigationText(String text) {

    }


    /**
     * 结束模拟导航
     */
    public void onEndEmulatorNavi() {
        LogUtils.i("结束模拟导航");
    }

    /**
     * 到达目的地
     */
    public void onArriveDestination() {
        LogUtils.i("到达目的地");
    }


    /**
     * 路线计算失败
     * 错误码详细链接见：http://lbs.amap.com/api/android-navi-sdk/guide/tools/errorcode/
     *
     * @param errorInfo 错误码
     */
    @Override
    public void onCalculateRouteFailure(int errorInfo) {
        // A route failure only logs the code and ErrorInfo's message. The screen stays open and
        // navigation is not started.
        Log.e("mLog", "--------------------------------------------");
        Log.i("mLog", "路线计算失败：错误码=" + errorInfo + ",Error Message= " + ErrorInfo.getError(errorInfo));
        Log.i("mLog", "错误码详细链接见：http://lbs.amap.com/api/android-navi-sdk/guide/tools/errorcode/");
        Log.e("mLog", "--------------------------------------------");

    }

    /**
     * 偏航后重新计算路线回调
     */
    public void onReCalculateRouteForYaw() {
        LogUtils.i("偏航后重新计算路线回调");
    }

    /**
     * 拥堵后重新计算路线回调
     */
    public void onReCalculateRouteForTrafficJam() {
        LogUtils.i("拥堵后重新计算路线回调");
    }


    /**
     * 到达途径点
     */
    public void onArrivedWayPoint(int wayID) {
        LogUtils.i("到达途径点");
    }

    /**
     * GPS开关状态回调
     */
    @Override
    public void onGpsOpenStatus(boolean enabled) {
        LogUtils.i("GPS开关状态回调");

    }


    /**
     * 导航信息更新
     */
    public void onNaviInfoUpdate(NaviInfo naviinfo) {
        LogUtils.i("导航过程中的信息更新，请看NaviInfo的具体说明");
    }


    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

    }

    public void updateCameraInfo(AMapNaviCameraInfo[] aMapCameraInfos) {

    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo startCameraInfo, AMapNaviCameraInfo endCameraInfo, int status) {

    }

    /**
     * 服务区信息更新
     */
    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] amapServiceAreaInfos) {

    }


    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

    }

    /**
     * 显示转弯回调
     */
    public void showCross(AMapNaviCross aMapNaviCross) {
        LogUtils.i("显示转弯回调");
    }

    /**
     * 隐藏转弯回调
     */
    public void hideCross() {
        LogUtils.i("隐藏转弯回调");
    }


    /**
     * 显示车道信息
     */
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
        LogUtils.i("显示车道信息");
    }

    /**
     * 单个车道信息回调
     */
    public void showLaneInfo(AMapLaneInfo laneInfo) {
    }

    /**
     * 隐藏车道信息
     */
    public void hideLaneInfo() {
        LogUtils.i("隐藏车道信息");
    }


    /**
     * 主辅路状态回调
     *
     * @param status 0：当前在主辅路过渡，1：当前在主路，2：当前在辅路
     */
    @Override
    public void notifyParallelRoad(int status) {
        // A status other than 0, 1 or 2 is not logged.
        if (status == 0) {
            Log.d("mLog", "当前在主辅路过渡");
        } else if (status == 1) {
            Log.d("mLog", "当前在主路");
        } else if (status == 2) {
            Log.d("mLog", "当前在辅路");
        }
    }


    /**
     * 更新交通设施信息
     */
    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
        LogUtils.i("更新交通设施信息");
    }

    /**
     * 更新巡航模式的统计信息
     */
    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        LogUtils.i("更新巡航模式的统计信息");
    }

    /**
     * 更新巡航模式的拥堵信息
     */
    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        LogUtils.i("更新巡航模式的拥堵信息");
    }

    @Override
    public void onPlayRing(int type) {

    }

    /**
     * 锁地图状态发生变化时回调
     */
    @Override
    public void onLockMap(boolean isLock) {
        LogUtils.i("锁地图状态发生变化时回调");
    }

    /**
     * view的加载成功回调
     */
    @Override
    public void onNaviViewLoaded() {
        Log.d("mLog", "导航页面加载成功");
        Log.d("mLog", "请不要使用AMapNaviView.getMap().setOnMapLoadedListener();会overwrite导航SDK内部画线逻辑");    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {

    }

    @Override
    public void hideModeCross() {

    }

    @Override
    public void onNaviSetting() {
        LogUtils.i("底部导航设置点击回调");
    }

    @Override
    public void onNaviMapMode(int mode) {
        LogUtils.i("地图的模式，锁屏或锁车");
    }

    @Override
    public void onNaviCancel() {
        // A cancel from the navigation view closes the activity. onDestroy then stops and destroys
        // the navigator.
        finish();
    }

    @Override
    public void onNaviTurnClick() {
        LogUtils.i("转弯view的点击回调");
    }

    @Override
    public void onNextRoadClick() {
        LogUtils.i("下一个道路View点击回调");
    }

    @Override
    public void onScanViewButtonClick() {
        LogUtils.i("全览按钮点击回调");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this comes first in
        // onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The speech controller is initialised and added as a navigation listener. Spoken guidance
        // therefore goes to it, while this activity's own onGetNavigationText methods only log or
        // do nothing.
        mTtsManager = TTSController.getInstance(getApplicationContext());
        mTtsManager.init();
        // getInstance is given the application context rather than the activity. Both this
        // activity and the speech controller are added as listeners on the returned navigator.
        mAMapNavi = AMapNavi.getInstance(getApplicationContext());
        mAMapNavi.addAMapNaviListener(this);
        mAMapNavi.addAMapNaviListener(mTtsManager);
        setContentView(R.layout.activity_basic_navi);


        mAMapNaviView = findViewById(R.id.navi_view);
        // The navigation view needs its lifecycle forwarded. onResume, onPause and onDestroy below
        // do the same.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
        // Both extras have to be present and numeric. A missing extra makes parseDouble throw a
        // NullPointerException, and a non-numeric one throws NumberFormatException.
        lat = Double.parseDouble(getIntent().getStringExtra("lat"));
        lng = Double.parseDouble(getIntent().getStringExtra("lng"));



    }

    @Override
    protected void onResume() {
        super.onResume();
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();

        // Speech stops when the activity leaves the foreground. Navigation is only stopped in
        // onDestroy.
        mTtsManager.stopSpeak();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Teardown runs in this order: the view is destroyed, then navigation is stopped and the
        // navigator destroyed, and last the speech controller is destroyed.
        mAMapNaviView.onDestroy();
        mAMapNavi.stopNavi();
        mAMapNavi.destroy();
        mTtsManager.destroy();

    }



}
