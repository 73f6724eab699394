/*
 * Collects a device name, Wi-Fi SSID and password for the device whose uid arrives in the
 * "deviceUid" extra. It then opens a P2P session to that device and passes further progress to the
 * status handler through a delayed MSG_COUNTDOWN. A popup inside blurLayout lists Wi-Fi scan
 * results, and picking an item goes to WifiListItemClickListener. The package-visible final
 * methods cover config resends, the add-device request, the push socket, timezone sends and the
 * confirm dialog, and serve the handler, receivers, threads and callbacks that are each built with
 * this activity. onDestroy undoes the receiver and EventBus registrations, stops the doorbell,
 * releases the device and removes pending handler messages.
 */
package com.prinero.auvilink.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prinero.auvilink.adapter.WifiScanAdapter;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.ddpush.service.ExtendedPushPacket;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.ApiRequest;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestFactory;
import com.prinero.auvilink.network.ByteWriter;
import com.prinero.auvilink.network.P2PManager;
import com.prinero.auvilink.utils.ToastUtil;
import com.prinero.auvilink.utils.WifiAdmin;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.List;
import java.util.TimeZone;

import p2ptran.sdk.p2ptransdk;

public class AddGuideActivity3 extends BaseActivity {

	EditText deviceNameEdit;
	EditText wifiNameEdit;
	EditText wifiPasswordEdit;
	Button commitButton;
	/**
	 * Read from the "deviceUid" extra in initData; when it is null or empty, sendDeviceConfig does
	 * nothing and the commit button stays enabled.
	 */
	String deviceUid;
	
	private de.greenrobot.event.EventBus eventBus;
	private InputMethodManager inputMethodManager;
	
	com.prinero.auvilink.config.AppPreferences userConfig;

	private WifiManager wifiManager;
	private View popupView;
	private Animation translateOutAnim;
	private LinearLayout blurLayout;
	 
	private Bitmap bitmap;
	
	ListView wifiListView;
	/**
	 * Message codes for the status handler; onDestroy removes pending messages for
	 * MSG_SEND_CONFIG, MSG_COUNTDOWN, MSG_CONNECTING and MSG_START.
	 */
	private final int MSG_START = 1;
	private final int MSG_CONNECTING = 2;
	private final int MSG_SEND_CONFIG = 3;
	private final int MSG_CHECK = 5;
	private final int MSG_COUNTDOWN = 4;
	int timeoutSeconds = 60;
	/**
	 * Replaced in setLayout by the "mLastSsid" extra, which is null when the extra is missing;
	 * setText(null) on the SSID field then shows an empty field.
	 */
	private String lastSsid = "";
	
	List<ScanResult> scanResults;//wifi列表
	boolean finished = false;
	private SocketChannel socketChannel;
	/**
	 * Cleared by resendConfigPackets once its three sends are done.
	 */
	boolean resendEnabled=true;
	
	String ownerId;
	String selectedSsid;
	
	/**
	 * sendDeviceConfig, resendConfigPackets and postTimezoneSends all post to this handler, so
	 * their delayed work runs on the thread that created the activity.
	 */
	Handler handler = new AddGuideStatusHandler(this);
	
	BroadcastReceiver updateStateReceiver = new AddGuideStateReceiver(this);

	@Override
	public void setLayout() {
		lastSsid = getIntent().getStringExtra("mLastSsid");
		setContentView(R.layout.activity_guide3);
		
		// Both receivers registered here are unregistered in onDestroy; "com.auvilink.add.finish"
		// is the action AddSuccessActivity broadcasts.
		registerReceiver(finishReceiver, new IntentFilter("com.auvilink.add.finish"));
		registerReceiver(updateStateReceiver, new IntentFilter("com.auvilink.updateState"));

		// Must be set before initListeners and sendDeviceConfig call getDeviceType on it.
		userConfig = com.prinero.auvilink.config.AppPreferences.getInstance(this);
	}

	@Override
	public void initData() {
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);//获得对WIFI的管理
		deviceUid = getIntent().getStringExtra("deviceUid");
		
		de.greenrobot.event.EventBus.getDefault().register(this);
		
		// startScan only requests a scan, so getScanResults right after it returns whatever
		// results the system already holds, which may come from an earlier scan.
		wifiManager.startScan();//开始扫描无线网络
		scanResults = wifiManager.getScanResults();
			
