/*
 * Supplies wheel item views from a subclass's item count and item text. getItem reuses a cached
 * view when one is given, or builds a new one. It then fills in the text for the index. The size
 * and colour setters only affect views built without a layout resource.
 */
package com.ralmerex.myview.wheelcity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class BaseWheelAdapter {
    protected final Context context;
    private final int itemLayout;
    private int itemTextId;
    private int textSize = 18;
    private int textColor = 0xFF333333;

    protected BaseWheelAdapter(Context context, int itemLayout, int itemTextId) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.itemTextId = itemTextId;
    }

    public void setItemTextResource(int itemTextId) {
        this.itemTextId = itemTextId;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Reuses cachedView when it is not null, so scrolling does not create a new view for every
     * item. The text is always reset for the current index.
     */
    public View getItem(int index, View cachedView, ViewGroup parent) {
        if (cachedView == null) {
            // With layout 0, the item is a bare TextView. Otherwise the layout is inflated against
            // parent without being attached to it.
            cachedView = itemLayout == 0 ? new TextView(context) : LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        // Text id 0 means the item view itself is the TextView. With a custom layout, the id must
        // name a TextView inside it, or the cast fails.
        TextView text = (TextView) (itemTextId == 0 ? cachedView : cachedView.findViewById(itemTextId));
        // Styling is applied only to adapter-built TextViews, so inflated layouts keep their own
        // look.
        if (itemLayout == 0) {
            text.setTextSize(textSize);
            text.setTextColor(textColor);
            text.setGravity(Gravity.CENTER);
        }
        text.setText(getItemText(index));
        return cachedView;
    }
}
