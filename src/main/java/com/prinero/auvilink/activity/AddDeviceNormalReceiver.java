/*
 * Reacts to two broadcasts for the add-device screen: one closes the activity, the other records a
 * connection state reported for the device whose id is typed in uidEdit and restarts a 3 second
 * timer on the activity's handler.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AddDeviceNormalReceiver extends BroadcastReceiver {

	final AddDeviceNormalActivity activity;

	AddDeviceNormalReceiver(AddDeviceNormalActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.auvilink.add.finish")) {
			activity.finish();
		}
		if (intent.getAction().equals("com.auvilink.updateState")) {
			String id = activity.uidEdit.getText().toString().trim();
			String clientId = intent.getStringExtra("clientStrId");
			// Only reports for the typed id are kept; getIntExtra gives 0 when clientState is
			// absent.
			if (clientId.equals(id)) {
				int clientState = intent.getIntExtra("clientState", 0);
				activity.connectionStates.add(clientState);
			}	
			// This runs for every update, matching or not: pending message 0 is dropped and sent
			// again, so it fires 3000 ms after the last update.
			activity.handler.removeMessages(0);
			activity.handler.sendEmptyMessageDelayed(0, 3000);	
		}
	}

}
