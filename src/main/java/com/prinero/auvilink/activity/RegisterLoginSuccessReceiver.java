package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RegisterLoginSuccessReceiver extends BroadcastReceiver {

	final RegisterActivity activity;

	RegisterLoginSuccessReceiver(RegisterActivity activity) {
		this.activity = activity;
	}

	/**
	 * The login after registration has opened the device list, so the register screen closes.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.auvilink.login.success".equals(intent.getAction())) {
			activity.finish();
		}
	}
}
