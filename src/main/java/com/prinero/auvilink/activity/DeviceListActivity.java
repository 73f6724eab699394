/*
 * Shows the user's cameras and bells in a list and opens a slide-up panel of actions for the
 * device that was tapped. Devices are either requested from the server through
 * HttpRequestAsyncTask, whose result goes to the callback fields, or rebuilt locally from
 * CameraManager by initDeviceData. State changes arrive through the broadcast receiver and
 * EventBus onEvent. Both paths become handler messages or adapter updates, and each adapter update
 * ends with notifyDataSetChanged. showDevicePanel must run before any panel action, because
 * onClickEvent reads selectedDevice. Push packets go out only after connectSocket has opened a
 * connected channel; otherwise sendBytes drops them.
 */
package com.prinero.auvilink.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.prinero.auvilink.adapter.DeviceListAdapter;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.bean.DeviceState;
import com.prinero.auvilink.bean.EventNumBean;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceImageBean;
import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.bean.SharedDevice;
import com.prinero.auvilink.bean.SharedDeviceResponse;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.network.CameraItem;
import com.prinero.auvilink.network.DBCenter;
import com.prinero.auvilink.widget.CustomListView;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.common.HashUtils;
import com.prinero.auvilink.mynetwork.ApiRequest;
import com.prinero.auvilink.mynetwork.RequestFactory;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.CameraConfigStore;
import com.prinero.auvilink.utils.InstallationIdUtil;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.ddpush.service.ExtendedPushPacket;

