/*
 * Plays back one day of a camera's recordings on a horizontally scrolling timeline, at ten seconds
 * per pixel. Startup does one of two things: for device type "1" it starts the camera and binds
 * channel 0; for any other type it sends a day-long record search and repeats it every 500 ms
 * until the shared CameraConfigStore snapshot has channels or five attempts have gone out. Those
 * channels become pixel ranges drawn on the timeline and also serve as the table that seeks look
 * up. Dragging the timeline pauses replay and marks a pending seek. Pressing play then turns the
 * scroll offset back into a time, finds the record that covers it and asks CameraManager to seek
 * there. EventBus events are forwarded as messages to one handler, and onDestroy releases the
 * drawers, the streams, the broadcast receiver and the EventBus registration.
 */
package com.prinero.auvilink.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinero.auvilink.adapter.LightListAdapter;
import com.prinero.auvilink.adapter.VoiceListAdapter;
import com.prinero.auvilink.bean.VideoListBean;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.AudioPlayer;
import com.prinero.auvilink.network.ByteWriter;
import com.prinero.auvilink.network.CameraConfigStore;
import com.prinero.auvilink.network.CameraConfigStore.ConfigSnapshot;
import com.prinero.auvilink.network.CameraConfigStore.ChannelConfig;
import com.prinero.auvilink.network.CameraItem;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DrawerManager;
import com.prinero.auvilink.network.OpenGLDrawer;
import com.prinero.auvilink.utils.DateUtils;
import com.prinero.auvilink.utils.TimeFormatUtils;
import com.prinero.auvilink.widget.CustomListView;
import com.prinero.auvilink.widget.MyImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;
import p2ptran.sdk.p2ptransdk;

public class VideoReplayActivity extends BaseActivity {

	/**
	 * Message codes are 'what' values for the shared handler. MSG_CHECK_RESEARCH drives the search
	 * retry loop, and MSG_HIDE_CONTROLS is removed and re-queued so that at most one hide is
	 * pending.
	 */
	public static final int MSG_SHOW_CONTROLS = 0x001;
	public static final int MSG_HIDE_CONTROLS = 0x002;
	static final int MSG_SCROLL_TIMEOUT = 0x003;
	private static final int MSG_PLAYBACK_TICK = 0x004;
	static final int MSG_PLAYING = 0x005;
	static final int MSG_NONE_REPLAY = 6;
	static final int MSG_SEARCH_SUCCESS = 7;
	static final int MSG_NONE_SDCARD = 8;
	static final int MSG_REPLAY_SEEK = 0x009;
	static final int MSG_SHORT_SUCCESS = 0x00b;
	static final int MSG_CHECK_RESEARCH = 0x00c;
	static final int MSG_ONLINE_NUMS = 0x00d;
	static final int MSG_PLAY_UNSHARE = 0x00e;
	/**
	 * Delay between record searches while the store still reports no channels.
	 */
	private static final int SEARCH_RETRY_DELAY_MS = 500;

	/**
	 * Two back presses must fall within this many milliseconds for onKeyDown to finish the
	 * activity.
	 */
	private static final long EXIT_CONFIRM_INTERVAL_MS = 2000L;

	private ImageView snapButton;
	RelativeLayout controlTop;
	private ImageView pauseButton;
	private RelativeLayout controlLayout;
	private ImageView voiceButton;
	private TextView deviceNameText;
	TextView onlineNumsText;
	private RelativeLayout playCenter;
	RelativeLayout bufferingProgress;
	private HorizontalScrollView replaySeekScroll;
	HorizontalScrollView seekScroll;
	private ImageView pointerImage;

	private boolean voiceOn = true;
	String mDeviceId;
	String mDeviceType;

	private AudioPlayer oPlayer;
	private OpenGLDrawer oRender;
	private SurfaceHolder m_SurfaceHolder;
	private AppPreferences settings;
	// 屏幕竖向宽度
	private int screenWidth;

	/**
	 * True while replay is running. It decides whether a play/pause click pauses or resumes, and
	 * whether a drag must pause first.
	 */
	private boolean isPlaying = false;

	// 回放开始日期
	int year;
	int month;
	int day;
	// 回放时间
	private int hour;
	private int minute;
	private int second;

	private EventBus eventBus;

	LightListAdapter lightAdapter;
	private CustomListView lightListView;
	VoiceListAdapter voiceAdapter;
	private CustomListView voiceListView;

