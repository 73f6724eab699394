package com.prinero.auvilink.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.DBCenter;
import com.prinero.auvilink.utils.ToastUtil;

class AddDeviceHandler extends Handler {
	final AddDeviceNormalActivity activity;

	AddDeviceHandler(AddDeviceNormalActivity addnormaldeviceactivity) {
		activity = addnormaldeviceactivity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				activity.handler.removeMessages(0);
				activity.dismissLoading();
				// Only the last entry of connectionStates decides the outcome. A 2 shows the password
				// error and a 1 stores the device and opens AddSuccessActivity. Any other value,
				// or an empty list, only dismisses the loading view.
				if (activity.connectionStates.size() > 0) {
					if (activity.connectionStates
							.get(activity.connectionStates.size() - 1).intValue() == 2) {
						ToastUtil.show(activity, activity.getResources()
								.getString(R.string.psw_error));
						break;
					}
					if (activity.connectionStates.get(activity.connectionStates.size() - 1).intValue() == 1) {
						String uid = activity.uidEdit.getText().toString().trim();
						String name = activity.nameEdit.getText().toString().trim();
						String psw = activity.pswEdit.getText().toString().trim();

						// The name field is passed before the uid field.
						DBCenter.getInstance().insertDevice(name, uid, "addmin", psw, null, activity.settings.getDeviceType());
						Intent intent = new Intent(activity,
								AddSuccessActivity.class);
						activity.startActivity(intent);
					}
				}
				break;
			default:
				break;
		}
	}
}
