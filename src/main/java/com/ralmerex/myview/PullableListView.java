package com.ralmerex.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

public class PullableListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnLoadListener {
        void onLoadMore(PullableListView pullableListView);
    }

    private OnLoadListener listener;
    private boolean hasMoreData = true;
    private boolean loading;
    private float downY;
    private boolean pulledUp;

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
    }

    public void finishLoadMore() {
        loading = false;
    }

    private void loadIfAtBottom() {
        if (pulledUp && hasMoreData && !loading && getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
            loading = true;
            listener.onLoadMore(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulledUp = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            pulledUp = downY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop();
            loadIfAtBottom();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            loadIfAtBottom();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
