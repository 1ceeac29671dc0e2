/*
 * Unchecked exception, built with or without a message.
 */
package com.ralmerex.home;

class ResponseException extends RuntimeException {
	ResponseException() {
	}

	ResponseException(String message) {
		super(message);
	}
}
