/*
 * Callback for saving an address. It shows a loading dialog when the request starts. On success it
 * opens the screen that matches the edit mode, passing the address back with flag "address", and
 * then closes the editor.
 */
package com.ralmerex.set;

import android.content.Intent;

import com.ralmerex.goods.AddressSelectActivity;
import com.ralmerex.goods.OrderSubmitActivity;
import com.ralmerex.home.SubmitShipmentActivity;
import com.ralmerex.model.ResultMessage;
import com.ralmerex.myview.LoadingDialog;

class SaveNewAddressCallback extends EditUserCallback {
	final AddressEditActivity activity;

	SaveNewAddressCallback(AddressEditActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onStart() {
		LoadingDialog.show(activity);
	}

	@Override
	protected void onSuccess(ResultMessage msg) {
		int m = activity.editMode;
		// The modes are checked in order: order submit, then shipment, then the two modes that
		// return to address selection. Any other mode falls back to the address admin list.
		Class<?> back = m == activity.flagOrderSubmit ? OrderSubmitActivity.class
				: m == activity.flagShipment ? SubmitShipmentActivity.class
				: m == activity.flagEditAddressAlt || m == activity.flagAddFromSelect ? AddressSelectActivity.class
				: AddressAdminActivity.class;
		activity.startActivity(new Intent(activity, back).putExtra("flag", "address").putExtra("address", activity.address));
		activity.finish();
	}
}
