/*
 * Handles the server's reply to a device bind request. An errcode of 0 opens AddSuccessActivity,
 * sets the activity's finished flag and closes it through finishWithWorker. Any other errcode
 * shows the server's errinfo in a toast. A null response shows the network error string.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.widget.Toast;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;

class AddGuideBindCallback implements HttpRequestAsyncTask.ResponseCallback<BaseResponse> {
	final AddGuideActivity3 activity;

	AddGuideBindCallback(AddGuideActivity3 activity) {
		this.activity=activity;
	}

	@Override
	public void onResponse(BaseResponse response, String errinfo) {
		if(response != null){
			if(response.errcode == 0){
				Intent intent = new Intent(activity,AddSuccessActivity.class);
				activity.startActivity(intent);
				activity.finished=true;
				activity.finishWithWorker();
			}
			else{
				Toast.makeText(activity, response.errinfo, 2000).show();
			}
		}
		else{
			Toast.makeText(activity, activity.getResources().getString(R.string.net_error), 2000).show();
		}
	}
}
