/*
 * Shares AddBankCallback's success handling, which opens the bank selection screen.
 */
package com.ralmerex.home;

class EditBankCallback extends AddBankCallback {

	EditBankCallback(BankEditActivity activity) {
		super(activity);
	}
}
