package com.prinero.auvilink.activity;

import android.content.DialogInterface;

class AddDeviceConfirmListener implements android.content.DialogInterface.OnClickListener{
	final AddGuideActivity3 activity;

	AddDeviceConfirmListener(AddGuideActivity3 activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		String input = activity.deviceNameEdit.getText().toString().trim();
		// The trimmed dialog input becomes the device name. It is sent with the current user's id
		// and password.
		activity.requestAddDevice("add_device", activity.deviceUid, input,
				"admin",activity.userConfig.getUserId(), activity.userConfig.getPassword(),true);
	}
}
