/*
 * Writes each user-setting toggle straight to the settings store. The setter is picked by the
 * switch's view id, and views with other ids are ignored.
 */
package com.prinero.auvilink.activity;

import android.widget.CompoundButton;

import com.prinero.auvilink.jad.R;

//设置状态改变监听器
class UserSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final UserSettingActivity activity;

	UserSettingCheckedListener(UserSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// 消息提醒
		case R.id.set_notification:
			activity.settings.setAccept(isChecked);
			break;
		case R.id.set_bell:
			// The bell and shock switches each map to their own setter, and each receives the new
			// checked state as it is.
			activity.settings.setOpenBell(isChecked);
			break;
		case R.id.set_shock:
			activity.settings.setOpenShock(isChecked);
			break;
		default:
			break;
		}
	}

}
