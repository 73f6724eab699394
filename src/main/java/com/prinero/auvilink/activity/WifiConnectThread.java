package com.prinero.auvilink.activity;

import com.prinero.auvilink.utils.WifiAdmin;

class WifiConnectThread extends Thread{
	final AddGuideActivity3 activity;

	WifiConnectThread(AddGuideActivity3 activity) {
		this.activity=activity;
	}

	@Override
	public void run() {
		// restart Wi-Fi, wait until it is ready, then join the network entered by the user
		WifiAdmin wifiAdmin = new WifiAdmin(activity);
		wifiAdmin.closeWifi();
		try {
			// Wi-Fi stays off for 8 seconds before it is switched back on.
			sleep(8000);
		} catch (InterruptedException e) {
			return;
		}
		wifiAdmin.openWifi();
		// There is no time limit. The thread polls every 100 ms until Wi-Fi is on; an interrupt
		// ends it.
		while(true){
			if(!wifiAdmin.isWifiEnabled()){
				try {
					sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
			else{
				break;
			}
		}
		// The name and password are read only now, after the wait, and are trimmed first.
		wifiAdmin.addNetwork(wifiAdmin.createWifiConfig(activity.wifiNameEdit.getText().toString().trim(), activity.wifiPasswordEdit.getText().toString().trim(), 3));
	}
}
