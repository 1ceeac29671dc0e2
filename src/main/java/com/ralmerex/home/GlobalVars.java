/*
 * Holds the result code 200 as ResultCode.OK.
 */
package com.ralmerex.home;

class GlobalVars {
	static class ResultCode {
		static final int OK = 200;
	}
}
