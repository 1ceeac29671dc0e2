package com.ralmerex.adapter;

import android.content.Context;

public class CategoryChildAdapter extends CategoryParentAdapter {
    public CategoryChildAdapter(Context context) {
        super(context);
    }
}
