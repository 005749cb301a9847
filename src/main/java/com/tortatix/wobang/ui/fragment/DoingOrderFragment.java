/*
 * Lists orders fetched page by page for the user's token in a pull-to-refresh list, where each row
 * offers a step button or a finish button that takes a six-character code. initView wires pull and
 * load more to getDoingOrderData, which picks the page number from refreshData and sends the
 * request. Every reply comes back through the one shared myCallBack, which tells the requests
 * apart by their request code and passes list pages to setDoingOrderData, where they replace or
 * extend the rows. DoingOrderAdapter lays out each row by order type, and its buttons call
 * getOrder or open the code dialog; a successful reply to either reloads page 1. Views are bound
 * in onCreateView and released in onDestroyView, and each callback checks getView before touching
 * them.
 */
package com.tortatix.wobang.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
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
import com.tortatix.wobang.utils.LogUtils;
import com.tortatix.wobang.utils.StringUtils;
import com.tortatix.wobang.utils.SystemUtils;
import com.tortatix.wobang.utils.TimeUtils;
import com.tortatix.wobang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import lsp.com.lib.PasswordInputEdt;

/**
 * Holds the paging state, the current finish-code dialog and a single callback used by all three
 * kinds of request; the inner adapters read these fields and call back into the fragment's
 * methods.
 */
