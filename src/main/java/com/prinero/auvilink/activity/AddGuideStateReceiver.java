package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AddGuideStateReceiver extends BroadcastReceiver{
	final AddGuideActivity3 activity;

	AddGuideStateReceiver(AddGuideActivity3 activity) {
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals("com.auvilink.updateState") == true){
			 int clientState = intent.getIntExtra("clientState", 0);
			 String strUid = intent.getStringExtra("clientStrId");
			 // Only a clientState of 1 for this activity's own device UID is acted on. Updates for
			 // other devices are ignored.
			 if(clientState == 1 && strUid.equals(activity.deviceUid)){
				if(activity.resendEnabled){
					activity.postTimezoneSends();
					activity.handler.sendEmptyMessageDelayed(3, 3000);
				}
				else{
					activity.handler.sendEmptyMessageDelayed(2, 1000);
					// Without resend, the receiver unregisters itself after the first match, so
					// later state broadcasts are not handled, and onDestroy leaves it alone.
					activity.unregisterReceiver(activity.updateStateReceiver);
					activity.updateStateReceiver = null;
				}
			 }
		}
	}
}
