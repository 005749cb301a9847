/*
 * Wallet screen that shows the user's balance and submits a withdrawal request. Both requests
 * share the single callBack field. The request constant passed to RequestApi comes back as the
 * code that onSuccess switches on, which tells a balance reply from a withdrawal reply. The token
 * is read once in initData and reused for both requests. Each request opens a progress dialog, and
 * both onSuccess and onFail close it.
 */
package com.tortatix.wobang.ui.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.bean.PSUserInfo;
import com.tortatix.wobang.bean.StringBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.utils.IntentUtils;
import com.tortatix.wobang.utils.StatusBarUtil;
import com.tortatix.wobang.utils.ToastUtils;

import java.util.List;

/**
 * 钱包
 */
public class WalletActivity extends BaseActivity {
    /**
     * Request codes that let callBack tell the two replies apart; they must stay distinct.
     */
    private static final int GET_USERINFO = 1;
    private static final int GET_MONEY = 2;

    @BindView(R.id.money_account)
    TextView money_account;
    @BindView(R.id.titleView)
    FrameLayout titleView;
    /**
     * Login token, read in initData before the first request and reused for later ones.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatus(null);
        }
        initData();
    }

    private void initData() {
        // The token is set before getUserInfo, so the first request carries it.
        token = Constants.getUserToken(this);
        getUserInfo();
    }

    @OnClick({R.id.back, R.id.income_layout, R.id.money_out_layout, R.id.money_out_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.income_layout:
                IntentUtils.startIncomeRecordActivity(this);
                break;
            case R.id.money_out_layout:
                IntentUtils.startMoneyOutRecordActivity(this);
                break;
            case R.id.money_out_button:
                getMoney();
                break;
        }
    }

    private void getUserInfo() {
        showProgressWhiteDialog("数据加载中...");
        RequestApi.getExpressInfo(GET_USERINFO, token, callBack);
    }

    private void getMoney() {
        showProgressWhiteDialog("提现申请提交中...");
        RequestApi.getMoney(GET_MONEY, token, callBack);
    }

    /**
     * Created with the instance, so it already exists when onCreate starts the first request.
     */
    MyCallBack callBack = new MyCallBack() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onSuccess(int code, Object o) {
            dismissProgressDialog();
            switch (code) {
                case GET_USERINFO://用户信息
                    PSUserInfo.UserInfo bean = (PSUserInfo.UserInfo) o;
                    // Shows the balance string from the reply with the yuan sign in front.
                    money_account.setText("￥" + bean.getMoney());
                    break;
                case GET_MONEY://提现申请
                    // After a successful withdrawal, the shown balance is set to zero here without
                    // being reloaded, and the server's message is shown.
                    money_account.setText("￥0.00");
                    ToastUtils.showShort(mContext, ((StringBean) o).getMsg());
                    break;

            }

        }

        @Override
        public void onSuccessList(int code, List list) {

        }

        @Override
        public void onFail(int code, String s) {
            // A failure from either request closes the dialog and shows the server's text.
            dismissProgressDialog();
            ToastUtils.showShort(mContext, s);
        }
    };

}
