/*
 * Repeats the P2P LAN scan once a second for a limited number of rounds, keeping its count in the
 * activity's scanCount.
 */
package com.prinero.auvilink.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import p2ptran.sdk.p2ptransdk;

class NearbyScanHandler extends Handler{
	final AddNearbyActivity activity;

	NearbyScanHandler(AddNearbyActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 1:
			// Removing queued scan messages first stops two timer chains from running at once if
			// message 1 is posted again.
			activity.scanHandler.removeMessages(1);
			activity.scanCount++;
			// The count goes up before the check, so starting from 0 the scan runs at counts 1, 2
			// and 3. That gives three scans, one second apart, and then the chain stops.
			if(activity.scanCount<4){
				Log.d("xm", "p2ptransdk.P2PClientScan();");
				p2ptransdk.P2PClientScan();
				activity.scanHandler.sendEmptyMessageDelayed(1, 1000);
			}
			break;
		}
	}
}
