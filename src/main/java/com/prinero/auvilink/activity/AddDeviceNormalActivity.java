/*
 * Manual form for adding a device by UID, password and name, where the UID may arrive prefilled
 * through the "deviceUid" extra. On submit the fields are validated in a fixed order, and a valid
 * entry replaces any stored camera with that UID through CameraManager, using the device type
 * saved in AppPreferences. A loading message then stays up. The receiver listens for the
 * add-finished and state-update broadcasts from initData until onDestroy.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.ApiRequest;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestFactory;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddDeviceNormalActivity extends BaseActivity {
	private static final int DEFAULT_STATE = 0;

	/**
	 * Registered in initData for "com.auvilink.add.finish" and "com.auvilink.updateState", and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver finishReceiver = new AddDeviceNormalReceiver(this);
	/**
	 * Taken from the launching intent and copied into the UID field only when it is non-empty.
	 */
	private String deviceUid;

	AppPreferences settings;
	EditText uidEdit;
	EditText nameEdit;
	EditText pswEdit;

	@SuppressWarnings("unused")
	private boolean pending = false;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_add_normal);
	}

	@Override
	public void initData() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.auvilink.add.finish");
		filter.addAction("com.auvilink.updateState");
		registerReceiver(finishReceiver, filter);
		deviceUid = getIntent().getStringExtra("deviceUid");
		settings = AppPreferences.getInstance(this);

	}

	@Override
	public void initListeners() {
		setHeader(1, getResources().getString(R.string.tv_device_info), 0);
		Button commitBtn = (Button) findViewById(R.id.btn_commit);
		commitBtn.setOnClickListener(this);

		uidEdit = (EditText) findViewById(R.id.edit_device_uid);
		nameEdit = (EditText) findViewById(R.id.edit_device_name);
		pswEdit = (EditText) findViewById(R.id.edit_device_psw);

		if (!TextUtils.isEmpty(deviceUid)) {
			uidEdit.setText(deviceUid);
		}
	}

	@Override
	public void afterInit() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.common_header_left:
			finish();
			break;
		case R.id.btn_commit:
			submitDevice();
			break;
		default:
			break;
		}
	}

	/**
	 * All fields are trimmed, and the checks run in this order: empty UID, UID shorter than 16
	 * characters, empty password, empty name. Only the first failure shows a toast, so a
	 * 15-character UID reports the length limit even when the password is also empty.
	 */
	private void submitDevice() {
		String uid = uidEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();
		String psw = pswEdit.getText().toString().trim();
		if (TextUtils.isEmpty(uid)) {
			ToastUtil.show(this, getResources().getString(R.string.hind_enter_uid));
		} else if (uid.length()<16) {
			ToastUtil.show(this, getResources().getString(R.string.device_uid_limit));
		} else if (TextUtils.isEmpty(psw)) {
			ToastUtil.show(this, getResources().getString(R.string.enter_device_psw));
		} else if (TextUtils.isEmpty(name)) {
			ToastUtil.show(this, getResources().getString(R.string.hint_enter_device_name));
		} else {
			// replace any existing entry for this UID with the new one
			CameraManager.deleteCamera(uid);
			// The device type is the value saved by AddDeviceActivity, "0" for camera or "1" for
			// bell.
			CameraManager.addCamera(uid, name, psw, settings.getDeviceType(), false, "");
			// a doorbell ("1") is added idle; start it, as the guided add does, so its state arrives
			if (settings.getDeviceType().equals("1"))
				CameraManager.startCamera(uid);
			// The loading message is not dismissed here.
			showLoadingWithMessage(getResources().getString(R.string.add_ing));
		}
	}

	Handler handler = new AddDeviceHandler(this);

	private HttpRequestAsyncTask.ResponseCallback<BaseResponse> responseCallback = new AddDeviceCallback(this);

	@SuppressWarnings("unused")
	private void requestAddDevice(String uid, String name, String password,
			String type, String masterId, String ownerId) {
		HttpRequestAsyncTask asyncTask = new HttpRequestAsyncTask(this);
		ApiRequest request = RequestFactory.getInstance().createDeviceRequest(
				this, uid, settings.getType(), name, password, type,
				settings.getUserId(), masterId, ownerId);
		asyncTask.execute(request);
		asyncTask.setResponseCallback(responseCallback);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
	}

	List<Integer> connectionStates = new ArrayList<Integer>();

}
