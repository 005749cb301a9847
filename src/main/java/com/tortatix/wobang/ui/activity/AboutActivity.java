/*
 * Shows the About screen: it binds the views, darkens the status bar, shows the installed version
 * name and fills the content text from RequestApi.getAboutInfo. Failure and list callbacks do
 * nothing, so on error the text stays as the layout set it.
 */
package com.tortatix.wobang.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.bean.StringBean;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.utils.StatusBarUtil;
import com.tortatix.wobang.utils.SystemUtils;

import java.util.List;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.titleView)
    FrameLayout titleView;
    @BindView(R.id.content)
    TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        // setStatus is called on API 19 and up only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatus(titleView);
        }
        initView();
        getInfo();
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // The version name from SystemUtils is shown with a leading "V".
        tvVersion.setText("V" + SystemUtils.getVersionName(this));
    }

    private void getInfo() {
        RequestApi.getAboutInfo(1, new MyCallBack() {
            @Override
            public void onSuccess(int code, Object result) {
                // The single-object result is cast to StringBean, and its data string becomes the
                // about text.
                content.setText(((StringBean)result).getData());
            }

            @Override
            public void onSuccessList(int code, List result) {

            }

            @Override
            public void onFail(int code, String result) {

            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

}