import de.greenrobot.event.EventBus;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceListActivity extends BaseActivity {

	/**
	 * The message codes below are the what values posted to handler, a DeviceListHandler built
	 * with this activity, by clicks, EventBus events and background threads.
	 */
	final static int MSG_HISTORY = 0;
	final static int MSG_HIDE_PANEL = 1;
	final static int MSG_SETTING = 2;
	static final int MSG_CHECK_SYNC = 3;

	static final int MSG_SAVE_SUCCESS = 4;
	static final int MSG_EVENT_NUM = 5;
	static final int MSG_ONLINE_NUMS = 6;
	static final int MSG_SHARED_TO_YOU = 7;
	static final int MSG_UNSHARE = 8;
	static final int MSG_SAVE_LIST_INFO = 9;
	static final int MSG_ADD_YOUR_DEVICE = 10;

	private RelativeLayout blurLayout;
	LinearLayout panelLayout;

	private ListView listView;
	DeviceListAdapter adapter;

	/**
	 * Maps a device uid to its last reported connection state. The same map is handed to
	 * DeviceState on every update.
	 */
	private Map<String, Integer> stateMap;
	private long lastBackTime;
	/**
	 * Window in milliseconds in which a second back press closes the screen.
	 */
	private static final long BACK_EXIT_INTERVAL = 2000L;

	private View childView;

	private ImageView headerRightImage;

	/**
	 * Static reference set in initData, so other code can reach the live list screen.
	 */
	public static DeviceListActivity instance;
	private Calendar calendar = null;
	private Animation slideInAnimation;
	private Animation slideOutAnimation;
	private SocketChannel socketChannel;

	AppPreferences userSession;
	DeviceListInfo deviceListInfo;
	List<HttpDeviceBean> deviceBeans;
	List<SharedDevice> sharedDevices;
	String paddedUserId;
	View guideView;
	/**
	 * Uid of the most recent delete request, stored by requestDeviceDelete before the request is
	 * sent.
	 */
	String lastRequestedUid = "";

	int lastDeviceCount = 0;
	DbUtils lastImageDb, eventNumDb, eventDb;

	private AppConst appConst;
	/**
	 * Device id to image URL, filled from the "lastimg" database by loadCachedImages.
	 */
	private Map<String, String> imageUrlMap = new HashMap<String, String>();
	private static Bitmap cachedBitmap;

	/**
	 * Each request type has its own callback object holding this activity: deletes, the
	 * shared-device list and the device list.
	 */
	private HttpRequestAsyncTask.ResponseCallback<BaseResponse> baseResponseCallback = new DeviceDeleteCallback(this);

	private HttpRequestAsyncTask.ResponseCallback<SharedDeviceResponse> sharedDeviceCallback = new SharedDeviceCallback(
			this);

	private HttpRequestAsyncTask.ResponseCallback<HttpDeviceResponse> deviceListCallback = new DeviceListCallback(this);

	boolean pendingRefresh = false;

	private BroadcastReceiver stateReceiver = new DeviceStateReceiver(this);

	private EventBus eventBus;

	@Override
	public void setLayout() {
		// Requests garbage collection before inflating the main layout.
		System.gc();
		setContentView(R.layout.activity_device);
	}

	@Override
	public void initData() {
		instance = this;
		stateMap = new HashMap<String, Integer>();
		appConst = AppConst.getInstance();
		// One receiver serves both actions, state updates and logout, so onDestroy unregisters it
		// once.
		registerReceiver(stateReceiver, new IntentFilter("com.auvilink.updateState"));
		registerReceiver(stateReceiver, new IntentFilter("com.auvilink.loginout"));
		slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_in);
		slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_out);
		userSession = AppPreferences.getInstance(this);
		// Opens three separate xUtils databases by name. getEventNum and the device-list-info
		// methods open their own instances instead of reusing these fields.
		lastImageDb = DbUtils.create(this, "lastimg");
		eventNumDb = DbUtils.create(this, "eventNum");
		eventDb = DbUtils.create(this, "event");
		EventBus.getDefault().register(this);

		// left-pad the user id with zeros to 11 characters
		String userId = userSession.getUserId();
		StringBuffer buffer = new StringBuffer();
		// Ids of 11 or more characters are kept unchanged. For example, "12345" has length 5, so
		// 11 − 5 = 6 zeros are added, giving "00000012345".
		if (userId.length() < 11) {
			for (int i = 0; i < 11 - userId.length(); i++) {
				buffer.append("0");
			}
		}
		buffer.append(userId);
		paddedUserId = buffer.toString();
	}

	@Override
	public void initListeners() {
		setHeader(0, getResources().getString(R.string.string_device_list), R.drawable.userinfo);
		CustomListView customListView = (CustomListView) findViewById(R.id.list_device);
		adapter = new DeviceListAdapter(this);
		((ImageView) findViewById(R.id.add_device)).setOnClickListener(this);
		guideView = findViewById(R.id.view_guide);
		// The guide overlay appears only while the session still marks the first device.
		// DeviceListTouchListener handles touches on it.
		if (userSession.isFirstDevice()) {
			guideView.setVisibility(View.VISIBLE);
		}
		guideView.setOnTouchListener(new DeviceListTouchListener(this));

		customListView.setAdapter(adapter);

		panelLayout = (LinearLayout) findViewById(R.id.ll_blur);
		panelLayout.setOnClickListener(this);
		blurLayout = (RelativeLayout) findViewById(R.id.rl_blur);
		blurLayout.setOnClickListener(this);

		headerRightImage = (ImageView) findViewById(R.id.common_header_right);
		headerRightImage.setOnClickListener(this);
		headerRightImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void afterInit() {
		calendar = Calendar.getInstance();
		// Runs after the views and the adapter exist, because loadDeviceList may fill the adapter
		// right away.
		loadDeviceList();
	}

	/**
	 * Device whose panel is open. showDevicePanel sets it, and the panel branches of onClickEvent
	 * read it.
	 */
	DeviceInfo selectedDevice;

	@Override
	public void onClickEvent(View v) {
		String deviceId = null;
		if (selectedDevice != null) {
			deviceId = selectedDevice.strUID;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rl_blur:
			if (panelLayout.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(MSG_HIDE_PANEL);
			}
			break;
		case R.id.ll_blur:
			if (panelLayout.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(MSG_HIDE_PANEL);
			}
			break;
		case R.id.common_header_right:
			intent = new Intent(this, UserInfoActivity.class);
			startActivity(intent);
			if (panelLayout.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(MSG_HIDE_PANEL);
			}
			break;
		case R.id.add_device:
			// Users logged in with the default account choose between camera and bell in a child
			// panel. Other users go straight to AddDeviceActivity.
			if (userSession.isLoggedInDefault()) {
				inflateChildPanel(R.layout.child_add_device);
			} else {
				intent = new Intent(DeviceListActivity.this, AddDeviceActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.event_history:
			// Type "1" devices open replay without a connection check. Other types need status 1,
			// and any other status shows the "device unconnect" toast.
			if (selectedDevice.deviceType.equals("1")) {
				intent = new Intent(DeviceListActivity.this, VideoReplayActivity.class);
				intent.putExtra("deviceId", selectedDevice.strUID);
				intent.putExtra("deviceType", "1");
				startActivity(intent);
			} else {
				if (selectedDevice.status == 1) {
					handler.sendEmptyMessage(MSG_HISTORY);
				} else {
					Toast.makeText(DeviceListActivity.this, getResources().getString(R.string.device_unconnect), Toast.LENGTH_SHORT)
							.show();
				}
			}
			if (panelLayout.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(MSG_HIDE_PANEL);
			}
			break;
		case R.id.event_setting:
			// Shared devices and users not on the default login get a toast and leave the panel
			// open, because break skips the hide step.
			if (selectedDevice.isShare || !userSession.isLoggedInDefault()) {
				Toast.makeText(DeviceListActivity.this, getResources().getString(R.string.no_permission_setting), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (selectedDevice.deviceType.equals("1")) {
				handler.sendEmptyMessage(MSG_SETTING);
			} else {
				if (selectedDevice.status == 1) {
					handler.sendEmptyMessage(MSG_SETTING);
				} else {
					Toast.makeText(DeviceListActivity.this, getResources().getString(R.string.device_unconnect), Toast.LENGTH_SHORT)
							.show();
				}
			}
			if (panelLayout.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(MSG_HIDE_PANEL);
			}
			break;
		case R.id.event_share:
			if (selectedDevice.isShare) {
				Toast.makeText(DeviceListActivity.this, getResources().getString(R.string.no_permission_share), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (!userSession.isLoggedInDefault()) {
				Toast.makeText(DeviceListActivity.this, getResources().getString(R.string.visitor_cannot_share), Toast.LENGTH_SHORT)
						.show();
				break;
			}
			intent = new Intent(DeviceListActivity.this, ShareActivity.class);
			intent.putExtra("deviceUid", selectedDevice.strUID);
			startActivity(intent);
			if (panelLayout.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(MSG_HIDE_PANEL);
			}
			break;
		case R.id.event_check_event:
			intent = new Intent(DeviceListActivity.this, EventListActivity.class);
			intent.putExtra("deviceId", selectedDevice.strUID);
			intent.putExtra("deviceState", selectedDevice.status);
			intent.putExtra("deviceType", selectedDevice.deviceType);
			startActivity(intent);
			if (panelLayout.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(MSG_HIDE_PANEL);
			}
			break;
		case R.id.event_delete:
			if (selectedDevice != null) {
				showDeleteConfirmDialog();
			}
			if (panelLayout.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(MSG_HIDE_PANEL);
			}
			break;
		case R.id.event_reconnect:
			// Type "1" devices only close the panel and are not reconnected.
			if (selectedDevice.deviceType.equals("1")) {
				handler.sendEmptyMessage(MSG_HIDE_PANEL);
				break;
			}
			// deviceId was read from selectedDevice before the switch, so an empty uid skips the
			// reconnect.
			if (!TextUtils.isEmpty(deviceId)) {
				CameraManager.reconnectCamera(deviceId);
			}
			if (panelLayout.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(MSG_HIDE_PANEL);
			}
			break;
		case R.id.add_camera:
			// The device type is stored before the guide starts: "0" for a camera, "1" for a bell.
			userSession.setDeviceType("0");
			intent = new Intent(DeviceListActivity.this, AddGuideActivity1.class);
			startActivity(intent);
			if (panelLayout.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(MSG_HIDE_PANEL);
			}
			break;
		case R.id.add_bell:
			userSession.setDeviceType("1");
			intent = new Intent(DeviceListActivity.this, AddGuideActivity1.class);
			startActivity(intent);
			if (panelLayout.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(MSG_HIDE_PANEL);
			}
			break;
		// Save button of the password panel; the cancel button next to it only hides the panel.
		case R.id.child_btn1:
			saveDevicePassword(selectedDevice.strUID, selectedDevice.deviceType);
			break;
		case R.id.child_btn2:
			handler.sendEmptyMessage(MSG_HIDE_PANEL);
			break;
		default:
			break;
		}
	}

	/**
	 * Both fields must be non-empty after trimming and equal, otherwise a toast is shown and
	 * nothing changes. The camera object is fetched before deleteCamera so its address, name,
	 * share flag and sharer can be reused. serverAddress is set before addCamera so the re-added
	 * camera keeps the old address.
	 */
	private void saveDevicePassword(final String strUID, final String deviceType) {
		// Both values are trimmed, so "abc " and "abc" count as equal.
		String newPwd = newPasswordEdit.getText().toString().trim();
		String rePwd = rePasswordEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(newPwd)) {
			if (!TextUtils.isEmpty(rePwd)) {
				if (newPwd.equals(rePwd)) {
					CameraItem camera = CameraManager.findCameraByUid(strUID);
					camera.setPassword(newPwd);
					DBCenter.getInstance().updateDevicePassword(strUID, newPwd);
					// re-add the camera with the new password
					CameraManager.deleteCamera(strUID);
					CameraManager.serverAddress = camera.getAddress();
					CameraManager.addCamera(strUID, camera.getDeviceName(), newPwd, deviceType, camera.isShared(),
							camera.getSharedBy());
					handler.sendEmptyMessage(MSG_HIDE_PANEL);
					// Rebuilds the list from CameraManager so the re-added camera shows up.
					initDeviceData();
				} else {
					// The duration is passed as 2000 rather than a LENGTH constant.
					Toast.makeText(DeviceListActivity.this, getResources().getString(R.string.password_different), 2000)
							.show();
				}
			} else {
				Toast.makeText(DeviceListActivity.this, getResources().getString(R.string.hint_new_psw_again), 2000)
						.show();
			}
		} else {
			Toast.makeText(DeviceListActivity.this, getResources().getString(R.string.edit_new_userpsw), 2000).show();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Positive button deletes through DeviceDeleteConfirmListener. Negative button uses
	 * DeviceListNoopClickListener.
	 */
	private void showDeleteConfirmDialog() {
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getText(R.string.tips_warning))
				.setMessage(getText(R.string.tips_remove_camera_confirm))
				.setPositiveButton(getText(R.string.string_ensure), new DeviceDeleteConfirmListener(this))
				.setNegativeButton(getText(R.string.string_cancel), new DeviceListNoopClickListener(this)).show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("shareTcp", "shareTcp:" + userSession.isRefresh());
		// When another screen set the refresh flag, the full list is reloaded and the flag
		// cleared, so the next resume only rebuilds from local cameras.
		if (userSession.isRefresh()) {
			loadDeviceList();
			userSession.setRefresh(false);
		} else {
			initDeviceData();
		}
	}

	/**
	 * Reads every stored device image row and passes the id-to-URL map to adapter.setDeviceNames.
	 * Nothing is refreshed when the table is empty, and database errors are only logged.
	 */
	final void loadCachedImages() {

		int nCameraCount = CameraManager.getCameraCount();
		try {
			List<HttpDeviceImageBean> deviceImageBeans = lastImageDb.findAll(HttpDeviceImageBean.class);
			if (deviceImageBeans != null && deviceImageBeans.size() != 0) {
				for (int i = 0; i < deviceImageBeans.size(); i++) {
					imageUrlMap.put(deviceImageBeans.get(i).getDeviceId(), deviceImageBeans.get(i).getImageUrl());
				}
				Log.d("savebmp", "nCameraCount" + nCameraCount + "deviceImageBeans" + deviceImageBeans.size());
				adapter.setDeviceNames(imageUrlMap);
				adapter.setEditMode(false);
				adapter.setSelectMode(true);
				adapter.notifyDataSetChanged();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	final void loadDeviceList() {
		Log.d("savebmp", "initAdapterData() " + userSession.isLoggedInDefault());
		// Default-login users get their list from the server through deviceListCallback. Everyone
		// else sees the cameras already held by CameraManager.
		if (userSession.isLoggedInDefault()) {
			requestDeviceList(userSession.getType(), userSession.getUserId(), userSession.getPassword());
		} else {
			initDeviceData();
		}
	}

	private void requestDeviceDelete(String uid, boolean isShare) {
		lastRequestedUid = uid;
		HttpRequestAsyncTask asyncTask = new HttpRequestAsyncTask(this);
		// Shared devices use the shared-device delete request and owned devices the normal one.
		// Both send the stored user id and password.
		if (isShare) {
			ApiRequest request = RequestFactory.getInstance().createDeleteSharedDeviceRequest(this, uid, userSession.getUserId(),
					userSession.getPassword());
			asyncTask.execute(request);
		} else {
			ApiRequest request = RequestFactory.getInstance().createDeleteDeviceRequest(this, uid, userSession.getUserId(),
					userSession.getPassword());
			asyncTask.execute(request);
		}
		asyncTask.setResponseCallback(baseResponseCallback);
	}

	private void requestDeviceList(String type, String userid, String userpsw) {
		HttpRequestAsyncTask httpTask = new HttpRequestAsyncTask(this);
		ApiRequest request = RequestFactory.getInstance().createDeviceListRequest(this, type, userid, userpsw);
		httpTask.execute(request);
		httpTask.setResponseCallback(deviceListCallback);
		Log.d("savebmp", "requestDeviceList");
	}

	/**
	 * Result goes to sharedDeviceCallback.
	 */
	final void requestSharedDevices(String deviceUid) {
		HttpRequestAsyncTask httpTask = new HttpRequestAsyncTask(this);
		ApiRequest request = RequestFactory.getInstance().createSharedDeviceListRequest(this, deviceUid, userSession.getUserId(),
				userSession.getPassword());
		httpTask.execute(request);
		httpTask.setResponseCallback(sharedDeviceCallback);
	}

	/**
	 * Returns without opening anything when no push IP is stored. The channel blocks, connects to
	 * the push IP on port 9999 and then gets a 10000 ms read timeout. Failures are only logged, so
	 * later sends rely on sendBytes checking that the channel is connected.
	 */
	final void connectSocket() {
		if (TextUtils.isEmpty(userSession.getPushIp())) {
			return;
		}
		try {
			socketChannel = SocketChannel.open();
			socketChannel.configureBlocking(true);
			socketChannel.socket().connect(new InetSocketAddress(userSession.getPushIp(), 9999));
			socketChannel.socket().setSoTimeout(10000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the socket and then the channel, ignoring any error. A null channel is skipped.
	 */
	final void closeSocket() {
		try {
			if (socketChannel != null) {
				socketChannel.socket().close();
				socketChannel.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a 50-byte packet in a fixed field order and writes it to the push socket. Any
	 * exception, including one from sendBytes, is caught and logged.
	 */
	void sendConnectPacket(String deviceId, int clientType, String userId) {
		String lang = getResources().getConfiguration().locale.getLanguage();
		int isChLan = 0;

		// Chinese keeps 0, English uses 1
		if (lang.endsWith("zh")) {
		} else if (lang.endsWith("en")) {
			isChLan = 1;
		}

		try {
			// The installation id is sent as its MD5 bytes rather than as text.
			String phoneID = InstallationIdUtil.getInstallationId(getApplicationContext());
			byte sendLen = 50;
			byte[] sendBytes = new byte[sendLen];
			ByteBuffer bbuf = ByteBuffer.wrap(sendBytes);
			// fixed-size packet written to the push socket
			bbuf.put((byte) ExtendedPushPacket.protocolVersion).put((byte) 1).put((byte) clientType)
					.put(deviceId.getBytes()).put((byte) 0).put((byte) 29)
					.put((byte) isChLan).put((byte) 0).put(HashUtils.md5Bytes(phoneID)).put(userId.getBytes());
			sendBytes(sendBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts DeviceUnshareThread and then sends the delete request for selectedDevice through
	 * deleteDevice. A null selection sends nothing.
	 */
	final void unshareAndDeleteDevice() {
		DeviceUnshareThread unshareTask = new DeviceUnshareThread(this);
		unshareTask.start();
		deleteDevice(selectedDevice);
	}

	/**
	 * Writes a 37-byte push packet with the given opcode, the user id padded to 16 characters and
	 * the selected device's UUID. A null or empty userId sends nothing.
	 */
	void sendUuidPacket(final int opcode, final String userId) {
		StringBuffer buffer = new StringBuffer();
		if (!TextUtils.isEmpty(userId)) {
			// left-pad the user id with zeros to 16 characters
			if (userId.length() < 16) {
				for (int i = 0; i < 16 - userId.length(); i++) {
					buffer.append("0");
				}
			}
			buffer.append(userId);
			String paddedId = buffer.toString();
			try {
				int dateLen = 37;
				byte[] sendBytes = new byte[dateLen];
				ByteBuffer bbuf = ByteBuffer.wrap(sendBytes);
				bbuf.put((byte) ExtendedPushPacket.protocolVersion).put((byte) 1).put((byte) opcode).put(paddedId.getBytes()).put((byte) 0)
						.put((byte) 16).put(selectedDevice.getStrUUID().getBytes());
				sendBytes(sendBytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns silently when there is no buffer or the channel is missing, closed or not connected.
	 * The loop repeats write because a channel write may take only part of the remaining bytes.
	 */
	private void sendBytes(byte[] sendBuffer) throws Exception {
		if (sendBuffer == null
				|| (socketChannel == null || !socketChannel.isOpen() || !socketChannel.isConnected())) {
			return;
		}
		ByteBuffer buffer = ByteBuffer.wrap(sendBuffer);
		while (buffer.hasRemaining()) {
			socketChannel.write(buffer);
		}
		socketChannel.socket().getOutputStream().flush();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Only the first back event counts, since repeats from a held key go to the default
		// handling. An open panel is closed instead of counting toward exit.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (panelLayout.getVisibility() == View.VISIBLE) {
				handler.sendEmptyMessage(MSG_HIDE_PANEL);
			} else {
				// Example: a press at 10000 ms shows the toast and stores the time. A press at
				// 11500 ms has a gap of 1500, which is at most 2000, so the screen finishes. A
				// press at 12500 ms instead has a gap of 2500, so the toast shows again and the
				// time is reset.
				if (System.currentTimeMillis() - lastBackTime > BACK_EXIT_INTERVAL) {
					Toast.makeText(this, getResources().getString(R.string.enter_again_logout), Toast.LENGTH_SHORT).show();
					lastBackTime = System.currentTimeMillis();
				} else {
					finish();
				}
			}
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Device id to unread event count, rebuilt in initDeviceData and patched in updateEventNum.
	 */
	Map<String, Integer> eventNumMap = new HashMap<String, Integer>();

	/**
	 * Clears the adapter and the event counts, then builds one DeviceInfo per CameraManager camera
	 * in index order. Both strUID and strUUID get the device id, and each count is read from the
	 * "eventNum" database.
	 */
	final void initDeviceData() {
		Log.d("savebmp", "initData()");
		int nCameraNum = CameraManager.getCameraCount();
		List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();
		CameraConfigStore configStore = CameraConfigStore.getInstance();
		configStore.getName();
		eventNumMap.clear();
		adapter.clearDevices();
		for (int i = 0; i < nCameraNum; i++) {
			CameraItem camera = CameraManager.getCamera(i);
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.clientType = camera.getLinkType();
			deviceInfo.devicePsw = camera.getPassword();
			deviceInfo.deviceType = camera.getDeviceType();
			deviceInfo.isShare = camera.isShared();
			deviceInfo.shareBy = camera.getSharedBy();
			deviceInfo.status = camera.getConnectState();
			deviceInfo.strCameraName = camera.getDeviceName();
			deviceInfo.strUID = camera.getDeviceId();
			deviceInfo.strUUID = camera.getDeviceId();
			deviceInfos.add(deviceInfo);
			int eventNum = getEventNum(camera.getDeviceId());
			eventNumMap.put(camera.getDeviceId(), eventNum);
		}
		adapter.setDevices(deviceInfos);
		adapter.setEventCounts(eventNumMap);
		adapter.setEditMode(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only state 0 passes the battery value on. States 1 and 2 pass 0 for battery, and any other
	 * state is ignored.
	 */
	public void handleDeviceState(String deviceId, int state, int battery) {
		switch (state) {
		case 0:
			applyDeviceState(deviceId, 0, battery);
			break;
		case 1:
			applyDeviceState(deviceId, 1, 0);
			break;
		case 2:
			applyDeviceState(deviceId, 2, 0);
			break;
		}
	}

	/**
	 * Does nothing before the adapter exists. Otherwise it records the state, shares the map with
	 * DeviceState and refreshes the row. It returns 0 in every case.
	 */
	private int applyDeviceState(String deviceId, int state, int battery) {
		if (adapter != null) {
			stateMap.put(deviceId, state);
			Log.d("xm", "stateMap.size()" + stateMap.size());
			DeviceState.Instant().setResult(stateMap);
			adapter.updateDeviceStatus(deviceId, state, battery);
			adapter.setEditMode(true);
			adapter.setSelectMode(false);
			adapter.notifyDataSetChanged();
		}
		return 0;
	}

	/**
	 * A null device sends no request. The result is always 0.
	 */
	int deleteDevice(DeviceInfo deviceBean) {
		if (deviceBean != null) {
			requestDeviceDelete(deviceBean.strUID, deviceBean.isShare);
		}
		return 0;
	}

	private EditText oldPasswordEdit, newPasswordEdit, rePasswordEdit;

	/**
	 * Inflates the layout and wires whichever of the three known control groups it contains. Each
	 * group has its own try, because a missing view id yields null and the failed listener call is
	 * swallowed, leaving the other groups wired. Any earlier panel content is then replaced and
	 * the panel and blur layers are shown.
	 */
	private void inflateChildPanel(int layoutId) {
		childView = LayoutInflater.from(this).inflate(layoutId, null);
		try {
			TextView eventDelete = (TextView) childView.findViewById(R.id.event_delete);
			TextView eventReconnect = (TextView) childView.findViewById(R.id.event_reconnect);
			TextView eventEvent = (TextView) childView.findViewById(R.id.event_check_event);
			TextView eventHistory = (TextView) childView.findViewById(R.id.event_history);
			TextView eventSetting = (TextView) childView.findViewById(R.id.event_setting);
			TextView eventShare = (TextView) childView.findViewById(R.id.event_share);

			eventDelete.setOnClickListener(this);
			eventReconnect.setOnClickListener(this);
			eventEvent.setOnClickListener(this);
			eventHistory.setOnClickListener(this);
			eventSetting.setOnClickListener(this);
			eventShare.setOnClickListener(this);

		} catch (Exception e) {
		}

		try {
			TextView addCamera = (TextView) childView.findViewById(R.id.add_camera);
			TextView addBell = (TextView) childView.findViewById(R.id.add_bell);
			addCamera.setOnClickListener(this);
			addBell.setOnClickListener(this);
			panelLayout.setOnClickListener(this);
		} catch (Exception e) {
		}

		try {
			oldPasswordEdit = (EditText) childView.findViewById(R.id.edit_old_psw);
			// The password panel hides the old-password field, so only the new value and its
			// repeat are checked.
			oldPasswordEdit.setVisibility(View.GONE);
			newPasswordEdit = (EditText) childView.findViewById(R.id.edit_new_psw);
			rePasswordEdit = (EditText) childView.findViewById(R.id.edit_renew_psw);
			Button btn1 = (Button) childView.findViewById(R.id.child_btn1);
			Button btn2 = (Button) childView.findViewById(R.id.child_btn2);
			btn1.setOnClickListener(this);
			btn2.setOnClickListener(this);
		} catch (Exception e) {
		}

		panelLayout.removeAllViews();
		childView.setVisibility(View.VISIBLE);
		panelLayout.setVisibility(View.VISIBLE);
		blurLayout.setVisibility(View.VISIBLE);
		panelLayout.addView(childView);
	}

	/**
	 * Must be called before the panel's action buttons are used, since they read selectedDevice.
	 */
	public void showDevicePanel(DeviceInfo deviceBean, int layoutId) {
		inflateChildPanel(layoutId);
		selectedDevice = deviceBean;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(stateReceiver);
		// Deletes every camera from CameraManager when the screen is destroyed.
		disconnectAllCameras();
		EventBus.getDefault().unregister(this);
	}

	private void disconnectAllCameras() {
		// Ids are copied into an array first, so the delete loop does not read the list that
		// deleteCamera works on.
		int count = CameraManager.getCameraCount();
		String[] uids = new String[count];
		for (int i = 0; i < count; i++) {
			uids[i] = CameraManager.cameras.get(i).getDeviceId();
		}
		for (int i = 0; i < uids.length; i++) {
			CameraManager.deleteCamera(uids[i]);
		}
	}

	private void connectCamera(String deviceId) {
		CameraManager.sendCameraCommand(deviceId, 2016, 100, null, 0);
	}

	/**
	 * Stores the value as "total/current", for example total 3 and current 1 gives "3/1". The
	 * adapter is refreshed only when that text differs from the stored one or none is stored.
	 */
	final void updateDeviceProgress(String deviceId, int total, int current) {
		if (deviceProgressMap.get(deviceId) == null
				|| !deviceProgressMap.get(deviceId).equals(new StringBuilder(String.valueOf(total)).append("/").append(current).toString())) {
			deviceProgressMap.put(deviceId, new StringBuilder(String.valueOf(total)).append("/").append(current).toString());
			adapter.setViewerCounts(deviceProgressMap);
			adapter.setEditMode(false);
			adapter.setSelectMode(false);
			adapter.notifyDataSetChanged();
		}
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Replaces the handler that every message in this class is posted to.
	 */
	public void setHandler(Handler home) {
		this.handler = home;
	}

	/**
	 * Starts DeviceRefreshThread with this activity.
	 */
	final void startSyncThread() {
		DeviceRefreshThread refreshTask = new DeviceRefreshThread(this);
		refreshTask.start();
	}

	Handler handler = new DeviceListHandler(this);

	/**
	 * Device id to "total/current" text shown by the adapter as viewer counts.
	 */
	Map<String, String> deviceProgressMap = new HashMap<String, String>();

	final void hideBlurPanel() {
		// Removes queued hide messages, so several posts from one click close the panel only once.
		handler.removeMessages(MSG_HIDE_PANEL);
		if (panelLayout.getVisibility() == View.VISIBLE) {
			panelLayout.setVisibility(View.GONE);
			blurLayout.setVisibility(View.GONE);
		}
		if (childView != null) {
			childView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// cachedBitmap is static, so it is recycled and cleared here; a recycled bitmap is never
		// reused.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		System.gc();
		Log.d("xm", "devicelistactivity+onStop()");
	}

	/**
	 * Turns named EventBus events into handler messages. Event-count, save-success and
	 * online-count events are delayed by 200 ms, and the first and third carry the event bundle as
	 * msg.obj. Names that match no branch are ignored.
	 */
	public void onEvent(NamedBundle event) {
		Log.d("onevent", "deviceListActivity" + event.getName());
		if (event.getName().equals("event_num_change")) {
			Message msg = new Message();
			msg.what = MSG_EVENT_NUM;
			msg.obj = event.getBundle();
			handler.sendMessageDelayed(msg, 200);
		}

		if (event.getName().equals("com.auvilink.save.success")) {
			Log.d("savebmp", "arg1.getAction() ACTION_SAVE_IMG_SUCCESS");
			handler.sendEmptyMessageDelayed(MSG_SAVE_SUCCESS, 200);
		}
		if (event.getName().equals("com.auvilink.online.nums")) {
			Message msg = new Message();
			msg.what = MSG_ONLINE_NUMS;
			msg.obj = event.getBundle();
			handler.sendMessageDelayed(msg, 200);
		}
		if (event.getName().equals("com.auvilink.sharetoyou")) {
			handler.sendEmptyMessage(MSG_SHARED_TO_YOU);
		}
		if (event.getName().equals("com.auvilink.devicelist.unshare")) {
			handler.sendEmptyMessage(MSG_UNSHARE);
		}
		if (event.getName().equals("com.auvilink.addyourdevice")) {
			handler.sendEmptyMessage(MSG_ADD_YOUR_DEVICE);
		}
	}

	/**
	 * Opens the "eventNum" database on each call. A missing row or a database error gives 0.
	 */
	final int getEventNum(String deviceId) {
		DbUtils db = DbUtils.create(this, "eventNum");
		db.configAllowTransaction(true);
		db.configDebug(false);
		EventNumBean bean;
		int num = 0;
		try {
			bean = db.findFirst(Selector.from(EventNumBean.class).where("deviceId", "=", deviceId));
			num = bean == null ? 0 : bean.getEventNum();
		} catch (DbException e) {
			e.printStackTrace();
		}
		return num;
	}

	/**
	 * An empty id is ignored. Otherwise the count replaces the stored one and the adapter redraws.
	 */
	void updateEventNum(String deviceId, int num) {
		if (!TextUtils.isEmpty(deviceId)) {
			eventNumMap.put(deviceId, num);
			adapter.setEventCounts(eventNumMap);
			adapter.setEditMode(false);
			adapter.setSelectMode(false);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * deleteAll runs before save, so the table holds at most the newest record. Errors are only
	 * logged.
	 */
	void saveDeviceListInfo(DeviceListInfo deviceListInfo) {
		DbUtils saveDataDB;
		try {
			saveDataDB = DbUtils.create(this, "devicelistinfo");
			saveDataDB.configAllowTransaction(true);
			saveDataDB.configDebug(false);
			saveDataDB.deleteAll(DeviceListInfo.class);
			saveDataDB.save(deviceListInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the record for the current user id. It returns −1 when there is no record or the
	 * lookup fails.
	 */
	final int getSavedDeviceCount() {
		DbUtils deviceListInfoDB = DbUtils.create(this, "devicelistinfo");
		deviceListInfoDB.configAllowTransaction(true);
		deviceListInfoDB.configDebug(false);
		int devicelistNum = -1;
		try {
			DeviceListInfo deviceListInfo = deviceListInfoDB.findFirst(Selector.from(DeviceListInfo.class).where("userId",
					"==", userSession.getUserId()));
			if (deviceListInfo != null) {
				devicelistNum = deviceListInfo.getDevicelistNum();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return devicelistNum;
	}

	/**
	 * deviceBeans must be set before this is called. It returns false when the user has no record
	 * or the record has no id string. Each id is checked with contains, a substring test on the
	 * saved string. A DbException is logged and the method falls through to true.
	 */
	final boolean isAllDevicesSaved() {
		DbUtils deviceListInfoDB = DbUtils.create(this, "devicelistinfo");
		deviceListInfoDB.configAllowTransaction(true);
		deviceListInfoDB.configDebug(false);
		try {
			DeviceListInfo deviceListInfo = deviceListInfoDB.findFirst(Selector.from(DeviceListInfo.class).where("userId",
					"==", userSession.getUserId()));
			if (deviceListInfo != null) {
				String saveIds = deviceListInfo.getDeviceIds();
				if (saveIds != null) {
					for (int i = 0; i < deviceBeans.size(); i++) {
						if (!saveIds.contains(deviceBeans.get(i).getDevice_id())) {
							return false;
						}
					}
				} else {
					return false;
				}
			} else
				return false;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return true;
	}

}
