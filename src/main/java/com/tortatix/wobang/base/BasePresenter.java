/*
 * Generic presenter holding its view between attachView and detachView; after detaching, mView is
 * null.
 */
package com.tortatix.wobang.base;

/**
 * presenter 基类，持有 view
 */
public class BasePresenter<V> implements IBasePresenter {

    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
