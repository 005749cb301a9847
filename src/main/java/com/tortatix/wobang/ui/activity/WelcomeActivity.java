/*
 * Splash screen that only sets its layout and status bar and then hands all work to
 * WelcomePresenter. It gives the presenter the login state from BaseActivity's userIsLogin. It
 * cleans the presenter up when destroyed.
 */
package com.tortatix.wobang.ui.activity;

import android.os.Build;
import android.os.Bundle;

import com.tortatix.wobang.IView.IWelcomeView;
import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.presenter.impl.WelcomePresenter;

/**
 * 启动页：WelcomePresenter asks the location permission and opens the next screen itself.
 */
public class WelcomeActivity extends BaseActivity implements IWelcomeView {

    private WelcomePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This screen has no title view, so null is passed.
            setStatus(null);
        }
        presenter = new WelcomePresenter(this, this);
    }

    @Override
    public boolean getUserIsLogin() {
        return userIsLogin();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view first and then destroys the presenter's builder; both run on every
        // destroy.
        presenter.detachView();
        presenter.destroyBuilder();
    }
}
