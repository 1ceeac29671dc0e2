/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package com.ralmerex.goods;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final OrderPayActivity activity;

	DialogDismissListener(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

	}

}
