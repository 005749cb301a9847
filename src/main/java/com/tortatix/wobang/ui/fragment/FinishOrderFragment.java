/*
 * Fetches the user's orders with status "4" through RequestApi one page at a time and shows them
 * in a RecyclerView, with an empty view when a refresh brings nothing back. Pull-to-refresh,
 * load-more and the first load all go through getFinishOrderData, which sets page from the shared
 * refreshData flag and sends the request with myCallBack. myCallBack then passes the list to
 * setFinishOrderData, or on failure rolls page back. refreshData and page are shared state: both
 * are set before a request goes out and are read again when its reply arrives. FinishOrderAdapter
 * draws each order by its type string and opens a matching detail screen on tap, while
 * GoodsAdapter lists the goods nested inside a "fast" order.
 */
package com.tortatix.wobang.ui.fragment;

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
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseFragment;
import com.tortatix.wobang.bean.NewOrderBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.utils.IntentUtils;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.TimeUtils;
import com.tortatix.wobang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists orders the server returns for status "4", pulled in pages of pageSize, with
 * pull-to-refresh reloading page 1 and load-more fetching the next page.
 */
public class FinishOrderFragment extends BaseFragment {
    /**
     * Request code passed to RequestApi.getOtherOrder; the callbacks shown here receive it but do
     * not branch on it.
     */
    private static final int FINISH_ORDER = 1;
    /**
     * Null until the first non-empty refresh, and replaced by a new adapter on each later
     * non-empty refresh; onLoadmore checks it for null to decide whether a load-more must fetch
     * page 1 instead.
     */
    private FinishOrderAdapter adapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.no_data)
    LinearLayout noData;
    Unbinder unbinder;
    /**
     * Holds the very list object a refresh reply returned, not a copy; the adapter built from it
     * shares that list, so rows appended by addItem show up here too.
     */
    private List<NewOrderBean.OrderInfo> orderInfoList = new ArrayList<>();
    /**
     * Rows asked for per request; setFinishOrderData compares a first page's size with it to
     * decide whether load-more stays on.
     */
    int pageSize = 20;
    /**
     * 1-based page of the latest request; getFinishOrderData moves it forward or resets it, and
     * onFail steps it back.
     */
    int page = 1;
    /**
     * True means the pending request is a page-1 refresh and false means a load-more. It is set
     * before each request and read again when the reply arrives, so the reply is handled by the
     * flag's value at that moment. It starts true, so a new fragment's first load asks for page 1.
     */
    public boolean refreshData = true;

    public static FinishOrderFragment newInstance() {
        return new FinishOrderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order, container, false);
        // Binding must come before initView, which uses the bound refreshLayout and recyclerview.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        refreshLayout.setEnableAutoLoadmore(true);//开启自动加载功能
        refreshLayout.setReboundInterpolator(new DecelerateInterpolator());

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh always starts over at page 1, whatever page earlier load-mores
                // reached.
                refreshData = true;
                getFinishOrderData();

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With no first page shown yet (it failed or is still on its way), this loads
                // that page.
                refreshData = adapter == null;
                getFinishOrderData();

            }
        });
        // The first load runs as soon as the listeners are set; on a new fragment refreshData is
        // still true here, so it asks for page 1.
        getFinishOrderData();
    }

    /**
     * 设置已完成的订单参数
     */
    public void getFinishOrderData() {
        // Page is advanced before the request is known to succeed; a failed load-more steps it
        // back in onFail.
        if (refreshData) {
            page = 1;
        } else {
            page = page + 1;
        }
        // Status "4" and the user token go with page and pageSize. The reply comes back through
        // myCallBack, to onSuccessList or onFail.
        RequestApi.getOtherOrder(FINISH_ORDER, Constants.getUserToken(getContext()), "4", page, pageSize, myCallBack);
    }

    /**
     * 已完成订单 数据展示
     */
    private void setFinishOrderData(List<NewOrderBean.OrderInfo> list) {
        if (refreshData) {

            // The reply list is kept by reference and, when non-empty, handed to a new adapter
            // below.
            orderInfoList = list;
            // Both spinners are checked because a refresh can start from pull-to-refresh or from a
            // load-more that onLoadmore sent as a refresh.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else {
                noData.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // A new adapter is built on every non-empty refresh rather than reusing the old
                // one, so its rows are exactly the page-1 reply.
                adapter = new FinishOrderAdapter(orderInfoList);
                recyclerview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            // Example: with pageSize 20, a first page of 20 keeps load-more on, while 19 or 0
            // turns it off.
            if (list.size() == pageSize) {
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            // A load-more page with rows is appended, and an empty page ends load-more. A short
            // page that still has rows, say 7 with pageSize 20, is appended without setting the
            // finished flag, so a later load-more still runs and only an empty reply stops it.
            if (list.size() != 0) {
                // A load more without an adapter is sent as a refresh (onLoadmore), so one exists.
                adapter.addItem(list);

            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
            // The spinner is stopped only after the page has been appended or the end has been
            // marked.
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }

        }
    }

    /**
     * 接口访问 回调
     */
    MyCallBack myCallBack = new MyCallBack() {
        @Override
        public void onSuccess(int requestcode, Object o) {
            dismissProgressDialog();
            ToastUtils.showShort(getContext(), "抢单成功");
            // The list is asked for again with the current refreshData, so a true flag reloads
            // page 1 and a false one moves on to the next page.
            getFinishOrderData();
        }

        @Override
        public void onSuccessList(int requestcode, List list) {
            // The dialog is dismissed before the view check, so it closes even when the view is
            // already gone.
            dismissProgressDialog();
            // A reply that arrives after onDestroyView finds no views and is left alone.
            if (getView() == null) return;
            setFinishOrderData(list);

        }

        @Override
        public void onFail(int requestcode, String msg) {
            dismissProgressDialog();
            if (getView() == null) return;
            ToastUtils.showShort(getContext(), msg);
            // Only a failed refresh swaps in the empty view; a failed load-more keeps the rows
            // already shown and steps page back, so the next one asks for the same page.
            if (refreshData) {
                noData.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            } else {
                // Example: a failed load-more of page 3 sets page back to 2, so the next load-more
                // asks for page 3 again.
                page = page - 1;
            }
            // The spinners are stopped on failure too, so the layout does not stay in its
            // refreshing or loading state.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife bindings are released with the view; a callback arriving after this finds
        // no view and returns.
        unbinder.unbind();
    }

    /**
     * Adapter over the shared order list. Each row shows the price, a type badge and fields chosen
     * by the order type, and a tap opens the detail screen for that type.
     */
    public class FinishOrderAdapter extends RecyclerView.Adapter<FinishOrderAdapter.ViewHolder> {
        private List<NewOrderBean.OrderInfo> list;

        public FinishOrderAdapter(List<NewOrderBean.OrderInfo> list) {
            this.list = list;
        }

        public void addItem(List<NewOrderBean.OrderInfo> list) {
            this.list.addAll(list);
            // The insert starts at the old row count: with 20 rows and 20 appended, getItemCount
            // is 40 and the range starts at 20, so only the new rows are inserted.
            notifyItemRangeInserted(getItemCount() - list.size(), list.size());
        }

        @Override
        public FinishOrderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_finish_order, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FinishOrderAdapter.ViewHolder holder, int position) {
            // Kept final because the click listeners set below read it when a tap happens.
            final NewOrderBean.OrderInfo orderInfo = list.get(position);
            // Views are recycled, so these resets clear what an earlier row's type left showing
            // before setOrderType turns on the views this type needs.
            holder.startInfo.setVisibility(View.GONE);
            holder.recyclerView.setVisibility(View.GONE);
            holder.startLayout.setVisibility(View.VISIBLE);
            holder.requierTime.setVisibility(View.INVISIBLE);
            holder.audioLayout.setVisibility(View.GONE);
            holder.price.setText("收益￥" + orderInfo.getPrice());
            // The bottom spacer shows only under the last row, for example row 19 of 20.
            if (position == list.size() - 1) {
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
            }
            setOrderType(holder, orderInfo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each listed type opens its own detail screen with the order id; "help" and
                    // any type not listed here leave the tap doing nothing.
                    switch (orderInfo.getType()) {
                        case "ship_for_me":
                            IntentUtils.startPSSendDetailActivity(getContext(), orderInfo.getOrder_id());
                            break;
                        case "shop_for_me":
                            IntentUtils.startPSBuyDetailActivity(getContext(), orderInfo.getOrder_id());
                            break;
                        case "anxious":
                            IntentUtils.startPSAnxiousActivity(getContext(), orderInfo.getOrder_id());
                            break;
                        case "fast":
                            IntentUtils.startPSFastDetailActivity(getContext(), orderInfo.getOrder_id());
                            break;
                        case "service":
                            IntentUtils.startServiceDetailActivity(getContext(), orderInfo.getOrder_id());
                            break;
                        case "queue_for_me":
                            IntentUtils.startQueueDetailActivity(getContext(), orderInfo.getOrder_id());
                            break;
                        case "need":
                            IntentUtils.startNeedDetailActivity(getContext(), orderInfo.getOrder_id());
                            break;
                        case "help":
                            break;
                    }

                }
            });
            // The nested goods list is made visible only for "fast" orders, so this listener opens
            // the fast-order detail.
            holder.recyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.startPSFastDetailActivity(getContext(), orderInfo.getOrder_id());
                }
            });
        }

        private void setOrderType(FinishOrderAdapter.ViewHolder holder, NewOrderBean.OrderInfo orderInfo) {
            // Each case sets the badge text and background and chooses which start and end labels,
            // icons and lines show; "help" changes nothing beyond the defaults set in
            // onBindViewHolder.
            switch (orderInfo.getType()) {
                case "shop_for_me":
                    //预约时间不为0 显示
                    if (!StringUtils.isEmpty(orderInfo.getRequire_time()) && !"0".equals(orderInfo.getRequire_time()) && !"0.0".equals(orderInfo.getRequire_time())) {
                        holder.requierTime.setVisibility(View.VISIBLE);
                        String nowDay = TimeUtils.sdfDateDD(System.currentTimeMillis());
                        String otherDay = TimeUtils.sdfDateDD(Long.valueOf(orderInfo.getRequire_time()));
                        // Both times go through sdfDateDD, and equal strings give 今天 with
                        // sdfDateH2m. Otherwise both strings are parsed with Integer.parseInt: if
                        // they parse to 12 and 13 the label is 明天, and any other gap gives 预约 with
                        // sdfDateM2m.
                        if (nowDay.equals(otherDay)) {
                            holder.requierTime.setText("今天 " + TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time())));
                        } else {
                            if ((Integer.parseInt(otherDay)) - Integer.parseInt(nowDay) == 1) {
                                holder.requierTime.setText("明天 " + TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time())));
                            } else {
                                holder.requierTime.setText("预约 " + TimeUtils.sdfDateM2m(Long.valueOf(orderInfo.getRequire_time())));
                            }
                        }
                    } else {
                        holder.requierTime.setVisibility(View.INVISIBLE);
                    }
                    // For "shop_for_me" the buy and address icons stand in for text labels; the
                    // description fills the start line and the target name and address fill the
                    // line below.
                    holder.startLayout.setVisibility(View.VISIBLE);
                    holder.recyclerView.setVisibility(View.GONE);
                    holder.helpType.setText("帮买");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_buy);
                    holder.startType.setVisibility(View.GONE);
                    holder.endType.setVisibility(View.GONE);
                    holder.buyImg.setVisibility(View.VISIBLE);
                    holder.addressImg.setVisibility(View.VISIBLE);

                    holder.startInfo.setVisibility(View.VISIBLE);
                    holder.startInfo.setText(orderInfo.getDescription());
                    holder.address.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
                    break;
                case "ship_for_me":
                    //预约时间不为0 显示
                    if (!StringUtils.isEmpty(orderInfo.getRequire_time()) && !"0".equals(orderInfo.getRequire_time()) && !"0.0".equals(orderInfo.getRequire_time())) {
                        holder.requierTime.setVisibility(View.VISIBLE);
                        String nowDay = TimeUtils.sdfDateDD(System.currentTimeMillis());
                        String otherDay = TimeUtils.sdfDateDD(Long.valueOf(orderInfo.getRequire_time()));
                        if (nowDay.equals(otherDay)) {
                            holder.requierTime.setText("今天 " + TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time())));
                        } else {
                            if ((Integer.parseInt(otherDay)) - Integer.parseInt(nowDay) == 1) {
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
                    holder.startLayout.setVisibility(View.VISIBLE);
                    holder.recyclerView.setVisibility(View.GONE);
                    holder.helpType.setText("帮取");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_get);
                    holder.startType.setText("取：");
                    holder.endType.setText("收：");
                    holder.startInfo.setVisibility(View.VISIBLE);
                    // The pickup place name and address are joined with no separator, just as the
                    // target name and address are.
                    holder.startInfo.setText(orderInfo.getPlace_name() + orderInfo.getPlace_address());
                    holder.address.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
                    break;
                case "queue_for_me":
                    //预约时间不为0 显示
                    if (!StringUtils.isEmpty(orderInfo.getRequire_time()) && !"0".equals(orderInfo.getRequire_time()) && !"0.0".equals(orderInfo.getRequire_time())) {
                        holder.requierTime.setVisibility(View.VISIBLE);
                        String nowDay = TimeUtils.sdfDateDD(System.currentTimeMillis());
                        String otherDay = TimeUtils.sdfDateDD(Long.valueOf(orderInfo.getRequire_time()));
                        if (nowDay.equals(otherDay)) {
                            holder.requierTime.setText("今天 " + TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time())));
                        } else {
                            if ((Integer.parseInt(otherDay)) - Integer.parseInt(nowDay) == 1) {
                                holder.requierTime.setText("明天 " + TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time())));
                            } else {
                                holder.requierTime.setText("预约 " + TimeUtils.sdfDateM2m(Long.valueOf(orderInfo.getRequire_time())));
                            }
                        }
                    } else {
                        holder.requierTime.setVisibility(View.INVISIBLE);
                    }
                    // This case does not set startLayout or the nested list, so it relies on the
                    // defaults from onBindViewHolder, with startLayout shown and the nested list
                    // hidden.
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
                    holder.address.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
                    break;
                case "anxious":
                    holder.startType.setVisibility(View.VISIBLE);
                    holder.endType.setVisibility(View.VISIBLE);
                    holder.buyImg.setVisibility(View.GONE);
                    holder.addressImg.setVisibility(View.GONE);
                    holder.startLayout.setVisibility(View.VISIBLE);
                    holder.recyclerView.setVisibility(View.GONE);
                    holder.helpType.setText("应急");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_anxious);
                    holder.startType.setText("帮：");
                    holder.endType.setText("到：");
                    // The audio row shows for every "anxious" order. Its text is cleared first so
                    // a recycled row cannot keep an older length, and it is filled only when audio
                    // is present, in which case audio_length must be an integer string for
                    // Integer.parseInt.
                    holder.audioLayout.setVisibility(View.VISIBLE);
                    holder.audioTime.setText("");
                    if (!StringUtils.isEmpty(orderInfo.getAudio())) {
                        int time = Integer.parseInt(orderInfo.getAudio_length());
                        // Formats seconds as mm:ss, e.g. 7 gives " 00:07" and 45 gives " 00:45";
                        // values over 60 or below 0 fall through and the text stays empty.
                        if (time == 60) {
                            holder.audioTime.setText(" 01:00");
                        } else if (60 > time && time >= 10) {
                            holder.audioTime.setText(" 00:" + time);
                        } else if (10 > time) {
                            holder.audioTime.setText(" 00:0" + time);
                        }
                    }
                    holder.address.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
                    break;
                case "fast":
                    holder.startType.setVisibility(View.VISIBLE);
                    holder.endType.setVisibility(View.VISIBLE);
                    holder.buyImg.setVisibility(View.GONE);
                    holder.addressImg.setVisibility(View.GONE);
                    holder.helpType.setText("闪店");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_fast);
                    // "fast" orders swap the start line for the nested goods list, and each bind
                    // creates a new layout manager and GoodsAdapter.
                    holder.startLayout.setVisibility(View.GONE);
                    holder.recyclerView.setVisibility(View.VISIBLE);
                    holder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    holder.recyclerView.setAdapter(new GoodsAdapter(orderInfo.getGoods()));
                    break;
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
                    // "service" and "need" use the first goods entry's title as the description,
                    // so they rely on getGoods() holding at least one item.
                    holder.startInfo.setText(orderInfo.getGoods().get(0).getTitle());
                    holder.address.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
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
                    holder.address.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
                    break;
                case "help":
                    break;
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * ButterKnife binds every field in the constructor, so each id listed must exist in
         * item_finish_order.
         */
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
            @BindView(R.id.bottomView)
            View bottomView;
            @BindView(R.id.buyImg)
            ImageView buyImg;
            @BindView(R.id.addressImg)
            ImageView addressImg;
            @BindView(R.id.requierTime)
            TextView requierTime;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Lists the goods of a "fast" order inside its row, with image, title and an "x"-prefixed
     * count; a number of 3, for example, shows "x3". It inflates and loads images with the
     * fragment's context field.
     */
    private class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {
        private List<NewOrderBean.OrderInfo.GoodsBean> list;

        public GoodsAdapter(List<NewOrderBean.OrderInfo.GoodsBean> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_item2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            NewOrderBean.OrderInfo.GoodsBean good = list.get(position);
            // Glide loads image1 center-cropped with a cross-fade; a recycled holder starts a new
            // load into the same ImageView.
            Glide.with(context).load(good.getImage1()).crossFade()
                    .bitmapTransform(new CenterCrop(context))
                    .into(holder.img);
            holder.count.setText("x" + good.getNumber());
            holder.name.setText(good.getTitle());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Views are looked up by id once per holder with findViewById rather than through
         * ButterKnife.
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
