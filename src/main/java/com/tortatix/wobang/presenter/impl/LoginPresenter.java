/*
 * Checks the phone and code that the view supplies, then sends a login or code request through
 * RequestApi. One shared callback tells the replies apart by request code. A login success stores
 * the phone, token, alias and logged-in flag, passes the alias to AliasOperatorHelper, opens the
 * home screen and finishes this activity. Sending a code disables the button and starts a
 * pool-thread loop. The loop posts one message per second to mHandler, which counts down in the
 * button text, and the loop re-enables the button after its last tick.
 */
package com.tortatix.wobang.presenter.impl;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tortatix.wobang.IView.ILoginView;
import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BasePresenter;
import com.tortatix.wobang.bean.LoginBean;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.presenter.ILoginPresenter;
import com.tortatix.wobang.receiver.AliasOperatorHelper;
import com.tortatix.wobang.ui.ThreadPoolProxyFactory;
import com.tortatix.wobang.utils.IntentUtils;
import com.tortatix.wobang.utils.SPUtils;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.ToastUtils;

import java.util.List;

public class LoginPresenter extends BasePresenter<ILoginView> implements ILoginPresenter {
    /**
     * Request codes are passed to RequestApi and come back as the code argument of callBack, which
     * is how its switch tells a login reply from a code reply.
     */
    private static final int LOGIN_CODE = 1;
    private static final int SEND_MESSAGE_CODE = 19;
    private Activity context;
    /**
     * Kept so that callBack can store the number the login used once the reply arrives.
     */
    protected String phone;
    protected String code;
    /**
     * maxTime is the countdown length in seconds. currentTime is the value the next tick shows,
     * and only mHandler changes it.
     */
    private int maxTime = 60, currentTime = maxTime;

    public LoginPresenter(Activity context, ILoginView mView) {
        this.context = context;
        attachView(mView);
    }

    /**
     * Only the first failing check shows a toast. The dialog is shown only when both checks pass,
     * and callBack hides it on either reply.
     */
    @Override
    public void login() {
        phone = mView.getPhone();
        code = mView.getCode();
        if (!StringUtils.isMobilePhoneNum(phone)) {
            ToastUtils.showShort(context, R.string.null_phone);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort(context, R.string.null_pwd);
        } else {
            mView.showBaseProgressDialog("正在登录...");
            RequestApi.login(LOGIN_CODE, phone, code, callBack);
        }
    }

    // Updates the resend-code countdown text once per tick
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mView != null) {
                if (currentTime == 0) {
                    mView.setCodeMessage("发送验证码");
                } else {
                    mView.setCodeMessage(currentTime + "秒后重发");
                }
                // Trace with maxTime 60: the ticks show 60 down to 1, then the resend label at 0.
                // currentTime then falls to -1 and is reset to 60, ready for the next sendCode.
                currentTime--;
                if (currentTime == -1) {
                    currentTime = maxTime;
                }
            }
        }
    };

    @Override
    public void sendCode() {
        phone = mView.getPhone();
        if (!StringUtils.isMobilePhoneNum(phone)) {
            ToastUtils.showShort(context, R.string.null_phone);
        }else{
            // The countdown does not wait for the reply. callBack has no SEND_MESSAGE_CODE case,
            // so a failed send only shows a toast from onFail.
            RequestApi.sendCode(SEND_MESSAGE_CODE,phone,callBack);
            mView.setCodeClickable(false);
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // i runs from 0 to maxTime inclusive, which gives 61 messages for maxTime 60.
                    // That matches the 60..1 labels plus the final resend label in mHandler.
                    for (int i = 0; i <= maxTime; i++) {
                        try {
                            // The message is sent before the sleep, so the first label appears at
                            // once and the last one one second before the button is re-enabled.
                            mHandler.sendEmptyMessage(0);
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Read once: the main thread may detach the view between a check and
                        // the call.
                        ILoginView view = mView;
                        if (i == maxTime && view != null) {
                            // Called on the pool thread, not the main thread, after the last tick,
                            // unless the login screen has gone (its view detached) meanwhile.
                            view.setCodeClickable(true);
                        }
                    }
                }
            };
            ThreadPoolProxyFactory.getNormalThreadPoolProxy().execute(runnable);
        }

    }

    private MyCallBack callBack = new MyCallBack() {
        @Override
        public void onSuccess(int code, Object result) {
            switch (code) {
                case LOGIN_CODE: {
                    // The login screen may have closed before the reply came.
                    if (mView != null) {
                        mView.hideBaseProgressDialog();
                    }
                    // For LOGIN_CODE, the result is assumed to be a LoginBean.UserBean; the token
                    // is stored under the userId key.
                    LoginBean.UserBean userBean = (LoginBean.UserBean) result;
                    SPUtils.put(context, "user_phone", phone);
                    SPUtils.put(context, "userId", userBean.getToken());
                    SPUtils.put(context, "alias",userBean.getAlias());
                    SPUtils.put(context, "isLogin", true);
                    AliasOperatorHelper.setAlias(userBean.getAlias());
                    IntentUtils.startPSHomeActivity(context);
                    // Finishing the activity removes the login screen from the back stack, so Back
                    // from the home screen does not return here.
                    context.finish();
                }
                break;

            }
        }

        @Override
        public void onSuccessList(int code, List result) {
        }

        @Override
        public void onFail(int code, String des) {
            if (mView != null) {
                mView.hideBaseProgressDialog();
                ToastUtils.showShort(context, des);
            }

        }
    };
}
