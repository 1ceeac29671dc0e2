/*
 * Action-sheet choice for the price-too-low complaint. It sets complaintType to 1 and shows its
 * label.
 */
package com.ralmerex.goods;

import android.view.View;

import com.ralmerex.myview.ActionSheet;

class EvaluationPriceLowListener implements ActionSheet.ActionSheetListener {
    final PublishedEvaluationActivity activity;

    EvaluationPriceLowListener(PublishedEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.complaintType = 1;
        activity.typeView.setText("价格太低");
        // Hides and clears the free-text input and empties intro, so no stale text is sent with
        // this type.
        activity.contentView.setVisibility(View.GONE);
        activity.contentInput.setVisibility(View.GONE);
        activity.contentInput.setText("");
        activity.intro = "";
    }
}
