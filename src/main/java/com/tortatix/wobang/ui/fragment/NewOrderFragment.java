/*
 * Lists new orders fetched for the stored location, area and user token, and lets the user grab
 * one. onCreateView binds the views, sets up pull-to-refresh and starts the first list request.
 * Both the list request and the grab request report to the single myCallBack. The two request
 * codes tell the failures apart: a failed grab reloads the list, and a failed load shows the empty
 * state. NewOrderAdapter picks each row's layout and labels by order type, and for "fast" orders
 * it nests a GoodsAdapter list of the goods.
 */
package com.tortatix.wobang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseFragment;
import com.tortatix.wobang.bean.NewOrderBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.utils.IntentUtils;
import com.tortatix.wobang.utils.SPUtils;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.TimeUtils;
import com.tortatix.wobang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class NewOrderFragment extends BaseFragment {
    /**
     * Request codes passed to RequestApi and returned to myCallBack; onFail compares the code with
     * GRAB_ORDER to choose between reloading and showing the empty state.
     */
    private static final int NEW_ORDER = 1;
    private static final int GRAB_ORDER = 2;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Set in onCreateView and released in onDestroyView, so it is non-null only once the view has
     * been created.
     */
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.no_data)
    LinearLayout noData;
    /**
     * Stays null until the first non-empty result arrives, which is why setNewOrderData checks it
     * for null on the empty branch.
     */
    private NewOrderAdapter adapter;


    /**
     * Replaced by reference on each successful load rather than filled in place; the adapter built
     * in setNewOrderData shares this list.
     */
    private List<NewOrderBean.OrderInfo> orderInfoList = new ArrayList<>();


    public static NewOrderFragment newInstance() {
        return new NewOrderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_order, container, false);
        // Binding has to happen before initView and the request, because both touch the bound
        // views. The request's callback may also touch them later.
        unbinder = ButterKnife.bind(this, view);
        initView();
        getNewOrderData();
        return view;
    }

    /**
     * Pull-to-refresh re-runs the same list request as the first load; setNewOrderData or onFail
     * ends the refresh animation.
     */
    private void initView() {
        refreshLayout.setReboundInterpolator(new DecelerateInterpolator());
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getNewOrderData();
            }
        });
    }

    /**
     * Called on first view creation, on pull-to-refresh and after a failed grab. The location
     * values and token are read fresh from Constants on each call, so a refresh uses the latest
     * stored position.
     */
    public void getNewOrderData() {
        String lng = Constants.getNowLng(getContext());
        String lat = Constants.getNowLat(getContext());
        String area = Constants.getNowArea(getContext());
        RequestApi.getNewOrder(NEW_ORDER, Constants.getUserToken(getContext()), lng, lat, area, myCallBack);
    }

    /**
     * The progress dialog shown here is dismissed at the start of every myCallBack method, whether
     * the grab succeeds or fails.
     */
    private void grabOrder(String orderId) {
        showProgressDialog("正在抢单");
        RequestApi.grabOrder(GRAB_ORDER, Constants.getUserToken(getContext()), orderId, myCallBack);
    }

    /**
     * Handles a successful list load. An empty list shows the no-data view and hides the list. A
     * non-empty list builds a new adapter over the new list each time rather than reusing the old
     * one.
     */
    private void setNewOrderData(List<NewOrderBean.OrderInfo> list) {
        this.orderInfoList = list;
        // The refresh spinner is only running after a pull-down, not after the first load or a
        // reload after a failed grab, so it is stopped only when active.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
            // On the first load the adapter is still null, so the empty case must not notify it.
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        } else {
            noData.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            adapter = new NewOrderAdapter(orderInfoList);
            recyclerview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


    }


    /**
     * Binds one order per row. Views are reset on each bind and then shown again per order type in
     * setOrderType. Row taps and the grab button go through clickIntent and grabOrder.
     */
    public class NewOrderAdapter extends RecyclerView.Adapter<NewOrderAdapter.ViewHolder> {
        private List<NewOrderBean.OrderInfo> list;

        public NewOrderAdapter(List<NewOrderBean.OrderInfo> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_order, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final NewOrderBean.OrderInfo orderInfo = list.get(position);
            // Holders are reused across order types. These views are first set to a default state,
            // and setOrderType then shows only what the current type needs. Without this, a row
            // recycled from a "fast" or "anxious" order would keep its goods list or audio bar.
            holder.startInfo.setVisibility(View.GONE);
            holder.startLayout.setVisibility(View.VISIBLE);
            holder.requierTime.setVisibility(View.INVISIBLE);

            holder.audioLayout.setVisibility(View.GONE);
            holder.recyclerView.setVisibility(View.GONE);
            holder.price.setText("收益￥" + orderInfo.getPrice());
            // Only the last row shows bottomView. With 5 orders, position 4 gets it and positions
            // 0 to 3 hide it.
            if (position == list.size() - 1) {
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
            }
            setOrderType(holder, orderInfo);
            holder.qiang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The grab goes ahead only when the stored order-state flag is true. A missing
                    // flag defaults to false, so grabbing is refused until the flag has been saved
                    // as true; otherwise a toast says the user is in the off-work state.
                    if ((Boolean) SPUtils.get(getActivity(), Constants.SP_ORDER_STATE, false)) {
                        grabOrder(orderInfo.getOrder_id());
                    } else {

                        ToastUtils.showShort(getContext(), "目前为收工状态，不可抢单");
                    }

                }
            });
            holder.recyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.startPSFastDetailActivity(getContext(), orderInfo.getOrder_id());
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickIntent(orderInfo);
                }
            });
            // Setting a second listener on the same view replaces the one set above, so a tap on
            // the nested goods list goes through clickIntent like a tap on the whole row.
            holder.recyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickIntent(orderInfo);
                }
            });
        }

        /**
         * Opens the detail screen that matches the order type, passing the order id. A type not
         * listed in the switch opens nothing. As with any switch on a String, a null type throws
         * NullPointerException.
         */
        private void clickIntent(NewOrderBean.OrderInfo orderInfo) {
            switch (orderInfo.getType()) {
//                    判断订单类型 并跳转
                case "shop_for_me":
//                    帮买
                    IntentUtils.startPSBuyDetailActivity(getContext(), orderInfo.getOrder_id());

                    break;
                case "ship_for_me":
//                    取送
                    IntentUtils.startPSSendDetailActivity(getContext(), orderInfo.getOrder_id());

                    break;
//                    排队
                case "queue_for_me":
                    IntentUtils.startQueueDetailActivity(getContext(), orderInfo.getOrder_id());
                    break;
                case "service":
                    IntentUtils.startServiceDetailActivity(getContext(), orderInfo.getOrder_id());

                    break;
                case "need":
                    IntentUtils.startNeedDetailActivity(getContext(), orderInfo.getOrder_id());
                    break;
                case "anxious":
                    IntentUtils.startPSAnxiousActivity(getContext(), orderInfo.getOrder_id());
                    break;
                case "fast":
                    IntentUtils.startPSFastDetailActivity(getContext(), orderInfo.getOrder_id());
                    break;

            }
        }

        /**
         * Sets labels, icons and visibility for each order type. Three types ("shop_for_me",
         * "ship_for_me" and "queue_for_me") also show a scheduled time. That time is shown only
         * when require_time is non-empty and is not "0" or "0.0". Otherwise the time view stays
         * invisible and keeps its space in the row.
         */
        private void setOrderType(ViewHolder holder, NewOrderBean.OrderInfo orderInfo) {
            switch (orderInfo.getType()) {
//                    判断订单类型
                case "shop_for_me":
//                    帮买
                    if (!StringUtils.isEmpty(orderInfo.getRequire_time()) && !"0".equals(orderInfo.getRequire_time()) && !"0.0".equals(orderInfo.getRequire_time())) {
                        holder.requierTime.setVisibility(View.VISIBLE);
                        String nowDay = TimeUtils.sdfDateDD(System.currentTimeMillis());
                        // require_time is passed to the same day formatter as
                        // System.currentTimeMillis(), so it must be a whole number in the same
                        // unit. Matching day strings give the "今天" (today) label with hour and
                        // minute.
                        String otherDay = TimeUtils.sdfDateDD(Long.valueOf(orderInfo.getRequire_time()));
                        if (nowDay.equals(otherDay)) {
                            holder.requierTime.setText("今天 " + TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time())));
                        } else {
                            // The two day strings are compared as integers. For example, days 14
                            // and 15 differ by 1 and get "明天" (tomorrow). Any other gap uses "预约"
                            // with the longer month-to-minute format.
                            if (Integer.parseInt(otherDay) - Integer.parseInt(nowDay) == 1) {
                                holder.requierTime.setText("明天 " + TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time())));

                            } else {
                                holder.requierTime.setText("预约 " + TimeUtils.sdfDateM2m(Long.valueOf(orderInfo.getRequire_time())));
                            }
                        }

                    } else {
                        holder.requierTime.setVisibility(View.INVISIBLE);
                    }

                    // Only this type shows the buy and address icons with no "from/to" prefixes;
                    // the first line holds the order description.
                    holder.helpType.setText("帮买");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_buy);
                    holder.startType.setVisibility(View.GONE);
                    holder.endType.setVisibility(View.GONE);
                    holder.buyImg.setVisibility(View.VISIBLE);
                    holder.addressImg.setVisibility(View.VISIBLE);
                    holder.startInfo.setVisibility(View.VISIBLE);
                    holder.startInfo.setText(orderInfo.getDescription());

                    holder.address.setText(orderInfo.getTarget_name()+orderInfo.getTarget_address());
                    break;
                // Follows the same time rules as "shop_for_me". The first line holds the pickup
                // place name and address, and the second line holds the target.
                case "ship_for_me":
