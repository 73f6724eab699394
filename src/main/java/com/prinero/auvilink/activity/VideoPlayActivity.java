/*
 * Plays the live video of one device named by the launching intent's extras, and hosts its
 * controls for sound, talk-back, snapshot and bitrate. initData registers the activity on the
 * event bus and reads the device id, type and name. Every onResume attaches the shared OpenGL
 * drawer to the layout and opens the stream, and onStop stops playback again. Events arriving
 * through onEvent are forwarded to the handler as message codes, and show/hide actions on the
 * control panels also go through the handler. Choosing a bitrate sends a camera command, then asks
 * for stream info with a two-second timeout message pending.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinero.auvilink.adapter.LightListAdapter;
import com.prinero.auvilink.adapter.VoiceListAdapter;
import com.prinero.auvilink.bean.MyVideoDPI;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.AudioPlayer;
import com.prinero.auvilink.network.ByteWriter;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DrawerManager;
import com.prinero.auvilink.network.OpenGLDrawer;
import com.prinero.auvilink.widget.CustomListView;

public class VideoPlayActivity extends BaseActivity {
	/**
	 * Message codes for the handler. Each value is distinct, so removeMessages(what) in
	 * resendMessage only drops messages of the same kind.
	 */
	static final int MSG_BITRATE_TIMEOUT = 7;
	static final int MSG_LEAVE_STOP = 8;
	static final int MSG_FLOW_RATE = 9;
	static final int MSG_PLAYING = 10;
	static final int MSG_SHORT_SUCCESS = 11;
	static final int MSG_ONLINE_NUMS = 12;
	static final int MSG_DEVICE_REMOVED = 13;
	
	/**
	 * Window in milliseconds within which a second back press closes the screen; see onKeyDown.
	 */
	private static final long EXIT_CONFIRM_INTERVAL = 2000L;
	
	public static final int MSG_SHOW_CONTROLS = 1;
	public static final int MSG_HIDE_CONTROLS = 2;
	public static final int MSG_SHOW_PLAY_CENTER = 3;
	public static final int MSG_HIDE_PLAY_CENTER = 4;
	public static final int MSG_SHOW_BITRATE = 5;
	public static final int MSG_HIDE_BITRATE = 6;

	private AppPreferences settings;
	String deviceUid;
	private String deviceType;
	private String deviceName;
	TextView onlineNumsView;
	
	private AudioPlayer audioController;
	private OpenGLDrawer glDrawer;
	/**
	 * Channel id from DrawerManager slot 0, used for the video stream. It stays null when no
	 * channel exists, and closeStream then skips stopping the stream.
	 */
	String sessionHandle;

	TextView flowRateView,totalFlowView;
	private SurfaceHolder surfaceHolder;
	RelativeLayout bufferingLayout;
	LinearLayout playCenterLayout;
	RelativeLayout liveControlLayout;
	private CustomListView lightListView,voiceListView;
	LightListAdapter lightAdapter;
	VoiceListAdapter voiceAdapter;
	private ImageView voiceButton;
	private ImageView macButton;
	TextView bitrateView;
	RadioGroup bitrateGroup;

	private boolean isLandscape = false;
	/**
	 * voiceOn starts true to match the voice_open image set in initListeners, and macOn starts
	 * false to match mac_close. Each click acts on the old value and then flips the flag.
	 */
	private boolean voiceOn = true,macOn = false;
	int totalFlowKb = 0;

	private AudioManager audioManager;
	/**
	 * Starts at 0, so the first back press is always more than EXIT_CONFIRM_INTERVAL after it and
	 * only shows the toast.
	 */
	private long lastBackPressTime;
	private de.greenrobot.event.EventBus eventBus;
	private BroadcastReceiver stateReceiver=new VideoPlayReceiver(this);
	private AdapterView.OnItemClickListener lightItemClickListener=new VideoPlayLightClickListener(this);
	private AdapterView.OnItemClickListener voiceItemClickListener=new VideoPlayVoiceClickListener(this);
	private int maxVolume = 0;

	private int lastBitrate = 0;
	private int currentVolume = 0;

	private RadioGroup.OnCheckedChangeListener bitrateCheckedListener=new VideoPlayBitrateListener(this);
	

	
	/**
	 * Every MSG_ code in this class is sent through this handler: the show/hide actions, timeouts,
	 * forwarded events and the delayed leave message.
	 */
	Handler handler =new VideoPlayHandler(this);

	

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_play);
	}

	@Override
	public void initData() {
		//注册
		de.greenrobot.event.EventBus.getDefault().register(this);
		// The launching intent must carry extras with a deviceType. deviceName may be missing,
		// since initListeners checks it for emptiness.
		Bundle extras = getIntent().getExtras();
		deviceUid = extras.getString("deviceUid");
		deviceType = extras.getString("deviceType");
		deviceName = extras.getString("deviceName");
		
		settings = AppPreferences.getInstance(this);
		// Only device type "1" starts the camera here. Every type still goes through startPlayback
		// in onResume.
		if (deviceType.equals("1")) {
			CameraManager.startCamera(deviceUid);
		}
	}
	
	public void hideBufferingProgress() {
		bufferingLayout.setVisibility(View.GONE);
	}	

	@Override
	public void initListeners() {
		// Must run first, because onClickEvent and setControlsVisible read the control layouts it
		// finds.
		findControlViews();
		
		// Play progress
		bufferingLayout = (RelativeLayout) findViewById(R.id.buffering_progress);
		// The buffering overlay stays shown until hideBufferingProgress sets it to GONE.
		bufferingLayout.setVisibility(View.VISIBLE);
		
		final ImageView buttonBack = (ImageView) findViewById(R.id.img_back);
		buttonBack.setOnClickListener(this);
		
		final ImageView buttonSettings = (ImageView) findViewById(R.id.img_setting);
		buttonSettings.setOnClickListener(this);
		
		voiceButton = (ImageView) findViewById(R.id.img_voice);
		voiceButton.setOnClickListener(this);
		voiceButton.setBackgroundResource(R.drawable.voice_open);
		
		macButton = (ImageView) findViewById(R.id.img_mac);
		macButton.setOnClickListener(this);
		macButton.setBackgroundResource(R.drawable.mac_close);
		
		final ImageView screenShotButton = (ImageView) findViewById(R.id.img_screen_shot);
		screenShotButton.setOnClickListener(this);
		screenShotButton.setBackgroundResource(R.drawable.img_camera);
		
		onlineNumsView = (TextView) findViewById(R.id.online_nums);
		bitrateView = (TextView) findViewById(R.id.text_check_bitrate);
		bitrateView.setOnClickListener(this);
		bitrateGroup = (RadioGroup) findViewById(R.id.rg_check_bitrate);
		
		TextView deviceNameView = (TextView) findViewById(R.id.device_name);
		flowRateView = (TextView) findViewById(R.id.tv_flow_rate);
		totalFlowView = (TextView) findViewById(R.id.tv_total_flow);

		
		final RadioButton buttonBitrateLow = (RadioButton) findViewById(R.id.bitrate_low);
		final RadioButton buttonBitrateNormal = (RadioButton) findViewById(R.id.bitrate_normal);
		final RadioButton buttonBitrateHigh = (RadioButton) findViewById(R.id.bitrate_high);
		buttonBitrateLow.setOnClickListener(this);
		buttonBitrateNormal.setOnClickListener(this);
		buttonBitrateHigh.setOnClickListener(this);
		
		if (!TextUtils.isEmpty(deviceName)) {
			deviceNameView.setText(deviceName);
		}
		
		// Both run after all views are found. updateBitrateUi uses bitrateView and bitrateGroup,
		// and it may already send a stream-info request.
		initLightAndVoiceLists();
		updateBitrateUi();
	}

	
	
	@Override
	public void afterInit() {
		// Passing false requests landscape orientation and sets the fullscreen flag.
		setLandscape(false);
		initVolume();// 获取AudioManager实例，初始化音量
	}
	
	/**
	 * Called from every onResume. DrawerManager holds shared players and drawers, and slot 0 is
	 * used for both audio and video. The drawer is tagged with this device's uid and type and gets
	 * the single-touch listener that drives the controls.
	 */
	public void startPlayback() {
		final LinearLayout layoutVideo = (LinearLayout) findViewById(R.id.layOutVideo);
		
		DrawerManager.getInstance().init(this);
		audioController = DrawerManager.getInstance().players[0];
		glDrawer = DrawerManager.getInstance().drawers[0];
		glDrawer.setUuid(deviceUid);
		glDrawer.setRenderWhenDirty();
		glDrawer.requestFocus();
		if (!TextUtils.isEmpty(deviceType)) {
			glDrawer.setDeviceType(deviceType);
		}
		glDrawer.setOnSingleTouchListener(new VideoPlayControlsListener(this));
		// Clears whatever the layout held from an earlier onResume before the drawer is added.
		layoutVideo.removeAllViews();
		layoutVideo.addView(glDrawer);
		
		// The stream is opened only after the drawer is in place, and the screen is then kept on
		// while playing.
		openVideoStream();
		keepScreenOn();
	}
	
	private void initVolume() {
		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		// Starts the music stream at index 7. setVolume passes that index to AudioManager with
		// flags 0, so no volume UI appears.
		setVolume(7);
	}
	
	void setVolume(int volume) {
		
		if(currentVolume > maxVolume){
			currentVolume = maxVolume;
		}else if(currentVolume <0){
			currentVolume = 0;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}
	
	@Override
	public void onClickEvent(View v) {

		switch (v.getId()) {
		
		case R.id.img_voice:
			//声音开关
			if (voiceOn) {
				audioController.stopPlayback();
				voiceButton.setBackgroundResource(R.drawable.voice_close);
				Toast.makeText(VideoPlayActivity.this, getResources().getString(R.string.close_voice),
						2000).show();
			} else {
				audioController.startPlayback();
				voiceButton.setBackgroundResource(R.drawable.voice_open);
				Toast.makeText(VideoPlayActivity.this, getResources().getString(R.string.open_voice),
						2000).show();
			}
			voiceOn = !voiceOn;
			break;
			
		case R.id.img_mac:
			//麦克风开关
			if (macOn) {
				stopMac();
				macButton.setBackgroundResource(R.drawable.mac_close);
				Toast.makeText(VideoPlayActivity.this, getResources().getString(R.string.close_mac),
						2000).show();
			} else {
				startMac();
				macButton.setBackgroundResource(R.drawable.mac_open);
				Toast.makeText(VideoPlayActivity.this, getResources().getString(R.string.open_mac),
						2000).show();
			}
			macOn = !macOn;
			break;
			
		case R.id.img_screen_shot:
			takeScreenshot();
			break;
			
		case R.id.img_back:
			finish();
			break;
		// Settings button: when the control panel is up, it toggles the play-center panel.
		// Otherwise it queues showing the panel and then the play-center, in that order.
		case R.id.img_setting:
			
			if(liveControlLayout.getVisibility()==View.VISIBLE){
				if (playCenterLayout.getVisibility() == View.VISIBLE) {
					resendMessage(MSG_HIDE_PLAY_CENTER);
				} else {
					resendMessage(MSG_SHOW_PLAY_CENTER);
				}
			
			}else{
				resendMessage(MSG_SHOW_CONTROLS);
				resendMessage(MSG_SHOW_PLAY_CENTER);
			}
			break;
		// The label-to-code mapping is low→2, normal→0, high→1. The code goes straight into the
		// camera command in setBitrate.
		case R.id.bitrate_low:
			bitrateView.setText(getResources().getString(R.string.btn_video_bpi3));
			setBitrate((short) 2);
			break;
		case R.id.bitrate_normal:
			bitrateView.setText(getResources().getString(R.string.btn_video_bpi2));
			setBitrate((short) 0);
			break;
		case R.id.bitrate_high:
			bitrateView.setText(getResources().getString(R.string.btn_video_bpi1));
			setBitrate((short) 1);
			break;
		// Same toggle pattern as the settings button, applied to the bitrate radio group.
		case R.id.text_check_bitrate:
			if (liveControlLayout.getVisibility() == View.VISIBLE) {
				if (bitrateGroup.getVisibility() == View.VISIBLE) {
					resendMessage(MSG_HIDE_BITRATE);
				} else {
					resendMessage(MSG_SHOW_BITRATE);
				}
			} else {
				resendMessage(MSG_SHOW_CONTROLS);
				resendMessage(MSG_SHOW_BITRATE);
			}
			break;
		default:
			break;
		}
	}
	
	

	private void takeScreenshot() {
		// The name is the local time as yyyyMMddHHmmss.
		final Time time = new Time();
		time.setToNow();
		final String filename = time.format("%Y%m%d%H%M%S");
		// Only the name and the capture flag are set here; taking the snapshot is left to the
		// drawer acting on that flag.
		glDrawer.setBitName(filename);
		glDrawer.setM_bCapture(true);
	}

	
	
	/**
	 * 初始化灯光和声音
	 */
	private void initLightAndVoiceLists() {
		lightListView = (CustomListView) findViewById(R.id.seekbar_light);
		voiceListView = (CustomListView) findViewById(R.id.seekbar_voice);
		// Transparent selectors hide the list click highlight. Each list gets its own item
		// listener and adapter.
		lightListView.setSelector(android.R.color.transparent);
		voiceListView.setSelector(android.R.color.transparent);
		lightListView.setOnItemClickListener(lightItemClickListener);
		voiceListView.setOnItemClickListener(voiceItemClickListener);
		
		lightAdapter = new LightListAdapter(this);
		voiceAdapter = new VoiceListAdapter(this);
		lightListView.setAdapter(lightAdapter);
		voiceListView.setAdapter(voiceAdapter);
	}
	

	
	
	/**
	 * Passes FLAG_KEEP_SCREEN_ON as both value and mask, so only that flag changes.
	 */
	private void keepScreenOn() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		startPlayback();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the cached resolution so the next updateBitrateUi asks the camera again. It also
		// drops a pending bitrate timeout so that timeout cannot fire after the screen has
		// stopped.
		MyVideoDPI.Instant().setResult( "" , (short)0 );
		handler.removeMessages(MSG_BITRATE_TIMEOUT);
		// Pairs with startPlayback in onResume.
		stopPlayback();
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the event bus that initData registered on, so no further events are
		// delivered to this activity.
		super.onDestroy();
		/** 事件总线 */
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}


	/*
	 * 监听退出键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Only the first event of a held key counts; repeats fall through to default handling.
			// Example: a press at 10,000 ms shows the toast and stores 10,000. A press at 11,500
			// ms is within 2000 ms and finishes. A press at 12,500 ms is 2,500 ms later and shows
			// the toast again.
			if (event.getRepeatCount() == 0) {
				if (System.currentTimeMillis() - lastBackPressTime > EXIT_CONFIRM_INTERVAL) {
					Toast.makeText(this, getResources().getString(R.string.enter_again_logout),
							Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					finish();
				}
				bReturn = true;
			} else
				bReturn = super.onKeyDown(keyCode, event);
			break;
		default:
			bReturn = super.onKeyDown(keyCode, event);
			break;
		}

		return bReturn;
	}
	

	public int stopPlayback() {

			// The drawer is null until startPlayback has run.
			if (glDrawer != null) {
				glDrawer.setUuid(deviceUid);
				glDrawer.setSaveBmp(true);
				glDrawer.stopFrameTimer();
			}
			
			// stopMac must run before macOn is cleared, because it only stops the talk session
			// while macOn is true. The button is then reset to its closed image.
			stopMac();
			macOn = false;
			macButton.setBackgroundResource(R.drawable.mac_close);
			Log.d("savebmp", "videoplay leave");
			
			// The remaining leave handling runs in the handler 300 ms later.
			handler.sendEmptyMessageDelayed(MSG_LEAVE_STOP,300);

		return 0;
	}
	
	
	/**
	 * Find UI views.
	 */
	private void findControlViews() {

		liveControlLayout = (RelativeLayout) findViewById(R.id.live_control);
		playCenterLayout = (LinearLayout) findViewById(R.id.play_center);
	}
	
	/**
	 * Show or hide control buttons.
	 *
	 * @param visible Visibility of the controls.
	 */
	void setControlsVisible(boolean visible) {
		// Showing changes only the outer control panel. Hiding also sets the play-center panel and
		// bitrate group to GONE, so they stay hidden when the panel is shown again.
		if (visible) {
			if (liveControlLayout.getVisibility() != View.VISIBLE) {
				liveControlLayout.setVisibility(View.VISIBLE);
			}
		} else {
			playCenterLayout.setVisibility(View.GONE);
			bitrateGroup.setVisibility(View.GONE);
			liveControlLayout.setVisibility(View.GONE);
		}
	}
	

	/**
	 * Skips setVisibility when the view is already visible. Hiding always uses GONE, so the view
	 * takes no layout space.
	 */
	final void setViewVisible(View v, boolean visible) {
		if (visible) {
			if (v.getVisibility() != View.VISIBLE) {
				v.setVisibility(View.VISIBLE);
			}
		} else {
			v.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Cancels any earlier hide request, so the controls hide msec after the latest call only.
	 */
	private void scheduleHideControls(int msec) {
		handler.removeMessages(MSG_HIDE_CONTROLS);
		handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, msec);
	}
	
	/**
	 * The message is sent at once; removing it first keeps only one queued per what.
	 */
	final void resendMessage(int what) {
		
		handler.removeMessages(what);
		handler.sendEmptyMessage(what);
	}
	

	private int openVideoStream() {
		 // Uses channel slot 0, the same slot as the drawer and player taken in startPlayback.
		 // When there is no channel, nothing is started.
		 sessionHandle=DrawerManager.getInstance().getChannelId(0);
			if (sessionHandle != null) {
				CameraManager.startVideoStream(sessionHandle, 0, 0, 0);
				CameraManager.setYOffset(sessionHandle, 0);
			}
		return 0;
	}

	final int closeStream() {
		// Stops audio only while voiceOn is true, since turning voice off in onClickEvent has
		// already stopped it.
		if (sessionHandle != null) {
			CameraManager.stopVideoStream(sessionHandle, 0, 0);
		}
		
		if (audioController!=null&&voiceOn) {
			audioController.stopPlayback();
		}
		
		stopMac();
	
		return 0;
	}
	
	
	/**
	 * Each recognised event name becomes a handler message, carrying the event's bundle where one
	 * is needed, instead of updating views here. A name matches at most one branch, and unknown
	 * names are ignored.
	 */
	public void onEvent(NamedBundle e){
		
		Log.d("savebmp", "VideoPlayActivity"+e.getName());
		if (e.getName().equals("com.auvilink.flow.rate")) {// 实时速率
			Bundle b=e.getBundle();
			Message msg=new Message();
			msg.obj=b;
			msg.what=MSG_FLOW_RATE;
			handler.sendMessage(msg);
			
		}
		if (e.getName().equals("com.auvilink.playing")) {	
			handler.sendEmptyMessage(MSG_PLAYING);
		}
		if (e.getName().equals("com.auvilink.short.success")) {	
			handler.sendEmptyMessage(MSG_SHORT_SUCCESS);
		}
		if (e.getName().equals("com.auvilink.online.nums")){
			Message msg=new Message();
			msg.what=MSG_ONLINE_NUMS;
			msg.obj=e.getBundle();
			handler.sendMessage(msg);
		}
		// The unshare and add-your-device events both lead to the same MSG_DEVICE_REMOVED message.
		if (e.getName().equals("com.auvilink.play.unshare") || 
				e.getName().equals("com.auvilink.play.addyourdevice")) {
			Bundle bundle=e.getBundle();
			Message msg=new Message();
			msg.obj=bundle;
			msg.what=MSG_DEVICE_REMOVED;
			handler.sendMessage(msg);
		}
	}

	private void startMac() {
		// Looks up channel slot 0 on each call. When there is no channel, talk is not started,
		// although onClickEvent still flips macOn.
		String handler=DrawerManager.getInstance().getChannelId(0);
		 if (handler != null) {
			 CameraManager.startTalk(handler, 0, 0, 0);
		 }
	}
	
	private void stopMac() {
		 String handler=DrawerManager.getInstance().getChannelId(0);
		 // Does nothing unless macOn is true, so callers must clear macOn only after calling this.
		 if (handler != null && macOn) {
			 CameraManager.stopTalk(handler);
		 }
	}
	
	/**
	 * true lets the sensor choose the orientation; false pins landscape.
	 */
	private void setOrientationSensor(boolean enable) {
		Log.d("Debug", "setOrientationSensor:" + enable);
		if (enable) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	
	private void setLandscape(boolean isLandscape) {
		// The field is set true whatever the argument. false requests landscape orientation, true
		// leaves the requested orientation alone, and both set the fullscreen flag.
		this.isLandscape = true;
		if (!isLandscape) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	
	/*
	 * 横竖屏切换
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
			// Only a change into landscape is handled. It reapplies fullscreen without touching
			// the requested orientation.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setLandscape(true);
		}
	}
	
	
	private void clearFullScreenFlags() {
		// Clears only the fullscreen bit with AND NOT and writes the attributes back so the window
		// applies them. It then clears the no-limits layout flag.
		getWindow().getAttributes().flags = getWindow().getAttributes().flags
				& ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
		getWindow().setAttributes(getWindow().getAttributes());
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}
	


	
	void setBitrate(short bitrate) {
		// Packs four shorts into a 0x64-byte buffer: 0, the bitrate code, 25 and 0. Only
		// writer.position bytes are sent with command 2008.
		final ByteWriter writer = new ByteWriter(0x64);
		writer.writeShort((short) 0);
		writer.writeShort(bitrate);
		writer.writeShort((short) 25);
		writer.writeShort((short) 0);
		
	
		CameraManager.sendCameraCommand(deviceUid, 2008, 0x64, writer.data, writer.position);
		
		
		// Hides the bitrate group, arms a 2000 ms timeout, shows the obtaining label and asks for
		// stream info so the label can be refreshed.
		resendMessage(MSG_HIDE_BITRATE);
		handler.sendEmptyMessageDelayed(MSG_BITRATE_TIMEOUT, 2000);
		bitrateView.setText(getResources().getString(R.string.obtain));
		requestStreamInfo();
	}
	
	private void requestStreamInfo() {
		// Sends command 2006 with no payload and zero length.
		CameraManager.sendCameraCommand(deviceUid, 2006, 0x64, null, 0);
	}
	
	final void updateBitrateUi() {
		// An empty cached resolution means none is known yet: show the obtaining label, arm the
		// 2000 ms timeout and request stream info. Otherwise the label shows the cached text, and
		// the radio button whose label string equals it is checked. Text matching none of the
		// three labels leaves the group unchanged.
		if (TextUtils.isEmpty(MyVideoDPI.Instant().getResult().resolution)) {
			handler.sendEmptyMessageDelayed(MSG_BITRATE_TIMEOUT, 2000);
			bitrateView.setText(getResources().getString(R.string.obtain));

			requestStreamInfo();
		} else {
			bitrateView.setText(MyVideoDPI.Instant().getResult().resolution);
			
			if(MyVideoDPI.Instant().getResult().resolution.equals(getResources().getString(R.string.btn_video_bpi3))){
				bitrateGroup.check(R.id.bitrate_low);
			}else if(MyVideoDPI.Instant().getResult().resolution.equals(getResources().getString(R.string.btn_video_bpi2))){
				bitrateGroup.check(R.id.bitrate_normal);
			}else if(MyVideoDPI.Instant().getResult().resolution.equals(getResources().getString(R.string.btn_video_bpi1))){
				bitrateGroup.check(R.id.bitrate_high);
			}
			
		}
	}

}
