/*
 * Opens the address editor from the address selection screen, but only while the network is
 * available.
 */
package com.ralmerex.goods;

import android.content.Intent;
import android.view.View;

import com.example.online.R;
import com.ralmerex.set.AddressEditActivity;
import com.ralmerex.util.AppUtils;

class AddressAddClickListener implements View.OnClickListener {
    final AddressSelectActivity activity;

    AddressAddClickListener(AddressSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a connection a no-network toast is shown and nothing opens.
        if (!AppUtils.isNetworkAvailable()) {
            AppUtils.showToast(R.string.not_network);
            return;
        }
        // The activity's newAddressFlag is passed to AddressEditActivity as the "flag" extra.
        activity.startActivity(new Intent(activity, AddressEditActivity.class).putExtra("flag", activity.newAddressFlag));
    }
}
