package com.ralmerex.myview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            row.removeAllViews();
            for (int i = 0; i < adapter.getCount(); i++) {
                row.addView(adapter.getView(i, null, row));
            }
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        observer.onChanged();
    }
}
