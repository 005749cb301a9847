/*
 * Presenter contract with one call, detachView, for dropping its view.
 */
package com.tortatix.wobang.base;

public interface IBasePresenter {
    void detachView();
}
