/*
 * Shows the user's money-out records as a paged list with pull-to-refresh and load-more, fetched
 * through RequestApi.getMoneyRecord. onCreate binds the views, then initData builds the adapter
 * over a shared list and requests page 1, and only after that does initView attach the two
 * listeners. Both listeners and the single callback share page and isRefresh: the listeners set
 * them before each request, and the callback reads them to decide whether a response replaces the
 * list or is appended to it.
 */
package com.tortatix.wobang.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tortatix.wobang.R;
import com.tortatix.wobang.base.BaseActivity;
import com.tortatix.wobang.bean.MoneyOutBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.ui.adapter.MoneyRecordAdapter;
import com.tortatix.wobang.utils.StatusBarUtil;
import com.tortatix.wobang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MoneyOutRecordActivity extends BaseActivity {

    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.no_data)
    LinearLayout no_data;

    private MoneyRecordAdapter adapter;
    /**
     * Owned by the activity and handed to the adapter, which shows this same list; the callback
     * clears and extends it in place and then notifies, so it must not be swapped for a new list.
     */
    private List<MoneyOutBean.MoneyRecordBean> data;
    private String token;
    private int page = 1;
    @BindView(R.id.titleView)
    FrameLayout titleView;

    /**
     * Starts true so the first load started from initData is handled like a refresh; false only
     * while a load-more request is in flight.
     */
    private boolean isRefresh = true;
    public static final int Request_Code = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_record);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatus(titleView);
        }
        initData();
        initView();
    }

    private void initData() {
        token = Constants.getUserToken(this);
        data = new ArrayList<>();
        adapter = new MoneyRecordAdapter(this, data);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
        getMoneyRecord();
    }

    private void initView() {
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                // Load-more is switched off during a refresh so a page++ cannot run while page is
                // being reset to 1; onSuccess switches it back on when a refresh response arrives.
                refresh.setEnableLoadmore(false);
                getMoneyRecord();
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                isRefresh = false;
                // The page advances before the request; a failed load steps it back, so the next
                // load-more asks for the same page again.
                page++;
                getMoneyRecord();
            }
        });
    }

    MyCallBack callBack = new MyCallBack() {
        @Override
        public void onSuccess(int code, Object result) {
            if (isRefresh) {
                // A refresh response replaces the rows and clears the load-more finished flag set
                // by an earlier end of list.
                data.clear();
                refresh.setEnableLoadmore(true);
                refresh.setLoadmoreFinished(false);
            }
            MoneyOutBean bean = (MoneyOutBean) result;
            // The empty placeholder shows only when a refresh returns no rows; an empty load-more
            // page keeps the rows already shown.
            if (bean.getData().size() == 0 && isRefresh) {
                no_data.setVisibility(View.VISIBLE);
            } else {
                no_data.setVisibility(View.GONE);
            }
            data.addAll(bean.getData());
            adapter.notifyDataSetChanged();

            // End of list is found by comparing accumulated rows with the server's total: with a
            // count of 25, responses that bring the list to 10, 20 and then 25 rows mark load-more
            // finished only on the third.
            if (data.size() == bean.getCount()) {
                refresh.setLoadmoreFinished(true);
            }
            dismissProgressDialog();
            // Both finish calls run whichever gesture started the request, so the active indicator
            // always stops.
            refresh.finishRefresh(true);
            refresh.finishLoadmore(true);
        }

        @Override
        public void onSuccessList(int code, List result) {

        }

        @Override
        public void onFail(int code, String result) {
            if (!isRefresh) {
                // A failed refresh leaves page at 1; only a failed load-more undoes its page++.
                page--;
            }
            dismissProgressDialog();
            refresh.finishRefresh(false);
            refresh.finishLoadmore(false);
            ToastUtils.showShort(mContext, result);
        }
    };

    private void getMoneyRecord() {
        showProgressWhiteDialog("数据加载中...");
        // The request code is echoed back to the callback, which ignores it.
        RequestApi.getMoneyRecord(Request_Code, token, page, callBack);
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
