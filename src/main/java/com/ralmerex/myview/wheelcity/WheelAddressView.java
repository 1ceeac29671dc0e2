package com.ralmerex.myview.wheelcity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ralmerex.myview.wheelcity.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelAddressView extends LinearLayout {
    private static final int ROWS = 5;
    private final int itemHeight;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private BaseWheelAdapter adapter;
    private int current = -1;
    private int visibleItems;
    private float lastY;

    public WheelAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        itemHeight = (int) (36 * getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(BaseWheelAdapter adapter) {
        this.adapter = adapter;
        current = -1;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index == current) {
            return;
        }
        int old = current;
        current = index;
        rebuild();
        for (OnWheelChangedListener listener : listeners) {
            listener.onChanged(this, old, current);
        }
    }

    private void rebuild() {
        removeAllViews();
        for (int i = current - ROWS / 2; i <= current + ROWS / 2; i++) {
            View row = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, null, this) : new View(getContext());
            row.setAlpha(i == current ? 1f : 0.4f);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (visibleItems > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(visibleItems * itemHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = event.getY();
        }
        while (Math.abs(event.getY() - lastY) >= itemHeight) {
            int step = event.getY() > lastY ? -1 : 1;
            lastY -= step * itemHeight;
            setCurrentItem(current + step);
        }
        return true;
    }
}
