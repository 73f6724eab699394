/*
 * Main-thread handler for the login screen: message 0 closes the loading view and moves on to the
 * device list, and message 1 has the shared DBCenter load its devices.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prinero.auvilink.network.DBCenter;

class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.dismissLoading();
			Intent intent = new Intent(activity, DeviceListActivity.class);
			activity.startActivity(intent);
			activity.finish();
			break;
		case 1:
			DBCenter db = DBCenter.getInstance();
			db.loadDevices();
			break;
		}
	}
}
