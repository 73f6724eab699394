/*
 * Runs the timed steps of AddGuideActivity3's add flow on one handler. Code 2 waits for Wi-Fi and
 * then calls requestAddDevice, code 3 resends the config packets, code 4 drives a per-second
 * countdown on commitButton, and code 100 starts the worker. Each case first removes its own
 * pending copies, so at most one instance of each code stays queued.
 */
package com.prinero.auvilink.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.jad.R;

import de.greenrobot.event.EventBus;

class AddGuideStatusHandler extends Handler {
	final AddGuideActivity3 activity;

	AddGuideStatusHandler(AddGuideActivity3 addguideactivity3) {
		activity = addguideactivity3;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
			case 2: {
				activity.handler.removeMessages(2);
				String deviceName = activity.deviceNameEdit.getText().toString().trim();
				// Without Wi-Fi the same code is retried every second, with no limit on the number
				// of tries.
				if (AddGuideActivity3.isWifiConnected(activity)) {
					activity.requestAddDevice("try_add_device", activity.deviceUid, deviceName, "admin", activity.userConfig.getUserId(), activity.userConfig.getPassword(), false);
					break;
				}
				activity.handler.sendEmptyMessageDelayed(2, 1000L);
				break;
			}
			case 3:
				activity.handler.removeMessages(3);
				activity.resendConfigPackets();
				break;
			case 4:
				activity.handler.removeMessages(4);
				// Once finished is set, the countdown stops, because nothing reschedules message
				// 4.
				if (!activity.finished) {
					activity.commitButton.setText((new StringBuilder())
							.append(activity.getResources().getString(R.string.waiting))
							.append("(").append(activity.timeoutSeconds).append("s)")
							.toString());
					// The label shows the value before the decrement. From 60 it reads 60s first.
					// The tick that brings the count to 0, after showing 1s, ends the wait: it
					// re-enables the button, resets the count to 60, finishes the screen and posts
					// an add-failed event on EventBus. The button's final text is btn_hear_chime.
					activity.timeoutSeconds = activity.timeoutSeconds - 1;
					activity.handler.sendEmptyMessageDelayed(4, 1000L);
					if (activity.timeoutSeconds == 0) {
						activity.handler.removeMessages(4);
						activity.commitButton.setText(activity.getResources().getString(R.string.re_gain));
						activity.commitButton.setEnabled(true);
						activity.commitButton.setText(activity.getResources()
								.getString(R.string.btn_hear_chime));
						activity.timeoutSeconds = 60;
						activity.finish();
						Toast.makeText(activity,
								activity.getResources().getString(R.string.handle_again),
								2000).show();
						NamedBundle event = new NamedBundle("com.auvilink.add.failed");
						EventBus.getDefault().post(event);
					}
				}
				break;
			case 100:
				activity.startWorker();
				break;
			default:
				break;
		}
	}
}