	/**
	 * Timeline position in pixels at ten seconds per pixel, so a full day of 86400 s spans 0 to
	 * 8640. For example, 13:25:40 is 48340 s, which gives 4834.
	 */
	int scrollX = 0;
	/**
	 * Twenty-five labels, so the ruler starts at one midnight and ends at the next.
	 */
	private String[] hourText = new String[] { "00:00", "01:00", "02:00",
			"03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00",
			"10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00",
			"17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00",
			"00:00" };
	/**
	 * Pixel ranges of the found records, rebuilt by initPlayProgress and drawn by MyImageView.
	 */
	List<VideoListBean> videoList = new ArrayList<VideoListBean>();

	private AudioManager audioManager;
	private int maxVolume = 0;
	private int currentVolume = 0;

	/**
	 * Every EventBus event and timer in this activity goes through this handler as a message.
	 */
	Handler handler = new ReplayHandler(this);

	@Override
	public void setLayout() {
		this.setContentView(R.layout.activity_replay);
	}

	@Override
	public void initData() {
		// 注册EventBus
		EventBus.getDefault().register(this);
		final Calendar calendar = Calendar.getInstance();
		// MONTH is zero-based, hence the +1.
		this.year = calendar.get(Calendar.YEAR);
		this.month = 1 + calendar.get(Calendar.MONTH);
		this.day = calendar.get(Calendar.DAY_OF_MONTH);
		startTimeText = getIntent().getStringExtra("strTime");
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		registerReceiver(this.timeReceiver, new IntentFilter(
				"com.auvilink.updateState"));
		getWindowManager().getDefaultDisplay().getMetrics(
				displayMetrics);
		this.screenWidth = displayMetrics.widthPixels;
		this.initAudio();
		this.mDeviceId = getIntent().getStringExtra("deviceId");
		CameraItem cameraItem = CameraManager
				.findCamera(this.mDeviceId);
		if (cameraItem != null) {
			this.mDeviceType = cameraItem.getDeviceType();
		}
		// A device that is not type "1" never starts the camera here, so releaseResources applies
		// the same test before stopping it.
		if (this.mDeviceType != null && this.mDeviceType.equals("1")) {
			CameraManager.startCamera(this.mDeviceId);
			DrawerManager.getInstance().setChannelId(0, this.mDeviceId);
		} else {
			requestReplaySearch();
		}
	}

	@Override
	public void initListeners() {
		// 返回键
		ImageView backImage = (ImageView)findViewById(R.id.img_back);
		backImage.setOnClickListener(this);
		// 设备名称
		this.deviceNameText = ((TextView) findViewById(R.id.device_name));
		// 时间轴拖动
		this.seekScroll = (HorizontalScrollView)findViewById(R.id.scroll_seek);
		this.seekScroll.setOnTouchListener(new ReplayTouchListener());
		// 语音按键
		this.voiceButton = ((ImageView)findViewById(R.id.img_voice));
		this.voiceButton.setOnClickListener(this);
		this.voiceButton.setBackgroundResource(R.drawable.voice_open);

		// 播放按键
		this.pauseButton = ((ImageView)findViewById(R.id.img_pause));
		this.pauseButton.setOnClickListener(this);
		this.pauseButton.setBackgroundResource(R.drawable.icon_play);
		// 抓图按键
		ImageView snapButton = (ImageView)findViewById(R.id.img_screen_shot);
		snapButton.setOnClickListener(this);
		snapButton.setBackgroundResource(R.drawable.img_camera);
		// 查询按键
		ImageView searchButton = (ImageView)findViewById(R.id.img_search);
		searchButton.setOnClickListener(this);
		// 缓冲进度
		bufferingProgress = (RelativeLayout) findViewById(R.id.buffering_progress);
		// The buffering overlay starts out visible. In this class it is only hidden again when
		// playSegment finds no record at the chosen time.
		bufferingProgress.setVisibility(View.VISIBLE);
		onlineNumsText = (TextView) findViewById(R.id.online_nums);

		bindViews();
		initListViews();
		initTimeRuler();
		updateDateTimeText(0);
	}

	@Override
	public void afterInit() {
		// 横屏全屏
		enterFullscreen(false);
		this.initPlayer();
	}

