/*
 * On its own thread, opens the activity's socket, sends a packet of type 104 with the user id of
 * each shared device, then waits 10 s before closing the socket.
 */
package com.prinero.auvilink.activity;

import android.util.Log;

class DeviceUnshareThread extends Thread {

	final DeviceListActivity activity;

	DeviceUnshareThread(DeviceListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.connectSocket();

		for (int i = 0; i < activity.sharedDevices.size(); i++) {
			Log.d("shareTcp", "sharedDevices.get(i).getUser_id():"
					+ activity.sharedDevices.get(i).getUser_id());
			activity.sendUuidPacket(104, activity.sharedDevices.get(i)
					.getUser_id());

		}
		try {
			// The socket stays open for 10 s after the last packet is sent.
			sleep(10000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		activity.closeSocket();
	}
}
