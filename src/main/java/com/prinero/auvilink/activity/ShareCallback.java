package com.prinero.auvilink.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask.ResponseCallback;

class ShareCallback implements ResponseCallback<BaseResponse> {

	final ShareActivity activity;

	ShareCallback(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse result, String tag) {
		if (result != null) {
			if (result.errcode == 0) {
				// The returned user_id becomes the socket target. socketOpcode is set before
				// message 0 is posted, since the socket thread reads both when it runs.
				activity.lastRequestedTarget = result.user_id;
				if (!TextUtils.isEmpty(activity.lastRequestedTarget)) {
					activity.socketOpcode = 103;
					activity.handler.sendEmptyMessage(0);
				}
				Toast.makeText(activity, activity.getResources().getString(R.string.share_success),
						2000).show();
				// The list reloads after any success, whether or not a target came back.
				activity.loadSharedDevices();
			} else {
				Toast.makeText(activity, result.errinfo,
						2000).show();
			}
		} else {
			Toast.makeText(activity,
					activity.getResources().getString(R.string.net_error),
					2000).show();
		}
	}
}
