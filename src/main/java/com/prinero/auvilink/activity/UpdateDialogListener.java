package com.prinero.auvilink.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

class UpdateDialogListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	UpdateDialogListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog always closes, and a null or empty updateUrl opens nothing. Otherwise the
		// url is viewed by whichever app handles it.
		dialog.dismiss();
		if (!TextUtils.isEmpty(activity.updateUrl)) {
			Uri uri = Uri.parse(activity.updateUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		}
	}
	
}
