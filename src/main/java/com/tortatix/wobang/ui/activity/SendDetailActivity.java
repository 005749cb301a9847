/*
 * Shows one delivery order's detail and lets the courier grab, cancel, navigate, call or play a
 * voice note. onCreate reads the "id" extra and sends the detail request with code 3. The shared
 * myCallBack stores the reply in orderInfo and fills the status, description, address and
 * order-info sections in that order. Grab (code 1) and cancel (code 2) replies show a toast,
 * broadcast Constants.BROADCAST with type "S_DetailQiang" and finish the page. One MediaPlayer
 * field holds the voice note; it is prepared when the order has audio and stopped on back and on
 * destroy.
 */
package com.tortatix.wobang.ui.activity;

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

/**
 * 送件详情页
 */
public class SendDetailActivity extends BaseActivity {
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.titleView)
    FrameLayout titleView;
    @BindView(R.id.orderNum)
    TextView orderNum;
    @BindView(R.id.orderType)
    TextView orderType;
    @BindView(R.id.qiang)
    TextView qiang;
    @BindView(R.id.startName)
    TextView startName;
    @BindView(R.id.startPhone)
    TextView startPhone;
    @BindView(R.id.callStartPhone)
    ImageView callStartPhone;
    @BindView(R.id.startAddress)
    TextView startAddress;
    @BindView(R.id.startWay)
    LinearLayout startWay;
    @BindView(R.id.endName)
    TextView endName;
    @BindView(R.id.endPhone)
    TextView endPhone;
    @BindView(R.id.callEndPhone)
    ImageView callEndPhone;
    @BindView(R.id.endAddress)
    TextView endAddress;
    @BindView(R.id.endWay)
    LinearLayout endWay;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.requierTime)
    TextView requierTime;
    @BindView(R.id.remarkText)
    TextView remarkText;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.voiceTime)
    TextView voiceTime;
    @BindView(R.id.voiceLayout)
    LinearLayout voiceLayout;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.tipLayout)
    LinearLayout tipLayout;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.orderTime)
    TextView orderTime;
    @BindView(R.id.priceAll)
    TextView priceAll;
    /**
     * Stays null until the code-3 detail reply arrives; every section setter and every click
     * handler except back dereference it.
     */
    private OrderDetailBean.DataBean orderInfo = null;
    /**
     * One player per activity; prepareVoice sets its data source, and MediaPlayer accepts
     * setDataSource only in the idle state, so the detail should fill the page only once per
     * instance.
     */
    MediaPlayer player = new MediaPlayer();
    /**
     * Replaced in initView by the "id" extra, which is null if the launching intent did not supply
     * it.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_send_detail);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        // The title view adjustment from BaseActivity is applied only from API 19 up.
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
        // This progress dialog is closed by myCallBack in onSuccess or onFail, whichever the
        // request ends with.
        showProgressWhiteDialog("正在加载...");
        RequestApi.getOrderDetail(3, Constants.getUserToken(this), orderId, myCallBack);
    }

    /**
     * Maps the numeric status to a label and visible controls: 2 shows the grab button, 3 shows
     * cancel, and 4 to 7 hide both navigation rows and the receiver call icon; any other code
     * leaves the label unset.
     */
    private void setOrderStatus() {
        orderNum.setText(orderInfo.getOrder_id());
        switch (orderInfo.getStatus()) {
            case 2:
                orderType.setText("待接单");
                qiang.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Compared from the literal side, so a null ident shows the in-delivery label.
                if ("已取货".equals(orderInfo.getIdent())) {
                    orderType.setText("已取货");
                } else {
                    orderType.setText("配送中");
                }
                cancel.setVisibility(View.VISIBLE);
                break;
            case 4:
                orderType.setText("已完成");
                startWay.setVisibility(View.GONE);
                endWay.setVisibility(View.GONE);
                callEndPhone.setVisibility(View.GONE);
                break;
            case 5:
                orderType.setText("退款中");
                startWay.setVisibility(View.GONE);
                endWay.setVisibility(View.GONE);
                callEndPhone.setVisibility(View.GONE);
                break;
            case 6:
                orderType.setText("已退款");
                startWay.setVisibility(View.GONE);
                endWay.setVisibility(View.GONE);
                callEndPhone.setVisibility(View.GONE);
                break;
            case 7:
                orderType.setText("已取消");
                startWay.setVisibility(View.GONE);
                endWay.setVisibility(View.GONE);
                callEndPhone.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Audio takes priority over a text remark: with audio the remark text is hidden and the play
     * row shown once the voice note is prepared; with only a remark the play control is hidden and
     * the row takes no taps.
     */
    private void setDescriptionData() {
        if (!StringUtils.isEmpty(orderInfo.getAudio())) {
            remarkText.setVisibility(View.GONE);
            prepareVoice();
            // A non-numeric length throws NumberFormatException. The seconds become mm:ss text: 60
            // gives " 01:00", 25 gives " 00:25", 7 gives " 00:07"; values above 60 leave the text
            // unset.
            int time = Integer.parseInt(orderInfo.getAudio_length());
            if (time == 60) {
                voiceTime.setText(" 01:00");
            } else if (60 > time && time >= 10) {
                voiceTime.setText(" 00:" + time);
            } else if (10 > time) {
                voiceTime.setText(" 00:0" + time);
            }
        } else if (!StringUtils.isEmpty(orderInfo.getRemark())) {
            voiceLayout.setVisibility(View.VISIBLE);
            llPlay.setVisibility(View.GONE);
            voiceLayout.setClickable(false);
            remarkText.setText(orderInfo.getRemark());
        }
        // An empty value, "0" or "0.0" means deliver now; anything else must parse as a whole
        // number with Long.valueOf before TimeUtils formats it.
        if (!StringUtils.isEmpty(orderInfo.getRequire_time()) && !"0".equals(orderInfo.getRequire_time()) && !"0.0".equals(orderInfo.getRequire_time())) {
            requierTime.setText(TimeUtils.sdfDateY2m(Long.valueOf(orderInfo.getRequire_time())));
        } else {
            requierTime.setText("立即送达");
        }
        // The check is an exact string match, so any value other than "0.00" shows the tip row.
        if (!"0.00".equals(orderInfo.getCut_tip())) {
            tipLayout.setVisibility(View.VISIBLE);
            tip.setText("￥" + orderInfo.getCut_tip());
        }

    }

    private void setAddressData() {
        startName.setText(orderInfo.getPlace_truename());
        startPhone.setText(orderInfo.getPlace_phone());
        // Place name and street address are joined with no separator.
        startAddress.setText(orderInfo.getPlace_name() + orderInfo.getPlace_address());
        endName.setText(orderInfo.getTarget_truename());
        endPhone.setText(orderInfo.getTarget_phone());
        endAddress.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
    }

    private void setOrderInfoData() {
        // Multiplying by 1000 turns the seconds value into milliseconds before formatting, e.g.
        // "1500000000" becomes 1.5e12.
        orderTime.setText(DateUtils.sdfDateY2s(Double.parseDouble(orderInfo.getIssue_time()) * 1000));
        priceAll.setText("￥" + orderInfo.getExpress_get_money());
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and then the voice note is stopped; onDestroy stops it
        // again for exits that skip this path.
        super.onBackPressed();
        stopMediaPlay(player);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopMediaPlay(player);
    }

    /**
     * Prepares off the UI thread and shows the play row once the voice note is ready; an
     * IOException is only logged and leaves the row hidden.
     */
    private void prepareVoice() {
        try {
            // The audio value is handed over as a path or URL string; a bad source throws the
            // IOException caught below.
            player.setDataSource(orderInfo.getAudio());
            // The listener is registered before prepareAsync so that the ready callback cannot
            // fire unseen.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    voiceLayout.setVisibility(View.VISIBLE);
                }
            });
            // Returns at once; the play row appears only when onPrepared fires.
            player.prepareAsync();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (player.isPlaying()) {
                        player.stop();
                    }
                    // Resetting the icon keeps it in step with the toggle in onViewClicked, whose
                    // next tap calls start and plays the note again from the beginning.
                    ivPlay.setImageResource(R.drawable.play_white_ps);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void requestQiang() {
        showProgressDialog("正在抢单");
        // Request code 1 routes the reply to the grab branch of myCallBack.
        RequestApi.grabOrder(1, Constants.getUserToken(this), orderInfo.getOrder_id(), myCallBack);
    }

    /**
     * Shared by the detail, grab and cancel requests; the request code passed to RequestApi picks
     * the branch.
     */
    MyCallBack myCallBack = new MyCallBack() {

        @Override
        public void onSuccess(int requestCode, Object result) {
            // The dialog is closed first, for every request code.
            dismissProgressDialog();
            // Built on every success but sent only for grab and cancel, so other screens listening
            // for "S_DetailQiang" can refresh.
            Intent intent = new Intent(Constants.BROADCAST);
            switch (requestCode) {
                case 1:
                    ToastUtils.showShort(SendDetailActivity.this, "抢单成功");
                    intent.putExtra("type", "S_DetailQiang");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 2:
                    ToastUtils.showShort(SendDetailActivity.this, "取消成功");
                    intent.putExtra("type", "S_DetailQiang");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 3:
                    // The result is cast to the send-order bean; the fill order matters only in
                    // that each setter reads the freshly stored orderInfo.
                    orderInfo = (OrderDetailBean.DataBean) result;
                    setOrderStatus();
                    setDescriptionData();
                    setAddressData();
                    setOrderInfoData();
                    break;
            }
        }

        @Override
        public void onSuccessList(int requestCode, List result) {

        }

        @Override
        public void onFail(int requestCode, String error) {
            // On a failed detail load, orderInfo stays null, so the page stays blank and only back
            // responds.
            dismissProgressDialog();
            ToastUtils.showShort(SendDetailActivity.this, error);
        }
    };

    /**
     * Handlers that read orderInfo need the detail request to have succeeded; before that only
     * back acts.
     */
    @OnClick({R.id.back, R.id.callEndPhone, R.id.endWay, R.id.cancel, R.id.startWay, R.id.voiceLayout, R.id.callStartPhone, R.id.qiang})
    public void onViewClicked(View view) {
        // orderInfo stays null until the detail has loaded, so until then only back acts.
        if (orderInfo == null && view.getId() != R.id.back) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                // Stopped before finish so the note does not keep playing while the page closes.
                stopMediaPlay(player);
                finish();
                break;

            case R.id.callEndPhone:
                call(orderInfo.getTarget_phone());
                break;

            case R.id.endWay:
                // Opens route planning to the receiver's coordinates, passed as "lat" and "lng"
                // extras.
                Intent endIntent = new Intent(this, RideRouteCalculateActivity.class);
                endIntent.putExtra("lat", orderInfo.getTarget_lat());
                endIntent.putExtra("lng", orderInfo.getTarget_lng());
                startActivity(endIntent);
                break;

            case R.id.cancel:
                showCancelDialog();
                break;

            case R.id.startWay:
                Intent startIntent = new Intent(this, RideRouteCalculateActivity.class);
                startIntent.putExtra("lat", orderInfo.getPlace_lat());
                startIntent.putExtra("lng", orderInfo.getPlace_lng());
                startActivity(startIntent);
                break;

            case R.id.voiceLayout:
                // The row is clickable only after it becomes visible, which for audio happens
                // after preparation, so start here acts on a prepared player.
                if (player.isPlaying()) {
                    ivPlay.setImageResource(R.drawable.play_white_ps);
                    // rewind instead of stop() so the player stays startable for the next tap
                    player.pause();
                    player.seekTo(0);
                } else {
                    ivPlay.setImageResource(R.drawable.stop_white_ps);
                    player.start();
                }
                break;

            case R.id.callStartPhone:
                call(orderInfo.getPlace_phone());
                break;

            case R.id.qiang:
                requestQiang();
                break;
        }
    }

    /**
     * Kept as a field so both button listeners can dismiss it; each showCancelDialog call replaces
     * it with a new dialog.
     */
    Dialog stopDialog;

    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        // Inflated with no parent because the builder attaches the view to the dialog.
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
                // The cancel request starts before the dialog closes; its own progress dialog then
                // covers the page until myCallBack answers.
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
        // Request code 2 routes the reply to the cancel branch, which broadcasts and finishes.
        RequestApi.cancelOrder(2, Constants.getUserToken(this), orderInfo.getOrder_id(), myCallBack);
    }

    private void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
