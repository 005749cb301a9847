/*
 * Settings screen that binds two switches to stored preferences, checks the server for a newer app
 * build, opens the help and about pages, and logs the user out. onCreate inflates and binds the
 * views, then initView loads the saved switch states. Clicks route through onViewClicked, whose
 * update branch sends a request; its result feeds setUpdateData. Logout in onExit clears stored
 * login state before it opens the login screen.
 */
package com.tortatix.wobang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.suke.widget.SwitchButton;
import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.bean.UpdateBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.receiver.AliasOperatorHelper;
import com.tortatix.wobang.utils.IntentUtils;
import com.tortatix.wobang.utils.SPUtils;
import com.tortatix.wobang.utils.StatusBarUtil;
import com.tortatix.wobang.utils.SystemUtils;

import java.util.List;

import util.UpdateAppUtils;

/**
 * Description：系统设置
 */

public class SettingActivity extends BaseActivity {

    @BindView(R.id.titleView)
    FrameLayout titleView;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.shake)
    SwitchButton shake;
    @BindView(R.id.voice)
    SwitchButton voice;
    @BindView(R.id.update)
    LinearLayout update;
    @BindView(R.id.help)
    LinearLayout help;
    @BindView(R.id.about)
    LinearLayout about;
    @BindView(R.id.exit)
    TextView exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_setting);
        // ButterKnife binding must follow setContentView, because it looks the annotated ids up in
        // the inflated layout; titleView, which setStatus uses below, is only assigned by this
        // call.
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        // setStatus is applied only on API level 19 (KITKAT) and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
            setStatus(titleView);

        initView();
    }

    private void initView() {
        // The saved value is read with true as the fallback, so both switches show on when nothing
        // has been stored. The states are set before the listeners are attached, so this first
        // setChecked does not write back to preferences.
        shake.setChecked((Boolean) SPUtils.get(this, "psShake", true));
        voice.setChecked((Boolean) SPUtils.get(this, "psVoice", true));
        shake.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each toggle is saved at once under the same key it was read from, so the next
                // opening of this screen shows the last choice.
                SPUtils.put(SettingActivity.this, "psShake", isChecked);
            }
        });
        voice.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SPUtils.put(SettingActivity.this, "psVoice", isChecked);
            }
        });
    }

    @OnClick({R.id.back, R.id.update, R.id.help, R.id.about})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.update:
                // Both onSuccess and onFail dismiss this dialog, so it closes however the request
                // ends.
                showProgressDialog("正在查询");
                // Sends the installed version name for the server to compare. On success the
                // result is cast to UpdateBean.DataBean and passed on; onSuccessList is left
                // empty.
                RequestApi.updateApp(1, SystemUtils.getVersionName(this), new MyCallBack() {
                    @Override
                    public void onSuccess(int code, Object result) {
                        dismissProgressDialog();
                        setUpdateData((UpdateBean.DataBean) result);
                    }

                    @Override
                    public void onSuccessList(int code, List result) {

                    }

                    @Override
                    public void onFail(int code, String result) {
                        // On failure the dialog closes and no message is shown.
                        dismissProgressDialog();
                    }
                });
                break;
            case R.id.help:
                IntentUtils.startWebActivity(this, "", "https://app.example/app/express/get_use_help");
                break;
            case R.id.about:
                IntentUtils.startAboutActivity(this);
                break;
        }
    }

    //更新
    private void setUpdateData(UpdateBean.DataBean data) {
        // The server's version name, description and download url go to UpdateAppUtils. It
        // compares by version name rather than version code, and isForce(false) lets the user
        // dismiss the prompt.
        String version = data.getVersion();
        String content = data.getDescription();
        String url = data.getUrl();
        UpdateAppUtils
                .from(this)
                .checkBy(UpdateAppUtils.CHECK_BY_VERSION_NAME)
                .serverVersionName(version)
                .apkPath(url)
                .updateInfo(content)
                .isForce(false)
                .update();
    }

    /**
     * Logout order: drop the push alias, tell listeners on Constants.BROADCAST to close the home
     * screen, clear the login and order flags, then open login and close this screen.
     */
    @OnClick(R.id.exit)
    public void onExit() {
        //清除别名
        AliasOperatorHelper.deleteAlias();
        Intent intentHome = new Intent(Constants.BROADCAST);
        intentHome.putExtra("type", "S_FinishHome");
        sendBroadcast(intentHome);
        // Both flags are cleared before the login screen opens, so code that reads them after
        // logout sees no logged-in user and no order state.
        SPUtils.put(SettingActivity.this, "isLogin", false);
        SPUtils.put(SettingActivity.this, Constants.SP_ORDER_STATE, false);
        IntentUtils.startLoginActivity(SettingActivity.this);
        finish();
    }
}
