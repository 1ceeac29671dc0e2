/*
 * TimerTask that sets the static MainActivity.backPressedOnce flag to false when the timer fires;
 * the flag is static, so every instance resets the same value.
 */
package com.example.online;

import java.util.TimerTask;

class ResetFlagTask extends TimerTask {

	final MainActivity activity;

	ResetFlagTask(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public void run() {
		MainActivity.backPressedOnce = false;
	}
}
