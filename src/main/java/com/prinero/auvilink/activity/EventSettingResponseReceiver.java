/*
 * Turns the device's replies to settings changes, sent as com.auvilink.responsemsg broadcasts,
 * into toasts and screen refreshes. msgType picks which setting was answered, and msgResponse
 * tells whether the change took effect. For most types the matching refresh runs after the toast
 * whatever the outcome. Type 1002 refreshes nothing, and type 1003 updates the stored device
 * password instead.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mainapp.Constants;

class EventSettingResponseReceiver extends BroadcastReceiver {

	final EventSettingActivity activity;

	EventSettingResponseReceiver(EventSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.auvilink.responsemsg")) {
			// Both extras default to 0 when absent, so a reply without msgResponse counts as
			// success.
			int msgType = intent.getIntExtra("msgType", 0);
			int msgResponse = intent.getIntExtra("msgResponse", 0);
			switch (msgType) {
			case Constants.MSG_CODE_1001:
				// Only 0 and 1 give a toast; any other response value shows nothing, but the
				// refresh after this switch still runs.
				switch (msgResponse) {
				case 0: // 成功
					Toast.makeText(activity, activity.getResources().getString(R.string.set_success), 2000).show();
					break;
				case 1: // 失败
					Toast.makeText(activity, activity.getResources().getString(R.string.set_field), 2000).show();
					break;
				}
				activity.refreshTimeZone();
				break;
			case Constants.MSG_CODE_1002:
				switch (msgResponse) {
				case 0:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_success), 2000).show();
					break;
				case 1:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_field), 2000).show();
					break;
				}
				break;
			case Constants.MSG_CODE_1003:
				switch (msgResponse) {
				case 0:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_success), 2000).show();
					// On success, the new password in renewPswEdit is also stored on the server, but
					// only for an account login (as renameDevice does).
					if (activity.appPrefs.isLoggedInDefault()) {
						// The third argument is still the old password at this point, because
						// devicePsw is overwritten only on the next line.
						activity.changeDevicePass(activity.clientId, activity.renewPswEdit.getText().toString().trim(), activity.devicePsw, activity.deviceType);
					}
					// The next change is checked against the new password.
					activity.devicePsw = activity.renewPswEdit.getText().toString().trim();
					break;
				// On failure devicePsw keeps its old value, so the next change is checked against
				// it.
				case 1:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_field), 2000).show();
					break;
				}
				break;
			case Constants.MSG_CODE_1004:
				switch (msgResponse) {
				case 0:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_success), 2000).show();
					break;
				case 1:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_field), 2000).show();
					break;
				}
				activity.refreshDeviceInfo();
				break;
			case Constants.MSG_CODE_1005:
				switch (msgResponse) {
				case 0:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_success), 2000).show();
					break;
				case 1:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_field), 2000).show();
					break;
				}
				activity.refreshVideoDpi();
				break;
			case Constants.MSG_CODE_1006:
				switch (msgResponse) {
				case 0:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_success), 2000).show();
					break;
				case 1:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_field), 2000).show();
					break;
				}
				activity.refreshRecordMode();
				break;
			case Constants.MSG_CODE_1007:
				switch (msgResponse) {
				case 0:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_success), 2000).show();
					break;
				case 1:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_field), 2000).show();
					break;
				}
				activity.refreshBodySensity();
				break;
			case Constants.MSG_CODE_1008:
				switch (msgResponse) {
				case 0:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_success), 2000).show();
					break;
				case 1:
					Toast.makeText(activity, activity.getResources().getString(R.string.set_field), 2000).show();
					break;
				}
				activity.refreshMoveSense();
				break;
			}
		}
	}
}
