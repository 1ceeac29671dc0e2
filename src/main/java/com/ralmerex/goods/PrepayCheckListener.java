/*
 * Adds or removes a fixed 6.00 delivery charge on OrderSubmitActivity when the delivery radio
 * choice changes. It updates the freight label, the order and paid amounts, isDelivery and
 * shippingCost, then redraws the total.
 */
package com.ralmerex.goods;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralmerex.util.AppUtils;
import com.ralmerex.util.MoneyUtil;

class PrepayCheckListener implements RadioGroup.OnCheckedChangeListener {
    final OrderSubmitActivity activity;
    private final RadioButton prepayButton;

    PrepayCheckListener(OrderSubmitActivity activity, RadioButton prepayButton) {
        this.activity = activity;
        this.prepayButton = prepayButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AppUtils.log("isPrepay>>>>"+checkedId);
        if (checkedId == prepayButton.getId()) {
            activity.freightText.setText("+￥6.00");
            // Checking the prepay button adds 6.00 to both totals, and checking any other button
            // takes 6.00 off. For example, 100.00 becomes 106.00 and then returns to 100.00.
            activity.orderAmount = MoneyUtil.add(activity.orderAmount, 6.00);
            activity.payedAmount = MoneyUtil.add(activity.payedAmount, 6.00);
            activity.isDelivery = 1;
            activity.shippingCost = 6.00;
        } else {
            activity.freightText.setText("+￥0.00");
            activity.orderAmount = MoneyUtil.subtract(activity.orderAmount, 6.00);
            activity.payedAmount = MoneyUtil.subtract(activity.payedAmount, 6.00);
            activity.isDelivery = 0;
            activity.shippingCost = 0.00;
        }
        // The total shown is the paid amount after the change.
        activity.totalPriceText.setText("" + AppUtils.formatPrice(activity.payedAmount));
    }
}
