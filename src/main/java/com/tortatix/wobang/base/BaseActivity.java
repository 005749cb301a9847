/*
 * Base activity that gives each screen shared helpers: it registers with AppManager on create and
 * unregisters on destroy, and holds one SVProgressHUD for loading, success and error overlays. It
 * reads and writes the user id and login flag through SPUtils, sends app broadcasts, sets the
 * status bar and checks the network. Every show method closes the current overlay first, so only
 * one is up at a time. The back key closes an open overlay instead of passing the press on, and
 * onDestroy dismisses the overlay and pauses Glide requests.
 */
package com.tortatix.wobang.base;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.Glide;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.utils.AppManager;
import com.tortatix.wobang.utils.NetUtils;
import com.tortatix.wobang.utils.SPUtils;
import com.tortatix.wobang.utils.StatusBarUtil;
import com.tortatix.wobang.utils.ToastUtils;

/**
 * activity 基类
 */
public class BaseActivity extends AppCompatActivity {

    public Context mContext;
    /**
     * Created in onCreate through initDialog, so the overlay methods below must not be called
     * before onCreate.
     */
    private SVProgressHUD mSVProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        // Set here so that setUserId has a context; it is null before onCreate runs.
        mContext = this;

        initDialog();

    }

    /**
     * 停止播放音频
     */
    public void stopMediaPlay(MediaPlayer mediaPlayer) {
        try {
            // Stop and release happen only while the player is playing, and any exception they
            // throw is ignored.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 保存 用户信息
     *
     * @param userId  用户id
     */
    public void setUserId(String userId) {
        SPUtils.put(mContext, Constants.SP_USER_ID, userId);
    }

    /**
     * 发送广播
     */
    public void sendBroadCast(String what) {
        // Receivers match on the Constants.BROADCAST action and read the passed value from the
        // "type" extra.
        Intent intent = new Intent(Constants.BROADCAST);
        intent.putExtra("type", what);
        sendBroadcast(intent);
    }

    /**
     * @return 用户是否登录过
     */
    public boolean userIsLogin() {
        // Returns false until a value is stored; the cast expects the stored value under this key
        // to be a boolean.
        return (boolean) SPUtils.get(this, Constants.SP_IS_LOGIN, false);
    }

    private void initDialog() {
        mSVProgressHUD = new SVProgressHUD(this);
    }

    /**
     * 设置界面状态栏
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void setStatus(View topView) {
        // The translucent flag lets content draw under the status bar, and topView gets padding so
        // it is not covered; a null topView skips the padding.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (topView != null) {
            StatusBarUtil.setPaddingSmart(this, topView);
        }
    }


    /**
     * 显示加载框
     *
     * @param msg
     */
    public void showProgressDialog(String msg) {
        dismissProgressDialog();
        mSVProgressHUD.showWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.Black);

    }


    /**
     * 显示加载框
     *
     * @param msg
     */
    public void showProgressWhiteDialog(String msg) {
        dismissProgressDialog();
        // Same as showProgressDialog except for the Clear mask type instead of Black.
        mSVProgressHUD.showWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    /**
     * 隐藏加载框
     */
    public void dismissProgressDialog() {
        if (mSVProgressHUD.isShowing()) {
            mSVProgressHUD.dismiss();
        }
    }

    /**
     * 显示成功
     *
     * @param msg
     */
    public void showProgressSuccess(String msg) {
        dismissProgressDialog();
        mSVProgressHUD.showSuccessWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.Black);
    }

    /**
     * 显示失败
     *
     * @param msg
     */
    public void showProgressError(String msg) {
        dismissProgressDialog();
        mSVProgressHUD.showErrorWithStatus(msg, SVProgressHUD.SVProgressHUDMaskType.Black);
    }


    /**
     * 展示Toast信息
     *
     * @param msg 字符串信息
     */
    public void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * @return 网络连接是否可用
     */
    public boolean netIsConnect() {
        // Shows a toast and returns false when there is no connection, so callers can use it as a
        // guard before a request.
        boolean connected = true;
        if (!NetUtils.hasNetWorkConnection(this)) {
            ToastUtils.showShort(this, "网络出问题啦");
            connected = false;

        }
        return connected;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean bReturn;
        // A repeat count of 0 limits this to the first key-down of a held back key; repeats go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0)) {
            if (mSVProgressHUD.isShowing()) {
                mSVProgressHUD.dismiss();
                // Skipping super means this press only closes the overlay and the activity stays
                // open.
                bReturn = false;
            } else {
                bReturn = super.onKeyDown(keyCode, event);
            }
        } else {
            bReturn = super.onKeyDown(keyCode, event);
        }
        return bReturn;

    }

    /**
     * 在界面销毁时调用
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();//关闭等待转圈
        // This pauses the Glide request manager tied to the application context, not one scoped to
        // this activity.
        Glide.with(getApplicationContext()).pauseRequests();
        AppManager.getAppManager().removeActivity(this);
    }

}
