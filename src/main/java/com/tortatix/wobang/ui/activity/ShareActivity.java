/*
 * Invite-friends screen that, once its views are bound, requests share information for the
 * logged-in user's token and shows the returned description. The reply is kept in info. Until a
 * successful reply arrives, info stays null and the description view keeps its layout text; a
 * failed request changes nothing on screen.
 */
package com.tortatix.wobang.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.bean.ShareBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.utils.StatusBarUtil;

import java.util.List;

/**
 * 邀请好友-分享好友
 */
public class ShareActivity extends BaseActivity {

    @BindView(R.id.titleView)
    RelativeLayout titleView;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.descripton)
    TextView descripton;
    @BindView(R.id.friend)
    RelativeLayout friend;
    @BindView(R.id.weixin)
    RelativeLayout weixin;
    @BindView(R.id.qq)
    RelativeLayout qq;

    /**
     * Last share data returned by the server; null until onSuccess runs.
     */
    private ShareBean.DataBean info = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            setStatus(titleView);
        }
        initView();
    }

    private void initView() {
        // Request id 1 is passed through to the callback. Only onSuccess acts: it casts the result
        // and reads its description.
        RequestApi.getShareInfo(1, Constants.getUserToken(this), new MyCallBack() {
            @Override
            public void onSuccess(int code, Object result) {
                info = (ShareBean.DataBean) result;
                descripton.setText(info.getDescription());
            }

            @Override
            public void onSuccessList(int code, List result) {

            }

            @Override
            public void onFail(int code, String result) {

            }
        });

    }
}
