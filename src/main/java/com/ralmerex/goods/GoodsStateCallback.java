/*
 * Refreshes the stock count and the purchase availability on the goods detail screen from a fresh
 * Product reply. For a reserved product it shows a countdown built from the "h:m:s" reserved end
 * time. Both purchase buttons are then greyed out and disabled, and a reserved notice is shown.
 * Separately, some cstate values disable the buttons in the same way. Errors only log the code
 * and, on 401, pass to the session handler.
 */
package com.ralmerex.goods;

import android.text.TextUtils;
import android.view.View;

import com.ralmerex.model.Product;
import com.ralmerex.util.AppUtils;
import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;
import com.example.online.R;

import net.tsz.afinal.http.AjaxCallBack;

class GoodsStateCallback extends AjaxCallBack<Object> {

    final GoodsInfoActivity activity;

    GoodsStateCallback(GoodsInfoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        AppUtils.log("返回code：" + errorNo);
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity.context);
        }
    }

    @Override
    public void onSuccess(Object t) {
        if (t != null) {
            AppUtils.log("返回结果：" + t.toString());

            // This overwrites any product stored earlier, so later readers see whichever reply was
            // handled last.
            activity.product = JsonUtils.fromJson(t, Product.class);

            if (activity.product != null) {
                activity.stockValue.setText(activity.product.getStore_num() + "");

                if (activity.product.isIs_reserved()) {
                    if (!TextUtils.isEmpty(activity.product
                            .getReservedendtime())) {
                        String[] cutoffTimes = activity.product
                                .getReservedendtime().split(":");
                        // The end time must split into exactly three colon-separated parts; any
                        // other shape hides the timer text.
                        if (cutoffTimes != null && cutoffTimes.length == 3) {
                            activity.timeText.setVisibility(View.VISIBLE);
                            // Example: "1:5:30" gives 3,600,000 + 300,000 + 30,000 = 3,930,000 ms,
                            // counted down in 1000 ms steps. A part that is not a whole number
                            // makes Long.valueOf throw.
                            long hour = Long.valueOf(cutoffTimes[0]) * 1000 * 60
                                    * 60;
                            long minute = Long.valueOf(cutoffTimes[1]) * 1000
                                    * 60;
                            long seconds = Long.valueOf(cutoffTimes[2]) * 1000;
                            activity.new ReservedCountdownTimer(hour + minute
                                    + seconds, 1000, activity.timeText).start();
                            // Minutes and seconds are zero-padded to two digits but hours are not,
                            // so "1:5:3" shows as "1:05:03".
                            String minuteFormat = cutoffTimes[1];
                            if (minuteFormat.length() == 1) {
                                minuteFormat = "0" + minuteFormat;
                            }
                            String secondFormat = cutoffTimes[2];
                            if (secondFormat.length() == 1) {
                                secondFormat = "0" + secondFormat;
                            }
                            String msgByCountDown = cutoffTimes[0] + ":"
                                    + minuteFormat + ":" + secondFormat;
                            activity.timeText.setText("剩余待定时间："
                                    + msgByCountDown);
                        } else {
                            activity.timeText.setVisibility(View.GONE);
                        }
                    } else {
                        activity.timeText.setVisibility(View.GONE);
                    }

                    // The reserved branch disables both buttons whatever the cstate is.
                    activity.addCartButton.setBackgroundResource(R.color.txt_gwc);
                    activity.buyNowButton.setBackgroundResource(R.color.txt_xian_gray);
                    activity.addCartButton.setEnabled(false);
                    activity.buyNowButton.setEnabled(false);
                    activity.reservedText.setVisibility(View.VISIBLE);
                    activity.reservedText.setText("商品被待定啦~");
                }

                activity.cstate = activity.product.getCstate();
                // States 0, 1, 2 and 4 block buying. Any other value, such as 3, leaves the
                // buttons untouched here. The reserved notice is made visible without new text, so
                // it keeps whatever text it already has.
                if (activity.cstate == 0 || activity.cstate == 1
                        || activity.cstate == 2 || activity.cstate == 4) {
                    activity.addCartButton.setBackgroundResource(R.color.txt_gwc);
                    activity.buyNowButton.setBackgroundResource(R.color.txt_xian_gray);
                    activity.addCartButton.setEnabled(false);
                    activity.buyNowButton.setEnabled(false);
                    activity.reservedText.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
