/*
 * Runs the courier's home screen. It shows a drawer with the courier's profile, a three-tab pager
 * of new, in-progress and finished orders, and a bottom panel of grab-order controls that slides
 * away by drag or by animation. On create it binds views, registers a broadcast receiver, starts
 * the location service, builds the presenter and asks it for location, user info and an update
 * check. The presenter answers through setLocationInfo, setUserInfo, changeStatusSucceeded and
 * setCheckUpdateData, and the approval state from user info then routes clicks on the publish and
 * grab buttons. Broadcasts tagged by a type extra refresh the tabs, the location or the profile,
 * or shut the screen down.
 */
package com.tortatix.wobang.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.nineoldandroids.view.ViewHelper;
import com.tortatix.wobang.IView.IPSHomeView;
import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.bean.PSUserInfo;
import com.tortatix.wobang.bean.UpdateBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.presenter.IPSHomePresenter;
import com.tortatix.wobang.presenter.impl.PSHomePresenter;
import com.tortatix.wobang.service.LocationService;
import com.tortatix.wobang.ui.fragment.DoingOrderFragment;
import com.tortatix.wobang.ui.fragment.FinishOrderFragment;
import com.tortatix.wobang.ui.fragment.NewOrderFragment;
import com.tortatix.wobang.utils.IntentUtils;
import com.tortatix.wobang.utils.SPUtils;
import com.tortatix.wobang.utils.StatusBarUtil;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.ToastUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import util.UpdateAppUtils;

/**
 * 配送员体主页
 */

