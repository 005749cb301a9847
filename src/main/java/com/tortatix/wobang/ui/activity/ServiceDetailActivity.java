/*
 * Shows one service order's detail and lets the worker grab it, cancel it, navigate to the
 * customer or call them. onCreate reads the "id" extra and requests the service detail with code
 * 3. The shared myCallBack stores the reply in orderInfo and fills the status, description,
 * address and order-info sections in order. Grab (code 1) and cancel (code 2) replies show a
 * toast, broadcast Constants.BROADCAST with type "S_DetailQiang" and finish. Only the first entry
 * of the order's goods list feeds the service section.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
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

public class ServiceDetailActivity extends BaseActivity {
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
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.tipLayout)
    LinearLayout tipLayout;
    @BindView(R.id.image1)
    ImageView image1;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.serviceCount)
    TextView serviceCount;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.serviceTime)
    TextView serviceTime;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.remarkLayout)
    LinearLayout remarkLayout;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.endPhone)
    TextView endPhone;
    @BindView(R.id.callPhone)
    ImageView callPhone;
    @BindView(R.id.endAddress)
    TextView endAddress;
    @BindView(R.id.endWay)
    LinearLayout endWay;
    @BindView(R.id.orderTime)
    TextView orderTime;
    @BindView(R.id.priceAll)
    TextView priceAll;
    @BindView(R.id.cancel)
    TextView cancel;
    /**
     * Null until the code-3 reply arrives; click handlers other than back return early while it is
     * null.
     */
    private ServiceDetailBean.DataBean orderInfo = null;
    /**
     * Replaced by the "id" extra in initView, which is null if the launching intent did not supply
     * it.
     */
    private String orderId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_service_detail);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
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
        // Dismissed by myCallBack on success or failure.
        showProgressWhiteDialog("正在加载...");
        RequestApi.getOrderServiceDetail(3, Constants.getUserToken(this), orderId, myCallBack);
    }

    /**
     * Status 2 shows the grab button and 3 shows cancel; 4 to 7 hide the navigation row and call
     * icon; other codes leave the label unset.
     */
    private void setOrderStatus() {
        orderNum.setText(orderInfo.getOrder_id());
        switch (orderInfo.getStatus()) {
            case 2:
                orderType.setText("待接单");
                qiang.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Compared from the literal side, so a null ident shows the in-service label.
                if ("开始服务".equals(orderInfo.getIdent())) {
                    orderType.setText("开始服务");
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

    private void setDescriptionData() {
        // Overwritten below by the first goods entry's intro, which is the text that stays on
        // screen.
        description.setText(orderInfo.getDescription());
        if (!"0.00".equals(orderInfo.getTip())) {
            tipLayout.setVisibility(View.VISIBLE);
            tip.setText(String.format("￥%s", orderInfo.getCut_tip()));
        }
        // Every goods read here takes index 0, so the list must have at least one entry or get(0)
        // throws.
        Glide.with(this)
                .load(orderInfo.getGoods().get(0).getImage1())
                .bitmapTransform(new CenterCrop(this))
                .into(image1);
        // The count line reads like "x2 " followed by the unit, e.g. number 2 and unit "pcs" give
        // "x2 pcs".
        serviceCount.setText("x" + orderInfo.getGoods().get(0).getNumber() + " " + orderInfo.getGoods().get(0).getUnit());
        title.setText(orderInfo.getGoods().get(0).getTitle());
        description.setText(orderInfo.getGoods().get(0).getIntro());
        if (!StringUtils.isEmpty(orderInfo.getRemark())) {
            remarkLayout.setVisibility(View.VISIBLE);
            remark.setText(orderInfo.getRemark());
        }
        type.setText(orderInfo.getGoods().get(0).getCate_title());
        serviceTime.setText(orderInfo.getGoods().get(0).getService_time());
    }

    private void setAddressData() {
        name.setText(orderInfo.getTarget_truename());
        endPhone.setText(orderInfo.getTarget_phone());
        // Address name and street address are joined with no separator.
        endAddress.setText(String.format("%s%s", orderInfo.getTarget_name(), orderInfo.getTarget_address()));
    }

    private void setOrderInfoData() {
        // The seconds value is multiplied by 1000 into milliseconds before DateUtils formats it.
        orderTime.setText(DateUtils.sdfDateY2s(Double.parseDouble(orderInfo.getIssue_time()) * 1000));
        priceAll.setText(String.format("￥%s", orderInfo.getExpress_get_money()));
    }

    private void requestQiang() {
        showProgressDialog("正在抢单");
        // Request code 1 sends the reply to the grab branch.
        RequestApi.grabOrder(1, Constants.getUserToken(this), orderInfo.getOrder_id(), myCallBack);
    }

    /**
     * One callback serves the detail, grab and cancel requests, told apart by request code.
     */
    MyCallBack myCallBack = new MyCallBack() {

        @Override
        public void onSuccess(int requestCode, Object result) {
            dismissProgressDialog();
            // Sent only for grab and cancel, so listening screens can refresh their order lists.
            Intent intent = new Intent(Constants.BROADCAST);
            switch (requestCode) {
                case 1:
                    ToastUtils.showShort(ServiceDetailActivity.this, "抢单成功");
                    intent.putExtra("type", "S_DetailQiang");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 2:
                    ToastUtils.showShort(ServiceDetailActivity.this, "取消成功");
                    intent.putExtra("type", "S_DetailQiang");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 3:
                    // Cast to the service bean; the four setters then read the stored orderInfo.
                    orderInfo = (ServiceDetailBean.DataBean) result;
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
            // Any failure closes the dialog and shows the server's message; a failed detail leaves
            // the page blank.
            dismissProgressDialog();
            ToastUtils.showShort(ServiceDetailActivity.this, error);
        }
    };

    @OnClick({R.id.back, R.id.callPhone, R.id.endWay, R.id.cancel, R.id.qiang})
    public void onViewClicked(View view) {
        // orderInfo stays null until the detail has loaded, so until then only back acts.
        if (orderInfo == null && view.getId() != R.id.back) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                // This page has no media to stop before closing.
                finish();
                break;

            case R.id.callPhone:
                call(orderInfo.getTarget_phone());
                break;

            case R.id.endWay:
                // Opens route planning to the customer's coordinates as "lat" and "lng" extras.
                Intent endIntent = new Intent(this, RideRouteCalculateActivity.class);
                endIntent.putExtra("lat", orderInfo.getTarget_lat());
                endIntent.putExtra("lng", orderInfo.getTarget_lng());
                startActivity(endIntent);
                break;

            case R.id.cancel:
                showCancelDialog();
                break;

            case R.id.qiang:
                requestQiang();
                break;
        }
    }

    /**
     * Holds the latest cancel dialog so its buttons can dismiss it.
     */
    Dialog stopDialog;
    /**
     * The lint warning is suppressed because the layout is inflated with no parent and the builder
     * attaches it.
     */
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
                // Starts the cancel request and then closes the confirm dialog; the reply arrives
                // in myCallBack under code 2.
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
        // Opens the dialer with the number filled in rather than placing the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
