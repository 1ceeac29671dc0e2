/*
 * Resets GoodsActivity's pending filter choices: both toggle flags and their buttons, the four
 * price and length fields, the chosen values and every attribute value's selected mark, then
 * redraws the filter list.
 */
package com.ralmerex.home;

import android.view.View;

import com.ralmerex.model.Attr;
import com.ralmerex.model.AttrValue;

class ResetClickListener implements View.OnClickListener {
    final GoodsActivity activity;

    ResetClickListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.tempOnlyNotReserved = 0;
        activity.tempOnlyOwnShop = 0;
        activity.onlyNotReservedButton.setSelected(false);
        activity.onlyOwnShopButton.setSelected(false);
        activity.minPriceEdit.setText("");
        activity.maxPriceEdit.setText("");
        activity.minLengthEdit.setText("");
        activity.maxLengthEdit.setText("");
        activity.tempSelectedValues.clear();
        for (Attr attr : activity.attrs) {
            // Attributes without a value list are skipped.
            if (attr.getAttrValues() != null) {
                for (AttrValue value : attr.getAttrValues()) {
                    value.setSelect(false);
                }
            }
        }
        // Setting the data again makes the adapter show the cleared marks.
        activity.filterAdapter.setData(activity.attrs);
    }
}
