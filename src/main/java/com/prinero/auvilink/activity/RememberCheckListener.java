/*
 * Saves the state of the remember checkbox to settings on every change.
 */
package com.prinero.auvilink.activity;

import android.widget.CompoundButton;

class RememberCheckListener implements CompoundButton.OnCheckedChangeListener {

	final LoginActivity activity;

	RememberCheckListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.settings.setRemember(isChecked);
	}
	

}
