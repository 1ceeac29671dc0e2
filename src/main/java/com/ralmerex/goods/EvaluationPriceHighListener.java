/*
 * Action-sheet choice for the price-too-high complaint. It sets complaintType to 0 and shows its
 * label.
 */
package com.ralmerex.goods;

import android.view.View;

import com.ralmerex.myview.ActionSheet;

class EvaluationPriceHighListener implements ActionSheet.ActionSheetListener {
    final PublishedEvaluationActivity activity;

    EvaluationPriceHighListener(PublishedEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.complaintType = 0;
        activity.typeView.setText("价格太高");
        // Hides and clears the free-text input and empties intro, so no stale text is sent with
        // this type.
        activity.contentView.setVisibility(View.GONE);
        activity.contentInput.setVisibility(View.GONE);
        activity.contentInput.setText("");
        activity.intro = "";
    }
}
