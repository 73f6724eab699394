/*
 * Closes the dialog it is attached to on any button; the activity it holds is not used.
 */
package com.prinero.auvilink.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final LoginActivity activity;

	DismissDialogListener(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