	String startTimeText = "";
	int retryCount = 0;
	// 未查到录像时每500ms重发查询，最多5次
	final void requestReplaySearch() {
		ConfigSnapshot snapshot = CameraConfigStore.getInstance()
				.copySnapshot();

		if (snapshot.channels.size() == 0)
			if (this.retryCount < 5) {
				this.retryCount = (1 + this.retryCount);
				// Parts 0, 1 and 2 of startTimeText are passed as year, month and day. Without a
				// start time, the date from initData is used.
				if (!TextUtils.isEmpty(startTimeText)) {
					this.queryRecords(this.mDeviceId,
							DateUtils.getDateTimePart(startTimeText, 0),
							DateUtils.getDateTimePart(startTimeText, 1),
							DateUtils.getDateTimePart(startTimeText, 2));
					Log.d("replay", "strTime:" + startTimeText + " 11111");
				} else {
					this.queryRecords(this.mDeviceId, this.year, this.month,
							this.day);
					Log.d("replay", "strTime:" + startTimeText + " 22222");
				}

				// Checked again later; the message code leads back here through the handler, which
				// keeps up to five queries going.
				this.handler.sendEmptyMessageDelayed(MSG_CHECK_RESEARCH, SEARCH_RETRY_DELAY_MS);
			} else {
				this.retryCount = 0;
			}
		else
			this.handler.removeMessages(MSG_CHECK_RESEARCH);
	}

	// 初始化录像场景
	void initPlayProgress(boolean isEvent) {
		Log.d("replay", "initPlayProgress");
		if (CameraConfigStore
				.getInstance().copySnapshot() != null) {
			ConfigSnapshot snapshot = CameraConfigStore
					.getInstance().copySnapshot();
			int i = 0;
			if (snapshot.channels.size() > 0) {
				Log.d("replay",
						"searchResult.fileItem.size():"
								+ snapshot.channels.size());
				this.videoList.clear();
				while (i < snapshot.channels.size()) {
					Log.d("replay", "isEvent:" + isEvent);
					// 判断时间
					if ((!isEvent) && (i == 0)) {
						ChannelConfig firstRecord = snapshot.channels
								.get(i);
						this.year = firstRecord.beginTime.year;
						this.month = firstRecord.beginTime.month;
						this.day = firstRecord.beginTime.day;
						this.hour = firstRecord.beginTime.hour;
						this.minute = firstRecord.beginTime.minute;
						this.second = firstRecord.beginTime.second;
						// 每10秒1个像素
						scrollX = (hour * 3600 + minute * 60 + second) / 10;
						Log.d("replay", "i=0  scrollX:" + scrollX);
					}
					ChannelConfig record = snapshot.channels
							.get(i);
					// 复制视频开始结束时间

					String strStartTime = Integer
							.toString(record.beginTime.hour)
							+ "-" + Integer.toString(record.beginTime.minute) + "0-" + Integer.toString(record.beginTime.second) + "0";
					if (record.endTime.hour < 10)
						strStartTime = "0"
								+ Integer
										.toString(record.endTime.hour)
								+ ":"
								+ Integer
										.toString(record.endTime.minute)
								+ ":"
								+ Integer
										.toString(record.endTime.second);

					String strEndTime = Integer
							.toString(record.endTime.hour)
							+ ":"
							+ Integer
									.toString(record.endTime.minute)
							+ ":"
							+ Integer
									.toString(record.endTime.second);

					// 设置录像相关信息
					// 设置录像时间轴上像素位置
					int mStartPixel = screenWidth/2 + (record.beginTime.second + record.beginTime.minute * 60 + record.beginTime.hour * 3600)/10;
					int mEndPixel = screenWidth/2 + (record.endTime.minute * 60 + record.endTime.second + record.endTime.hour * 3600)/10;

					// The bean's index is the record's end hour, not its position in the list.
					int classIndex = record.endTime.hour;

					VideoListBean item = new VideoListBean();
					item.setIndex(classIndex);
					item.setStartPixel(mStartPixel);
					item.setEndPixel(mEndPixel);
					this.videoList.add(item);

					i++;
				}
			}
		}

		replaySeekScroll = (HorizontalScrollView) findViewById(R.id.replay_seek_scroll);
		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(layParams);
		MyImageView ll = new MyImageView(this, videoList);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				screenWidth + 8640, LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(params1);

		// The seek scroll's old content is removed before the new strip is added, so repeated
		// searches never stack timelines.
		layout.removeAllViews();
		layout.addView(ll);
		replaySeekScroll.removeAllViews();
		replaySeekScroll.addView(layout);
	}

