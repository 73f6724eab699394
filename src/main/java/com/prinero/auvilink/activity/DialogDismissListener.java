/*
 * Click listener for a dialog button that does nothing itself. The dialog's own button handling
 * closes it.
 */
package com.prinero.auvilink.activity;

import android.content.DialogInterface;

class DialogDismissListener implements android.content.DialogInterface.OnClickListener{
	final AddGuideActivity3 activity;

	DialogDismissListener(AddGuideActivity3 activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}
}
