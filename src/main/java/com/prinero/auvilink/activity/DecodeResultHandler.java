/*
 * Delivers the result of decoding a picture to the capture activity on the main thread: code 300
 * carries the decoded text, and code 303 carries a message to show.
 */
package com.prinero.auvilink.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DecodeResultHandler extends Handler {

	final MipcaActivityCapture activity;

	DecodeResultHandler(MipcaActivityCapture capture) {
		activity = capture;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The progress dialog closes for every message, including codes neither case handles.
		activity.progressDialog.dismiss();
		switch (msg.what) {
		case 300:
			activity.handleResult((String) msg.obj, activity.scanBitmap);
			break;
		case 303:
			String text = (String) msg.obj;
			Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			break;
		}
	}
}
