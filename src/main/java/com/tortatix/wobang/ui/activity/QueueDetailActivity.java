/*
 * Shows one order's detail and lets the rider grab it, cancel it, call the customer or navigate to
 * the target. The order id from the starting intent drives one detail request. All three requests
 * share myCallBack, which tells them apart by request code. For the detail result it stores
 * orderInfo and fills the status, description, address and price sections. Clicks other than back
 * do nothing until orderInfo is set. One MediaPlayer is prepared from the order's audio source and
 * toggled by the voice row, and it is passed to stopMediaPlay on back, on back press and on
 * destroy.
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
import com.tortatix.wobang.utils.TimeUtils;
import com.tortatix.wobang.utils.ToastUtils;

import java.io.IOException;
import java.util.List;

public class QueueDetailActivity extends BaseActivity {

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.qiang)
    TextView qiang;
    @BindView(R.id.titleView)
    FrameLayout titleView;
    @BindView(R.id.order_detail_text0)
    TextView orderDetailText0;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.orderNum)
    TextView orderNum;
    @BindView(R.id.orderTime)
    TextView orderTime;
    @BindView(R.id.queueTime)
    TextView queueTime;
    @BindView(R.id.descriptionLayout)
    RelativeLayout descriptionLayout;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.orderType)
    TextView orderType;
    @BindView(R.id.priceAll)
    TextView priceAll;
    @BindView(R.id.requierTime)
    TextView requierTime;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.tipLayout)
    LinearLayout tipLayout;
    @BindView(R.id.voiceTime)
    TextView voiceTime;
    @BindView(R.id.voiceLayout)
    LinearLayout voiceLayout;
    @BindView(R.id.remarkText)
    TextView remarkText;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.endWay)
    LinearLayout endWay;
    @BindView(R.id.callPhone)
    ImageView callPhone;
    @BindView(R.id.cancel)
    TextView cancel;

    /**
     * Set only by the code-3 success path. Every filler method and every click handler except back
     * reads it, so they depend on the detail having loaded.
     */
    private OrderDetailBean.DataBean orderInfo = null;

    /**
     * One player for the life of the activity. prepareVoice gives it its source, the voice row
     * toggles it, and stopMediaPlay receives it when the screen is left.
     */
    MediaPlayer player = new MediaPlayer();
    /**
     * Read from the "id" extra in initView and sent with the detail request. The grab and cancel
     * requests send orderInfo's order id instead.
     */
    private String orderId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_queue);
        // Binding has to follow setContentView, because the @BindView fields are looked up in the
        // inflated layout. Before this call every bound field is null.
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        // setStatus is only called on KitKat and later; on older versions the title view is not
        // adjusted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatus(titleView);
        }
        initView();
    }

    private void initView() {
        orderId = getIntent().getStringExtra("id");
        getOrderDetailData();
    }

    private void getOrderDetailData() {
        showProgressWhiteDialog("正在加载...");
        // Request code 3 marks this as the detail request. Its answer arrives in
        // myCallBack.onSuccess, which also closes the loading dialog.
        RequestApi.getOrderDetail(3, Constants.getUserToken(this), orderId, myCallBack);
    }

    // 请求码：1 抢单，2 取消订单，3 订单详情
    MyCallBack myCallBack = new MyCallBack() {
        // Each success path first closes the progress dialog. Grab and cancel both broadcast the
        // same "S_DetailQiang" type on Constants.BROADCAST, so a receiver reacts the same way to
        // either, and then this screen closes. Code 3 casts the result to the detail bean before
        // the fillers run.
        @Override
        public void onSuccess(int code, Object result) {
            dismissProgressDialog();
            Intent intent = new Intent(Constants.BROADCAST);
            switch (code) {
                case 1:
                    ToastUtils.showShort(QueueDetailActivity.this, "抢单成功");
                    intent.putExtra("type", "S_DetailQiang");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 2:
                    ToastUtils.showShort(QueueDetailActivity.this, "取消成功");
                    intent.putExtra("type", "S_DetailQiang");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 3:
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

        // A failure of any of the three requests only closes the dialog and shows the message.
        // orderInfo keeps its value, so a failed first load leaves every button but back inert.
        @Override
        public void onFail(int code, String result) {
            dismissProgressDialog();
            ToastUtils.showShort(QueueDetailActivity.this, result);
        }
    };

    /**
     * Chooses the status label and the actions to show. Status 2 reveals the grab button, 3
     * reveals cancel, and 4 to 7 hide the navigation and call buttons. Any other status leaves the
     * label and views as the layout set them.
     */
    private void setOrderStatus() {
        orderNum.setText(orderInfo.getOrder_id());
        switch (orderInfo.getStatus()) {
            case 2:
                orderType.setText("待接单");
                qiang.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Within status 3, only the exact ident string "开始排队" gives that label; any other
                // ident, including null, gives the in-service label.
                if ("开始排队".equals(orderInfo.getIdent())) {
                    orderType.setText("开始排队");
                } else {
                    orderType.setText("服务中");
                }
                cancel.setVisibility(View.VISIBLE);
                break;
            case 4:
                orderType.setText("已完成");
                endWay.setVisibility(View.GONE);
                callPhone.setVisibility(View.GONE);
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
        description.setText(orderInfo.getDescription());
        // queue_time is treated as whole minutes and split into hours and minutes. For example,
        // 135 gives m = 15 and h = 2, shown as "2小时15分钟"; 120 gives "2小时" and 45 gives "45分钟". A
        // non-numeric value throws NumberFormatException.
        int t = Integer.parseInt(orderInfo.getQueue_time());
        int m = t % 60;
        int h = (t - m) / 60;
        String qTime;
        if (h <= 0) {
            qTime = m + "分钟";
        } else if (m == 0) {
            qTime = h + "小时";
        } else {
            qTime = h + "小时" + m + "分钟";
        }
        queueTime.setText(qTime);
        if (!StringUtils.isEmpty(orderInfo.getAudio())) {
            remarkText.setVisibility(View.GONE);
            prepareVoice();
            // audio_length is treated as seconds and shown as mm:ss with a leading space. 60 gives
            // " 01:00", 25 gives " 00:25" and 7 gives " 00:07". A value above 60 matches no branch
            // and leaves the text as it was.
            int time = Integer.parseInt(orderInfo.getAudio_length());
            if (time == 60) {
                voiceTime.setText(" 01:00");
            } else if (60 > time && time >= 10) {
                voiceTime.setText(" 00:" + time);
            } else if (10 > time) {
                voiceTime.setText(" 00:0" + time);
            }
        } else if(!StringUtils.isEmpty(orderInfo.getRemark())){
            // The remark is shown only when there is no audio. The play control is hidden, so only
            // the text appears, and the row takes no taps.
            voiceLayout.setVisibility(View.VISIBLE);
            llPlay.setVisibility(View.GONE);
            voiceLayout.setClickable(false);
            remarkText.setText(orderInfo.getRemark());
        }
        // A missing, "0" or "0.0" require time shows the fixed go-now text. Any other value is
        // parsed as a long and formatted by TimeUtils.
        if (!StringUtils.isEmpty(orderInfo.getRequire_time()) && !"0".equals(orderInfo.getRequire_time())&& !"0.0".equals(orderInfo.getRequire_time())) {
            requierTime.setText(TimeUtils.sdfDateY2m(Long.valueOf(orderInfo.getRequire_time())));
        } else {
            requierTime.setText("立即前往");
        }
        // The tip row appears for any value other than the exact string "0.00".
        if (!"0.00".equals(orderInfo.getCut_tip())) {
            tipLayout.setVisibility(View.VISIBLE);
            tip.setText(String.format("￥%s", orderInfo.getCut_tip()));
        }
    }

    private void setAddressData() {
        name.setText(orderInfo.getTarget_truename());
        phone.setText(orderInfo.getTarget_phone());
        // The place name and the street address are joined with no separator between them.
        address.setText(String.format("%s%s", orderInfo.getTarget_name(), orderInfo.getTarget_address()));
    }

    private void setOrderInfoData() {
        // issue_time is parsed as a decimal and multiplied by 1000 before formatting, so a value
        // of 1.5 becomes 1500.0.
        orderTime.setText(DateUtils.sdfDateY2s(Double.parseDouble(orderInfo.getIssue_time())*1000));
        priceAll.setText(String.format("￥%s", orderInfo.getExpress_get_money()));
    }


    // 准备语音播放
    private void prepareVoice() {
        try {
            // A MediaPlayer accepts setDataSource only in its idle state, so this runs once per
            // player. prepareAsync() loads off the UI thread, and the voice row shows once ready.
            player.setDataSource(orderInfo.getAudio());
            // The prepared listener is registered before prepareAsync is called, so the prepared
            // event cannot arrive before a listener is in place.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    voiceLayout.setVisibility(View.VISIBLE);
                }
            });
            player.prepareAsync();
            // On completion the icon returns to play, so the next tap on the row goes to the start
            // branch of the toggle.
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
            // If setDataSource throws, the exception is only printed, and the listeners and
            // prepareAsync are never reached.
            e.printStackTrace();
        }
    }

    // 抢单
    private void requestQiang() {
        showProgressDialog("正在抢单");
        // Request code 1. On success, myCallBack shows a toast, sends the broadcast and closes the
        // screen.
        RequestApi.grabOrder(1, Constants.getUserToken(this), orderInfo.getOrder_id(), myCallBack);
    }

    @OnClick({R.id.back, R.id.qiang,R.id.voiceLayout,R.id.cancel,R.id.endWay,R.id.callPhone})
    public void onViewClicked(View view) {
        // orderInfo stays null until the detail has loaded, so until then only back acts.
        if (orderInfo == null && view.getId() != R.id.back) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                stopMediaPlay(player);
                finish();
                break;
            case R.id.callPhone:
                call(orderInfo.getTarget_phone());
                break;
            case R.id.qiang:
                requestQiang();
                break;
            case R.id.cancel:
                showCancelDialog();
                break;
            case R.id.endWay:
                // Sends the target coordinates under "lat" and "lng". RideRouteCalculateActivity
                // reads both with getStringExtra and Double.parseDouble.
                Intent endIntent = new Intent(this,RideRouteCalculateActivity.class);
                endIntent.putExtra("lat",orderInfo.getTarget_lat());
                endIntent.putExtra("lng",orderInfo.getTarget_lng());
                startActivity(endIntent);
                break;
            case R.id.voiceLayout: //播放语音
                // Stopping is done as pause plus seekTo(0). This keeps the player prepared, so the
                // next start() plays from the beginning without preparing again.
                if (player.isPlaying()) {
                    ivPlay.setImageResource(R.drawable.play_white_ps);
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
     * Kept as a field so the two button listeners, which are built before the dialog exists, can
     * dismiss it once create() has assigned it.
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
                // The cancel request is sent before the dialog is dismissed. Its progress dialog
                // and the code-2 result are then handled through myCallBack.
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
        RequestApi.cancelOrder(2, Constants.getUserToken(this), orderInfo.getOrder_id(), myCallBack);
    }

    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in; the call itself is not placed
        // from here.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity is finished before playback is stopped. onDestroy later calls stopMediaPlay
        // as well, so on this path it runs twice.
        stopMediaPlay(player);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMediaPlay(player);
    }
}