//                    取送
                    if (!StringUtils.isEmpty(orderInfo.getRequire_time()) && !"0".equals(orderInfo.getRequire_time()) && !"0.0".equals(orderInfo.getRequire_time())) {
                        holder.requierTime.setVisibility(View.VISIBLE);
                        String nowDay = TimeUtils.sdfDateDD(System.currentTimeMillis());
                        String otherDay = TimeUtils.sdfDateDD(Long.valueOf(orderInfo.getRequire_time()));
                        if (nowDay.equals(otherDay)) {
                            holder.requierTime.setText("今天 " + TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time())));
                        } else {
                            if (Integer.parseInt(otherDay) - Integer.parseInt(nowDay) == 1) {
                                holder.requierTime.setText("明天 " + TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time())));

                            } else {
                                holder.requierTime.setText("预约 " + TimeUtils.sdfDateM2m(Long.valueOf(orderInfo.getRequire_time())));
                            }
                        }

                    } else {
                        holder.requierTime.setVisibility(View.INVISIBLE);
                    }
                    holder.startType.setVisibility(View.VISIBLE);
                    holder.endType.setVisibility(View.VISIBLE);
                    holder.buyImg.setVisibility(View.GONE);
                    holder.addressImg.setVisibility(View.GONE);
                    holder.helpType.setText("取送");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_get);
                    holder.startType.setText("从：");
                    holder.endType.setText("到：");
                    holder.startInfo.setVisibility(View.VISIBLE);
                    holder.startInfo.setText(orderInfo.getPlace_name()+orderInfo.getPlace_address());
                    holder.address.setText(orderInfo.getTarget_name()+orderInfo.getTarget_address());
                    break;
