/*
 * Ticks the resend-code countdown once a second on the activity's handler, showing the seconds
 * left and, at zero, making the link clickable again and resetting the counter to 60.
 */
package com.example.online;

class CountdownRunnable implements Runnable {

	final ResetPasswordActivity activity;

	CountdownRunnable(ResetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdown--;
		activity.smsVerifyText.setText(activity.countdown + "秒后重发");
		if (activity.countdown == 0) {
			activity.smsVerifyText.setClickable(true);
			activity.smsVerifyText.setText("立即发送");
			activity.smsVerifyText.setBackgroundResource(R.drawable.bg_login);
			activity.countdown = 60;
		} else {
			activity.handler.postDelayed(this, 1000);
		}
	}
}