		// Releases any P2P session for this uid before the form is used; onDestroy releases it
		// again.
		P2PManager.releaseDevice(deviceUid);
	}

	@Override
	public void initListeners() {
		setHeader(1, getResources().getString(R.string.add_guide), 0);
		commitButton = (Button) findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(this);
		deviceNameEdit = (EditText) findViewById(R.id.edit_device_name);
		wifiNameEdit = (EditText) findViewById(R.id.edit_device_wifiname);
		// Next, device type "1" gets the default name "Door Bell" and every other type gets "My
		// Camera"; the SSID field is prefilled from lastSsid.
		wifiPasswordEdit = (EditText) findViewById(R.id.edit_device_wifipsw);
		
		//显示默认名称
		if(userConfig.getDeviceType().equals("1"))
			deviceNameEdit.setText("Door Bell");
		else
			deviceNameEdit.setText("My Camera");
		
		wifiNameEdit.setText(lastSsid);

		ImageView imgCheck = (ImageView) findViewById(R.id.img_check_wifi);
		imgCheck.setOnClickListener(this);

		blurLayout = (LinearLayout) findViewById(R.id.ll_blur);
	}

	@Override
	public void afterInit() {
		translateOutAnim = AnimationUtils.loadAnimation(this,R.anim.translate_bottom_out);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.common_header_left:
			// The header back button first closes an open Wi-Fi popup and only finishes the
			// activity when no popup is showing.
			if(blurLayout.getVisibility() == View.VISIBLE)
				hideWifiPopup();
			else
				finish();
			break;
		case R.id.img_check_wifi:
			showWifiPopup(R.layout.child_check_wifi);
			break;
		case R.id.ll_blur:
			if(blurLayout.getVisibility() == View.VISIBLE)
				hideWifiPopup();
			break;
		case R.id.btn_commit:
			submitForm();
			break;
		}
	}

	private void submitForm() {
		View dialogView = getWindow().getDecorView();
			
		// Fields are trimmed, so input of only spaces counts as empty. The checks run in the order
		// name, SSID, password, and only the first empty field gets a toast.
		String deviceName = deviceNameEdit.getText().toString().trim();
		String wifiName = wifiNameEdit.getText().toString().trim();
		String wifiPassword = wifiPasswordEdit.getText().toString().trim();

		if (TextUtils.isEmpty(deviceName))
			ToastUtil.show(this, getResources().getString(R.string.hint_enter_device_name));
		else if (TextUtils.isEmpty(wifiName))
			ToastUtil.show(this, getResources().getString(R.string.enter_wifi_name));
		else if (TextUtils.isEmpty(wifiPassword))
			ToastUtil.show(this, getResources().getString(R.string.enter_wifi_psw));
		else {
			sendDeviceConfig();
			
			// The keyboard is hidden after the send, using the decor view's window token.
			if (inputMethodManager.isActive())
				inputMethodManager.hideSoftInputFromWindow(dialogView.getWindowToken(), 0);
		}
	}
	
	private void sendDeviceConfig() {
		// The name is read again here instead of being passed in from submitForm.
		String deviceName = deviceNameEdit.getText().toString().trim();

		if(!TextUtils.isEmpty(deviceUid)) {
			// Connects as user "admin". Device type "1" also starts the doorbell stream, which
			// stopDoorbellIfNeeded stops for the same type on destroy.
			P2PManager.connectDevice(deviceUid,deviceName,"admin",userConfig.getDeviceType(),false,"");

			if(userConfig.getDeviceType().equals("1")) {
				P2PManager.startDoorbell(deviceUid);
			}
			
			// After this, further taps on commit do nothing; nothing in this class enables the
			// button again.
			commitButton.setEnabled(false);
			
			// The handler takes over from here with MSG_COUNTDOWN, one second after the connect.
			handler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
		}
	}
	
	final void startWorker() {
		// Each call starts a new WifiConnectThread.
		WifiConnectThread wifiConnectThread = new WifiConnectThread(this);
		wifiConnectThread.start();
	}
	
	public static boolean isWifiConnected(Context context) {  
        ConnectivityManager manager = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        // Reads the TYPE_WIFI network info from ConnectivityManager and returns its connection
        // state.
        NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
        return wifiInfo.isConnected();  
	} 
	
	/**
	 * Response callbacks selected by the confirmed flag of requestAddDevice.
	 */
	private HttpRequestAsyncTask.ResponseCallback<BaseResponse> addDeviceCallback = new AddGuideResponseCallback(this);
	private HttpRequestAsyncTask.ResponseCallback<BaseResponse> addDeviceRetryCallback = new AddGuideBindCallback(this);
	
	/**
	 * The device type comes from userConfig, not from the arguments. confirmed false routes the
	 * response to addDeviceCallback; true routes it to addDeviceRetryCallback.
	 */
	final void requestAddDevice(String action,String uid,String deviceName,
					String devicePass,String userId,String userPass,boolean confirmed) {
		// userConfig.getType() and the stored device type go into the request alongside the
		// arguments.
		ApiRequest req = RequestFactory.getInstance().createDeviceRequest(this,action,userConfig.getType(),uid,deviceName,
				devicePass,userConfig.getDeviceType(),userId,userPass);
		
		HttpRequestAsyncTask requestAsyncTask = new HttpRequestAsyncTask(this);
		requestAsyncTask.execute(req);
		
		if(!confirmed)
			requestAsyncTask.setResponseCallback(addDeviceCallback);
		else
			requestAsyncTask.setResponseCallback(addDeviceRetryCallback);
	}
	
	//发送三次,间隔300ms
	final void resendConfigPackets() {
		// Packet layout: SSID and password each in a 32-byte field, two zero bytes, then ten zero
		// bytes. With 32-byte fields the position reaches 32+32+1+1+10 = 76, and only those 76
		// bytes of the 100-byte buffer are sent.
		String wifiName = wifiNameEdit.getText().toString().trim();
		String wifiPassword = wifiPasswordEdit.getText().toString().trim();

		ByteWriter byteWriter = new ByteWriter(100);
		byteWriter.writeString(wifiName, 32);//sSid:32 bytes
		byteWriter.writeString(wifiPassword, 32);//sPwd:32 bytes
		byteWriter.writeByte((byte) 0);
		byteWriter.writeByte((byte) 0);
		byteWriter.writeBytes(new byte[10]);
		
		for(int i=0;i<3;i++) {
			P2PManager.sendCommand(deviceUid, 0x7d4, 100, byteWriter.data, byteWriter.position);
			
			// The sleeps block the calling thread for about 900 ms in all; an interrupt is printed
			// and the loop continues with the next send.
			try {                           
                Thread.sleep(300);              
            } catch (InterruptedException e) {             
                    e.printStackTrace();             
            }  
		}
		
		resendEnabled = false;//禁止重发
		
		// Reconnects the P2P session with the same arguments as sendDeviceConfig, then posts code
		// 100 to the handler after 500 ms.
		String deviceName = deviceNameEdit.getText().toString().trim();
		P2PManager.connectDevice(deviceUid, deviceName,"admin", userConfig.getDeviceType(),false,"");

		if(userConfig.getDeviceType().equals("1")) {
			P2PManager.startDoorbell(deviceUid);
		}
		
		handler.sendEmptyMessageDelayed(100, 500);
	}
	
	final void closeSocket() {
		// The socket is closed before its channel and every exception is swallowed. socketChannel
		// stays non-null afterwards, so writeSocket relies on its isOpen check.
		try {
			if(socketChannel!=null) {
				socketChannel.socket().close();
				socketChannel.close();
			}
		} catch(Exception e) {}
	}
	
	@Override
	protected void onDestroy() {
		// Receivers and the EventBus registration are removed before the device is stopped and
		// released; the four handler codes are removed last.
		super.onDestroy();
		
		unregisterReceiver(finishReceiver);
		if (updateStateReceiver != null)
			unregisterReceiver(updateStateReceiver);
		de.greenrobot.event.EventBus.getDefault().unregister(this);

		stopDoorbellIfNeeded();
		P2PManager.releaseDevice(deviceUid);
		
		handler.removeMessages(MSG_SEND_CONFIG);
		handler.removeMessages(MSG_COUNTDOWN);
		handler.removeMessages(MSG_CONNECTING);
		handler.removeMessages(MSG_START);
	}
	
	private void stopDoorbellIfNeeded() {
		// Matches the startDoorbell calls, which are also made only for device type "1".
		if(userConfig.getDeviceType().equals("1")) {
			P2PManager.stopDoorbell(deviceUid);
		}
	}
	
	final void showAddConfirmDialog() {
		// OK goes to AddDeviceConfirmListener and Cancel goes to DialogDismissListener.
		new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(getText(R.string.tips_warning))
				.setMessage(getText(R.string.tips_add_device_confirm))
				.setPositiveButton(getText(R.string.str_ok), new AddDeviceConfirmListener(this))
				.setNegativeButton(getText(R.string.string_cancel), new DialogDismissListener(this))
				.show();
	}
	
	class ConfigWifiTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object... params) {
			String[] p = (String[]) params;
			return configureWifi(p);
		}

		protected String configureWifi(String... params) {
			// params[0] is the SSID and params[1] the password. Wi-Fi is switched off and on, the
			// current network is disconnected, and a new configuration is added with type argument
			// 3; the result is always null.
			String wifiName = params[0];
			String wifiPassword = params[1];

			WifiAdmin mWifiAdmin = new WifiAdmin(AddGuideActivity3.this);
			mWifiAdmin.closeWifi();
			mWifiAdmin.openWifi();// 开启wifi
			mWifiAdmin.disconnectWifi(mWifiAdmin.getNetworkId());
			mWifiAdmin.addNetwork(mWifiAdmin.createWifiConfig(wifiName, wifiPassword, 3));
			return null;
		}
	}
	
	/**
	 * 显示弹出窗口
	 * 
	 * @param layout
	 *            不同类型窗口的布局
	 */
	private void showWifiPopup(int layout) {
		// A new popup view is inflated on each call. When scanResults is null, the list stays
		// hidden but the popup is still shown. Exceptions are swallowed so the popup still
		// appears, and removeAllViews keeps at most one popup inside blurLayout.
		popupView = LayoutInflater.from(this).inflate(layout, null);

		try {
			wifiManager.startScan();// 开始扫描无线网络
			scanResults = wifiManager.getScanResults();

			if (scanResults != null) {
				wifiListView = (ListView) popupView.findViewById(R.id.wifi_list);
				WifiScanAdapter wifiAdapter = new WifiScanAdapter(this, scanResults);
				wifiListView.setAdapter(wifiAdapter);

				wifiListView.setOnItemClickListener(wifiItemClickListener);
				wifiListView.setVisibility(View.VISIBLE);
			}

			blurLayout.setOnClickListener(this);
		} catch (Exception e) {
		}

		blurLayout.removeAllViews();
		popupView.setVisibility(View.VISIBLE);
		blurLayout.setVisibility(View.VISIBLE);
		blurLayout.addView(popupView);
		blurLayout.startAnimation(translateOutAnim);
	}
	
	private AdapterView.OnItemClickListener wifiItemClickListener = new WifiListItemClickListener(this);

	// 隐藏wifi列表
	final void hideWifiPopup() {
		// Only hides the views; popupView stays a child of blurLayout until the next showWifiPopup
		// removes it.
		if (blurLayout.getVisibility() == View.VISIBLE) {
			blurLayout.clearAnimation();
			blurLayout.setVisibility(View.GONE);
		}

		if (popupView != null)
			popupView.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes an open popup and consumes the key. With no popup it
		// finishes and still passes the key to super; repeated presses go straight to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			
			if (blurLayout.getVisibility() == View.VISIBLE) {
				hideWifiPopup();
				return true;
			}

			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	
	private BroadcastReceiver finishReceiver = new AddGuideFinishReceiver(this);
	public void onEvent(NamedBundle newsEvent) {
		if (newsEvent.getName().equals("com.auvilink.setwifi.success")) {
			
		}
	}
	
	/**
	 * The first scan result whose SSID matches and whose capabilities are non-empty decides the
	 * result, and "0" comes back when none matches. The "WPA-" test comes first, so
	 * "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" gives "3", while "[WPA2-PSK-CCMP][ESS]" lacks "WPA-"
	 * and gives "4".
	 */
	public String getWifiEncryption(Context context, String ssid) {
		String type = "0";
		for (ScanResult sRet : scanResults) {
			if (TextUtils.isEmpty(sRet.SSID) || !sRet.SSID.equals(ssid)) {
				continue;
			}
			/**获取加密方式*/
			String capabilities = sRet.capabilities;
			Log.d("wifi_debug","capabilities="+capabilities);
			if (TextUtils.isEmpty(capabilities)) {
				continue;
			}
			if (capabilities.contains("WPA-")||capabilities.contains("wpa-")) {
				type = "3";
				Log.d("wifi_type", type);
			} else if (capabilities.contains("WPA2-")||capabilities.contains("wpa2-")) {
				type = "4"; 
			} else if (capabilities.contains("WEP") || capabilities.contains("wep")){
				Log.i("wifi_type", "1");
				type = "1";
			} else {
				Log.i("wifi_type", "0");
				type = "0";
			}
			return type;
		}
		return type;
	}
	
	final void finishWithWorker() {
		// AddGuideWaitThread keeps running after finish() has been called on the activity.
		AddGuideWaitThread t = new AddGuideWaitThread(this);
		t.start();
		
		finish();
	}
	
	void sendCommand(int cmdType,String cmdValue) {
		StringBuffer sbUsername = new StringBuffer();
        if(!TextUtils.isEmpty(cmdValue)){
            // Left-pads with '0' to 16 characters, e.g. "42" becomes fourteen zeros then "42". A
            // value of 16 or more characters is kept as it is. A null or empty value sends
            // nothing.
            if(cmdValue.length() < 16){
                // Example: "42" has length 2, so the loop appends 14 zeros before it.
                for (int i=0; i<(16-cmdValue.length()); i++) {
                	sbUsername.append("0");
                }
            }
            sbUsername.append(cmdValue);
            String newCmd = sbUsername.toString();
       
			try {
				// Layout of the 37 bytes: protocol version, index 1, the low 8 bits of cmdType, 16
				// command bytes, 0x00, the value 16, then the uid. That is 21 bytes before the
				// uid, leaving room for 16 uid bytes. A longer command or uid makes put throw
				// BufferOverflowException, which is printed and nothing is written.
				byte[] buffer = new byte[37];
				ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
				byteBuffer.put((byte) ExtendedPushPacket.protocolVersion)
						// 报文索引
						.put((byte) 1)
						// 报文类型
						.put((byte) cmdType)
						// 命令值，补齐16个字节
						.put(newCmd.getBytes())
						.put((byte) 0x00)
						.put((byte) 16)
						// 设备uid
						.put(deviceUid.getBytes());
				
				writeSocket(buffer);

			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	
	final void connectSocket() {
		// An empty push IP skips the connect. A failed connect is printed and can leave the
		// channel open but unconnected, which writeSocket then ignores.
		String pushIp = userConfig.getPushIp();
		if(!TextUtils.isEmpty(pushIp)) {
			try {
				socketChannel = SocketChannel.open();
				socketChannel.configureBlocking(true);
				// Blocking connect to port 9999. The 10-second read timeout is set only after the
				// connect, so it does not bound the connect itself. Network calls on the main
				// thread throw NetworkOnMainThreadException, so this needs a worker thread.
				socketChannel.socket().connect(new InetSocketAddress(pushIp, 9999));
				socketChannel.socket().setSoTimeout(10000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void writeSocket(byte[] bytes) throws Exception {
		// With no open, connected channel, the bytes are dropped silently.
		if ((bytes == null) || socketChannel==null || !socketChannel.isOpen() || !socketChannel.isConnected())
			return;
		
		ByteBuffer buffer = ByteBuffer.wrap(bytes);

		// A channel write can send fewer bytes than remain, so it loops until the buffer is
		// drained.
		while (buffer.hasRemaining()) {
			socketChannel.write(buffer);
		}

		socketChannel.socket().getOutputStream().flush();
	}
	
	final void postTimezoneSends() {
		AddGuideTimezoneRunnable timezoneRunnable = new AddGuideTimezoneRunnable(this);
		// AddGuideTimezoneRunnable runs on the handler's thread 500 ms later.
		handler.postDelayed(timezoneRunnable, 500);
	}
	
	private void sendTimeSync(String uid) {
		TimeZone myTimeZone = TimeZone.getTimeZone("Etc/GMT+0");
		String tz = myTimeZone.toString();
		Time t = new Time(tz);
		t.setToNow();
		
		int[] retVal = new int[2];
		// Time.month counts from 0, so January is sent as 1. Time2HL fills retVal, and index 1 is
		// written before index 0.
		p2ptransdk.Time2HL(t.year, t.month+1, t.monthDay, t.hour, t.minute, t.second, 0, retVal);//获取时间
		
		ByteWriter byteWriter = new ByteWriter(100);
		byteWriter.writeInt(retVal[1]);
		byteWriter.writeInt(retVal[0]);
		
		P2PManager.sendCommand(uid, 0x7e4, 100, byteWriter.data, byteWriter.position);//0x7e4
	}
	
	final void sendTimezone() {
		TimeZone timeZone = TimeZone.getDefault();
		
		ByteWriter byteWriter = new ByteWriter(300);
		// The raw offset leaves out daylight saving time. For UTC+8, 28800000 ms / 1000 / 60 = 480
		// minutes; zones west of UTC give negative values such as -300.
		int offsetMins = timeZone.getRawOffset()/1000/60;
		String timezoneStr = timeZone.getID();
		byteWriter.writeInt(offsetMins);
		// The zone ID goes into a 256-byte field, followed by ten zero bytes.
		byteWriter.writeString(timezoneStr, 256);
		byteWriter.writeBytes(new byte[10]);
		
		P2PManager.sendCommand(deviceUid, 0x7e2,100,byteWriter.data,byteWriter.position);
	}
	
}
