/*
 * Handles the device list returned to the bell-call screen and restarts the P2P camera session for
 * the one device being called. The loop walks every returned device. The entry whose device_id
 * equals the activity's deviceId is handled in order: mark the activity closed, delete the old
 * camera, set the server address, re-add the camera with the server's name, password, type and
 * share data, start it, then start video.
 */
package com.prinero.auvilink.activity;

import android.util.Log;
import android.widget.Toast;

import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.network.CameraManager;

import java.util.List;

class BellCallDeviceCallback implements HttpRequestAsyncTask.ResponseCallback<HttpDeviceResponse>{
	final BellCallPlayActivity activity;

	BellCallDeviceCallback(BellCallPlayActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onResponse(HttpDeviceResponse response, String errinfo) {
		if(response != null){
			Log.d("xm", errinfo);
			if(response.errcode == 0 ){
				List<HttpDeviceBean> deviceBeans = response.deviceBeans;
				// An empty list does nothing: no camera is restarted and no message is shown.
				if(deviceBeans.size() > 0){
					for(int i=0;i<deviceBeans.size();i++){
						HttpDeviceBean bean = deviceBeans.get(i);
						// Matching is exact and case-sensitive. If several entries share the id,
						// each one restarts the camera and startVideo runs again.
						if(bean.getDevice_id().equals(activity.deviceId)){
							activity.closed=true;
							CameraManager.deleteCamera(activity.deviceId);
							// This must be set before addCamera and startCamera. The format is
							// the server ip and port joined by "-".
							CameraManager.serverAddress =bean.getP2pserver_ip()+"-"+bean.getP2pserver_port();
							CameraManager.addCamera(bean.getDevice_id(),bean.getDevice_name(),bean.getDevice_pass(),bean.getDeviceType(),
									bean.getShare(),bean.getShared_by());
							CameraManager.startCamera(bean.getDevice_id());
							Log.d("bellcall",activity.deviceId+":"+bean.getDevice_id());
							activity.startVideo();
						}  
					}
				}
			}
			else{
				// A non-zero errcode shows the server's own errinfo text.
				Toast.makeText(activity, response.errinfo, 2000).show();
			}
		}
		else{
			Toast.makeText(activity, activity.getResources().getString(R.string.net_error), 2000).show();
		}
	}

}
