/*
 * Presenter contract that adds only destroyBuilder to IBasePresenter.
 */
package com.tortatix.wobang.presenter;

import com.tortatix.wobang.base.IBasePresenter;

public interface IWelcomePresenter extends IBasePresenter{
    void destroyBuilder();
}
