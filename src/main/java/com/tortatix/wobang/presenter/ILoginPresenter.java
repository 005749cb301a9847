/*
 * Presenter contract that adds login and sendCode to IBasePresenter.
 */
package com.tortatix.wobang.presenter;

import com.tortatix.wobang.base.IBasePresenter;

public interface ILoginPresenter extends IBasePresenter{
    void login();
    void sendCode();
}
