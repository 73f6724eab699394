package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AddGuideSearchFinishReceiver extends BroadcastReceiver {

	final AddGuideActivity1 activity;

	AddGuideSearchFinishReceiver(AddGuideActivity1 activity) {
		this.activity = activity;
	}

	/**
	 * AddSuccessActivity broadcasts "com.auvilink.add.finish" when a device was added; this screen
	 * closes then.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.auvilink.add.finish")) {
			activity.finish();
		}
	}

}
