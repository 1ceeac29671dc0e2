/*
 * Holds the key names code, data and message as shared string constants.
 */
package com.ralmerex.home;

class API_Key {
	static final String CODE = "code", DATA = "data", MESSGE = "message";
}
