/*
 * Drives the launch screen. The constructor asks for both location permissions under request code
 * 17, and AndPermission calls back the annotated yes or no method on this object. If permission is
 * granted, a location fix starts, and its result, or a fixed default place on failure, is written
 * to SPUtils and Constants. If permission is denied, the same default is written at once. Either
 * way the next screen is chosen: the guidance screen after 1500 ms on first launch or after a
 * version upgrade, otherwise home or login depending on the stored login flag, and this activity
 * finishes.
 */
package com.tortatix.wobang.presenter.impl;

import android.Manifest;
import android.app.Activity;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.tortatix.wobang.IView.IWelcomeView;
import com.tortatix.wobang.amap.AmapLocationService;
import com.tortatix.wobang.base.BasePresenter;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.presenter.IWelcomePresenter;
import com.tortatix.wobang.utils.IntentUtils;
import com.tortatix.wobang.utils.SPUtils;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.SystemUtils;
import com.tortatix.wobang.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.util.List;

public class WelcomePresenter extends BasePresenter<IWelcomeView> implements IWelcomePresenter, AmapLocationService.Builder.LatLongCallBackListener {
    private AmapLocationService.Builder builder;
    private Activity context;

    public WelcomePresenter(Activity context, IWelcomeView mView) {
        this.context = context;
        attachView(mView);
        // The permission flow starts at construction, so the view must be ready before the
        // presenter is created.
        requestLocationPermission();
    }

    private void requestLocationPermission() {
        // Code 17 must match the values in @PermissionYes and @PermissionNo below, or the
        // callbacks on this object will not be called.
        AndPermission.with(context)
                .requestCode(17)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(this)
                .start();
    }

    @PermissionYes(17)
    private void getPermissionYes(List<String> grantedPermissions) {
        // The fix is not awaited. Navigation below goes ahead immediately or after the delay, and
        // onLocationCallBack stores the result only if it arrives.
        getUserLocation();
        if(isFirstOrUpdateVersion()){
            // The Handler posts to the current thread's Looper, so the guidance screen opens 1500
            // ms later and this activity then finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    IntentUtils.startGuidanceActivity(context);
                    context.finish();
                }
            }, 1500);
        }else{
            adIsClose();
        }
    }

    // Without location permission, fall back to a default location
    @PermissionNo(17)
    private void getPermissionNo(List<String> deniedPermissions) {
        ToastUtils.showShort(context, "定位权限获取失败");
        // These defaults match the failure branch of onLocationCallBack, so the two places must be
        // kept in step.
        SPUtils.put(context, "province", "北京市");
        SPUtils.put(context, "city", "北京市");
        SPUtils.put(context, "area", "东城区");
        Constants.setNowLat(context, "39.908887");
        Constants.setNowLng(context, "116.397107");
        Constants.setNowArea(context, "东城区");
        // isFirstOrUpdateVersion stores the new version code, so only the first check after an
        // install or upgrade returns true.
        if(isFirstOrUpdateVersion()){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    IntentUtils.startGuidanceActivity(context);
                    context.finish();
                }
            }, 1500);
        }else{
            adIsClose();
        }
    }

    private void getUserLocation() {
        builder = new AmapLocationService.Builder(context);
        builder.setLatLongListener(this);
        builder.startLocation();
    }

    @Override
    public void onLocationCallBack(AMapLocation mLocation) {
        // Error code 0 means success; otherwise -1 gets no toast and every other code shows its
        // number, and both fall back to the default place.
        if (mLocation.getErrorCode() == 0) {
            SPUtils.put(context, "province", mLocation.getProvince());
            SPUtils.put(context, "city", mLocation.getCity());
            SPUtils.put(context, "area", mLocation.getDistrict());

            // Example: a fix with an empty district stores the empty district under "area", but
            // the city becomes the now-area in Constants.
            if(StringUtils.isEmpty(mLocation.getDistrict())){
                Constants.setNowArea(context,mLocation.getCity());
            }else{
                Constants.setNowArea(context, mLocation.getDistrict());
            }
            Constants.setNowLat(context, String.valueOf(mLocation.getLatitude()));
            Constants.setNowLng(context, String.valueOf(mLocation.getLongitude()));
        } else {
            if (-1 != mLocation.getErrorCode()) {
                ToastUtils.showShort(context, "定位失败：" + mLocation.getErrorCode());
            }
            SPUtils.put(context, "province", "北京市");
            SPUtils.put(context, "city", "北京市");
            SPUtils.put(context, "area", "东城区");
            Constants.setNowArea(context, "东城区");
            Constants.setNowLat(context, "39.908887");
            Constants.setNowLng(context, "116.397107");
        }

    }
    @Override
    public void destroyBuilder(){
        if(builder != null){
            // Nulling the builder makes repeated calls harmless.
            builder.destroyLocation();
            builder = null;
        }
    }


    // True on first launch or after an app update; stores the current version code
    private boolean isFirstOrUpdateVersion(){
        boolean isUpdate = false;
        // The stored default is 0. If stored is 3 and the installed code is 4, the method returns
        // true and stores 4, so the next call compares 4 > 4 and returns false. A null version
        // code returns false and stores nothing.
        int lastCode = (int)SPUtils.get(context,"versionCode",0);
        Integer nowCode = SystemUtils.getVersionCode(context);
        if(nowCode!=null && nowCode > lastCode){
            isUpdate = true;
            SPUtils.put(context,"versionCode",nowCode);
        }

        return isUpdate;
    }


    private void adIsClose(){
        // The stored login flag picks home or login. Finishing this activity keeps the welcome
        // screen off the back stack.
        if(Constants.getIsLogin(context)){
            IntentUtils.startPSHomeActivity(context);
        }else{
            IntentUtils.startLoginActivity(context);
        }
        context.finish();
    }
}
