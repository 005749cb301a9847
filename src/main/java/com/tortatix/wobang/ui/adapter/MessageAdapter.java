/*
 * Binds the message list to RecyclerView rows. It keeps the list the caller passes in, so the row
 * count and contents follow that list after each notify. Each row inflates item_message, and its
 * ViewHolder finds the three text views with ButterKnife. Holders are created only here, so the
 * cast in onBindViewHolder always holds.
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
import com.tortatix.wobang.bean.MessageBean;
import com.tortatix.wobang.utils.TimeUtils;

import java.util.List;

/**
 * One row per message: title, time and content.
 */
public class MessageAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * The caller's own list, not a copy, so the caller's clear and addAll show up after
     * notifyDataSetChanged.
     */
    private List<MessageBean.DataBean> data;

    public MessageAdapter(Context context, List<MessageBean.DataBean> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent but not attached, so the row takes the parent's layout params
        // and RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageBean.DataBean bean = data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.title.setText(bean.getTitle());
        // create_time is unix seconds as a number string.
        viewHolder.time.setText(TimeUtils.sdfDateY2s(Long.valueOf(bean.getCreate_time())));
        viewHolder.content.setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Its views are bound in the constructor, so they are ready before the first bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.msg_title)
        TextView title;
        @BindView(R.id.msg_time)
        TextView time;
        @BindView(R.id.msg_content)
        TextView content;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
