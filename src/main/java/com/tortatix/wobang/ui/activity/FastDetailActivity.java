/*
 * Shows one order's detail and lets the user grab it, cancel it, dial the recipient or open a
 * riding route to the recipient's location. On creation it reads the order id from the launching
 * intent and requests the detail. The single myCallBack receives all three replies and tells them
 * apart by the code passed to each RequestApi call: 3 fills the views from the returned bean,
 * while 1 and 2 broadcast a refresh and close the screen. The loaded bean is kept in orderInfo,
 * and its status decides which buttons are shown. Goods are listed through the inner GoodsAdapter.
 */
package com.tortatix.wobang.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.tortatix.wobang.bean.OrderDetailBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.utils.DateUtils;
import com.tortatix.wobang.utils.StatusBarUtil;
import com.tortatix.wobang.utils.ToastUtils;

import java.util.List;

public class FastDetailActivity extends BaseActivity {

    /**
     * Bound by ButterKnife.bind in onCreate; each of these fields stays null until then, so no
     * view may be touched before that call.
     */
    @BindView(R.id.back)
    RelativeLayout back;
    @BindView(R.id.qiang)
    TextView qiang;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.orderType)
    TextView orderType;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.orderNum)
    TextView orderNum;
    @BindView(R.id.orderTime)
    TextView orderTime;
    @BindView(R.id.priceAll)
    TextView priceAll;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.endWay)
    LinearLayout endWay;
    @BindView(R.id.remark)
    TextView remark;
    @BindView(R.id.titleView)
    FrameLayout titleView;
    @BindView(R.id.callPhone)
    ImageView callPhone;
    /**
     * Null until the detail reply under code 3 arrives; every setter that fills the views and
     * every action except back reads it.
     */
    private OrderDetailBean.DataBean orderInfo = null;
    /**
     * Replaced in initView by the "id" extra of the launching intent, which is null if the extra
     * is absent, and sent as the order to load.
     */
    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ps_fast_detail);
        // Must follow setContentView, since binding looks the annotated ids up in the inflated
        // layout.
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Applied only on API 19 (KitKat) and newer.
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
        // The leading 3 is the code this reply comes back under in myCallBack; grabOrder passes 1
        // and cancelOrder 2, which is how the shared callback tells the three replies apart.
        RequestApi.getOrderDetail(3, Constants.getUserToken(this), orderId, myCallBack);
    }

    /**
     * Shared by the load, grab and cancel requests, so a change to one reply's handling must keep
     * the other codes' branches intact.
     */
    MyCallBack myCallBack = new MyCallBack() {
        @Override
        public void onSuccess(int code, Object result) {
            dismissProgressDialog();
            // Built for every success but sent only in the grab and cancel branches; the detail
            // branch leaves it unused.
            Intent intent = new Intent(Constants.BROADCAST);
            // Grab and cancel both broadcast Constants.BROADCAST with type "S_DetailQiang" and
            // then close this screen. Any listener refreshes on that type, whichever of the two
            // actions ran.
            switch (code) {
                case 1:
                    ToastUtils.showShort(FastDetailActivity.this, "抢单成功");
                    intent.putExtra("type", "S_DetailQiang");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 2:
                    ToastUtils.showShort(FastDetailActivity.this, "取消成功");
                    intent.putExtra("type", "S_DetailQiang");
                    sendBroadcast(intent);
                    finish();
                    break;
                case 3:
                    // Assigned before the setters below, since each of them reads orderInfo; a
                    // code other than 1, 2 or 3 matches no case, so only the progress dialog is
                    // dismissed.
                    orderInfo = (OrderDetailBean.DataBean) result;
                    setOrderStatus();
                    setAddressData();
                    setOrderInfoData();
                    setGoodsListData();
                    break;
            }
        }

        @Override
        public void onSuccessList(int code, List result) {

        }

        @Override
        public void onFail(int code, String result) {
            // On failure the screen stays open and orderInfo keeps its previous value, so a failed
            // grab or cancel can be tried again.
            dismissProgressDialog();
            ToastUtils.showShort(FastDetailActivity.this, result);
        }
    };

    private void setOrderStatus() {
        orderNum.setText(orderInfo.getOrder_id());
        // Only statuses 2 to 7 are mapped; any other value leaves the label text and all button
        // visibility as the layout set them. Status 2 shows the grab button and 3 the cancel
        // button, while 4 to 7 hide both the route entry and the dial icon.
        switch (orderInfo.getStatus()) {
            case 2:
                orderType.setText("待接单");
                qiang.setVisibility(View.VISIBLE);
                break;
            case 3:
                orderType.setText("配送中");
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
    private void setGoodsListData() {
        remark.setText("备注：" + orderInfo.getRemark());
        // Layout manager and adapter are set again on every detail load, replacing the previous
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new GoodsAdapter(orderInfo.getGoods()));
    }

    private void setAddressData() {
        name.setText(orderInfo.getTarget_truename());
        phone.setText(orderInfo.getTarget_phone());
        // Place name and street address are joined with no separator, so "A" and "B" show as "AB".
        address.setText(String.format("%s%s", orderInfo.getTarget_name(), orderInfo.getTarget_address()));
    }

    private void setOrderInfoData() {
        // issue_time is parsed as a decimal string and multiplied by 1000 before formatting, so
        // "1500000000" becomes 1.5E12; a non-numeric value makes parseDouble throw
        // NumberFormatException.
        orderTime.setText(DateUtils.sdfDateY2s(Double.parseDouble(orderInfo.getIssue_time()) * 1000));
        // The amount string is shown unchanged after the ￥ sign, so "12.50" becomes "￥12.50".
        priceAll.setText(String.format("￥%s", orderInfo.getExpress_get_money()));
    }

    private void requestQiang() {
        showProgressDialog("正在抢单");
        // Uses the loaded bean's order id rather than orderId from the intent; a success comes
        // back as code 1.
        RequestApi.grabOrder(1, Constants.getUserToken(this), orderInfo.getOrder_id(), myCallBack);
    }

    /**
     * Call, route and grab read orderInfo, and so does cancelOrder behind cancel.
     */
    @OnClick({R.id.back, R.id.cancel, R.id.endWay, R.id.qiang, R.id.callPhone})
    public void onViewClicked(View view) {
        // orderInfo stays null until the detail has loaded, so until then only back acts.
        if (orderInfo == null && view.getId() != R.id.back) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.callPhone:
                call(orderInfo.getTarget_phone());
                break;
            case R.id.cancel:
                showCancelDialog();
                break;
            case R.id.endWay:
                // Passes the recipient's latitude and longitude as the "lat" and "lng" extras for
                // the route screen.
                Intent endIntent = new Intent(this, RideRouteCalculateActivity.class);
                endIntent.putExtra("lat", orderInfo.getTarget_lat());
                endIntent.putExtra("lng", orderInfo.getTarget_lng());
                startActivity(endIntent);
                break;
            case R.id.qiang:
                requestQiang();
                break;
            default:
                break;
        }
    }

    /**
     * Reassigned each time the cancel dialog is built; its button listeners read this field when
     * clicked, so they act on the latest dialog.
     */
    Dialog stopDialog;

    @SuppressLint("InflateParams")
    private void showCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_cancel, null);
        // This local shadows the bound cancel field and refers to the dialog's own button.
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
                // The request starts before the dialog closes; its result arrives in myCallBack as
                // code 2.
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
        // Like requestQiang, sends the loaded bean's order id; a success comes back as code 2.
        RequestApi.cancelOrder(2, Constants.getUserToken(this), orderInfo.getOrder_id(), myCallBack);
    }

    /**
     * Keeps a reference to the goods list from the loaded bean, and its item count is that list's
     * size.
     */
    private class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {
        private List<OrderDetailBean.DataBean.GoodsBean> list;

        GoodsAdapter(List<OrderDetailBean.DataBean.GoodsBean> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_item2,
                    parent, false);
            return new ViewHolder(view);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            OrderDetailBean.DataBean.GoodsBean good = list.get(position);
            // Loads the first image into the item view with a cross-fade and center crop; each
            // bind starts a new load for the recycled holder's view.
            Glide.with(FastDetailActivity.this).load(good.getImage1()).crossFade().bitmapTransform(new CenterCrop(FastDetailActivity.this)).into(holder.img);
            // A quantity of 3 shows as "x3".
            holder.count.setText("x" + good.getNumber());
            holder.name.setText(good.getTitle());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name;
            TextView count;

            /**
             * Views are looked up once per holder and reused for every position it is bound to.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
                name = itemView.findViewById(R.id.name);
                count = itemView.findViewById(R.id.count);
            }
        }
    }

    //播打电话
    private void call(String phone) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself, so no call permission is requested here.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // setFlags replaces any flags already on the intent, leaving NEW_TASK as the only one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
