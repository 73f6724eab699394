/*
 * Runs once a second to count down on the resend-code button. It shows the seconds left, and when
 * the count reaches zero it restores the button, stops the loop and resets the count to 60.
 */
package com.prinero.auvilink.activity;

import com.prinero.auvilink.jad.R;

class ResendCountdownRunnable implements Runnable {

	final RecoverPasswordActivity activity;

	ResendCountdownRunnable(RecoverPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// The next tick is posted before the check below, so removeCallbacks there can cancel it.
		activity.handler.postDelayed(activity.countdownRunnable, 1000);
		try {
			activity.sendCodeButton.setText(activity.getResources().getString(R.string.sending) + "(" + activity.countdown + "s)");
			activity.countdown--;
			activity.sendCodeButton.setBackgroundResource(R.drawable.re_send_checked);
			// Example: starting at 60, the ticks show 60s down to 1s; after 1s is shown the count
			// reaches 0 and the button comes back.
			if (activity.countdown == 0) {
				activity.sendCodeButton.setText(activity.getResources().getString(R.string.re_gain));
				activity.sendCodeButton.setEnabled(true);
				activity.sendCodeButton.setBackgroundResource(R.drawable.re_send);
				activity.handler.removeCallbacks(activity.countdownRunnable);
				activity.countdown = 60;	
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("exception...");
		}
	}

}