public class DoingOrderFragment extends BaseFragment {
    /**
     * Request codes passed with every RequestApi call and handed back to myCallBack, which
     * switches on them to tell a list page, a finish submission and a status change apart.
     */
    private static final int DOING_ORDER = 1;
    private static final int FINISH_ORDER = 2;
    private static final int UPDATE_IDENT = 3;



    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.no_data)
    LinearLayout noData;

    /**
     * After a refresh this is the very list the callback delivered, and the new DoingOrderAdapter
     * holds the same reference, so appending through the adapter also grows this field.
     */
    private List<NewOrderBean.OrderInfo> orderInfoList = new ArrayList<>();
    /**
     * A first page that comes back with exactly this many rows (20) leaves load more enabled;
     * fewer rows mark the list as complete.
     */
    int pageSize = 20;
    /**
     * One-based page number; getDoingOrderData sets it before each list request, and onFail steps
     * it back after a failed load more.
     */
    int page = 1;
    /**
     * Read again when the reply arrives, not when the request is sent: setDoingOrderData and
     * onFail use its current value to choose between replacing the list and appending to it, so it
     * has to stay unchanged while a list request is pending.
     */
    public boolean refreshData = true;
    /**
     * Entry box of the current finish-code dialog, kept so onFail can give it focus again after a
     * rejected code; null until the first dialog opens.
     */
    PasswordInputEdt code;
    /**
     * The dialog most recently built by showInputFinishCodeDialog; the cancel button and a
     * successful finish both dismiss it through this field.
     */
    Dialog updateDialog;
    /**
     * Last string reported by the entry box; cleared each time a dialog opens.
     */
    String inputCode = "";
    Unbinder unbinder;
    private DoingOrderAdapter adapter;

    /**
     * Takes no arguments, so there is no Bundle to read; the first page loads from onCreateView.
     */
    public static DoingOrderFragment newInstance() {
        return new DoingOrderFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_order, container, false);
        // Binding has to come first, because initView uses the bound refresh layout and list and
        // starts the first request.
        unbinder = ButterKnife.bind(this, inflate);
        initView();
        return inflate;
    }

    private void initView() {
        // Auto load more fires onLoadmore as the list nears its end, without waiting for a pull.
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setReboundInterpolator(new DecelerateInterpolator());
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setItemAnimator(new DefaultItemAnimator());

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData = true;
                getDoingOrderData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With no first page shown yet (it failed or is still on its way), this loads
                // that page.
                refreshData = adapter == null;
                getDoingOrderData();
            }
        });
        // The first page is requested as soon as the views exist, while refreshData still holds
        // its initial true.
        getDoingOrderData();
    }

    /**
     * Turns refreshData into a page number and sends the list request. Example: after a refresh
     * page is 1; two load mores then ask for 2 and 3; the next refresh resets it to 1. The reply
     * reaches myCallBack with code DOING_ORDER.
     */
    public void getDoingOrderData() {
        if (refreshData) {
            page = 1;
        } else {
            page += 1;
        }
        RequestApi.getOtherOrder(DOING_ORDER, Constants.getUserToken(getContext()), "3", page, pageSize, myCallBack);
    }

    MyCallBack myCallBack = new MyCallBack() {
        @Override
        public void onSuccess(int code, Object result) {
            // Closing the progress dialog before the view check makes it go away even when the
            // reply comes after the view is gone.
            dismissProgressDialog();
            // A reply that arrives after onDestroyView finds no views and is left alone.
            if (getView() == null) return;
            switch (code) {
                // The finish code was accepted: the dialog closes, the list reloads from page 1,
                // and other receivers get a broadcast with type "S_FinishOrder".
                case FINISH_ORDER:
                    // updateDialog is set in showInputFinishCodeDialog before finishOrder can run,
                    // so it is non-null here.
                    updateDialog.dismiss();
                    refreshData = true;
                    getDoingOrderData();
                    Intent intent = new Intent(Constants.BROADCAST);
                    intent.putExtra("type", "S_FinishOrder");
                    getActivity().sendBroadcast(intent);
                    break;
                // After a status change the list reloads from page 1, so the row shows the finish
                // button in place of the status button.
                case UPDATE_IDENT:
                    // This last case has no break; any code other than FINISH_ORDER and
                    // UPDATE_IDENT leaves the switch with nothing done.
                    ToastUtils.showShort(getContext(), "成功");
                    refreshData = true;
                    getDoingOrderData();

            }
        }

        @Override
        public void onSuccessList(int code, List result) {
            dismissProgressDialog();
            if (getView() == null) return;
            // setDoingOrderData treats the raw list as one page of OrderInfo rows.
            setDoingOrderData(result);
        }

        @Override
        public void onFail(int requestCode, String result) {
            dismissProgressDialog();
            if (getView() == null) return;
            ToastUtils.showShort(getContext(), result);
            // A rejected finish code keeps the dialog open, and focus plus the soft keyboard go
            // back to the entry box for another try.
            if (requestCode == FINISH_ORDER) {
                code.setFocusable(true);
                code.setFocusableInTouchMode(true);
                code.requestFocus();
                // toggleSoftInput flips the keyboard's state, so it is called only when the
                // keyboard is not already showing; otherwise it would close it.
                if (!SystemUtils.isShowKeyboard(getContext(), code)) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    assert imm != null;
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else {
                // Any other failure ends the refresh or load-more animation so the layout does not
                // stay stuck; a failed list refresh shows the empty view as well, and a failed
                // load more steps page back so the next one asks for the same page.
                if (refreshData && requestCode == DOING_ORDER) {
                    noData.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                } else if (requestCode == DOING_ORDER) {
                    // Example: a load more has raised page to 3 and fails; page drops back to 2,
                    // so the next load more asks for page 3 again.
                    page -= 1;
                }
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                }
                if (refreshLayout.isLoading()) {
                    refreshLayout.finishLoadmore();
                }
            }
        }
    };


    /**
     * Handles every successful list reply. On a refresh it swaps in the new list, builds a new
     * adapter and decides from the page size whether more pages may exist; on a load more it
     * appends through the existing adapter. Either way the running refresh or load-more animation
     * is ended.
     */
    private void setDoingOrderData(List<NewOrderBean.OrderInfo> list) {
        if (refreshData) {
            orderInfoList = list;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
                // The list is hidden; the old adapter, if one exists, is only told to redraw.
                if (adapter != null) adapter.notifyDataSetChanged();
            } else {
                noData.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                // A new adapter is built on each non-empty refresh, holding orderInfoList itself
                // rather than a copy.
                adapter = new DoingOrderAdapter(orderInfoList);
                recyclerview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            // Example with pageSize 20: a first page of 20 rows keeps load more open, while 13
            // rows close it. A later page with between 1 and 19 rows leaves it open, and the next,
            // empty page closes it in the branch below.
            if (list.size() == pageSize) {
                refreshLayout.setLoadmoreFinished(false);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
        } else {
            // the adapter shares orderInfoList, so addItem alone appends the page
            if (list.size() != 0) {
                // adapter is non-null on this branch, because the load-more listener clears
                // refreshData only when an adapter exists and every other place sets it to true.
                adapter.addItem(list);
            } else {
                refreshLayout.setLoadmoreFinished(true);
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore();
            }
        }
    }

    /**
     * Rows for the order list. It owns no copy of its data: the list given to the constructor is
     * the fragment's orderInfoList, and addItem writes into it.
     */
    public class DoingOrderAdapter extends RecyclerView.Adapter<DoingOrderAdapter.ViewHolder> {
        private List<NewOrderBean.OrderInfo> list;

        DoingOrderAdapter(List<NewOrderBean.OrderInfo> list) {
            this.list = list;
        }

        /**
         * Appends a page and announces only the new range. Example: 20 rows are shown and 20 more
         * arrive; getItemCount is then 40, so positions 20 through 39 are reported as inserted.
         * setDoingOrderData never calls this with an empty list.
         */
        void addItem(List<NewOrderBean.OrderInfo> current) {
            list.addAll(current);
            notifyItemRangeInserted(getItemCount() - current.size(), current.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doing_order, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            // Holders are reused, so the views that only some order types show are reset here
            // before setOrderType turns the right ones back on.
            final NewOrderBean.OrderInfo orderInfo = list.get(position);
            holder.startInfo.setVisibility(View.GONE);
            holder.startLayout.setVisibility(View.VISIBLE);
            holder.requierTime.setVisibility(View.INVISIBLE);
            holder.audioLayout.setVisibility(View.GONE);
            holder.recyclerView.setVisibility(View.GONE);

            holder.price.setText(String.format("收益￥%s", orderInfo.getPrice()));
            // Only the row at the last position shows bottomView.
            if (position == list.size() - 1) {
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
            }
            setOrderType(holder, orderInfo);
            // A tap on the goods list, which only fast orders show, opens the same fast-order
            // detail as a tap on the row.
            holder.recyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentUtils.startPSFastDetailActivity(getContext(), orderInfo.getOrder_id());
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转详情
                    switch (orderInfo.getType()) {
                        case "fast":
                            IntentUtils.startPSFastDetailActivity(getContext(), orderInfo.getOrder_id());
                            break;
                        case "anxious":
                            IntentUtils.startPSAnxiousActivity(getContext(), orderInfo.getOrder_id());
                            break;
                        case "need":
                            IntentUtils.startNeedDetailActivity(getContext(), orderInfo.getOrder_id());
                            break;
                        case "service":
                            IntentUtils.startServiceDetailActivity(getContext(), orderInfo.getOrder_id());
                            break;
                        case "queue_for_me":
                            IntentUtils.startQueueDetailActivity(getContext(), orderInfo.getOrder_id());
                            break;
                        case "ship_for_me":
                            IntentUtils.startPSSendDetailActivity(getContext(), orderInfo.getOrder_id());
                            break;
                        case "shop_for_me":
                            IntentUtils.startPSBuyDetailActivity(getContext(), orderInfo.getOrder_id());
                            break;
                    }
                }
            });
            holder.finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputFinishCodeDialog(orderInfo.getOrder_id());
                }
            });
            holder.get.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label sent matches the ident string that setOrderType checks for the
                    // same type. Once the list reloads after UPDATE_IDENT, the row therefore shows
                    // finish in place of this button. Any type not matched here sends the pickup
                    // label.
                    if ("queue_for_me".equals(orderInfo.getType()))
                        getOrder(orderInfo.getOrder_id(), "开始排队");
                    else if ("need".equals(orderInfo.getType()))
                        getOrder(orderInfo.getOrder_id(), "开始服务");
                    else
                        getOrder(orderInfo.getOrder_id(), "已取货");
                }
            });
        }


        @SuppressLint("SetTextI18n")
        private void setOrderType(@NonNull ViewHolder holder, NewOrderBean.OrderInfo orderInfo) {
            holder.get.setVisibility(View.GONE);
            holder.finish.setVisibility(View.GONE);
            switch (orderInfo.getType()) {
                case "fast":
                    holder.startType.setVisibility(View.VISIBLE);
                    holder.endType.setVisibility(View.VISIBLE);
                    holder.buyImg.setVisibility(View.GONE);
                    holder.addressImg.setVisibility(View.GONE);
                    holder.helpType.setText("闪店");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_fast);
                    holder.recyclerView.setVisibility(View.VISIBLE);
                    holder.startLayout.setVisibility(View.GONE);
                    holder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    // The nested list gets a fresh layout manager and GoodsAdapter on every bind,
                    // built from this order's goods.
                    holder.recyclerView.setAdapter(new GoodsAdapter(orderInfo.getGoods()));
                    holder.finish.setVisibility(View.VISIBLE);
                    break;
                case "anxious":
                    holder.startType.setVisibility(View.VISIBLE);
                    holder.endType.setVisibility(View.VISIBLE);
                    holder.buyImg.setVisibility(View.GONE);
                    holder.addressImg.setVisibility(View.GONE);
                    holder.helpType.setText("应急");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_anxious);
                    holder.startType.setText("帮：");
                    holder.endType.setText("到：");
                    holder.audioLayout.setVisibility(View.VISIBLE);
                    holder.audioTime.setText("");
                    if (!StringUtils.isEmpty(orderInfo.getAudio())) {
                        // Audio length is read as whole seconds and shown as mm:ss: 60 gives "
                        // 01:00", 25 gives " 00:25", 7 gives " 00:07"; other values leave the text
                        // empty.
                        int time = Integer.parseInt(orderInfo.getAudio_length());
                        if (time == 60) {
                            holder.audioTime.setText(" 01:00");
                        } else if (60 > time && time >= 10) {
                            holder.audioTime.setText(" 00:" + time);
                        } else if (10 > time) {
                            holder.audioTime.setText(" 00:0" + time);
                        }
                    }
                    holder.address.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
                    holder.finish.setVisibility(View.VISIBLE);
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
                    // get(0) needs at least one goods entry; the first entry's title serves as the
                    // description.
                    holder.startInfo.setText(orderInfo.getGoods().get(0).getTitle());
                    holder.address.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
                    holder.finish.setVisibility(View.VISIBLE);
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
                    // Once this step has been posted through getOrder, ident equals the button's
                    // label and the row moves on to the finish button.
                    if ("开始服务".equals(orderInfo.getIdent())) {
                        holder.finish.setVisibility(View.VISIBLE);
                    } else {
                        holder.get.setText("开始服务");
                        holder.get.setVisibility(View.VISIBLE);
                    }
                    break;
                case "queue_for_me":
                    // require_time is read as epoch milliseconds, the same unit as
                    // System.currentTimeMillis. Empty, "0" and "0.0" mean no time and keep the
                    // label hidden, and they are screened out before Long.valueOf, which would not
                    // accept "0.0".
                    if (!StringUtils.isEmpty(orderInfo.getRequire_time()) && !"0".equals(orderInfo.getRequire_time()) && !"0.0".equals(orderInfo.getRequire_time())) {
                        holder.requierTime.setVisibility(View.VISIBLE);
                        // The two sdfDateDD strings are compared: equal strings give 今天 with the
                        // time of day, a parsed difference of exactly 1 gives 明天, and any other
                        // difference, earlier days included, gives 预约 with the sdfDateM2m form.
                        String nowDay = TimeUtils.sdfDateDD(System.currentTimeMillis());
                        String otherDay = TimeUtils.sdfDateDD(Long.valueOf(orderInfo.getRequire_time()));
                        if (nowDay.equals(otherDay)) {
                            holder.requierTime.setText(String.format("今天 %s", TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time()))));
                        } else if ((Integer.parseInt(otherDay) - Integer.parseInt(nowDay)) == 1) {
                            holder.requierTime.setText(String.format("明天 %s", TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time()))));
                        } else {
                            holder.requierTime.setText(String.format("预约 %s", TimeUtils.sdfDateM2m(Long.valueOf(orderInfo.getRequire_time()))));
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
                    holder.address.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
                    if ("开始排队".equals(orderInfo.getIdent())) {
                        holder.finish.setVisibility(View.VISIBLE);
                    } else {
                        holder.get.setText("开始排队");
                        holder.get.setVisibility(View.VISIBLE);
                    }
                    break;
                case "ship_for_me":
                    // Same time rule as for queue_for_me.
                    if (!StringUtils.isEmpty(orderInfo.getRequire_time()) && !"0".equals(orderInfo.getRequire_time()) && !"0.0".equals(orderInfo.getRequire_time())) {
                        holder.requierTime.setVisibility(View.VISIBLE);
                        String nowDay = TimeUtils.sdfDateDD(System.currentTimeMillis());
                        String otherDay = TimeUtils.sdfDateDD(Long.valueOf(orderInfo.getRequire_time()));
                        if (nowDay.equals(otherDay)) {
                            holder.requierTime.setText(String.format("今天 %s", TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time()))));
                        } else if ((Integer.parseInt(otherDay) - Integer.parseInt(nowDay)) == 1) {
                            holder.requierTime.setText(String.format("明天 %s", TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time()))));
                        } else {
                            holder.requierTime.setText(String.format("预约 %s", TimeUtils.sdfDateM2m(Long.valueOf(orderInfo.getRequire_time()))));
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
                    holder.startType.setText("取：");
                    holder.endType.setText("收：");
                    holder.startInfo.setVisibility(View.VISIBLE);
                    // Pickup place goes on the first line and the target on the second.
                    holder.startInfo.setText(orderInfo.getPlace_name() + orderInfo.getPlace_address());
                    holder.address.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
                    if ("已取货".equals(orderInfo.getIdent())) {
                        holder.finish.setVisibility(View.VISIBLE);
                    } else {
                        holder.get.setText("已取货");
                        holder.get.setVisibility(View.VISIBLE);
                    }
                    break;
                case "shop_for_me":
                    // Same time rule as for queue_for_me.
                    if (!StringUtils.isEmpty(orderInfo.getRequire_time()) && !"0".equals(orderInfo.getRequire_time()) && !"0.0".equals(orderInfo.getRequire_time())) {
                        holder.requierTime.setVisibility(View.VISIBLE);
                        String nowDay = TimeUtils.sdfDateDD(System.currentTimeMillis());
                        String otherDay = TimeUtils.sdfDateDD(Long.valueOf(orderInfo.getRequire_time()));
                        if (nowDay.equals(otherDay)) {
                            holder.requierTime.setText(String.format("今天 %s", TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time()))));
                        } else if ((Integer.parseInt(otherDay) - Integer.parseInt(nowDay)) == 1) {
                            holder.requierTime.setText(String.format("明天 %s", TimeUtils.sdfDateH2m(Long.valueOf(orderInfo.getRequire_time()))));
                        } else {
                            holder.requierTime.setText(String.format("预约 %s", TimeUtils.sdfDateM2m(Long.valueOf(orderInfo.getRequire_time()))));
                        }
                    } else {
                        holder.requierTime.setVisibility(View.INVISIBLE);
                    }
                    // Shop orders replace the two text prefixes with the two icons.
                    holder.startType.setVisibility(View.GONE);
                    holder.endType.setVisibility(View.GONE);
                    holder.buyImg.setVisibility(View.VISIBLE);
                    holder.addressImg.setVisibility(View.VISIBLE);
                    holder.helpType.setText("帮买");
                    holder.helpType.setBackgroundResource(R.drawable.shape_bg_buy);
                    holder.startInfo.setVisibility(View.VISIBLE);
                    holder.startInfo.setText(orderInfo.getDescription());
                    holder.address.setText(orderInfo.getTarget_name() + orderInfo.getTarget_address());
                    if ("已取货".equals(orderInfo.getIdent())) {
                        holder.finish.setVisibility(View.VISIBLE);
                    } else {
                        holder.get.setText("已取货");
                        holder.get.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Fields are filled by ButterKnife from the row view in the constructor.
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
            @BindView(R.id.startInfo)
            TextView startInfo;
            @BindView(R.id.startLayout)
            LinearLayout startLayout;
            @BindView(R.id.recyclerView)
            RecyclerView recyclerView;
            @BindView(R.id.audioImg)
            ImageView audioImg;
            @BindView(R.id.get)
            TextView get;
            @BindView(R.id.finish)
            TextView finish;
            @BindView(R.id.buyImg)
            ImageView buyImg;
            @BindView(R.id.addressImg)
            ImageView addressImg;
            @BindView(R.id.requierTime)
            TextView requierTime;
            @BindView(R.id.bottomView)
            View bottomView;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Lists the goods of one fast order. It has no add method and is rebuilt each time its row is
     * bound.
     */
    private class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.ViewHolder> {
        private List<NewOrderBean.OrderInfo.GoodsBean> list;

        GoodsAdapter(List<NewOrderBean.OrderInfo.GoodsBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_item2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            NewOrderBean.OrderInfo.GoodsBean good = list.get(position);
            // Each item's first image is loaded, center-cropped and faded in.
            Glide.with(context)
                    .load(good.getImage1())
                    .crossFade()
                    .bitmapTransform(new CenterCrop(context))
                    .into(holder.img);
            // Example: a number of 3 shows as x3.
            holder.count.setText("x" + good.getNumber());
            holder.name.setText(good.getTitle());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name, count;

            public ViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
                name = itemView.findViewById(R.id.name);
                count = itemView.findViewById(R.id.count);
            }
        }
    }

    @SuppressLint("InflateParams")
    private void showInputFinishCodeDialog(final String orderId) {
        inputCode = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.MyDialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_finish_code, null);
        code = view.findViewById(R.id.code);
        TextView cancel = view.findViewById(R.id.cancel);
        code.setOnInputOverListener(new PasswordInputEdt.onInputOverListener() {
            @Override
            public void onInputOver(String input) {
                inputCode = input;
                LogUtils.i("输入的字符串：" + input);
                // Each full entry sends its own request, which shows the progress dialog; the
                // reply returns with FINISH_ORDER.
                if (input.length() == 6) {
                    finishOrder(orderId, inputCode);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateDialog.dismiss();
            }
        });

        builder.setView(view);
        updateDialog = builder.create();
        updateDialog.show();
        // Focus and the keyboard are requested 500 ms later, after show has had time to attach the
        // dialog's views; the same toggle check as in onFail keeps a keyboard that is already open
        // from closing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                code.setFocusable(true);
                code.setFocusableInTouchMode(true);
                code.requestFocus();
                if (!SystemUtils.isShowKeyboard(getContext(), code)) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    assert imm != null;
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 500);
    }

    /**
     * 提交完成码以完成订单
     */
    private void finishOrder(String orderId, String sendCode) {
        // The progress dialog is closed by whichever of onSuccess or onFail answers.
        showProgressDialog("正在提交");
        RequestApi.finishOrder(FINISH_ORDER, Constants.getUserToken(getContext()), orderId, sendCode, myCallBack);
    }

    /**
     * 更新订单状态
     */
    private void getOrder(String orderId, String ident) {
        // Progress is handled the same way as in finishOrder; a successful reply reloads page 1 so
        // that setOrderType sees the new ident.
        showProgressDialog("正在提交");
        // The ident text is stored on the server and drives which button the row shows after the
        // reload.
        RequestApi.updateIdent(UPDATE_IDENT, Constants.getUserToken(getContext()), orderId, ident, myCallBack);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; callbacks that arrive later find no view and
        // return.
        unbinder.unbind();
    }
}
