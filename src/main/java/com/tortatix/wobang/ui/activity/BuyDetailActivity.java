/*
 * Loads one purchase order by the "id" intent extra and shows its status, description, voice note
 * or remark, addresses, tip and price, then lets the user grab, cancel, call either party, open a
 * route or play the voice note. All three network requests share one callback, myCallBack, and the
 * int request code passed to RequestApi (1 grab, 2 cancel, 3 load) picks which branch handles the
 * result. orderInfo is null until the load succeeds, and every setter and most click branches read
 * it. The activity owns one MediaPlayer, which is prepared once per load and passed to
 * stopMediaPlay when the screen closes.
 */
package com.tortatix.wobang.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
 * 购买详情页
 */
public class BuyDetailActivity extends BaseActivity {

    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.callPhone)
    ImageView callPhone;
    @BindView(R.id.orderNum)
    TextView orderNum;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.qiang)
    TextView qiang;
    @BindView(R.id.orderType)
    TextView orderType;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.startAddress)
    TextView startAddress;
    @BindView(R.id.startWay)
    LinearLayout startWay;
    @BindView(R.id.endWay)
    LinearLayout endWay;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.imgCopy)
    ImageView imgCopy;
    @BindView(R.id.descriptionLayout)
    RelativeLayout descriptionLayout;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.requierTime)
    TextView requierTime;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.orderTime)
    TextView orderTime;
    @BindView(R.id.priceAll)
    TextView priceAll;
    @BindView(R.id.voiceTime)
    TextView voiceTime;
    @BindView(R.id.voiceLayout)
    LinearLayout voiceLayout;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.tipLayout)
    LinearLayout tipLayout;
    @BindView(R.id.nameBuy)
    TextView nameBuy;
    @BindView(R.id.callPhoneBuy)
    ImageView callPhoneBuy;
    @BindView(R.id.remarkText)
    TextView remarkText;
    @BindView(R.id.titleView)
    FrameLayout titleView;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.ll_play)
    LinearLayout llPlay;
    @BindView(R.id.order_detail_text0)
    TextView orderDetailText0;
    /**
     * Assigned only in the type 3 branch of myCallBack. Until then it is null, so the setters and
     * the call, route, cancel and grab actions depend on the detail load having finished.
     */
    private OrderDetailBean.DataBean orderInfo = null;
    /**
     * Created with the activity and reused for every play and stop. It gets its data source only
     * in prepareVoice and is passed to stopMediaPlay on back, on the back arrow and in onDestroy.
     */
    MediaPlayer player = new MediaPlayer();
    /**
     * Starts as an empty string and is replaced in initView by the "id" extra. That value is sent
     * with the detail request.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_buy_detail);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatus(titleView);
        }
        // Runs after ButterKnife.bind so that the bound views exist before the request's callback
        // writes into them.
        initView();
    }

    private void initView() {
        orderId = getIntent().getStringExtra("id");
        getOrderDetailData();
    }

//--------------------------------数据请求-----------------------------------------------------------------------------------------------

    private void getOrderDetailData() {
        showProgressWhiteDialog("正在加载...");
        // Request code 3 routes the server result to the case 3 branch of myCallBack, which fills
        // every section of the page.
        RequestApi.getOrderDetail(3, Constants.getUserToken(BuyDetailActivity.this), orderId, myCallBack);
    }

    /**
     * One instance serves grab (1), cancel (2) and detail (3). The type argument echoes the code
     * given to RequestApi, so a new request must use an unused code and add a matching case.
     */
    MyCallBack myCallBack = new MyCallBack() {
        @Override
        public void onSuccess(int type, Object result) {
            dismissProgressDialog();
            // The intent is built on every success but is sent only after a grab or a cancel. Both
            // send the same "type" extra, so a receiver of Constants.BROADCAST reacts the same way
            // to either before this screen finishes.
            Intent intent = new Intent(Constants.BROADCAST);
            switch (type) {
                case 1:
                    ToastUtils.showShort(BuyDetailActivity.this, "抢单成功");
                    intent.putExtra("type", "S_DetailQiang");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 2:
                    ToastUtils.showShort(BuyDetailActivity.this, "取消成功");
                    intent.putExtra("type", "S_DetailQiang");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 3:
                    // The cast assumes request 3 delivers an OrderDetailBean.DataBean. The four
                    // setters only read orderInfo and write separate views, so their order does
                    // not matter.
                    orderInfo = (OrderDetailBean.DataBean) result;
                    setOrderStatus();
                    setDescriptionData();
                    setAddressData();
                    setOrderInfoData();
                    break;
            }
        }

        // Nothing in this screen requests a list, so list results are ignored.
        @Override
        public void onSuccessList(int type, List result) {

        }

        @Override
        public void onFail(int type, String result) {
            // Failure of any of the three requests only hides the progress dialog and shows the
            // server's message. The activity stays open, so the user can retry.
            dismissProgressDialog();
            ToastUtils.showShort(BuyDetailActivity.this, result);
        }
    };

    //---------------------------------------------------------------------------------------------------------------------------------------------------------
