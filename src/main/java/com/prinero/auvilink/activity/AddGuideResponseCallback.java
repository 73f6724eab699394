/*
 * Handles the server's reply to an add-device request. Success is judged by errinfo equal to "ok",
 * ignoring case, rather than by errcode. On success it opens AddSuccessActivity and finishes the
 * activity. Any other reply stores the returned user id and asks the user to confirm. A null
 * response shows the network error toast.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.widget.Toast;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;

class AddGuideResponseCallback implements HttpRequestAsyncTask.ResponseCallback<BaseResponse>{
	final AddGuideActivity3 activity;

	AddGuideResponseCallback(AddGuideActivity3 activity) {
		this.activity=activity;
	}

	@Override
	public void onResponse(BaseResponse response, String errinfo) {
		if(response != null){
			if(response.errinfo.equalsIgnoreCase("ok")){
				Intent intent = new Intent(activity,AddSuccessActivity.class);
				activity.startActivity(intent);
				activity.finished=true;
				activity.finish();
			}
			else{
				// The owner id is stored before the dialog opens, so it is already set when the
				// user answers the dialog.
				activity.ownerId = response.user_id;
				activity.showAddConfirmDialog();
			}
		}
		else{
			Toast.makeText(activity, activity.getResources().getString(R.string.net_error), 2000).show();
		}
		
	}
}
