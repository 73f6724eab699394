/*
 * Shows the notification, bell and shock toggles, each starting from the shared preferences object
 * loaded in initData. initListeners reads those preferences, so it depends on initData having run
 * first. It then gives every toggle the one shared listener. The header's left button closes the
 * screen.
 */
package com.prinero.auvilink.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.jad.R;

/**
 * 设置页面
 * 
 */
public class UserSettingActivity extends BaseActivity {

	/**
	 * Assigned in initData; initListeners reads it, so it relies on initData having run first.
	 */
	AppPreferences settings;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_user_setting);

	}

	@Override
	public void initData() {
		settings = AppPreferences.getInstance(this);

	}

	@Override
	public void initListeners() {
		setHeader(1, getResources().getString(R.string.set), 0);
		
		ToggleButton toggle_notification = (ToggleButton) findViewById(R.id.set_notification);
		ToggleButton toggle_bell = (ToggleButton) findViewById(R.id.set_bell);
		ToggleButton toggle_shock = (ToggleButton) findViewById(R.id.set_shock);

		// Each toggle is only ever switched on here. A false preference leaves the toggle in its
		// layout default state.
		if (settings.isAccept()) {
			toggle_notification.setChecked(true);
		}

		if (settings.isOpenBell()) {
			toggle_bell.setChecked(true);
		}

		if (settings.isOpenShock()) {
			toggle_shock.setChecked(true);
		}

		// 添加开关函数监听
		toggle_notification.setOnCheckedChangeListener(checkedListener);
		// As with the first toggle, the listener is added only after the saved state is applied,
		// so the setChecked calls above do not trigger it.
		toggle_bell.setOnCheckedChangeListener(checkedListener);
		toggle_shock.setOnCheckedChangeListener(checkedListener);
		
	}

	@Override
	public void afterInit() {
	}

	/**
	 * Built during construction, so it already exists when initListeners registers it on the
	 * toggles.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = new UserSettingCheckedListener(this);

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.common_header_left:
			finish();
			break;
		default:
			break;
		}
	}

}