//订单状态
    @SuppressLint("SetTextI18n")
    private void setOrderStatus() {
        orderNum.setText(orderInfo.getOrder_id());
        // An empty place longitude means there is no fixed shop. The start text becomes the
        // nearby-purchase label and the route-to-start button is hidden.
        if (StringUtils.isEmpty(orderInfo.getPlace_lng())) {
            startAddress.setText("就近购买");
            startWay.setVisibility(View.GONE);
        } else {
            startAddress.setText(orderInfo.getPlace_name() + orderInfo.getPlace_address());
        }
        // Only status 2 shows the grab button and only status 3 shows the cancel button. Statuses
        // 4 to 7 hide both route buttons. Any other value leaves the label and buttons as the
        // layout defines them.
        switch (orderInfo.getStatus()) {
            case 2:
                orderType.setText("待接单");
                qiang.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Within status 3, the ident string decides between the picked-up label and the
                // in-delivery label.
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
                break;
            case 5:
                orderType.setText("退款中");
                startWay.setVisibility(View.GONE);
                endWay.setVisibility(View.GONE);
                break;
            case 6:
                orderType.setText("已退款");
                startWay.setVisibility(View.GONE);
                endWay.setVisibility(View.GONE);
                break;
            case 7:
                orderType.setText("已取消");
                startWay.setVisibility(View.GONE);
                endWay.setVisibility(View.GONE);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void setDescriptionData() {
        description.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Lets the description scroll inside a scrolling parent. DOWN and MOVE stop the parent
        // from taking the drag, and UP hands it back. Returning false lets the TextView's own
        // scrolling still handle the event.
        description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        description.setText(orderInfo.getDescription());
        if (StringUtils.isEmpty(orderInfo.getDescription())) {
            imgCopy.setVisibility(View.GONE);
        }
        // Audio wins over the text remark. With audio, the remark text is hidden and the voice row
        // with the play control shows once the player is prepared. Without audio, a non-empty
        // remark is shown in the same row with the play control hidden and the row taking no taps.
        // With neither, the row keeps its layout visibility.
        if (!StringUtils.isEmpty(orderInfo.getAudio())) {
            remarkText.setVisibility(View.GONE);
            prepareVoice();
            // The audio length in seconds is formatted as mm:ss. For example, 7 gives " 00:07", 25
            // gives " 00:25" and 60 gives " 01:00". A value above 60 matches no branch, so the
            // text is left unchanged.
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
        // An empty, "0" or "0.0" require time is shown as the immediate-delivery label. Any other
        // value is parsed as a long and formatted by TimeUtils.sdfDateY2m.
        if (StringUtils.isEmpty(orderInfo.getRequire_time()) || "0".equals(orderInfo.getRequire_time())
                || "0.0".equals(orderInfo.getRequire_time())) {
            requierTime.setText("立即送达");
        } else {
            requierTime.setText(TimeUtils.sdfDateY2m(Long.valueOf(orderInfo.getRequire_time())));
        }
        // This is a string comparison, so the tip row is hidden only for exactly "0.00".
        if (!"0.00".equals(orderInfo.getCut_tip())) {
            tipLayout.setVisibility(View.VISIBLE);
            tip.setText("￥" + orderInfo.getCut_tip());
        }
    }

    @SuppressLint("SetTextI18n")
    private void setAddressData() {
        name.setText(orderInfo.getTarget_truename());
        nameBuy.setText(orderInfo.getPlace_truename());
        address.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
    }

    @SuppressLint("SetTextI18n")
    private void setOrderInfoData() {
        // issue_time is parsed as a double and scaled by 1000 before formatting. For example,
        // "1500000000" becomes 1.5E12.
        orderTime.setText(DateUtils.sdfDateY2s(Double.parseDouble(orderInfo.getIssue_time()) * 1000));
        priceAll.setText("￥" + orderInfo.getExpress_get_money());
    }

    //语音
    private void prepareVoice() {
        try {
            // prepareAsync() loads the note off the UI thread, and the voice row shows once it is
            // ready. The completion listener resets the icon to play, so the next tap on
            // voiceLayout calls start() again and replays from the beginning.
            player.setDataSource(orderInfo.getAudio());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    voiceLayout.setVisibility(View.VISIBLE);
                }
            });
            player.prepareAsync();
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
            // An IOException is only logged, and the voice row stays hidden.
            e.printStackTrace();
        }
    }

    //抢单
    private void requestQiang() {
        showProgressDialog("正在抢单");
        // Request code 1 leads to the grab toast, the broadcast and finish() in myCallBack.
        RequestApi.grabOrder(1, Constants.getUserToken(BuyDetailActivity.this), orderInfo.getOrder_id(), myCallBack);
    }

    /**
     * All clicks are dispatched by view id. Only the back, voiceLayout and imgCopy branches avoid
     * reading orderInfo, and until it is loaded only back acts.
     */
    @OnClick({R.id.back, R.id.callPhone, R.id.callPhoneBuy, R.id.cancel, R.id.startWay,
            R.id.endWay, R.id.voiceLayout, R.id.qiang, R.id.imgCopy})
    public void onViewClicked(View view) {
        // orderInfo stays null until the detail has loaded, so until then only back acts.
        if (orderInfo == null && view.getId() != R.id.back) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.back:
                // Playback is stopped before finish() so the audio does not outlive the screen.
                stopMediaPlay(player);
                finish();
                break;
            case R.id.callPhone:
                // callPhone dials the target party's phone, while callPhoneBuy dials the place
                // party's phone.
                call(orderInfo.getTarget_phone());
                break;
            case R.id.callPhoneBuy:
                call(orderInfo.getPlace_phone());
                break;
            case R.id.cancel:
                showCancelDialog();
                break;
            case R.id.startWay:
                // Both route buttons open the same activity with "lat"/"lng" extras. startWay
                // passes the place coordinates and endWay passes the target coordinates.
                intent = new Intent(this, RideRouteCalculateActivity.class);
                intent.putExtra("lat", orderInfo.getPlace_lat());
                intent.putExtra("lng", orderInfo.getPlace_lng());
                startActivity(intent);
                break;
            case R.id.endWay:
                intent = new Intent(this, RideRouteCalculateActivity.class);
                intent.putExtra("lat", orderInfo.getTarget_lat());
                intent.putExtra("lng", orderInfo.getTarget_lng());
                startActivity(intent);
                break;
            case R.id.voiceLayout:
                // Toggles playback, and the icon shows stop while audio plays.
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
            case R.id.qiang:
                requestQiang();
                break;
            case R.id.imgCopy:
                // Copies the trimmed text currently in the view rather than the orderInfo field.
                // An empty or whitespace-only description copies nothing and shows no toast.
                if (!StringUtils.isEmpty(description.getText().toString().trim())) {
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", description.getText().toString().trim());
                    cm.setPrimaryClip(mClipData);
                    ToastUtils.showShort(BuyDetailActivity.this, "已复制");
                }
                break;
        }
    }


    /**
     * Kept as a field because the dialog's button listeners are created before builder.create()
     * runs. It is assigned just before show(), so it is set by the time either button can be
     * tapped.
     */
    Dialog stopDialog;

    @SuppressLint("InflateParams")
    private void showCancelDialog() {
        // The dialog_cancel layout's cancel button only closes the dialog, and its right button
        // confirms the order cancellation.
        AlertDialog.Builder builder = new AlertDialog.Builder(BuyDetailActivity.this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(BuyDetailActivity.this).inflate(R.layout.dialog_cancel, null);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView right = view.findViewById(R.id.right);
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopDialog.dismiss();
            }
        });
        //确定
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is started before the dialog closes. Its progress dialog and
                // result then run independently of this confirmation dialog.
                cancelOrder();
                stopDialog.dismiss();
            }
        });
        builder.setView(view);
        stopDialog = builder.create();
        stopDialog.show();
    }

    //取消
    private void cancelOrder() {
        showProgressDialog("正在取消");
        // Request code 2 leads to the cancel toast, the broadcast and finish() in myCallBack.
        RequestApi.cancelOrder(2, Constants.getUserToken(BuyDetailActivity.this), orderInfo.getOrder_id(), myCallBack);
    }

    //打电话
    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in without placing the call.
        // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity first, then playback is stopped.
        super.onBackPressed();
        stopMediaPlay(player);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here also covers exits that skip the back button and the back arrow.
        stopMediaPlay(player);
    }

}
