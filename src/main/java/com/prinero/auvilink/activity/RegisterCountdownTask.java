package com.prinero.auvilink.activity;

import com.prinero.auvilink.jad.R;

/**
 * Runs one tick of the resend-code countdown each second by reposting activity.countdownTask on
 * the activity handler.
 */
class RegisterCountdownTask implements Runnable {

	final RegisterActivity activity;

	RegisterCountdownTask(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The repost happens before the body, so the tick continues even if the body throws. At
		// zero, removeCallbacks cancels this pending repost.
		activity.handler.postDelayed(activity.countdownTask, 1000);
		try {
			activity.sendCodeButton
					.setText(activity.getResources().getString(R.string.sending)
							+ "(" + activity.countdownSeconds + "s)");
			activity.countdownSeconds--;
			activity.sendCodeButton
					.setBackgroundResource(R.drawable.re_send_checked);
			// Starting from 60, the label shows 60s down to 1s, and that decrement brings the
			// counter to 0. The button is then re-enabled with the re_gain label, and the counter
			// resets to 60 for the next send.
			if (activity.countdownSeconds == 0) {
				activity.sendCodeButton
						.setText(activity.getResources().getString(R.string.re_gain));
				activity.sendCodeButton.setEnabled(true);
				activity.sendCodeButton
						.setBackgroundResource(R.drawable.re_send);
				activity.handler.removeCallbacks(activity.countdownTask);
				activity.countdownSeconds = 60;
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("exception...");
		}
	};
}