//                    排队
                case "queue_for_me":
                    // Uses the same time rules as above. The first line holds the description of
                    // what to queue for, and the second line holds the target.
                    if (!StringUtils.isEmpty(orderInfo.getRequire_time()) && !"0".equals(orderInfo.getRequire_time()) && !"0.0".equals(orderInfo.getRequire_time())) {
                        holder.requierTime.setVisibility(View.VISIBLE);
                        String nowDay = TimeUtils.sdfDateDD(System.currentTimeMillis());
                        String otherDay = TimeUtils.sdfDateDD(Long.valueOf(orderInfo.getRequire_time()));
                        if (nowDay.equals(otherDay)) {
                            holder.requierTime.setText("今天 " + TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time())));
                        } else {
                            if (Integer.parseInt(otherDay) - Integer.parseInt(nowDay) == 1) {
                                holder.requierTime.setText("明天 " + TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time())));

                            } else {
                                holder.requierTime.setText("预约 " + TimeUtils.sdfDateM2m(Long.valueOf(orderInfo.getRequire_time())));
                            }
                        }

                    } else {
                        holder.requierTime.setVisibility(View.INVISIBLE);
                    }
                    holder.startType.setVisibility(View.VISIBLE);
                    holder.endType.setVisibility(View.VISIBLE);
                    holder.buyImg.setVisibility(View.GONE);
                    holder.addressImg.setVisibility(View.GONE);
                    holder.helpType.setText("排队");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_pai);
                    holder.startType.setText("排：");
                    holder.endType.setText("到：");
                    holder.startInfo.setVisibility(View.VISIBLE);
                    holder.startInfo.setText(orderInfo.getDescription());

                    holder.address.setText(orderInfo.getTarget_name()+orderInfo.getTarget_address());
                    break;
                // Takes the first goods item's title as the description, so the order must have at
                // least one goods entry or get(0) throws.
                case "service":
                    holder.startType.setVisibility(View.VISIBLE);
                    holder.endType.setVisibility(View.VISIBLE);
                    holder.buyImg.setVisibility(View.GONE);
                    holder.addressImg.setVisibility(View.GONE);
                    holder.helpType.setText("服务");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_service);
                    holder.startType.setText("描述：");
                    holder.endType.setText("到：");
                    holder.startInfo.setVisibility(View.VISIBLE);
                    // The "need" case below relies on the same rule: goods must hold at least one
                    // item.
                    holder.startInfo.setText(orderInfo.getGoods().get(0).getTitle());

                    holder.address.setText(orderInfo.getTarget_name()+orderInfo.getTarget_address());
                    break;
                case "need":
                    holder.startType.setVisibility(View.VISIBLE);
                    holder.endType.setVisibility(View.VISIBLE);
                    holder.buyImg.setVisibility(View.GONE);
                    holder.addressImg.setVisibility(View.GONE);
                    holder.helpType.setText("需求");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_need);
                    holder.startType.setText("描述：");
                    holder.endType.setText("到：");
                    holder.startInfo.setVisibility(View.VISIBLE);
                    holder.startInfo.setText(orderInfo.getGoods().get(0).getTitle());

                    holder.address.setText(orderInfo.getTarget_name()+orderInfo.getTarget_address());


                    break;
                // The audio bar is shown even when there is no audio; in that case only the
                // duration text stays empty. startInfo is left hidden from the reset in
                // onBindViewHolder.
                case "anxious":
                    holder.startType.setVisibility(View.VISIBLE);
                    holder.endType.setVisibility(View.VISIBLE);
                    holder.buyImg.setVisibility(View.GONE);
                    holder.addressImg.setVisibility(View.GONE);
                    holder.helpType.setText("应急");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_anxious);
                    holder.startType.setText("帮：");
                    holder.endType.setText("到：");
                    holder.address.setText(orderInfo.getTarget_name()+orderInfo.getTarget_address());
                    holder.audioLayout.setVisibility(View.VISIBLE);
                    // audio_length is taken as whole seconds and formatted as mm:ss, for example 7
                    // becomes " 00:07", 42 becomes " 00:42" and 60 becomes " 01:00". Values above
                    // 60 leave the text empty.
                    holder.audioTime.setText("");
                    // audio_length is parsed only when an audio value is present. It must then be
                    // a whole number, or parseInt throws.
                    if (!StringUtils.isEmpty(orderInfo.getAudio())) {
                        int time = Integer.parseInt(orderInfo.getAudio_length());
                        if (time == 60) {
                            holder.audioTime.setText(" 01:00");
                        } else if (60 > time && time >= 10) {
                            holder.audioTime.setText(" 00:" + time);

                        } else if (10 > time) {
                            holder.audioTime.setText(" 00:0" + time);

                        }
                    }
                    break;
                // Swaps the single start line for the nested goods list. A new layout manager and
                // GoodsAdapter are attached on every bind of a "fast" row.
                case "fast":
                    holder.startType.setVisibility(View.VISIBLE);
                    holder.endType.setVisibility(View.VISIBLE);
                    holder.buyImg.setVisibility(View.GONE);
                    holder.addressImg.setVisibility(View.GONE);
                    holder.helpType.setText("闪店");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_fast);
                    holder.startLayout.setVisibility(View.GONE);
                    holder.recyclerView.setVisibility(View.VISIBLE);
                    holder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    holder.recyclerView.setAdapter(new GoodsAdapter(orderInfo.getGoods()));


                    break;
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {


            @BindView(R.id.helpType)
            TextView helpType;
            @BindView(R.id.price)
            TextView price;
            @BindView(R.id.startType)
            TextView startType;
            @BindView(R.id.endType)
            TextView endType;
            @BindView(R.id.address)
            TextView address;
            @BindView(R.id.qiang)
            TextView qiang;
            @BindView(R.id.audioLayout)
            LinearLayout audioLayout;
            @BindView(R.id.audioTime)
            TextView audioTime;
            @BindView(R.id.startLayout)
            LinearLayout startLayout;
            @BindView(R.id.recyclerView)
            RecyclerView recyclerView;
            @BindView(R.id.startInfo)
            TextView startInfo;
            @BindView(R.id.audioImg)
            ImageView audioImg;
            @BindView(R.id.buyImg)
            ImageView buyImg;
            @BindView(R.id.addressImg)
            ImageView addressImg;
            @BindView(R.id.bottomView)
            View bottomView;
            @BindView(R.id.requierTime)
            TextView requierTime;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    MyCallBack myCallBack = new MyCallBack() {
        // Receives every non-list success; the only such request here is the grab, which shows a
        // toast and sends a broadcast.
        @Override
        public void onSuccess(int code, Object result) {
//            抢单成功
            dismissProgressDialog();
            // A reply that arrives after onDestroyView (the fragment left its activity) is left
            // alone.
            if (getView() == null) return;
            ToastUtils.showShort(getContext(), "抢单成功");
            // Other screens that listen for Constants.BROADCAST receive type "S_DetailQiang" and
            // can react to the grab; this fragment does not reload its own list here.
            Intent intent = new Intent(Constants.BROADCAST);
            intent.putExtra("type", "S_DetailQiang");
            getActivity().sendBroadcast(intent);

        }

        // Receives the order list from getNewOrderData. The raw List is handed on and treated as
        // OrderInfo items.
        @Override
        public void onSuccessList(int code, List result) {
//            查询成功
            dismissProgressDialog();
            if (getView() == null) return;
            setNewOrderData(result);

        }

        @Override
        public void onFail(int code, String result) {
//            请求失败：抢单失败时重新查询
            dismissProgressDialog();
            if (getView() == null) return;
            ToastUtils.showShort(getContext(), result);
            // After a failed grab the list is fetched again, so a row the server no longer offers
            // is dropped. A failed list load instead shows the empty state and stops any running
            // refresh.
            if (code == GRAB_ORDER) {
                getNewOrderData();
            } else {
                noData.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
            }

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the fragment's view bindings. Callbacks that arrive after this find no view
        // and return.
        unbinder.unbind();
    }

    /**
     * Lists an order's goods inside a "fast" row. Each row shows the goods image, title and
     * quantity, and the adapter holds the list as passed in from the order.
     */
    private class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {
        private List<NewOrderBean.OrderInfo.GoodsBean> list;

        public GoodsAdapter(List<NewOrderBean.OrderInfo.GoodsBean> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the context field instead of the parent's context, unlike
            // NewOrderAdapter.
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_item2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            NewOrderBean.OrderInfo.GoodsBean good = list.get(position);
            // Glide loads image1 into the row's image with a cross-fade and a center crop.
            Glide.with(context).load(good.getImage1()).crossFade().bitmapTransform(new CenterCrop(context)).into(holder.img);
            // The quantity gets an "x" prefix; for example, number 3 shows as "x3".
            holder.count.setText("x" + good.getNumber());
            holder.name.setText(good.getTitle());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Looks up its views with findViewById instead of ButterKnife, so the ids in
         * item_order_item2 must match img, name and count.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name;
            TextView count;

            public ViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
                name = itemView.findViewById(R.id.name);
                count = itemView.findViewById(R.id.count);
            }
        }
    }
}
