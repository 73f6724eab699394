/*
 * Handles the server's version answer at login: when the app's version name differs in any way
 * from the server's version, the update url is kept and the update dialog is shown. Server errors
 * show errinfo, and a missing response gives a network error toast through showToast.
 */
package com.prinero.auvilink.activity;

import android.widget.Toast;

import com.prinero.auvilink.bean.VerResponse;
import com.prinero.auvilink.bean.VersionBean;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.utils.AppUtils;

class VersionCheckCallback implements HttpRequestAsyncTask.ResponseCallback<VerResponse> {

	final LoginActivity activity;

	VersionCheckCallback(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(VerResponse response, String tag) {
		if (response != null) {
			if (response.errcode == 0) {
				VersionBean versionBean = response.versionBean;
				// Appending an empty string turns a null version name into the text "null", so
				// this side of the comparison below is never null.
				String currVersion = AppUtils.getVersionName(activity) + "";
				String version = versionBean.getVer();
				if (!currVersion.equals(version)) {
					// updateUrl holds the url that UpdateDialogListener opens.
					activity.updateUrl = versionBean.getUrl();
					activity.showUpdateDialog();
				}
			} else {
				Toast.makeText(activity, response.errinfo, 2000).show();
			}
		} else {
			activity.showToast(activity.getResources().getString(R.string.net_error));
		}
	}

}
