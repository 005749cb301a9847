/*
 * Sends user-info, online-status and update-check requests, each with its own request code,
 * through one shared callback. While a view is attached, the callback routes each success to the
 * matching view method. startOrder and stopOrder record the requested status in changeType, so a
 * status success can tell the view which state took effect. getUserLocation starts a high-accuracy
 * AMap location whose fixes go to the view, and destroyBuilder stops it and drops it.
 */
package com.tortatix.wobang.presenter.impl;

import android.app.Activity;
import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.tortatix.wobang.IView.IPSHomeView;
import com.tortatix.wobang.amap.AmapLocationService;
import com.tortatix.wobang.base.BasePresenter;
import com.tortatix.wobang.bean.PSUserInfo;
import com.tortatix.wobang.bean.UpdateBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.presenter.IPSHomePresenter;
import com.tortatix.wobang.utils.SystemUtils;
import com.tortatix.wobang.utils.ToastUtils;

import java.util.List;

public class PSHomePresenter extends BasePresenter<IPSHomeView> implements IPSHomePresenter {
    /**
     * Request codes are echoed back as the code argument of myCallBack, which switches on them.
     */
    private static final int GET_USERINFO = 1, CHANGE_STATUS = 2, CHECK_UPDATE = 3;
    private Context context;
    private AmapLocationService.Builder builder;
    /**
     * Holds only the latest requested status: 1 for online, 0 for offline. If startOrder and then
     * stopOrder run before the first reply, both CHANGE_STATUS successes report 0.
     */
    private int changeType;

    public PSHomePresenter(Activity context, IPSHomeView homeView) {
        this.context = context;
        attachView(homeView);
    }

    @Override
    public void checkUpdate() {
        // Sends the installed version name. A success reaches the view through setCheckUpdateData,
        // and a failure is silent.
        RequestApi.updateApp(CHECK_UPDATE,SystemUtils.getVersionName(context),myCallBack);
    }

    @Override
    public void startOrder() {
        changeType = 1;
        // The user token comes from Constants.getUserToken, and the status goes out as the string
        // "1" (stopOrder sends "0").
        RequestApi.changeOnLineType(CHANGE_STATUS, Constants.getUserToken(context), "1", myCallBack);
    }

    @Override
    public void stopOrder() {
        changeType = 0;
        RequestApi.changeOnLineType(CHANGE_STATUS, Constants.getUserToken(context), "0", myCallBack);
    }

    @Override
    public void getUserInfo() {
        RequestApi.getExpressInfo(GET_USERINFO, Constants.getUserToken(context), myCallBack);
    }


    private MyCallBack myCallBack = new MyCallBack() {
        @Override
        public void onSuccess(int code, Object result) {
            // Any success that arrives after the view has detached is dropped.
            if (mView != null) {
                switch (code) {
                    case GET_USERINFO:
                        mView.setUserInfo((PSUserInfo.UserInfo) result);
                        break;
                    case CHANGE_STATUS:
                        mView.changeStatusSucceeded(changeType);
                        break;
                    case CHECK_UPDATE:
                        mView.setCheckUpdateData((UpdateBean.DataBean) result);
                    default:
                }
            }
        }

        @Override
        public void onSuccessList(int code, List result) {

        }

        @Override
        public void onFail(int code, String des) {
            // A failed status change or user info fetch is shown; a failed update check is not.
            switch (code) {
                case GET_USERINFO:
                case CHANGE_STATUS:
                    if (mView != null) {
                        ToastUtils.showShort(context, des);
                    }
                    break;
                default:
            }
        }
    };

    @Override
    public void getUserLocation() {
        // Each call makes a new builder without destroying the old one, so call destroyBuilder
        // first if calling again.
        builder = new AmapLocationService.Builder(context);
        builder.setLocationMode(AmapLocationService.Hight_Accuracy).
                setLatLongListener(new AmapLocationService.Builder.LatLongCallBackListener() {
                    @Override
                    public void onLocationCallBack(AMapLocation mLocation) {
                        // Error code 0 means success and the fix goes to the view. Code -1 is
                        // silently ignored, and any other code is shown as a toast with its
                        // number.
                        if (mLocation.getErrorCode() == 0) {
                            mView.setLocationInfo(mLocation);
                        } else {
                            if (mLocation.getErrorCode() != -1) {
                                ToastUtils.showShort(context, "定位失败：" + mLocation.getErrorCode());
                            }
                        }
                    }
                });
        builder.startLocation();
    }

    @Override
    public void destroyBuilder() {
        // Nulling the builder makes a second call a no-op and lets getUserLocation start fresh.
        if (builder != null) {
            builder.destroyLocation();
            builder = null;
        }
    }
}
