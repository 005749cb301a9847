/*
 * Shows one order's detail and lets the courier grab, cancel, call the contact, open a riding
 * route or play the attached voice note. The order id comes from the intent; one shared callback,
 * myCallBack, handles all three requests by code: 3 loads the detail and fills the views, while 1
 * (grab) and 2 (cancel) broadcast "S_DetailQiang" and close the screen. Which buttons show depends
 * on the order status. A single MediaPlayer is prepared for the voice note, toggled by voiceLayout
 * and stopped on back and destroy.
 */
package com.tortatix.wobang.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.bean.OrderDetailBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.utils.DateUtils;
import com.tortatix.wobang.utils.StatusBarUtil;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.ToastUtils;

import java.io.IOException;
import java.util.List;

public class AnxiousDetailActivity extends BaseActivity {


    @BindView(R.id.orderType)
    TextView orderType;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.orderNum)
    TextView orderNum;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.orderTime)
    TextView orderTime;
    @BindView(R.id.priceAll)
    TextView priceAll;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.qiang)
    TextView qiang;
    @BindView(R.id.endWay)
    LinearLayout endWay;
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.callPhone)
    ImageView callPhone;
    @BindView(R.id.titleView)
    FrameLayout titleView;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.voiceLayout)
    LinearLayout voiceLayout;
    @BindView(R.id.remarkLayout)
    RelativeLayout remarkLayout;
    @BindView(R.id.voiceTime)
    TextView voiceTime;

    /**
     * Stays null until the detail request (code 3) succeeds; onViewClicked ignores all buttons
     * except back until then.
     */
    private OrderDetailBean.DataBean orderInfo = null;

    /**
     * One player for the activity's life, prepared once in prepareVoice.
     */
    MediaPlayer player = new MediaPlayer();
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_an_detail);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatus(titleView);
        }
        initView();
    }

    private void initView() {
        // The order id comes from the "id" extra; without it the request is made with a null id.
        orderId = getIntent().getStringExtra("id");
        getOrderDetailData();
    }


    private void getOrderDetailData() {
        showProgressWhiteDialog("正在加载...");
        // Request code 3 sends the result to the detail branch of myCallBack.
        RequestApi.getOrderDetail(3, Constants.getUserToken(this), orderId, myCallBack);
    }


    /**
     * Maps the status code to a label and the buttons to show: 2 shows grab, 3 shows cancel, 4 to
     * 7 hide the route button, and 5 to 7 also hide the call button. Any other code leaves the
     * label and buttons as the layout set them.
     */
    private void setOrderStatus() {
        orderNum.setText(orderInfo.getOrder_id());
        if (StringUtils.isEmpty(orderInfo.getRemark())) {
            remark.setText("无");
        } else {
            remark.setText(orderInfo.getRemark());
        }
        switch (orderInfo.getStatus()) {
            case 2:
                orderType.setText("待接单");
                qiang.setVisibility(View.VISIBLE);
                break;
            case 3:
                orderType.setText("进行中");
                cancel.setVisibility(View.VISIBLE);
                break;
            case 4:
                orderType.setText("已完成");
                endWay.setVisibility(View.GONE);
                break;
            case 5:
                orderType.setText("退款中");
                endWay.setVisibility(View.GONE);
                callPhone.setVisibility(View.GONE);
                break;
            case 6:
                orderType.setText("已退款");
                endWay.setVisibility(View.GONE);
                callPhone.setVisibility(View.GONE);
                break;
            case 7:
                orderType.setText("已取消");
                endWay.setVisibility(View.GONE);
                callPhone.setVisibility(View.GONE);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void setDescriptionData() {
        prepareVoice();
        int time = Integer.parseInt(orderInfo.getAudio_length());
        if (time == 60) {
            voiceTime.setText(" 01:00");
        } else if (60 > time && time >= 10) {
            voiceTime.setText(" 00:" + time);
        } else if (10 > time) {
            voiceTime.setText(" 00:0" + time);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAddressData() {
        name.setText(orderInfo.getTarget_truename());
        address.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
    }

    @SuppressLint("SetTextI18n")
    private void setOrderInfoData() {
        // issue_time holds seconds, and multiplying by 1000 gives the milliseconds DateUtils
        // formats.
        orderTime.setText(DateUtils.sdfDateY2s(Double.parseDouble(orderInfo.getIssue_time()) * 1000));
        priceAll.setText("￥" + orderInfo.getExpress_get_money());
    }

    private void prepareVoice() {
        try {
            // prepareAsync() loads off the UI thread, and the voice row shows once it is ready.
            // setDataSource works only once per player, so a second detail load on the same player
            // would fail.
            player.setDataSource(orderInfo.getAudio());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    voiceLayout.setVisibility(View.VISIBLE);
                }
            });
            player.prepareAsync();
            // When playback ends, the icon returns to play, so the next tap on voiceLayout starts
            // the note again.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    ivPlay.setImageResource(R.drawable.play_white_ps);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 sends the result to the grab branch of myCallBack.
     */
    private void requestQiang() {
        showProgressDialog("正在抢单");
        RequestApi.grabOrder(1, Constants.getUserToken(this), orderInfo.getOrder_id(), myCallBack);
    }

    /**
     * Shared by all three requests. The code chosen by the caller picks the branch, and each
     * branch dismisses the progress dialog first.
     */
    MyCallBack myCallBack = new MyCallBack() {
        @Override
        public void onSuccess(int code, Object result) {
            dismissProgressDialog();
            Intent intent = new Intent(Constants.BROADCAST);
            switch (code) {
                case 1://抢单
                    ToastUtils.showShort(AnxiousDetailActivity.this, "抢单成功");
                    intent.putExtra("type", "S_DetailQiang");
                    AnxiousDetailActivity.this.sendBroadcast(intent);
                    finish();
                    break;
                case 2://取消订单
                    ToastUtils.showShort(AnxiousDetailActivity.this, "取消成功");
                    intent.putExtra("type", "S_DetailQiang");
                    AnxiousDetailActivity.this.sendBroadcast(intent);
                    finish();
                    break;
                case 3: //订单详情
                    // The detail is stored before the setters run because each of them reads
                    // orderInfo.
                    orderInfo = (OrderDetailBean.DataBean) result;
                    setOrderStatus();
                    setDescriptionData();
                    setAddressData();
                    setOrderInfoData();
                    break;
            }
        }

        @Override
        public void onSuccessList(int code, List result) {

        }

        @Override
        public void onFail(int code, String result) {
            // Every failure, whatever its code, shows the server's message as a toast.
            dismissProgressDialog();
            ToastUtils.showShort(AnxiousDetailActivity.this, result);
        }
    };

    @OnClick({R.id.back, R.id.qiang, R.id.endWay, R.id.cancel, R.id.callPhone, R.id.voiceLayout})
    public void onViewClicked(View view) {
        // orderInfo stays null until the detail has loaded, so until then only back acts.
        if (orderInfo == null && view.getId() != R.id.back) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                // Stops playback before closing, since finish alone would leave the player
                // running.
                stopMediaPlay(player);
                finish();
                break;
            case R.id.qiang:
                requestQiang();
                break;
            case R.id.endWay:
                // The target coordinates are passed to RideRouteCalculateActivity as "lat" and
                // "lng".
                Intent endIntent = new Intent(this, RideRouteCalculateActivity.class);
                endIntent.putExtra("lat", orderInfo.getTarget_lat());
                endIntent.putExtra("lng", orderInfo.getTarget_lng());
                startActivity(endIntent);
                break;
            case R.id.cancel:
                showCancelDialog();
                break;
            case R.id.callPhone:
                call(orderInfo.getTarget_phone());
                break;
            case R.id.voiceLayout:
                if (player.isPlaying()) {
                    ivPlay.setImageResource(R.drawable.play_white_ps);
                    // pause and rewind so the prepared player can be started again
                    player.pause();
                    player.seekTo(0);
                } else {
                    ivPlay.setImageResource(R.drawable.stop_white_ps);
                    player.start();
                }
                break;
        }
    }

    /**
     * Kept as a field so the button listeners created before the dialog exists can dismiss it
     * later.
     */
    Dialog stopDialog;

    @SuppressLint("InflateParams")
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cancel, null);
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
                cancelOrder();
                stopDialog.dismiss();
            }
        });
        builder.setView(view);
        stopDialog = builder.create();
        stopDialog.show();
    }

    private void cancelOrder() {
        showProgressDialog("正在取消");
        // Request code 2 sends the result to the cancel branch of myCallBack.
        RequestApi.cancelOrder(2, Constants.getUserToken(this), orderInfo.getOrder_id(), myCallBack);
    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The system back key also stops the voice note, like the on-screen back button.
        stopMediaPlay(player);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback when the activity is destroyed by any other path.
        stopMediaPlay(player);
    }
}
