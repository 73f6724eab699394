/*
 * Copies the agreement checkbox state into the activity's agreementChecked flag, so the flag holds
 * the box's latest state after each change.
 */
package com.prinero.auvilink.activity;

import android.widget.CompoundButton;

//同意协议点击监听器
class RegisterAgreeListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterActivity activity;

	RegisterAgreeListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.agreementChecked = isChecked;
	}

}
