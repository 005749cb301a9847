// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh): wraps one list; dragging it
// down past a threshold while it is at its top refreshes; scrolling to its end (or dragging up there)
// loads more until finished.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final float threshold;
    private View content;
    /**
     * A plain ProgressBar, shown while the content is offset downwards, stands in for the
     * library's header, and there is no footer at all, so loading more shows nothing on screen.
     */
    private ProgressBar header;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private Interpolator reboundInterpolator = new DecelerateInterpolator();
    private boolean refreshing, loading, loadmoreFinished;
    private boolean enableLoadmore = true, autoLoadmore = true;
    private float downY;
    private int dragging; // 1 pulling down, -1 pulling up, 0 none

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        header = new ProgressBar(getContext());
        header.setVisibility(GONE);
        addView(header, new LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // the end reached by scrolling, not a short list that was just laid out
                    if (autoLoadmore && rv.canScrollVertically(-1) && !rv.canScrollVertically(1)) {
                        startLoadmore();
                    }
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            dragging = direction(ev.getY() - downY);
        }
        return dragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging == 0) dragging = direction(dy);
                if (dragging != 0) setOffset(dragging * Math.max(0, dragging * dy) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && dragging == 1 && dy / 2 >= threshold) {
                    refreshing = true;
                    setOffset(threshold);
                    refreshListener.onRefresh(this);
                } else {
                    if (up && dragging == -1 && -dy / 2 >= threshold) startLoadmore();
                    rebound();
                }
                dragging = 0;
                break;
        }
        return true;
    }

    private int direction(float dy) {
        if (refreshing || loading) return 0;
        if (dy > touchSlop && refreshListener != null && !content.canScrollVertically(-1)) return 1;
        if (dy < -touchSlop && canLoadmore() && !content.canScrollVertically(1)) return -1;
        return 0;
    }

    private boolean canLoadmore() {
        return enableLoadmore && !loadmoreFinished && loadmoreListener != null;
    }

    private void startLoadmore() {
        if (canLoadmore() && !loading && !refreshing) {
            loading = true;
            loadmoreListener.onLoadmore(this);
        }
    }

    private void setOffset(float y) {
        content.animate().cancel();
        content.setTranslationY(y);
        header.setVisibility(y > 0 ? VISIBLE : GONE);
    }

    private void rebound() {
        header.setVisibility(GONE);
        content.animate().translationY(0).setInterpolator(reboundInterpolator).setDuration(300);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public void finishRefresh() {
        refreshing = false;
        rebound();
    }

    // success only changes the real header's closing text
    public void finishRefresh(boolean success) {
        finishRefresh();
    }

    /**
     * Only clears the flag; there is no footer to close here.
     */
    public void finishLoadmore() {
        loading = false;
    }

    public void finishLoadmore(boolean success) {
        finishLoadmore();
    }

    public void setLoadmoreFinished(boolean finished) {
        loadmoreFinished = finished;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setEnableAutoLoadmore(boolean enable) {
        autoLoadmore = enable;
    }

    public void setReboundInterpolator(Interpolator interpolator) {
        reboundInterpolator = interpolator;
    }
}
