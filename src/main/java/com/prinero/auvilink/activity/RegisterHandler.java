/*
 * Handles messages for the register screen. Message 0 hides the loading view, starts the device
 * list, toasts the login_self string and finishes this activity. Any other code is ignored.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.utils.ToastUtil;

class RegisterHandler extends android.os.Handler {
	final RegisterActivity activity;

	RegisterHandler(RegisterActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissLoading();
			Intent intent = new Intent(activity, DeviceListActivity.class);
			activity.startActivity(intent);
			ToastUtil.show(activity, activity.getResources().getString(R.string.login_self));
			activity.finish();
			break;

		default:
			break;
		}
	}
}
