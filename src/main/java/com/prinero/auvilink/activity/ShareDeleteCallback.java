/*
 * Handles the reply to an unshare request. On errcode 0 it toasts delete_success, removes the row
 * at pendingIndex from sharedDevices and refreshes the list. Otherwise it toasts errinfo or the
 * network-error text.
 */
package com.prinero.auvilink.activity;

import android.widget.Toast;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask.ResponseCallback;

class ShareDeleteCallback implements ResponseCallback<BaseResponse> {

	final ShareActivity activity;

	ShareDeleteCallback(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse result, String tag) {
		if (result != null) {
			if (result.errcode == 0) {
				Toast.makeText(
						activity,
						activity.getResources().getString(R.string.delete_success),
						2000).show();
				// The swipe-menu click sets pendingIndex before sending the request, so it must
				// still point at the same row when the reply arrives. remove(int) drops the item
				// by position.
				activity.sharedDevices.remove(activity.pendingIndex);
				// The adapter was built over this same sharedDevices list, so notifying it is
				// enough to redraw the list without the removed row.
				activity.shareAdapter.notifyDataSetChanged();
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
