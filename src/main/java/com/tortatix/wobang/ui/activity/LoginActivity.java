/*
 * Login screen whose logic lives entirely in LoginPresenter, reached through the ILoginView
 * interface. Clicks on send-code and login call the presenter. The presenter reads the trimmed
 * phone and code back through getPhone and getCode. It drives the send-code button's text and
 * clickability and the progress dialog through the other view methods. The presenter is built
 * after ButterKnife binding, so the widgets exist before it can call back, and it is detached in
 * onDestroy.
 */
package com.tortatix.wobang.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortatix.wobang.IView.ILoginView;
import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.presenter.impl.LoginPresenter;
import com.tortatix.wobang.utils.StatusBarUtil;

/**
 * 登录：phone + SMS code; LoginPresenter checks the input, counts down and logs in.
 */
public class LoginActivity extends BaseActivity implements ILoginView {

    @BindView(R.id.titleView)
    FrameLayout titleView;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.code)
    EditText code;
    @BindView(R.id.send_code)
    TextView sendCode;

    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        // setStatus runs only on KitKat (API 19) and later; older versions keep the title bar as
        // laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatus(titleView);
        }
        presenter = new LoginPresenter(this, this);
    }

    @OnClick({R.id.back, R.id.send_code, R.id.login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_code:
                presenter.sendCode();
                break;
            case R.id.login:
                presenter.login();
                break;
        }
    }

    @Override
    public void setCodeMessage(String codeMessage) {
        sendCode.setText(codeMessage);
    }

    // The presenter calls this from its worker thread too.
    @Override
    public void setCodeClickable(final boolean isClickable) {
        // Posting to the UI thread keeps the view change legal when the presenter calls from its
        // worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendCode.setClickable(isClickable);
            }
        });
    }

    @Override
    public String getPhone() {
        // Trimmed, so input made only of spaces reads as an empty string.
        return phone.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return code.getText().toString().trim();
    }

    @Override
    public void showBaseProgressDialog(String content) {
        showProgressDialog(content);
    }

    @Override
    public void hideBaseProgressDialog() {
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the activity's own teardown, so the presenter stays attached until then.
        presenter.detachView();
    }
}
