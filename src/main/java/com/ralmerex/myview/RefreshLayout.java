package com.ralmerex.myview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class RefreshLayout extends SwipeRefreshLayout {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private float downY;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && loadMoreListener != null && !isRefreshing()
                && downY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && !getChildAt(getChildCount() - 1).canScrollVertically(1)) {
            loadMoreListener.onLoadMore();
        }
        return super.dispatchTouchEvent(ev);
    }
}