	/**
	 * Each label is 360 px wide, which at ten seconds per pixel is one hour. The padding of half
	 * the screen minus 180 puts the center of the first label ("00:00") under the screen center at
	 * scroll 0.
	 */
	private void initTimeRuler() {
		HorizontalScrollView scroll = (HorizontalScrollView) findViewById(R.id.replay_rule_scroll);
		LinearLayout ll = new LinearLayout(this);
		ll.setPadding(this.screenWidth / 2 - 180, 0,
				this.screenWidth / 2 - 180, 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		ll.setLayoutParams(params);
		Drawable drawable = getResources().getDrawable(R.drawable.rule_icon);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
		// once and shared by every label.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		
		for (int i = 0; i < hourText.length; i++) {
			TextView text = new TextView(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(360,
					LinearLayout.LayoutParams.MATCH_PARENT);
			text.setLayoutParams(param);
			text.setText(hourText[i]);
			text.setTextSize(12);
			text.setTextColor(getResources().getColor(R.color.rule_text_color));
			text.setGravity(Gravity.CENTER);
			text.setCompoundDrawables(null, drawable, null, null);
			ll.addView(text);
		}
		scroll.addView(ll);
	}

	// 延迟100毫秒执行seek更新
	public void postSeekUpdate() {
		// Runs ReplayScrollRunnable 100 ms later. Each move event posts its own runnable, so a
		// fast drag queues several.
		new Handler().postDelayed(new ReplayScrollRunnable(this), 100);
	}

	// 在滑动时显示的时间
	public void updateDateTimeText(int scrollX) {
		int hour = this.scrollX * 10 / 3600;
		int minute = this.scrollX * 10 % 3600 / 60;
		int second = this.scrollX * 10 % 3600 % 60;
		Log.d("xm", year + "-" + month + "-" + day + " " + hour + ":" + minute
				+ ":" + second);
		this.deviceNameText.setText(year + "-"
				+ TimeFormatUtils.padTwoDigits(month) + "-"
				+ TimeFormatUtils.padTwoDigits(day) + " "
				+ TimeFormatUtils.padTwoDigits(hour) + ":"
				+ TimeFormatUtils.padTwoDigits(minute) + ":"
				+ TimeFormatUtils.padTwoDigits(second));
	}

	// 根据时间发送给p2p
	final void seekToCurrentTime() {
		// Without a known date there is nothing to seek to; year, month and day stay 0 only if no
		// source has set them.
		if (this.year == 0 || this.month == 0 || this.day == 0) {
			return;
		}

		int[] timeBuffer = new int[2];

		int hour = scrollX * 10 / 3600;
		int minute = scrollX * 10 % 3600 / 60;
		int second = scrollX * 10 % 3600 % 60;
		Log.d("xm", this.year + ":" + this.month + ":" + this.day + ":" + hour
				+ ":" + minute + ":" + second);

		// Time2HL fills timeBuffer with two ints. Index 1 goes to playSegment as highTime and
		// index 0 as lowTime.
		p2ptransdk.Time2HL(this.year, this.month, this.day, hour, minute,
				second, 0, timeBuffer);

		// The lookup uses seconds of the day in the same units as findTimeSegments, so the date is
		// not part of the match.
		playSegment(findTimeSegments(hour * 3600 + minute * 60 + second),
				timeBuffer[1], timeBuffer[0]);
	}

	// 计算某段文件顺序
	private int[] segmentsT;

	/**
	 * Returns the record info of the first channel whose start and end, both inclusive, contain
	 * timeSoFar, or null if none does.
	 */
	private int[] findTimeSegments(int timeSoFar) {
		this.segmentsT = null;
		ConfigSnapshot snapshot = CameraConfigStore
				.getInstance().copySnapshot();
		if (snapshot.channels.size() > 0) {
			int i = 0;
			while (i < snapshot.channels.size()) {
				ChannelConfig record = snapshot.channels
						.get(i);
				int startTime = record.beginTime.hour * 3600
						+ record.beginTime.minute * 60
						+ record.beginTime.second;
				int endTime = record.endTime.hour * 3600
						+ record.endTime.minute * 60
						+ record.endTime.second;
				// Both ends count as inside. With records 13:00:00–13:30:00 (46800–48600) and
				// 14:00:00–14:10:00, the time 48340 matches the first, and 50000 matches neither,
				// which returns null.
				if ((timeSoFar >= startTime) && (timeSoFar <= endTime)) {
					this.segmentsT = record.recordInfo;

					break;
				} else {
					i++;
				}
			}
		}
		return this.segmentsT;
	}

	/**
	 * DrawerManager must be initialized before slots 0 of players and drawers are read.
	 * releaseResources later calls its release.
	 */
	public void initPlayer() {
		LinearLayout videolayout = (LinearLayout) findViewById(R.id.layOutVideo);
		DrawerManager.getInstance().init(this);
		this.oPlayer = DrawerManager
				.getInstance().players[0];
		
		this.oRender = DrawerManager.getInstance().drawers[0];
		this.oRender.setRenderWhenDirty();
		this.oRender.requestFocus();
		// Players and drawers are used at slot 0 only, the same channel bound in initData.
		this.oRender.setOnSingleTouchListener(new ReplayDrawerCallback(
				this));
		// Anything already in the video layout is removed first, so the drawer is its only child.
		videolayout.removeAllViews();
		videolayout.addView(this.oRender);
		startStream();

		keepScreenOn();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		// 声音
		case R.id.img_voice: {
			// voiceOn starts true and is flipped after each click, so the icon and the playback
			// state change together.
			if (voiceOn) {
				oPlayer.stopPlayback();
				voiceButton.setBackgroundResource(R.drawable.voice_close);
			} else {
				oPlayer.startPlayback();
				voiceButton.setBackgroundResource(R.drawable.voice_open);
			}

			voiceOn = !voiceOn;
			break;
		}
		// 截屏
		case R.id.img_screen_shot: {
			takeScreenshot();
			break;
		}
		// 返回
		case R.id.img_back:
			finish();
			break;
		// 日期查询
		case R.id.img_search: {
			// Controls are made visible and their pending auto-hide is cancelled before the date
			// dialog opens.
			showControls();
			showDatePicker();
			break;
		}
		// 播放暂停
		case R.id.img_pause:
			// A paused timeline that was dragged seeks to the dragged time instead of resuming at
			// the old spot. The seek clears seekPending so the next click toggles normally.
			if (this.isPlaying) {
				this.togglePlayPause();
			} else if(seekPending) {
				seekToCurrentTime();
				seekPending = false;
			}else {
				this.togglePlayPause();
			}
			
			break;

		}

	}

	private void togglePlayPause() {
		// toggleReplayPause is called on both pause and play. Only the icon and flag differ by
		// direction.
		CameraManager.toggleReplayPause(this.mDeviceId);
		if (this.isPlaying) {
			this.pauseButton.setBackgroundResource(R.drawable.icon_play);
		} else {
			this.pauseButton.setBackgroundResource(R.drawable.icon_pause);
		}
		this.isPlaying = (!this.isPlaying);
	}

	// seekbar到点播放
	private void playSegment(int[] segment, int highTime, int lowTime) {
		// A time between two recordings has no segment to play, so nothing is buffering.
		if (segment == null) {
			bufferingProgress.setVisibility(View.GONE);
			return;
		}
		CameraManager.seekReplay(this.mDeviceId, segment, highTime,
				lowTime);
		isPlaying = true;
		this.pauseButton.setBackgroundResource(R.drawable.icon_pause);
	}

	/**
	 * Does nothing when already paused, so every drag event can call it without sending repeated
	 * pause commands.
	 */
	private void pausePlayback() {
		// 录像情况下
		if (this.isPlaying) {
			CameraManager.pauseReplay(this.mDeviceId);
			this.pauseButton.setBackgroundResource(R.drawable.icon_play);
			this.isPlaying = false;
		}

	}

	// 获取最大音量并将音量设为7
	private void initAudio() {
		// get audio manager
		this.audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		// get max Volume
		this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// init current volume
		setVolume(7);
	}

	// 设置音量
	void setVolume(int volume) {
		if (currentVolume > maxVolume) {
			currentVolume = maxVolume;
		} else if (currentVolume < 0) {
			currentVolume = 0;
		}
		this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
	}

	// 拖动后是否需要重新seek
	boolean seekPending = false;
	/**
	 * Last position the timeline was scrolled to by updateTimeDisplay, so unchanged positions skip
	 * scrollTo.
	 */
	int lastScrollX = 0;

	/**
	 * Turns each recognized event name into a handler message instead of touching views here.
	 * Seek, online-count and unshare events carry the event's bundle as obj. Names not checked
	 * here are ignored.
	 */
	public void onEvent(NamedBundle event) {
		Log.d("savebmp", "VideoRePlayActivity"+event.getName());
		if (event.getName().equals("com.auvilink.short.success")) {
			this.handler.sendEmptyMessage(MSG_SHORT_SUCCESS);
		}
		if (event.getName().equals("com.auvilink.playing")) {
			this.handler.sendEmptyMessage(MSG_PLAYING);
		}
		// "No SD card" and "no replay" are only forwarded while retryCount is exactly 5, that is,
		// after the fifth query and before the next retry check resets the count. Earlier attempts
		// stay silent because a retry may still succeed.
		if (this.retryCount == 5) {
			if (event.getName().equals("com.auvilink.none_sdcard")) {
				this.handler.sendEmptyMessage(MSG_NONE_SDCARD);
			}
			if (event.getName().equals("com.auvilink.none_replay")) {
				this.handler.sendEmptyMessage(MSG_NONE_REPLAY);
			}
		}
		// 相应查询到的录像
		if (event.getName().equals("com.auvilink.getreplay.success")) {
			this.handler.sendEmptyMessage(MSG_SEARCH_SUCCESS);
		}

		// 监听播放滚动条
		if (event.getName().equals("com.auvilink.replay.seek")) {
			Bundle bundle = event.getBundle();
			Message temp = new Message();
			temp.obj = bundle;
			temp.what = MSG_REPLAY_SEEK;
			handler.sendMessage(temp);
		}
		// 监听在线人数数据返回
		if (event.getName().equals("com.auvilink.online.nums")) {

			Message throughHandler = new Message();
			throughHandler.what = MSG_ONLINE_NUMS;
			throughHandler.obj = event.getBundle();
			this.handler.sendMessage(throughHandler);
		}

		if (event.getName().equals("com.auvilink.play.unshare") || event.getName().equals("com.auvilink.play.addyourdevice")) {
			Bundle bundle = event.getBundle();
			Message temp = new Message();
			temp.what = MSG_PLAY_UNSHARE;
			temp.obj = bundle;
			this.handler.sendMessage(temp);
		}
	}

	// 初始化灯视图
	private void initListViews() {
		
		// Both lists use transparent selectors and their own click listeners. The adapters are
		// built before they are attached.
		this.lightListView = (CustomListView)findViewById(R.id.seekbar_light); 
		this.voiceListView = (CustomListView)findViewById(R.id.seekbar_voice);
		// 设置选中背景色
		this.lightListView.setSelector(android.R.color.transparent);
		this.voiceListView.setSelector(android.R.color.transparent);
		// 设置响应事件
		this.lightListView.setOnItemClickListener(this.lightItemClickListener);
		this.voiceListView.setOnItemClickListener(this.voiceItemClickListener);
		// 实例化适配器

		this.lightAdapter = new LightListAdapter(this);
		this.voiceAdapter = new VoiceListAdapter(this);
		// 设置适配器
		this.lightListView.setAdapter(this.lightAdapter);
		this.voiceListView.setAdapter(this.voiceAdapter);
	}

	private AdapterView.OnItemClickListener voiceItemClickListener = new ReplayVoiceClickListener(
			this);
	private AdapterView.OnItemClickListener lightItemClickListener = new ReplayLightClickListener(
			this);

	// 保持屏幕常亮
	private void keepScreenOn() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	// ***************************************************Activity生命周期及状态回调函数************************************
	@Override
	protected void onStop() {
		super.onStop();
		// The retry check is dropped so no record search goes out while the activity is stopped.
		this.handler.removeMessages(MSG_CHECK_RESEARCH);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 回收广播
	 */
	@Override
	protected void onDestroy() {
		// Rendering and streams are released before the base teardown. The receiver and EventBus
		// registrations from initData are dropped after it.
		releaseResources();
		super.onDestroy();
		unregisterReceiver(this.timeReceiver);
		EventBus.getDefault().unregister(this);
		CameraConfigStore
				.getInstance().applyConfig("", (short) 0, (short) 0,
						null);
	}

	private long lastBackPressTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first press, and any press more than 2000 ms after the last, only shows a toast and
		// stores the time. A second press inside the window finishes. Repeat events from a held
		// key fall through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (System.currentTimeMillis() - lastBackPressTime > EXIT_CONFIRM_INTERVAL_MS) {
				Toast.makeText(this,
						getResources().getString(R.string.enter_again_logout),
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The frame timer stops before the stream and the drawers are released. The camera is stopped
	 * only on the type "1" path that started it, and only when the device id is not empty. The
	 * return value is always 0.
	 */
	public int releaseResources() {
		if (this.oRender != null) {
			this.oRender.stopFrameTimer();
		}

		Log.d("xm", "进来了leave");
		stopStream();

		DrawerManager.getInstance().release();
		if ((this.mDeviceType != null) && (this.mDeviceType.equals("1"))) {
			if (!TextUtils.isEmpty(this.mDeviceId)) {
				CameraManager.stopVideoStream(this.mDeviceId,
						0, 0);
				CameraManager.stopCamera(this.mDeviceId);
			}
		}

		return 0;
	}

	private void bindViews() {
		// 切换轮休状态
		this.controlLayout = ((RelativeLayout) findViewById(R.id.ll_video_control));
		// 底部seek状态
		this.pointerImage = ((ImageView) findViewById(R.id.img_pointer));
		// 播放状态
		this.playCenter = ((RelativeLayout) findViewById(R.id.play_center));
		this.controlTop = ((RelativeLayout) findViewById(R.id.rl_control_top));
	}

	/**
	 * Showing sets all five views visible. Hiding acts only when the top bar is visible, and the
	 * control layout itself stays visible.
	 */
	void setControlsVisible(boolean paramBoolean) {
		if (paramBoolean) {
			controlLayout.setVisibility(View.VISIBLE);
			pointerImage.setVisibility(View.VISIBLE);
			playCenter.setVisibility(View.VISIBLE);
			controlTop.setVisibility(View.VISIBLE);
			seekScroll.setVisibility(View.VISIBLE);
		} else {
			if (controlTop.getVisibility() == View.VISIBLE) {
				controlLayout.setVisibility(View.VISIBLE);
				pointerImage.setVisibility(View.GONE);
				playCenter.setVisibility(View.INVISIBLE);
				controlTop.setVisibility(View.GONE);
				seekScroll.setVisibility(View.GONE);
			}
		}
	}

	private void showControls() {
		this.controlLayout.setVisibility(View.VISIBLE);
		this.pointerImage.setVisibility(View.VISIBLE);
		this.playCenter.setVisibility(View.VISIBLE);
		this.controlTop.setVisibility(View.VISIBLE);
		this.seekScroll.setVisibility(View.VISIBLE);
		this.handler.removeMessages(MSG_HIDE_CONTROLS);
	}

	/**
	 * Any earlier hide is cancelled first, so the controls hide delayMs after the last call, not
	 * after the first.
	 */
	private void scheduleHideControls(int delayMs) {
		this.handler.removeMessages(MSG_HIDE_CONTROLS);
		this.handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, delayMs);
	}

	/**
	 * Removing first collapses queued copies, so only one message with this code is pending
	 * afterwards.
	 */
	final void resendMessage(int what) {
		this.handler.removeMessages(what);
		this.handler.sendEmptyMessage(what);
	}

	// 回放时间显示及时间轴位置更新
	void updateTimeDisplay(int[] dateArray) {
		int year = dateArray[0];
		int month = dateArray[1];
		int day = dateArray[2];
		int hour = dateArray[3];
		int minute = dateArray[4];
		int second = dateArray[5];
		int millisecond = dateArray[6];
		scrollX = (hour * 3600 + minute * 60 + second) / 10;
		// 720 * 12 = 8640 px, the pixel for 86400 s, which is the end of the day.
		if (scrollX == 720 * 12) {
			pausePlayback();
		}
		if (lastScrollX != scrollX) {
			seekScroll.scrollTo(scrollX, 0);
		}
		lastScrollX = scrollX;

		deviceNameText.setText(year + "-"
				+ TimeFormatUtils.padTwoDigits(month) + "-"
				+ TimeFormatUtils.padTwoDigits(day) + " "
				+ TimeFormatUtils.padTwoDigits(hour) + ":"
				+ TimeFormatUtils.padTwoDigits(minute) + ":"
				+ TimeFormatUtils.padTwoDigits(second));

	}

	// **************************************************************************************************
	// *************************************************************************************************
	/**
	 * 开始视频流
	 */
	private int startStream() {
		// The replay stream starts only when a device id came with the intent, on channel 0 like
		// the rest of this class.
		if (this.mDeviceId != null) {
			CameraManager.startReplay(this.mDeviceId, 0, 0, 0);
		}
		return 0;
	}

	/**
	 * 关闭视频流
	 */
	private int stopStream() {
		if (this.mDeviceId != null) {
			CameraManager.stopReplay(this.mDeviceId, 0, 0);
		}
		// When muted, audio playback was already stopped by the voice button, so it is only
		// stopped here while voiceOn is true.
		if (this.oPlayer != null) {
			if (voiceOn) {
				this.oPlayer.stopPlayback();
			}
		}

		return 0;
	}

	// 设置自动旋转
	private void setOrientationSensor(boolean flag) {
		Log.d("Debug", "setOrientationSensor:" + flag);
		if (flag) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	private boolean orientationLocked = false;
	/**
	 * false also requests landscape. true, used after a change to landscape, only reapplies the
	 * fullscreen flag. Both cases set orientationLocked.
	 */
	private void enterFullscreen(boolean paramBoolean) {
		this.orientationLocked = true;
		if (!paramBoolean) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onConfigurationChanged(Configuration paramConfiguration) {
		super.onConfigurationChanged(paramConfiguration);
		// Only a change to landscape reapplies fullscreen; a change to portrait leaves the flags
		// alone.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			enterFullscreen(true);
	}

	private void exitFullscreen() {
		WindowManager.LayoutParams layoutParams = getWindow()
				.getAttributes();
		// ANDing with the complement clears only the fullscreen bit and keeps the other window
		// flags.
		layoutParams.flags = (~WindowManager.LayoutParams.FLAG_FULLSCREEN & layoutParams.flags);
		getWindow().setAttributes(layoutParams);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

	}

	/**
	 * Zero until a date is picked. showDatePicker then opens on that date instead of today.
	 */
	int selectedYear;
	int selectedMonth;
	int selectedDay;
	private DatePickerDialog datePicker;
	// 日期选择器
	private void showDatePicker() {
		Log.d("mReplay", "initDatePicker");
		Calendar calendar = Calendar.getInstance();
		if (this.selectedYear != 0) {
			// Calendar.set takes a zero-based month, so selectedMonth is passed to it as is.
			calendar
					.set(this.selectedYear, this.selectedMonth, this.selectedDay);
		}
		this.datePicker = new DatePickerDialog(this, this.dateSetListener,
				calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		this.datePicker.setCanceledOnTouchOutside(false);
		this.datePicker.show();
	}

	// 查询当日录像
	private void queryTodayRecords(String strID) {

		// 设备ID转为字节
		byte[] deviceId = new byte[24];
		for (int i = 0; i < strID.length(); i++) {
			deviceId[i] = (byte) strID.charAt(i);
		}
		int[] timeBufferStart = new int[2];
		p2ptransdk.Time2HL(this.year, this.month, this.day, 0, 0, 0, 0,
				timeBufferStart);
		int[] timeBufferEnd = new int[2];
		p2ptransdk.Time2HL(this.year, this.month, this.day, 23, 59, 59, 999,
				timeBufferEnd);
		// 将指令打包
		ByteWriter writer = new ByteWriter(100);
		writer.writeBytes(deviceId);
		writer.writeInt(0);
		writer.writeInt(timeBufferStart[1]);
		writer.writeInt(timeBufferStart[0]);
		writer.writeInt(timeBufferEnd[1]);
		writer.writeInt(timeBufferEnd[0]);
		CameraManager.sendCameraCommand(strID,
				2002, 100,
				writer.data, writer.position);
	}

	/**
	 * Asks for records from 00:00:00.000 to 23:59:59.999 of the given day. The payload is the 24
	 * id bytes, an int 0, then the start pair and the end pair, each with index 1 written before
	 * index 0. writer.position gives the number of bytes sent.
	 */
	private void queryRecords(String strID, int year, int month, int day) {

		// 设备ID转为字节
		byte[] deviceId = new byte[24];
		for (int i = 0; i < strID.length(); i++) {
			deviceId[i] = (byte) strID.charAt(i);
		}
		int[] timeBufferStart = new int[2];
		p2ptransdk.Time2HL(year, month, day, 0, 0, 0, 0, timeBufferStart);
		int[] timeBufferEnd = new int[2];
		p2ptransdk.Time2HL(year, month, day, 23, 59, 59, 999, timeBufferEnd);
		// 将指令打包
		ByteWriter writer = new ByteWriter(100);
		writer.writeBytes(deviceId);
		writer.writeInt(0);
		writer.writeInt(timeBufferStart[1]);
		writer.writeInt(timeBufferStart[0]);
		writer.writeInt(timeBufferEnd[1]);
		writer.writeInt(timeBufferEnd[0]);
		CameraManager.sendCameraCommand(strID,
				2002, 100,
				writer.data, writer.position);
	}

	// 选中时间后查询录像列表
	private DatePickerDialog.OnDateSetListener dateSetListener = new ReplayDateSetListener(
			this);

	// 截屏
	private void takeScreenshot() {
		// Time formats in the local time zone, so shots taken in the same second get the same
		// name.
		Time now = new Time();
		now.setToNow();
		// The local time as yyyyMMddHHmmss.
		this.oRender.setBitName(now.format("%Y%m%d%H%M%S"));
		// The capture itself is left to the drawer, which is only given the name and the flag.
		this.oRender.setM_bCapture(true);
	}

	private BroadcastReceiver timeReceiver = new ReplayStateReceiver(
			this);

	/**
	 * Only moves matter. Each move reads the timeline offset, pauses replay, queues a text update
	 * 100 ms later and a MSG_SCROLL_TIMEOUT 2 s later, and marks a seek as pending. Returning
	 * false lets the scroll view still handle the touch and scroll.
	 */
	public class ReplayTouchListener implements View.OnTouchListener {

		@Override
		@SuppressLint("ClickableViewAccessibility")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Log.d("xm", "ACTION_DOWN event.getX():" + event.getX());
				break;
			case MotionEvent.ACTION_UP:
				Log.d("xm", "ACTION_UP event.getX():" + event.getX());
				break;
			case MotionEvent.ACTION_MOVE:
				scrollX = seekScroll.getScrollX();
				pausePlayback();
				postSeekUpdate();
				seekPending = true;
				handler.sendEmptyMessageDelayed(MSG_SCROLL_TIMEOUT, 2000);
				Log.d("xm", "scrollX:" + scrollX);
				break;
			}
			return false;
		}

	}

}
