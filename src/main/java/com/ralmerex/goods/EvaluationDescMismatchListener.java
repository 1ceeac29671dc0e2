/*
 * Action-sheet choice for the description-mismatch complaint. It sets complaintType to 2 and shows
 * its label.
 */
package com.ralmerex.goods;

import android.view.View;

import com.ralmerex.myview.ActionSheet;

class EvaluationDescMismatchListener implements ActionSheet.ActionSheetListener {
    final PublishedEvaluationActivity activity;

    EvaluationDescMismatchListener(PublishedEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.complaintType = 2;
        activity.typeView.setText("描述不符");
        // Hides and clears the free-text input and empties intro, so no stale text is sent with
        // this type.
        activity.contentView.setVisibility(View.GONE);
        activity.contentInput.setVisibility(View.GONE);
        activity.contentInput.setText("");
        activity.intro = "";
    }
}
