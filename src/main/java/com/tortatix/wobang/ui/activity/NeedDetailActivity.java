/*
 * Shows one service order's detail and lets the user grab it, cancel it, call the customer or open
 * a route to the target. The order id comes from the "id" intent extra, and every request uses the
 * shared myCallBack with its own request code: 3 for the detail, 1 for grab, 2 for cancel.
 * onSuccess switches on that code. A detail response stores orderInfo and the first goods entry
 * and then fills the views through four setters. A grab or cancel success broadcasts
 * Constants.BROADCAST and closes the screen. Clicks other than back do nothing until the detail
 * has arrived.
 */
package com.tortatix.wobang.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.bean.ServiceDetailBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.utils.DateUtils;
import com.tortatix.wobang.utils.StatusBarUtil;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.ToastUtils;

import java.util.List;

public class NeedDetailActivity extends BaseActivity {


    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.orderNum)
    TextView orderNum;
    @BindView(R.id.orderType)
    TextView orderType;
    @BindView(R.id.needTitle)
    TextView needTitle;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.requierTime)
    TextView requierTime;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.priceAll)
    TextView priceAll;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.qiang)
    TextView qiang;
    @BindView(R.id.imgLayout)
    LinearLayout imgLayout;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.image2)
    ImageView image2;
    @BindView(R.id.image3)
    ImageView image3;
    @BindView(R.id.image4)
    ImageView image4;
    @BindView(R.id.orderTime)
    TextView orderTime;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.descriptionLayout)
    RelativeLayout descriptionLayout;
    @BindView(R.id.endWay)
    LinearLayout endWay;
    @BindView(R.id.callPhone)
    ImageView callPhone;
    @BindView(R.id.titleView)
    FrameLayout titleView;

    /**
     * Null until the code 3 response is handled; onViewClicked checks this before any action that
     * reads the order.
     */
    private ServiceDetailBean.DataBean orderInfo = null;
    /**
     * The first entry of the order's goods list; setDescriptionData reads title, intro, time and
     * images from it.
     */
    private ServiceDetailBean.DataBean.GoodsBean goodBean = null;
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_need_detail);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatus(titleView);
        }
        initView();
    }

    private void initView() {
        // getStringExtra yields null when the extra is absent, and that value is passed on
        // unchanged to the detail request.
        orderId = getIntent().getStringExtra("id");
        getOrderDetailData();
    }

    /**
     * 获取详情
     */
    private void getOrderDetailData() {
        showProgressWhiteDialog("正在加载...");
        // Code 3 sends the response to the detail branch of myCallBack.
        RequestApi.getOrderServiceDetail(3, Constants.getUserToken(this), orderId, myCallBack);
    }

    /**
     * 数据设置
     */
    MyCallBack myCallBack = new MyCallBack() {
        @Override
        public void onSuccess(int code, Object result) {
            dismissProgressDialog();
            // Grab and cancel put the same type value on this intent, so a receiver sees the same
            // event for either.
            Intent intent = new Intent(Constants.BROADCAST);
            switch (code) {
                //抢单成功
                case 1:
                    ToastUtils.showShort(NeedDetailActivity.this, "抢单成功");
                    intent.putExtra("type", "S_DetailQiang");
                    sendBroadcast(intent);
                    finish();
                    break;
                //取消成功
                case 2:
                    ToastUtils.showShort(NeedDetailActivity.this, "取消成功");
                    intent.putExtra("type", "S_DetailQiang");
                    sendBroadcast(intent);
                    finish();
                    break;
                //详情信息
                case 3:
                    orderInfo = (ServiceDetailBean.DataBean) result;
                    // The detail response must carry at least one goods entry; get(0) throws on an
                    // empty list.
                    goodBean = orderInfo.getGoods().get(0);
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
            // Failures of all three requests are handled alike: the progress dialog closes and the
            // server's message is shown, and the screen stays open.
            dismissProgressDialog();
            ToastUtils.showShort(NeedDetailActivity.this, result);
        }
    };

    /**
     * 订单状态
     */
    private void setOrderStatus() {
        orderNum.setText(orderInfo.getOrder_id());
        // Status 2 reveals the grab button and status 3 the cancel button; statuses 4 to 7 hide
        // the route and call controls; any other status changes no view.
        switch (orderInfo.getStatus()) {
            /**
             * 2：等待接单  3：已接单  4：已完成  5：退款中  6：已退款  7:已取消
             */
            case 2:
                orderType.setText("待接单");
                qiang.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Compared from the literal side, so a null ident shows the in-progress label.
                if ("开始服务".equals(orderInfo.getIdent())) {
                    orderType.setText("开始服务");
                } else {
                    orderType.setText("进行中");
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

    /**
     * 订单描述
     */
    private void setDescriptionData() {
        needTitle.setText(goodBean.getTitle());
        description.setText(goodBean.getIntro());
        requierTime.setText(goodBean.getService_time());
        // Only a non-empty image1 makes imgLayout visible, while images 2 to 4 toggle only their
        // own views.
        if (!StringUtils.isEmpty(goodBean.getImage1())) {
            imgLayout.setVisibility(View.VISIBLE);
            Glide.with(this).load(goodBean.getImage1()).asBitmap().into(image1);
        }
        if (!StringUtils.isEmpty(goodBean.getImage2())) {
            image2.setVisibility(View.VISIBLE);
            Glide.with(this).load(goodBean.getImage2()).asBitmap().into(image2);

        }
        if (!StringUtils.isEmpty(goodBean.getImage3())) {
            image3.setVisibility(View.VISIBLE);

            Glide.with(this).load(goodBean.getImage3()).asBitmap().into(image3);
        }
        if (!StringUtils.isEmpty(goodBean.getImage4())) {
            image4.setVisibility(View.VISIBLE);
            Glide.with(this).load(goodBean.getImage4()).asBitmap().into(image4);
        }
    }

    /**
     * 地址
     */
    private void setAddressData() {
        address.setText(String.format("%s%s", orderInfo.getPlace_name(), orderInfo.getPlace_address()));
        name.setText(orderInfo.getTarget_truename());
        phone.setText(orderInfo.getTarget_phone());
        address.setText(String.format("%s%s", orderInfo.getTarget_name(), orderInfo.getTarget_address()));
    }

    /**
     * 订单信息
     */
    private void setOrderInfoData() {
        // issue_time is a numeric string in seconds, multiplied by 1000 to give the milliseconds
        // DateUtils takes, e.g. "1500000000" becomes 1.5E12; a non-numeric value makes parseDouble
        // throw NumberFormatException.
        orderTime.setText(DateUtils.sdfDateY2s(Double.parseDouble(orderInfo.getIssue_time()) * 1000));
        priceAll.setText(String.format("￥%s", orderInfo.getExpress_get_money()));
    }
    /**
     * 抢单
     */
    private void requestQiang() {
        showProgressDialog("正在抢单");
        // Code 1 routes the result to the grab branch, which broadcasts and closes the screen.
        RequestApi.grabOrder(1, Constants.getUserToken(this), orderInfo.getOrder_id(), myCallBack);
    }

    @OnClick({R.id.back, R.id.cancel, R.id.callPhone, R.id.endWay, R.id.qiang})
    public void onViewClicked(View view) {
        // orderInfo stays null until the detail has loaded, so until then only back acts.
        if (orderInfo == null && view.getId() != R.id.back) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.cancel:
                // Cancel is confirmed in a dialog first; the request is sent only from the
                // dialog's right button.
                showCancelDialog();
                break;
            case R.id.callPhone:
                // ACTION_DIAL opens the dialer with the number filled in and places no call
                // itself.
                call(orderInfo.getTarget_phone());
                break;
            case R.id.endWay:
                // The target's coordinates go to the route screen as the "lat" and "lng" extras.
                Intent endIntent = new Intent(this, RideRouteCalculateActivity.class);
                endIntent.putExtra("lat", orderInfo.getTarget_lat());
                endIntent.putExtra("lng", orderInfo.getTarget_lng());
                startActivity(endIntent);
                break;
            case R.id.qiang:
                requestQiang();
                break;
        }
    }

    /**
     * Kept as a field so the dialog's button listeners, created before the dialog exists, can
     * dismiss it; it is assigned before show(), so the buttons cannot be pressed before it is set.
     */
    Dialog stopDialog;

    /**
     * 取消订单
     */
    @SuppressLint("InflateParams")
    private void showCancelDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(NeedDetailActivity.this, R.style.MyDialogStyle);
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
                // The cancel request starts before the confirmation dialog closes; its own
                // progress dialog covers the wait.
                cancelOrder();
                stopDialog.dismiss();
            }
        });
        builder.setView(view);
        stopDialog = builder.create();
        stopDialog.show();
    }

    /**
     * 请求取消
     */
    private void cancelOrder() {
        showProgressDialog("正在取消");
        // Code 2 routes the result to the cancel branch of myCallBack.
        RequestApi.cancelOrder(2, Constants.getUserToken(this), orderInfo.getOrder_id(), myCallBack);
    }

    /**
     * 客户电话
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
