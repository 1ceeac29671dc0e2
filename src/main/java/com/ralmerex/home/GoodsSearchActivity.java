/*
 * Adds goods search to SearchActivity: the search button or any editor action opens
 * GoodsStoreActivity with the trimmed text as goods_name and closes this screen.
 */
package com.ralmerex.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.example.online.SearchActivity;

public class GoodsSearchActivity extends SearchActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        searchButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
    }

    @Override
    public void onClick(View v) {
        // CLEAR_TOP together with SINGLE_TOP reuses a GoodsStoreActivity already in the task and
        // removes the screens above it, instead of stacking a new one.
        startActivity(new Intent(this, GoodsStoreActivity.class).putExtra("goods_name", searchEdit.getText().toString().trim())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes every editor action, Enter included.
        onClick(v);
        return true;
    }
}
