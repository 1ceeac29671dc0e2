/*
 * Opens the search screen, passing GoodsActivity's current keyword as the strSearch extra.
 */
package com.ralmerex.home;

import android.content.Intent;
import android.view.View;

import com.example.online.SearchActivity;

class SearchClickListener implements View.OnClickListener {
    final GoodsActivity activity;

    SearchClickListener(GoodsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("strSearch", activity.searchKeyword));
    }
}
