/*
 * Runs the resend countdown on the activity's SMS button once a second, posting itself again on
 * the activity's handler until the counter reaches zero.
 */
package com.example.online;

//倒计时任务
class CountdownTask implements Runnable {

	final RegisterInfoActivity activity;

	CountdownTask(RegisterInfoActivity registerInfoActivity) {
		this.activity = registerInfoActivity;
	}

	@Override
	public void run() {
		activity.countdownSeconds--;
		activity.tvSmsVerify.setText(activity.countdownSeconds + "\u79d2\u540e\u91cd\u53d1");
		// At zero no new post is made, which ends the loop, and the counter goes back to 60 for
		// the next send.
		if (activity.countdownSeconds == 0) {
			activity.tvSmsVerify.setEnabled(true);
			activity.tvSmsVerify.setText("\u7acb\u5373\u53d1\u9001");
			activity.tvSmsVerify.setBackgroundResource(R.drawable.bg_login);
			activity.countdownSeconds = 60;
		} else {
			activity.handler.postDelayed(this, 1000);
		}
	}
}
