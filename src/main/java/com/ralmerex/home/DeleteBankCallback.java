/*
 * Shares AddBankCallback's success handling, which opens the bank selection screen.
 */
package com.ralmerex.home;

class DeleteBankCallback extends AddBankCallback {

	DeleteBankCallback(BankEditActivity activity) {
		super(activity);
	}
}
