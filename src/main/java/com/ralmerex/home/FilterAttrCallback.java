/*
 * Tracks attribute values toggled in the filter popup in GoodsActivity's temporary selection.
 */
package com.ralmerex.home;

import com.ralmerex.adapter.AttrFilterAdapter;
import com.ralmerex.model.AttrValue;

class FilterAttrCallback implements AttrFilterAdapter.OnValueClickListener {
    final GoodsActivity activity;

    FilterAttrCallback(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueClick(AttrValue value) {
        // Values are keyed as attribute id, dash, value id, for example "3-12"; removing first and
        // re-adding only when selected leaves at most one copy, whichever way the value was
        // toggled.
        String token = value.getAttr_id() + "-" + value.getAttrval_id();
        activity.tempSelectedValues.remove(token);
        if (value.isSelect()) {
            activity.tempSelectedValues.add(token);
        }
    }
}
