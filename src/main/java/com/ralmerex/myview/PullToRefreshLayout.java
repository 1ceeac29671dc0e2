package com.ralmerex.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshLayout extends LinearLayout {
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int INIT = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2, DONE = 3;
    private static final String[] STATE_TEXTS = {"下拉刷新", "释放立即刷新", "正在刷新..."};
    private static final String[] RESULT_TEXTS = {"刷新成功", "刷新失败", "暂无数据"};
    private final TextView head;
    private final int refreshDist;
    private OnRefreshListener listener;
    private int state = INIT;
    private float lastY, pullY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshDist = (int) (60 * getResources().getDisplayMetrics().density);
        head = new TextView(context);
        head.setGravity(Gravity.CENTER);
        head.setText(STATE_TEXTS[INIT]);
        addView(head, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    private void setState(int state) {
        this.state = state;
        head.setText(STATE_TEXTS[state]);
    }

    private void setPull(float y) {
        pullY = Math.max(0, y);
        head.getLayoutParams().height = (int) pullY;
        head.requestLayout();
    }

    public void startRefresh() {
        setState(REFRESHING);
        setPull(refreshDist);
    }

    public void refreshFinish(int result) {
        state = DONE;
        head.setText(RESULT_TEXTS[result]);
        postDelayed(() -> {
            setState(INIT);
            setPull(0);
        }, 1000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getChildAt(getChildCount() - 1);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                if (state < REFRESHING && (pullY > 0 || dy > 0 && !content.canScrollVertically(-1))) {
                    setPull(pullY + dy / 2);
                    setState(pullY >= refreshDist ? RELEASE_TO_REFRESH : INIT);
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == RELEASE_TO_REFRESH) {
                    startRefresh();
                    listener.onRefresh(this);
                } else if (state == INIT) {
                    setPull(0);
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        return true;
    }
}
