/*
 * Live doorbell view for deviceId: it shows the camera's video, switches the phone speaker and the
 * microphone (two-way talk) on and off, and takes screenshots. When the user is logged in,
 * initListeners asks the server for the device list and the reply goes to deviceListCallback.
 * Otherwise it starts the camera and calls startVideo directly. startVideo binds slot 0 of
 * DrawerManager, whose player and drawer the later methods use. onEvent turns EventBus events into
 * messages on uiHandler, and onDestroy clears those messages, tears down video and audio, and
 * unregisters from EventBus.
 */
package com.prinero.auvilink.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinero.auvilink.bean.HttpDeviceResponse;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.ApiRequest;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestFactory;
import com.prinero.auvilink.network.AudioPlayer;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DrawerManager;
import com.prinero.auvilink.network.OpenGLDrawer;

import de.greenrobot.event.EventBus;

public class BellCallPlayActivity extends BaseActivity {
    private OpenGLDrawer m_drawer;
    private AppPreferences spfs;

    /**
     * These are the message codes for uiHandler; onDestroy removes each of them.
     */
    private static final int MSG_STATUS = 8;
    static final int MSG_FLOW_RATE = 9;
    static final int MSG_PLAYING = 10;
    static final int MSG_SHORT_SUCCESS = 11;
    static final int MSG_UNSHARE = 12;
    static final int MSG_TIMER = 0;

    /**
     * Intent extra; when it is non-empty the microphone starts off instead of talking at once.
     */
    private String startType;

    private LinearLayout layOutVideo;

    private AudioPlayer audioPlayer;
    /**
     * True while the phone speaker plays the device audio. It starts on, matching the open-voice
     * icon set in initListeners.
     */
    private boolean isClickedSpeaker = true;
    /**
     * True while talk to the device is on. startVideo sets it, and both the microphone button and
     * onStop flip it.
     */
    private boolean isOpenVoice = false;
    private ImageView imgVoice, imgMac;
    TextView tvFlowRate, tvTotalFlow;
    private EventBus eventBus;

    RelativeLayout relaBuffering;
    TextView tvPlayTime;
    String deviceId;
    int totalFlowKb = 0;
    boolean closed = false;

