/*
 * Lists money-out records in a RecyclerView. Each item_record_money row shows the amount with a
 * leading minus and yuan sign, the formatted lost time, and a status label whose text and colour
 * both come from the record's status code. ViewHolder gets its three TextViews through
 * ButterKnife. onBindViewHolder fills them from the caller's list, whose size getItemCount
 * returns.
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
import com.tortatix.wobang.bean.MoneyOutBean;
import com.tortatix.wobang.utils.TimeUtils;

import java.util.List;

public class MoneyRecordAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<MoneyOutBean.MoneyRecordBean> data;

    public MoneyRecordAdapter(Context mContext, List<MoneyOutBean.MoneyRecordBean> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View item = LayoutInflater.from(mContext)
                .inflate(R.layout.item_record_money, parent, false);

        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // RecyclerView only passes positions below getItemCount, so this index is in range.
        MoneyOutBean.MoneyRecordBean bean = data.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.moneyText.setText("-¥" + bean.getMoney());
        // The lost time is converted with Long.valueOf before formatting. If it is text that isn't
        // a whole number, binding throws NumberFormatException.
        viewHolder.timeText.setText(TimeUtils.sdfDateY2s(Long.valueOf(bean.getLosttime())));

        // Codes 1, 2 and 3 map to paid out (green), unprocessed (gray_70) and rejected (red). Each
        // branch sets both label and colour. Any other code changes neither, so stateText keeps
        // whatever it last showed.
        if (bean.getStatus() == 1) {
            viewHolder.stateText.setText("已打款");
            viewHolder.stateText.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (bean.getStatus() == 2) {
            viewHolder.stateText.setText("未处理");
            viewHolder.stateText.setTextColor(mContext.getResources().getColor(R.color.gray_70));
        } else if (bean.getStatus() == 3) {
            viewHolder.stateText.setText("已拒绝");
            viewHolder.stateText.setTextColor(mContext.getResources().getColor(R.color.red));
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor fails here.
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.state_text)
        TextView stateText;
        @BindView(R.id.money_text)
        TextView moneyText;
        @BindView(R.id.time_text)
        TextView timeText;

        ViewHolder(View view) {
            super(view);
            // Binds the three @BindView fields to views in item_record_money, so each id must
            // exist in that layout.
            ButterKnife.bind(this, view);
        }
    }
}
