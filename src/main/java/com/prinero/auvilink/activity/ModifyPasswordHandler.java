/*
 * On message 0, hides the loading view, opens the device list, shows the login_self text and
 * closes this screen; other message codes do nothing.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.utils.ToastUtil;

class ModifyPasswordHandler extends Handler {

	final ModifyPasswordActivity activity;

	ModifyPasswordHandler(ModifyPasswordActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissLoading();
			Intent intent = new Intent(activity, DeviceListActivity.class);
			activity.startActivity(intent);
			ToastUtil.show(activity, activity.getResources().getString(R.string.login_self));
			activity.finish();
			break;
		}
	}

}
