/*
 * Action-sheet choice for the "other" complaint. It sets complaintType to 3 and shows the
 * free-text view and input.
 */
package com.ralmerex.goods;

import android.view.View;

import com.ralmerex.myview.ActionSheet;

class EvaluationOtherListener implements ActionSheet.ActionSheetListener {
    final PublishedEvaluationActivity activity;

    EvaluationOtherListener(PublishedEvaluationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.complaintType = 3;
        activity.typeView.setText("其他");
        // Existing text in contentInput and intro is left as it was; only the views become
        // visible.
        activity.contentView.setVisibility(View.VISIBLE);
        activity.contentInput.setVisibility(View.VISIBLE);
    }
}
