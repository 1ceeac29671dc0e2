/*
 * Handles the address-list reply for SubmitShipmentActivity by writing the parsed list, the chosen
 * address and a load state straight into the activity's fields.
 */
package com.ralmerex.home;

import com.ralmerex.util.JsonUtils;
import com.ralmerex.util.SessionUtils;

import net.tsz.afinal.http.AjaxCallBack;

class AddressListCallback extends AjaxCallBack<Object> {

    final SubmitShipmentActivity activity;

    AddressListCallback(SubmitShipmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorNo, Object strMsg) {
        // A 401 also runs the session handler before loadState is set to 3.
        if (errorNo == 401) {
            SessionUtils.onUnauthorized(activity);
        }
        activity.loadState = 3;
        super.onFailure(errorNo, strMsg);
    }

    @Override
    public void onSuccess(Object result) {
        activity.addressList = JsonUtils.parseAddressList(result.toString());
        // The first address is the fallback; the loop replaces it with the first one flagged
        // is_default == 1, so if positions 2 and 4 are both default, position 2 wins. An empty or
        // null list leaves address untouched but still sets loadState to 5.
        if (activity.addressList != null && activity.addressList.size() != 0) {
            activity.address = activity.addressList.get(0);
            for (int i = 0; i < activity.addressList.size(); i++) {
                if (activity.addressList.get(i).getIs_default() == 1) {
                    activity.address = activity.addressList.get(i);
                    break;
                }
            }
        }
        activity.loadState = 5;
        super.onSuccess(result);
    }
}