public class HomeActivity extends BaseActivity implements IPSHomeView, View.OnTouchListener {
    @BindView(R.id.drawerLayout) DrawerLayout drawerLayout;
    @BindView(R.id.head) ImageView head;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.phone) TextView phone;
    @BindView(R.id.expressType) TextView expressType;
    @BindView(R.id.publishLayout) LinearLayout publishLayout;
    @BindView(R.id.publishText) TextView publishText;
    @BindView(R.id.moneyLayout) LinearLayout moneyLayout;
    @BindView(R.id.settingsLayout) LinearLayout settingsLayout;
    @BindView(R.id.viewpager) ViewPager viewpager;
    @BindView(R.id.slidingTab) SlidingTabLayout slidingTab;
    @BindView(R.id.shakeImg) ImageView shakeImg;
    @BindView(R.id.shakeImgRL) RelativeLayout shakeImgRL;
    @BindView(R.id.voiceImg) ImageView voiceImg;
    @BindView(R.id.voiceImgRL) RelativeLayout voiceImgRL;
    @BindView(R.id.stop_order) RelativeLayout stopOrder;
    @BindView(R.id.cricle) ImageView cricle;
    @BindView(R.id.cricle_bg) ImageView cricleBg;
    @BindView(R.id.qiang) RelativeLayout qiang;
    @BindView(R.id.qiangTv) TextView qiangTv;
    @BindView(R.id.upView) RelativeLayout upView;
    @BindView(R.id.bottomBody) RelativeLayout bottomBody;
    @BindView(R.id.open) ImageView open;
    @BindView(R.id.titleView) LinearLayout titleView;
    @BindView(R.id.bottomView) RelativeLayout bottomView;
    @BindView(R.id.location) TextView location;
    @BindView(R.id.message) ImageView message;

    /**
     * Created in initView. The update check at the end of onCreate and the calls in onDestroy both
     * depend on initView having run first.
     */
    private IPSHomePresenter homePresenter;
    private DellReceiver dellReceiver;
    /**
     * Tab labels for new, in-progress and finished orders. FragmentAdapter indexes them by page
     * position, so their order must match the order in which initView adds the fragments.
     */
    private String[] titles = {"新订单", "进行中", "已完成"};
    NewOrderFragment newOrderFragment;
    DoingOrderFragment doingOrderFragment;
    FinishOrderFragment finishOrderFragment;
    FragmentAdapter adapter;
    /**
     * Plays the start or stop sound. changeStatusSucceeded releases the previous instance before
     * making a new one, and onDestroy releases the last one.
     */
    MediaPlayer mediaPlayer;
    /**
     * Last status reported to changeStatusSucceeded: 0 means grabbing is stopped and any other
     * value means it is running. It starts at 0, so the grab button can start orders before any
     * status has arrived.
     */
    public int changeType;
    Dialog stopDialog;
    /**
     * Sum over MOVE events of each event's y minus the press y. A positive value means a downward
     * drag. It is reset to 0 on release.
     */
    float moveY = 0;
    float downY;
    float upY;
    /**
     * Drag distance in pixels, in either direction, that snaps the panel fully shut or open in the
     * middle of a gesture. For example, dragging the open panel down until moveY reaches 100 calls
     * closeBottomView at once.
     */
    int maxValve = 100;
    /**
     * True while the panel is translated down by bottomBody's height, false while it sits at
     * translation 0. closeBottomView and openBottomView set it.
     */
    boolean closed = false;
    /**
     * Cleared once a drag crosses maxValve, so the rest of that gesture, including its release,
     * does nothing. ACTION_UP sets it again.
     */
    boolean canScroll = true;
    /**
     * Raw screen y of the previous touch event. Each MOVE shifts the panel by the finger's change
     * from this value.
     */
    int lastY;

    /**
     * -2 means user info has not loaded yet. It matches no case in setUserInfo or onViewClicked,
     * so the publish and grab buttons do nothing until info arrives. Loaded values are 1 approved,
     * -1 unverified, 0 in review and 2 rejected.
     */
    private int mApproveStatus = -2;
    /**
     * Holds is_service from user info. Only the value 1 lets an approved courier open the service
     * page.
     */
    private int mServiceStatus = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_home);
        ButterKnife.bind(this);
        registerReceiver();
        StatusBarUtil.darkMode(this);  //设置状态栏黑色字体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatus(null);
        }
        // Must run before the update check below, because it creates homePresenter.
        initView();
        //首次进入主页显示底部栏，3秒后收起
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeBottomView();
            }
        }, 3000);

        //检查更新
        homePresenter.checkUpdate();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Re-reads the cached location text on every start, so a fix that arrived while another
        // screen was on top shows up here. An empty value keeps the current text.
        if (!StringUtils.isEmpty(Constants.locationDescription))
            location.setText(Constants.locationDescription);
        //摇一摇通知派单提醒 音效提醒
        boolean isShake = (boolean) SPUtils.get(this, "psShake", true);
        boolean isVoice = (boolean) SPUtils.get(this, "psVoice", true);
        if (isShake) {
            shakeImg.setImageResource(R.drawable.shake);
            shakeImgRL.setBackgroundResource(R.drawable.bg_appcolor);
        } else {
            shakeImg.setImageResource(R.drawable.shake_gray);
            shakeImgRL.setBackgroundResource(R.drawable.bg_ccc);
        }
        if (isVoice) {
            voiceImg.setImageResource(R.drawable.voice_ps);
            voiceImgRL.setBackgroundResource(R.drawable.bg_appcolor);
        } else {
            voiceImg.setImageResource(R.drawable.voice_gray);
            voiceImgRL.setBackgroundResource(R.drawable.bg_ccc);
        }
    }

    /**
     * 初始化界面控件
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Each request opens a settings dialog as its rationale and shows a toast if the
        // permission is denied.
        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        //开启定位服务
        Intent startIntent = new Intent(this, LocationService.class);
        startService(startIntent);

        // Every drag on the bottom panel goes through onTouch.
        bottomView.setOnTouchListener(this);
        // With three pages, a limit of 2 keeps every tab's page retained around the current one.
        viewpager.setOffscreenPageLimit(2);
        // The presenter takes this activity as both its context and its view. Its user-info result
        // arrives in setUserInfo, which may immediately call startOrder.
        homePresenter = new PSHomePresenter(this, this);
        homePresenter.getUserLocation();
        homePresenter.getUserInfo();
        prepareOrderAnim();
        newOrderFragment = NewOrderFragment.newInstance();
        doingOrderFragment = DoingOrderFragment.newInstance();
        finishOrderFragment = FinishOrderFragment.newInstance();

        adapter = new FragmentAdapter(getSupportFragmentManager(), titles);
        adapter.addFragment(newOrderFragment);
        adapter.addFragment(doingOrderFragment);
        adapter.addFragment(finishOrderFragment);
        viewpager.setAdapter(adapter);
        slidingTab.setViewPager(viewpager);


        // Switching tabs hides the bottom panel if it is showing.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (!closed)
                    closeBottomView();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Hidden until setUserInfo decides, from the approval state, whether to show it.
        publishLayout.setVisibility(View.GONE);
    }

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constants.BROADCAST);
        dellReceiver = new DellReceiver();
        // Only senders holding the app's own permission can deliver Constants.BROADCAST here. The
        // receiver is unregistered in onDestroy.
        registerReceiver(dellReceiver, intentFilter, com.tortatix.wobang.Manifest.permission.BROADCAST, null);
    }

    /**
     * 申请文件读取权限
     */
    private void requestPermission(String permission) {
        // Both calls use request code 10000. onSucceed does nothing, so a grant simply lets the
        // screen carry on.
        AndPermission.with(this).requestCode(10000).permission(permission).rationale(new RationaleListener() {
            @Override
            public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                // Rather than explaining itself, the rationale step opens the library's default
                // settings dialog.
                AndPermission.defaultSettingDialog(mContext).show();
            }
        }).callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                dismissProgressDialog();
                ToastUtils.showShort(mContext, "您取消了申请的权限，再次开启请去权限管理");
            }
        }).start();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen y drives the panel's translation. The view-relative getY values measure the
        // gesture against the press point.
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each MOVE adds that event's offset from the press point, not from the previous
                // event. For example, moves at 20, 40 and 60 px below the press add up to 120,
                // which passes maxValve.
                moveY += (event.getY() - downY);
                //展开状态时，下滑收起底部
                if (!closed && canScroll) {
                    if (moveY >= maxValve) {
                        closeBottomView();
                        canScroll = false;//让松手时不执行操作
                    } else if (moveY >= 0) {
                        // For example, a lastY of 500 and a y of 512 push the panel 12 px further
                        // down.
                        int deltaY = y - lastY;//移动的距离
                        int translationY = (int) (ViewHelper.getTranslationY(bottomView) + deltaY);
                        ViewHelper.setTranslationY(bottomView, translationY);
                    }
                }
                //收起状态时，上滑打开底部
                else if (closed && canScroll) {
                    if (moveY <= -maxValve) {
                        openBottomView();
                        canScroll = false;
                    } else if (moveY <= 0) {
                        int deltaY = y - lastY;//移动的距离
                        int translationY = (int) (ViewHelper.getTranslationY(bottomView) + deltaY);
                        ViewHelper.setTranslationY(bottomView, translationY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                upY = event.getY();
                if (!closed && canScroll) {
                    if (moveY < maxValve && downY != upY) {
                        closed = (!closed ? true : false);
                        openBottomView();
                    }
                } else if (closed && canScroll) {
                    if (moveY > -maxValve && downY != upY) {
                        closed = (!closed ? true : false);
                        closeBottomView();
                    }
                }

                // Releasing the finger resets the accumulated drag and the lock, so the next
                // gesture starts fresh.
                moveY = 0;
                canScroll = true;
                break;
        }

        if (downY == upY) {
            if (closed)
                openBottomView();
            else
                closeBottomView();
        }
        // Stored for every event type, so the next MOVE delta is measured from this event.
        lastY = y;
        // Consuming every event keeps the panel receiving the whole gesture.
        return true;
    }

    private void closeBottomView() {
        // Closed means translated down by bottomBody's current height; open means a translation of
        // 0.
        doAnimation(bottomBody.getHeight());
        closed = true;
    }

    private void openBottomView() {
        doAnimation(0);
        closed = false;
    }

    /**
     * Animates bottomView's translationY from its current value to the given offset over 300 ms. A
     * panel the finger left halfway therefore finishes from where it was let go.
     */
    private void doAnimation(int height) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(bottomView, "translationY", height);
        animator.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // With t = input - 1 the curve is t*t*(2.3t + 1.3) + 1. Input 0 gives 0 and input
                // 1 gives 1, while input 0.5 gives 1.0375, so the panel overshoots its target
                // slightly before settling.
                input -= 1.0;
                return input * input * (2.3f * input + 1.3f) + 1.0f;
            }
        });
        animator.setDuration(300);
        animator.start();
    }


    /**
     * Attaches the grab-button background animation to cricleBg with linear timing, so its speed
     * stays even throughout.
     */
    private void prepareOrderAnim() {
        //抢单动画
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.ps_bottom_bg);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        cricleBg.setAnimation(anim);

    }

    @Override
    public void changeStatusSucceeded(int changeType) {
        this.changeType = changeType;
        // The previous player is released first, so only one sound plays at a time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (changeType == 0) {
            //停止抢单动画
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ps_stop);
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(this, uri);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // One fade-out animation object is shared by three views, and each view is hidden
            // right after its animation starts.
            Animation anim_out = AnimationUtils.loadAnimation(this, R.anim.alpha_out_800);
            voiceImgRL.startAnimation(anim_out);
            shakeImgRL.startAnimation(anim_out);
            stopOrder.startAnimation(anim_out);
            voiceImgRL.setVisibility(View.GONE);
            shakeImgRL.setVisibility(View.GONE);
            stopOrder.setVisibility(View.GONE);
            cricle.clearAnimation();
            cricle.setVisibility(View.GONE);
            qiangTv.setText("抢单");
            qiangTv.setTextSize(13);
            // Saves false under SP_ORDER_STATE; the start branch saves true.
            SPUtils.put(this, Constants.SP_ORDER_STATE, false);
        } else {
            //播放抢单动画
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.ps_start);
            try {

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(this, uri);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Animation anim_in = AnimationUtils.loadAnimation(this, R.anim.alpha_in_800);
            voiceImgRL.startAnimation(anim_in);
            shakeImgRL.startAnimation(anim_in);
            stopOrder.startAnimation(anim_in);
            voiceImgRL.setVisibility(View.VISIBLE);
            shakeImgRL.setVisibility(View.VISIBLE);
            stopOrder.setVisibility(View.VISIBLE);
            qiangTv.setText("抢单中");
            qiangTv.setTextSize(11);
            // The spinning ring starts 500 ms later, after the controls have begun fading in.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.rortate_loading_3000);
                    LinearInterpolator lin = new LinearInterpolator();
                    anim.setInterpolator(lin);
                    cricle.startAnimation(anim);
                    cricle.setVisibility(View.VISIBLE);
                }
            }, 500);
            SPUtils.put(this, Constants.SP_ORDER_STATE, true);
        }
    }


    @Override
    public void setLocationInfo(AMapLocation aMapLocation) {
        location.setText(aMapLocation.getDescription());
    }

    @Override
    public void setUserInfo(PSUserInfo.UserInfo info) {
        // The same avatar, cropped to a circle, goes to the title button and to the drawer header.
        Glide.with(this).load(info.getTrue_head_img()).crossFade().bitmapTransform(new CropCircleTransformation(this)).into(open);
        Glide.with(this).load(info.getTrue_head_img()).crossFade().bitmapTransform(new CropCircleTransformation(this)).into(head);
        name.setText(info.getTrue_name());
        phone.setText(StringUtils.sdfPhoneNum(info.getPhone()));
        // Both statuses are kept for onViewClicked, which routes the publish and grab buttons by
        // them.
        mApproveStatus = info.getStatus();
        mServiceStatus = info.getIs_service();
        switch (mApproveStatus) {
            case 1://已通过
                // Approved couriers start grabbing automatically every time user info loads,
                // including after an S_RefreshUserInfo broadcast.
                homePresenter.startOrder();//自动开启抢单
                publishLayout.setVisibility(View.VISIBLE);
                // For an approved courier, the publish entry stays visible, labelled as the
                // service page, only when is_service is 1.
                if (info.getIs_service() == 1) {
                    publishText.setText("我的服务");
                } else {
                    publishLayout.setVisibility(View.GONE);
                }
                expressType.setText(String.format("%s人员", info.getExpress_type()));
                break;
            case -1://未认证
                expressType.setText("未认证");
                publishLayout.setVisibility(View.VISIBLE);
                publishText.setText("我的认证");
                break;
            case 0://审核中
                expressType.setText("审核中");
                publishLayout.setVisibility(View.VISIBLE);
                publishText.setText("我的认证");
                break;
            case 2://未通过(被拒绝，重新提交)
                expressType.setText("被拒绝");
                publishLayout.setVisibility(View.VISIBLE);
                publishText.setText("我的认证");
                break;
        }
    }

    /**
     * Button clicks are routed by view id. Several cases depend on the approval state loaded in
     * setUserInfo.
     */
    @OnClick({R.id.open, R.id.message, R.id.moneyLayout, R.id.settingsLayout, R.id.publishLayout, R.id.shakeImg,
            R.id.voiceImg, R.id.slide_top, R.id.stop_order, R.id.qiang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.message:
                //开启消息中心activity
                IntentUtils.startMessageActivity(this);
                break;
            case R.id.open:
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                } else {
                    drawerLayout.openDrawer(Gravity.START);
                }
                break;
            case R.id.moneyLayout:
                IntentUtils.startWalletActivity(this);
                break;
            // No break here: the settings, shake and voice entries all open the same settings
            // page.
            case R.id.settingsLayout:
                //跳转到设置页面
            case R.id.shakeImg:
            case R.id.voiceImg:
                IntentUtils.startPSSettingActivity(this);
                break;
            case R.id.publishLayout:
                switch (mApproveStatus) {
                    case 1:
                        // An approved courier without service gets no action from this entry.
                        if (mServiceStatus == 1)
                            IntentUtils.startServiceActivity(this);
                        break;
                    case -1://未认证
                    case 2://被拒绝
                        IntentUtils.startApproveActivity(this);
                        break;
                    case 0://审核中
                        ToastUtils.showShort(this, "您的认证正在审核中，请耐心等待");
                        break;
                }
                break;
            case R.id.slide_top:
                IntentUtils.startUserActivity(this);
                break;
            case R.id.stop_order:
                showStopDialog();
                break;
            case R.id.qiang:
                switch (mApproveStatus) {
                    case 1:
                        // Starts only when the last reported status was stopped. While grabbing is
                        // on, stopping goes through stop_order and its dialog.
                        if (changeType == 0)
                            homePresenter.startOrder();
                        break;
                    case -1://未认证
                    case 2://被拒绝
                        IntentUtils.startApproveActivity(this);
                        break;
                    case 0:
                        ToastUtils.showShort(this, "您的认证正在审核中，请耐心等待");
                        break;
                }
                break;
        }
    }

    /**
     * 关闭抢单
     */
    @SuppressLint("InflateParams")
    private void showStopDialog() {
        // Builds a custom confirm dialog. stopDialog is kept in a field so that both button
        // listeners can dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_hint_stop, null);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView right = view.findViewById(R.id.right);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopDialog.dismiss();
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming asks the presenter to stop. The controls change in
                // changeStatusSucceeded, not here.
                homePresenter.stopOrder();
                stopDialog.dismiss();
            }
        });
        builder.setView(view);
        stopDialog = builder.create();
        stopDialog.show();
    }

    @Override
    public void setCheckUpdateData(UpdateBean.DataBean u) {
        String version = u.getVersion();
        String description = u.getDescription();
        String url = u.getUrl();
        // Compares the server's version name with the app's. The update is optional because
        // isForce is false.
        UpdateAppUtils.from(this)
                .checkBy(UpdateAppUtils.CHECK_BY_VERSION_NAME)//设置检测版本更新的方式：用版本名检测
                .serverVersionName(version)//服务器端的版本名
                //apkPath并不是path路径地址，而是下载路径
                .apkPath(url)//更新文件下载路径(从服务端获取的下载路径参数)，通常是url
                .updateInfo(description)//从服务端获取的更新的信息描述
                .isForce(false)//设置是否强制更新
                .update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing and clearing the player stops any sound that is still playing.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (dellReceiver != null) {
            unregisterReceiver(dellReceiver);
        }
        // The presenter is detached and its builder destroyed last, after the receiver has been
        // unregistered and can no longer call it.
        homePresenter.detachView();
        homePresenter.destroyBuilder();
    }

    /**
     * 重写onKeyDown方法，拦截返回事件
     */
    @SuppressLint("RtlHardcoded")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with the drawer open closes the drawer. Otherwise the task moves to the background
        // without finishing this activity.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            } else {
                moveTaskToBack(true);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Holds fragments in the order they are added, and getItem returns those same instances. The
     * fragment fields set in initView therefore point at the pages the pager shows.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;
        private String[] titles;

        FragmentAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
            fragmentList = new ArrayList<>();
        }

        void addFragment(Fragment fragment) {
            fragmentList.add(fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles must have at least as many entries as the fragments added.
            return titles[position];
        }
    }


    /**
     * Handles Constants.BROADCAST according to its type extra; types not listed below are ignored.
     */
    private class DellReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("type");
            switch (type) {
                case "S_SetUserLocation"://获取位置信息成功
                    location.setText(Constants.locationDescription);
                    break;
                case "S_DetailQiang":
                    // A grabbed order concerns both the new and the in-progress lists, so both
                    // refresh. refreshData is set before each fetch call.
                    newOrderFragment.getNewOrderData();
                    doingOrderFragment.refreshData = true;
                    doingOrderFragment.getDoingOrderData();
                    break;
                case "S_FinishOrder"://已完成
                    finishOrderFragment.refreshData = true;
                    finishOrderFragment.getFinishOrderData();
                    break;
                case "S_RefreshUserInfo":
                    homePresenter.getUserInfo();
                    break;
                // Stops grabbing, stops the location service and closes this screen.
                case "S_FinishHome":
                    homePresenter.stopOrder();
                    stopService(new Intent(mContext, LocationService.class));
                    finish();
                    break;
            }
        }
    }
}
