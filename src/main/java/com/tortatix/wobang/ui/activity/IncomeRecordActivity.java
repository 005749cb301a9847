/*
 * Earnings list with pull-to-refresh and load-more. Refresh resets page to 1 and sets isRefresh,
 * so the next reply replaces the list; load-more increments page and clears isRefresh, so the
 * reply is appended. Both paths and the first load go through getIncomeRecord, which shows a
 * loading dialog and requests the page with the stored token. The shared callback fills the
 * adapter, toggles the empty view and ends both refresh states.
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
import com.tortatix.wobang.bean.IncomeListBean;
import com.tortatix.wobang.constant.Constants;
import com.tortatix.wobang.http.MyCallBack;
import com.tortatix.wobang.http.RequestApi;
import com.tortatix.wobang.ui.adapter.IncomeRecordAdapter;
import com.tortatix.wobang.utils.StatusBarUtil;
import com.tortatix.wobang.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入记录：paged like MoneyOutRecordActivity; paging stops when the list holds the server's count.
 */
public class IncomeRecordActivity extends BaseActivity {

    @BindView(R.id.titleView)
    FrameLayout titleView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.no_data)
    LinearLayout no_data;

    private IncomeRecordAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private List<IncomeListBean.IncomeDetailBean> data = new ArrayList<>();
    private String token;
    private int page = 1;
    /**
     * Set before each request and read in the callback to choose between replacing and appending.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_record);
        ButterKnife.bind(this);
        StatusBarUtil.darkMode(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatus(titleView);
        }
        token = Constants.getUserToken(this);
        adapter = new IncomeRecordAdapter(this, data);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setAdapter(adapter);
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                isRefresh = true;
                getIncomeRecord();
            }
        });
        refresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                isRefresh = false;
                getIncomeRecord();
            }
        });
        getIncomeRecord();
    }

    private void getIncomeRecord() {
        showProgressWhiteDialog("数据加载中...");
        RequestApi.getIncomeRecord(1, token, page, callBack);
    }

    MyCallBack callBack = new MyCallBack() {
        @Override
        public void onSuccess(int code, Object result) {
            dismissProgressDialog();
            IncomeListBean bean = (IncomeListBean) result;
            // A refresh clears first, so the reply's page 1 replaces what was shown rather than
            // adding to it.
            if (isRefresh) {
                data.clear();
            }
            data.addAll(bean.getData());
            adapter.notifyDataSetChanged();
            no_data.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
            // Load-more is disabled once the list holds the server's total; for example, 20 rows
            // against a count of 25 keeps it on, while 25 of 25 turns it off.
            refresh.setLoadmoreFinished(data.size() >= bean.getCount());
            // Both finish calls run whichever gesture started the request, so neither spinner is
            // left running.
            refresh.finishRefresh(true);
            refresh.finishLoadmore(true);
        }

        @Override
        public void onSuccessList(int code, List result) {

        }

        @Override
        public void onFail(int code, String result) {
            dismissProgressDialog();
            ToastUtils.showShort(mContext, result);
            // A failure ends both gestures as unsuccessful and leaves the list as it was.
            refresh.finishRefresh(false);
            refresh.finishLoadmore(false);
        }
    };

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
