/*
 * Wheel adapter over a fixed array: the item count is the array length, and each item's text is
 * that element's toString().
 */
package com.ralmerex.myview.wheelcity.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> extends BaseWheelAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        // A zero layout and a zero text id make the base class build plain, centred TextViews.
        super(context, 0, 0);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index].toString();
    }
}