    private HttpRequestAsyncTask.ResponseCallback<HttpDeviceResponse> deviceListCallback = new BellCallDeviceCallback(this);

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_bell_play);
    }

    @Override
    public void initData() {
        // Registered here so that onEvent receives events; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);

        deviceId = getIntent().getStringExtra("deviceId");
        spfs = AppPreferences.getInstance(BellCallPlayActivity.this);
        startType = getIntent().getStringExtra("startType");
        Log.d("xm", "startType:" + startType + "  deviceId:" + deviceId);
    }

    @Override
    public void initListeners() {
        setHeader(1, getResources().getString(R.string.door_bell), 0);
        ImageView imgvCmrPlayClose = (ImageView) findViewById(R.id.img_close_play);
        imgvCmrPlayClose.setOnClickListener(this);
        layOutVideo = (LinearLayout) findViewById(R.id.layOutVideo);
        relaBuffering = (RelativeLayout) findViewById(R.id.buffering_progress);
        relaBuffering.setVisibility(View.VISIBLE);

        tvPlayTime = (TextView) findViewById(R.id.bell_play_time);

        imgVoice = (ImageView) findViewById(R.id.img_voice);
        imgVoice.setOnClickListener(this);
        imgVoice.setBackgroundResource(R.drawable.bell_play_open_voice);
        imgMac = (ImageView) findViewById(R.id.img_mac);
        imgMac.setOnClickListener(this);

        // UI flow rate
        tvFlowRate = (TextView) findViewById(R.id.tv_flow_rate);
        tvTotalFlow = (TextView) findViewById(R.id.tv_total_flow);

        ImageView imgScreenshot = (ImageView) findViewById(R.id.img_screen_shot);
        imgScreenshot.setOnClickListener(this);
        imgScreenshot.setBackgroundResource(R.drawable.bell_play_screen_short);

        // Logged-in users go through the device-list request. Otherwise the camera for the
        // intent's deviceId is started right away and the video is set up.
        if (spfs.isLoggedInDefault()) {
            Log.d("xm", "spfs.getIsLogin()" + spfs.isLoggedInDefault());
            requestDeviceList("phone", spfs.getUserId(), spfs.getPassword());
        } else {
            String deviceName = getIntent().getStringExtra("deviceName");
            getIntent().getStringExtra("devicePsw");
            if (TextUtils.isEmpty(deviceName)) {
            }
            CameraManager.startCamera(deviceId);
            Log.d("savebmp", "startCamera");
            startVideo();
        }

    }

    @Override
    public void afterInit() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void requestDeviceList(String loginType, String username, String password) {
        HttpRequestAsyncTask task = new HttpRequestAsyncTask(this);
        ApiRequest req = RequestFactory.getInstance().createDeviceListRequest(this, loginType, username, password);
        task.execute(req);
        task.setResponseCallback(deviceListCallback);

        Log.d("xm", "requestDeviceList");
    }

    public void startVideo() {
        // Slot 0 gets deviceId before init. The player and drawer then taken from slot 0 are what
        // the speaker toggle, the screenshot and the release code use.
        DrawerManager.getInstance().setChannelId(0, deviceId);
        DrawerManager.getInstance().init(this);
        audioPlayer = DrawerManager.getInstance().players[0];
        m_drawer = DrawerManager.getInstance().drawers[0];

        m_drawer.setRenderWhenDirty();
        m_drawer.requestFocus();
        m_drawer.setDeviceType("1");
        Log.d("savebmp", "enter");
        // With startType set, the screen opens with the microphone off. Without it, talk starts at
        // once, so isOpenVoice must be true for the button and onStop to stop it.
        if (!TextUtils.isEmpty(startType)) {
            imgMac.setBackgroundResource(R.drawable.bell_play_close_mac);
            isOpenVoice = false;
        } else {
            imgMac.setBackgroundResource(R.drawable.bell_play_open_mac);
            CameraManager.startTalk(deviceId, 0, 0, 0);
            isOpenVoice = true;
        }
        layOutVideo.removeAllViews();
        // The drawer view replaces anything already in the container.
        layOutVideo.addView(m_drawer);


        // This sends startVideoStream and Y offset 0 for the device, and nothing when deviceId
        // is empty. It always returns 0.
        openVideoStream();
        keepScreenOn();
    }

    private int openVideoStream() {
        if (!TextUtils.isEmpty(deviceId)) {
            CameraManager.startVideoStream(deviceId, 0, 0, 0);
            CameraManager.setYOffset(deviceId, 0);
        }

        return 0;
    }

    /**
     * Stops the stream and the camera for a non-empty deviceId. Speaker playback is stopped only
     * if it is still on, since the speaker button may already have stopped it.
     */
    final int stopVideo() {
        if (!TextUtils.isEmpty(deviceId)) {
            CameraManager.stopVideoStream(deviceId, 0, 0);

            CameraManager.stopCamera(deviceId);
        }
        //stop voice
        if (audioPlayer != null) {
            if (isClickedSpeaker) {
                audioPlayer.stopPlayback();
            }
        }

        return 0;
    }

    /**
     * The channel id of slot 0 only gates the call; startTalk is skipped when talk is already on.
     */
    private void startAudio() {
        String deviceId = DrawerManager.getInstance().getChannelId(0);
        if (deviceId != null) {
            if (!isOpenVoice) {
                CameraManager.startTalk(deviceId, 0, 0, 0);
            }
        }
    }

    /**
     * Checks the channel id of slot 0, but stops talk on the deviceId field, and only when talk is
     * on.
     */
    private void stopAudio() {
        String deviceId = DrawerManager.getInstance().getChannelId(0);
        if (deviceId != null) {
            if (isOpenVoice) {
                CameraManager.stopTalk(this.deviceId);
            }
        }
    }

    /**
     * Keeps the display on while the video window is showing.
     */
    private void keepScreenOn() {
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * If the drawer was made, it gets deviceId through setUuid, then setSaveBmp(true), and its
     * frame timer is stopped. After that, talk, stream and camera are stopped and DrawerManager is
     * released. With no drawer yet, only the stopping and the release run.
     */
    public int releaseVideo() {
        if (m_drawer != null) {
            m_drawer.setUuid(deviceId);
            m_drawer.setSaveBmp(true);
            m_drawer.stopFrameTimer();

        }
        Log.d("savebmp", "stop");
        stopAudio();
        stopVideo();
        DrawerManager.getInstance().release();
        return 0;
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.common_header_left:
                goBack();
                break;
            case R.id.img_close_play:
                finish();
                break;
            case R.id.img_voice:
                // The player exists once startVideo has run.
                if (audioPlayer == null) {
                    break;
                }
                // The flag is flipped after the action, so each tap alternates between stopping
                // and restarting playback of the device audio.
                if (isClickedSpeaker) {
                    audioPlayer.stopPlayback();
                    imgVoice.setBackgroundResource(R.drawable.bell_play_close_voice);
                    Toast.makeText(BellCallPlayActivity.this, getResources().getString(R.string.close_voice), 2000).show();
                } else {
                    audioPlayer.startPlayback();
                    imgVoice.setBackgroundResource(R.drawable.bell_play_open_voice);
                    Toast.makeText(BellCallPlayActivity.this, getResources().getString(R.string.open_voice), 2000).show();
                }
                isClickedSpeaker = !isClickedSpeaker;
                break;
            case R.id.img_mac:
                // In the open branch, startAudio still sees isOpenVoice as false and so calls
                // startTalk; the flag is only flipped afterwards.
                if (isOpenVoice) {
                    stopAudio();
                    imgMac.setBackgroundResource(R.drawable.bell_play_close_mac);
                    Toast.makeText(BellCallPlayActivity.this, getResources().getString(R.string.close_mac), 2000).show();
                } else {
                    startAudio();
                    imgMac.setBackgroundResource(R.drawable.bell_play_open_mac);
                    Toast.makeText(BellCallPlayActivity.this, getResources().getString(R.string.open_mac), 2000).show();
                }
                isOpenVoice = !isOpenVoice;
                break;
            case R.id.img_screen_shot:
                captureScreen();
                break;
        }
    }

    /**
     * Leaving the foreground turns talk off and resets the icon and the flag, so talk does not
     * resume on return. The video keeps running until onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("onevent", "onDestroy()");
        if (isOpenVoice) {
            stopAudio();
            imgMac.setBackgroundResource(R.drawable.bell_play_close_mac);
            isOpenVoice = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("onevent", "onDestroy()");
        // Pending messages are removed and the handler field cleared before the video is released,
        // so none of the removed updates are delivered during teardown.
        if (uiHandler != null) {
            uiHandler.removeMessages(MSG_FLOW_RATE);
            uiHandler.removeMessages(MSG_STATUS);
            uiHandler.removeMessages(MSG_PLAYING);
            uiHandler.removeMessages(MSG_SHORT_SUCCESS);
            uiHandler.removeMessages(MSG_TIMER);
            uiHandler.removeMessages(MSG_UNSHARE);
            uiHandler = null;
        }

        releaseVideo();
        EventBus.getDefault().unregister(this);
    }

    private void showRemoveDialog() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getText(R.string.tips_warning))
                .setMessage(getText(R.string.tips_remove_camera_confirm))
                .setPositiveButton(getText(R.string.string_ensure),
                        new BellCallExitListener(this))
                .setNegativeButton(getText(R.string.string_cancel),
                        new BellCallNoopClickListener(this)).show();
    }

    /**
     * The name is the local time as yyyyMMddHHmmss. Nothing is captured before startVideo has
     * made the drawer.
     */
    private void captureScreen() {
        if (m_drawer == null) {
            return;
        }
        Time time = new Time();
        time.setToNow();
        String bitName = time.format("%Y%m%d%H%M%S");
        m_drawer.setBitName(bitName);
        m_drawer.setM_bCapture(true);
    }

    /**
     * EventBus calls this for each posted NamedBundle while the activity is registered. The names
     * are tested one after another, not as alternatives. A playing event posts MSG_PLAYING now and
     * MSG_TIMER one second later, and the unshare or add-your-device names forward their bundle
     * after 500 ms.
     */
    public void onEvent(NamedBundle bundle) {
        Log.d("onevent", "BellCallPlayActivity " + bundle.getName());
        if (bundle.getName().equals("com.auvilink.flow.rate")) {
            Bundle b = bundle.getBundle();
            Message msg = new Message();
            msg.obj = b;
            msg.what = MSG_FLOW_RATE;
            uiHandler.sendMessage(msg);
        }
        if (bundle.getName().equals("com.auvilink.playing")) {
            uiHandler.sendEmptyMessage(MSG_PLAYING);
            uiHandler.sendEmptyMessageDelayed(MSG_TIMER, 1000);
        }

        if (bundle.getName().equals("com.auvilink.short.success")) {
            uiHandler.sendEmptyMessage(MSG_SHORT_SUCCESS);
        }
        if (bundle.getName().equals("com.auvilink.play.unshare") || bundle.getName().equals("com.auvilink.play.addyourdevice")) {
            Bundle b = bundle.getBundle();
            Message msg = new Message();
            msg.what = MSG_UNSHARE;
            msg.obj = b;
            uiHandler.sendMessageDelayed(msg, 500);
        }
    }

    int elapsedSeconds = 0;

    Handler uiHandler = new BellCallHandler(this);

    /**
     * Target of the header back arrow that setHeader shows in initListeners.
     */
    final void goBack() {
        finish();
    }
}
