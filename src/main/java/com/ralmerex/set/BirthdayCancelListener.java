/*
 * Same behaviour as AddressCancelListener, under a separate type.
 */
package com.ralmerex.set;

class BirthdayCancelListener extends AddressCancelListener {
	BirthdayCancelListener(UserInfoActivity activity) {
		super(activity);
	}
}
