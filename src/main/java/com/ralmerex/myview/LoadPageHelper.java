package com.ralmerex.myview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public abstract class LoadPageHelper extends FrameLayout {

    public enum LoadState {
        ERROR(3), EMPTY(4), SUCCESS(5);

        final int value;

        LoadState(int value) {
            this.value = value;
        }
    }

    public int state = 1;
    private final int emptyLayout;
    private final View loadingView, errorView;
    private View emptyView, successView;
    private OnClickListener retryListener;

    public LoadPageHelper(Context context, int loadingLayout, int errorLayout, int emptyLayout) {
        super(context);
        this.emptyLayout = emptyLayout;
        loadingView = inflate(context, loadingLayout, null);
        errorView = inflate(context, errorLayout, null);
        addView(loadingView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(errorView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        showPage();
    }

    protected abstract LoadState load();

    protected abstract View createSuccessView();

    public View createEmptyView() {
        return null;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        retryListener = l;
        errorView.setOnClickListener(l);
        if (emptyView != null) emptyView.setOnClickListener(l);
    }

    public void show() {
        state = 1;
        showPage();
        new Thread(() -> {
            LoadState result = load();
            new Handler(Looper.getMainLooper()).post(() -> {
                state = result.value;
                if (state == LoadState.SUCCESS.value && successView != null) {
                    removeView(successView);
                    successView = null;
                }
                showPage();
            });
        }).start();
    }

    public void showPage() {
        if (state == LoadState.EMPTY.value && emptyView == null) {
            emptyView = createEmptyView();
            if (emptyView == null) emptyView = inflate(getContext(), emptyLayout, null);
            emptyView.setOnClickListener(retryListener);
            addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        if (state == LoadState.SUCCESS.value && successView == null) {
            successView = createSuccessView();
            addView(successView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        loadingView.setVisibility(state == 1 ? VISIBLE : GONE);
        errorView.setVisibility(state != 1 && state != LoadState.EMPTY.value && state != LoadState.SUCCESS.value ? VISIBLE : GONE);
        if (emptyView != null) emptyView.setVisibility(state == LoadState.EMPTY.value ? VISIBLE : GONE);
        if (successView != null) successView.setVisibility(state == LoadState.SUCCESS.value ? VISIBLE : GONE);
    }
}
