/*
 * Feeds income entries to a RecyclerView. onCreateViewHolder inflates item_income rows, and
 * ButterKnife wires their two TextViews. onBindViewHolder then fills each row with its entry's
 * formatted time and yuan amount. The adapter keeps the caller's list reference, so the row count
 * and contents follow that list.
 */
package com.tortatix.wobang.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortatix.wobang.R;
import com.tortatix.wobang.bean.IncomeListBean;
import com.tortatix.wobang.utils.TimeUtils;

import java.util.List;

public class IncomeRecordAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private List<IncomeListBean.IncomeDetailBean> data;

    public IncomeRecordAdapter(Context context, List<IncomeListBean.IncomeDetailBean> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_income, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount, which is the same
        // list's size.
        IncomeListBean.IncomeDetailBean bean = data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The time passes through Long.valueOf before sdfDateY2s formats it. If getTime yields
        // text that isn't a whole number, this throws NumberFormatException while binding.
        viewHolder.time_income.setText(TimeUtils.sdfDateY2s(Long.valueOf(bean.getTime())));
        viewHolder.money_income.setText("￥" + bean.getMoney());
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor fails here.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.time_income)
        TextView time_income;
        @BindView(R.id.money_income)
        TextView money_income;

        ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields from this row's view, so both ids must exist in
            // item_income.
            ButterKnife.bind(this, view);
        }
    }
}
