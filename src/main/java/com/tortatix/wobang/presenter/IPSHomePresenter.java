/*
 * Presenter contract that adds order start and stop, user info, location, builder teardown and
 * update check to IBasePresenter.
 */
package com.tortatix.wobang.presenter;

import com.tortatix.wobang.base.IBasePresenter;

public interface IPSHomePresenter extends IBasePresenter{
    void startOrder();
    void stopOrder();

    void getUserInfo();

    void getUserLocation();
    void destroyBuilder();
    void checkUpdate();
}
