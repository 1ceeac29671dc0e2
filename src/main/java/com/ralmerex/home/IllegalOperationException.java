/*
 * Unchecked exception; when thrown without a message, doException shows no toast for it.
 */
package com.ralmerex.home;

class IllegalOperationException extends RuntimeException {
	IllegalOperationException() {
	}

	IllegalOperationException(String message) {
		super(message);
	}
}
