/*
 * Entry screen for adding a device: each of the three add options (code scan, manual entry, nearby
 * search) opens the same chooser popup and records a mode for it. Choosing camera or bell in that
 * popup saves the device type and then opens the screen for the recorded mode. The mode is written
 * by showPopup and read by startAddActivity, so a popup must have been shown before a type can be
 * picked. While the popup is open, the back key and the header's left control close it instead of
 * the screen.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.config.AppPreferences;

public class AddDeviceActivity extends BaseActivity {
	/**
	 * Mode values are 1 for code scan, 2 for nearby search and 3 for manual entry, and
	 * startAddActivity also routes 0 to the guide screen.
	 */
	private static final int DEFAULT_MODE = 1;
	public static final int NEARBY_MODE = 2;

	private AppPreferences settings;
	private LinearLayout blurLayout;
	private RelativeLayout blurRoot;
	private View popupView;
	private String loginType;
	private Animation bottomOutAnimation;

	/**
	 * Registered for "com.auvilink.add.finish" in setLayout and unregistered in onDestroy, so each
	 * registration is released exactly once.
	 */
	private BroadcastReceiver finishReceiver = new AddDeviceReceiver(this);
	private Bitmap blurBitmap;
	/**
	 * Written by showPopup and read by startAddActivity to pick the next screen once camera or
	 * bell is chosen.
	 */
	private int addMode;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_add_device);

		IntentFilter filter = new IntentFilter("com.auvilink.add.finish");
		registerReceiver(finishReceiver, filter);
		settings = AppPreferences.getInstance(this);
	}

	@Override
	public void initData() {
		loginType = getIntent().getStringExtra("logintype");
	}

	@Override
	public void initListeners() {
		setHeader(1, getResources().getString(R.string.add_device), 0);

		LinearLayout bCode = (LinearLayout) findViewById(R.id.btn_decode);
		bCode.setOnClickListener(this);

		LinearLayout aNormal = (LinearLayout) findViewById(R.id.add_nomal);
		aNormal.setOnClickListener(this);
		
		LinearLayout aLocation = (LinearLayout) findViewById(R.id.add_location);
		aLocation.setOnClickListener(this);
		
		blurLayout = (LinearLayout) findViewById(R.id.ll_blur);
		blurRoot = (RelativeLayout) findViewById(R.id.rl_blur);
		blurRoot.setOnClickListener(this);
		bottomOutAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_out);
	}

	@Override
	public void afterInit() {
	}

	/**
	 * The overlay and its root are hidden only while the overlay is visible, whereas popupView is
	 * checked for null because no popup exists until showPopup has run once.
	 */
	private void hidePopup() {
		if (blurLayout.getVisibility() == View.VISIBLE) {
			blurLayout.clearAnimation();
			blurLayout.setVisibility(View.GONE);
			blurRoot.setVisibility(View.GONE);
		}
		if (popupView != null)
			popupView.setVisibility(View.GONE);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.common_header_left:
			// With the popup open, this control only dismisses the popup, and the screen finishes
			// on the next press.
			if (blurLayout.getVisibility() == View.VISIBLE) {
				hidePopup();
			} else {
				finish();
			}
			break;
		case R.id.btn_decode:
			showPopup(R.layout.child_add_device, DEFAULT_MODE);
			break;
		case R.id.add_camera:
			// The device type is saved before the next screen starts: "0" for camera, "1" for
			// bell.
			settings.setDeviceType("0");
			startAddActivity();
			break;
		case R.id.add_bell:
			settings.setDeviceType("1");
			startAddActivity();
			break;
		case R.id.add_nomal:
			// Manual entry uses mode 3, which startAddActivity maps to AddDeviceNormalActivity.
			showPopup(R.layout.child_add_device, 3);
			break;
		case R.id.rl_blur:
			if (blurLayout.getVisibility() == View.VISIBLE) {
				hidePopup();
			}
			break;
			
		case R.id.add_location:
			showPopup(R.layout.child_add_device, NEARBY_MODE);
			break;
			
		// A tap on the overlay container itself dismisses the popup, just as a tap on its root
		// does.
		case R.id.ll_blur:
			if (blurLayout.getVisibility() == View.VISIBLE){
				hidePopup();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (null != data) {
			switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
					data.getExtras();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Each call inflates a fresh popup and removes the previous one from the overlay, so the
	 * overlay holds at most one popup. The camera and bell entries of the new popup get this
	 * activity as their click listener so that onClickEvent receives them.
	 */
	private void showPopup(int layoutId, int mode) {
		addMode = mode;
		popupView = LayoutInflater.from(this).inflate(layoutId, null);
		try {
			TextView tvCamera = (TextView) popupView.findViewById(R.id.add_camera);
			TextView tvBell = (TextView) popupView.findViewById(R.id.add_bell);

			tvCamera.setOnClickListener(this);
			tvBell.setOnClickListener(this);
			blurLayout.setOnClickListener(this);
			
		} catch (Exception e) {
		}

		blurLayout.removeAllViews();
		
		popupView.setVisibility(View.VISIBLE);
		blurLayout.setVisibility(View.VISIBLE);
		blurRoot.setVisibility(View.VISIBLE);

		blurLayout.addView(popupView);
	}

	/**
	 * The stored mode picks the target screen. For example, tapping the nearby option sets mode 2,
	 * and picking bell then stores "1" and opens AddNearbyActivity. The popup is hidden
	 * afterwards, so returning to this screen shows the plain option list.
	 */
	private void startAddActivity() {
		switch (addMode) {
		case 0:
			startActivity(new Intent(AddDeviceActivity.this,
					AddGuideActivity1.class));
			break;
		case DEFAULT_MODE:
			Intent intent = new Intent();
			intent.setClass(AddDeviceActivity.this, MipcaActivityCapture.class);
			// With CLEAR_TOP, if a capture screen already runs in this task, the activities above
			// it are closed instead of a second capture screen being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case NEARBY_MODE:
			startActivity(new Intent(AddDeviceActivity.this, AddNearbyActivity.class));
			break;
		case 3:
			startActivity(new Intent(AddDeviceActivity.this,
					AddDeviceNormalActivity.class));
			break;
		default:
			break;
		}
		hidePopup();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event counts, not repeats from a held key. An open popup consumes
		// the event, and otherwise the screen finishes before the event still goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (blurLayout.getVisibility() == View.VISIBLE) {
				hidePopup();
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
