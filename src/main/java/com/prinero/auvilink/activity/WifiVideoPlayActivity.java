/*
 * Full-screen live view for the camera registered under the fixed id "88888888". setLayout
 * registers a state broadcast receiver and the EventBus. initData re-registers the camera with
 * CameraManager, queues MSG_JOIN_WIFI and MSG_SET_CHANNEL, and shows buffering, and onResume
 * attaches drawer 0 as the video view. The stream starts when a state-1 broadcast for that id
 * arrives, and buffering hides on the "com.auvilink.playing" event. Overlay panels shown by taps
 * auto-hide after CONTROL_HIDE_DELAY_MS through uiHandler, and leaveDevice stops the stream,
 * releases the drawers and drops the camera on back, onStop and onDestroy.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinero.auvilink.adapter.LightListAdapter;
import com.prinero.auvilink.adapter.VoiceListAdapter;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DrawerManager;
import com.prinero.auvilink.network.OpenGLDrawer;
import com.prinero.auvilink.widget.CustomListView;

public class WifiVideoPlayActivity extends BaseActivity {


    /**
     * Set in initData; enableWifi reads it, so enableWifi must not run before initData.
     */
    private WifiManager wifiManager;

    LinearLayout centerLayout;
    RelativeLayout bufferingLayout;

    RadioGroup bitrateGroup;

    private CustomListView lightListView;
    private CustomListView voiceListView;

    TextView bitrateText;

    private RelativeLayout liveControlLayout;

    private boolean isFullScreen = false;

    /**
     * Registered in setLayout for "com.auvilink.updateState". Once camera 88888888 reports state 1
     * (connected), its stream is started.
     */
    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("clientState", 0) == 1 && "88888888".equals(intent.getStringExtra("clientStrId"))) {
                startVideoStream();
            }
        }
    };


    /**
     * Both adapters are created in initDeviceLists, which also attaches the click listeners that
     * use them.
     */
    LightListAdapter lightAdapter;
    VoiceListAdapter voiceAdapter;
    /**
     * A tap only moves the adapter's selection start to the tapped row, given as its position in
     * lightListView.
     */
    private AdapterView.OnItemClickListener lightItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            lightAdapter.setSelectedStart(position);
        }
    };

    private AdapterView.OnItemClickListener voiceItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            voiceAdapter.setSelectedStart(position);
        }

    };

    /**
     * Message codes for uiHandler; sendUiMessage and scheduleControlHide remove a pending copy of
     * the same code before posting.
     */
    public final static int MSG_SHOW_CONTROLS = 1;
    public final static int MSG_HIDE_CONTROLS = 2;
    public final static int MSG_SHOW_CENTER = 3;
    public final static int MSG_HIDE_CENTER = 4;
    public final static int MSG_SHOW_BITRATE = 5;
    public final static int MSG_HIDE_BITRATE = 6;
    /**
     * Idle time in ms before MSG_HIDE_CONTROLS fires; every show or toggle pushes it back.
     */
    public final static int CONTROL_HIDE_DELAY_MS = 5000;
    public final static int MSG_SET_CHANNEL = 7;
    public final static int MSG_JOIN_WIFI = 8;
    /**
     * Messages are handled by WifiVideoPlayHandler, which is given this activity.
     */
    private Handler uiHandler = new WifiVideoPlayHandler(
            this);

    private SurfaceHolder surfaceHolder;

    private RadioGroup.OnCheckedChangeListener bitrateCheckListener = new WifiVideoPlayBitrateListener(
            this);

    @Override
    public void setLayout() {
        // The receiver and the EventBus registration made here are undone only in onDestroy, so
        // broadcasts and events keep arriving while the activity is stopped.
        registerReceiver(stateReceiver, new IntentFilter("com.auvilink.updateState"));
        de.greenrobot.event.EventBus.getDefault().register(this);
        setContentView(R.layout.activity_play);

    }

    @Override
    public void initData() {

        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        bufferingLayout = (RelativeLayout) findViewById(R.id.buffering_progress);

        // Queued messages run in order, so the device's hotspot is joined before the channel id is
        // set by the message queued below. The setVisibility call below makes buffering visible at
        // once, before either message is handled.
        uiHandler.sendEmptyMessage(MSG_JOIN_WIFI);

        // Deleting first drops any entry already under the same id, so addCamera starts a new one
        // with the fixed credentials.
        CameraManager.deleteCamera("88888888");
        CameraManager.addCamera("88888888", "admin", "admin", "0", false,
                "");
        // Long toast while connecting; buffering stays visible until the playing event arrives.
        Toast.makeText(this, "正在连接到设备", Toast.LENGTH_LONG).show();

        uiHandler.sendEmptyMessage(MSG_SET_CHANNEL);
        bufferingLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Checks only whether the Wi-Fi network is connected, whichever network is active.
     */
    public boolean isWifiConnected() {
        ConnectivityManager mg = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = mg.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when Wi-Fi is already on; otherwise returns whether setWifiEnabled accepted the
     * request, not whether Wi-Fi is up yet.
     */
    private boolean enableWifi() {
        if (!wifiManager.isWifiEnabled()) {
            return wifiManager.setWifiEnabled(true);
        }

        return true;
    }

    public void hideBuffering() {
        bufferingLayout.setVisibility(View.GONE);
    }



    final String getWifiSsid() {
        final WifiManager wMan = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wMan != null) {
            final WifiInfo wifiInfo = wMan.getConnectionInfo();
            if (wifiInfo != null) {
                String s = wifiInfo.getSSID();
                // WifiInfo reports the SSID in double quotes when it decodes as UTF-8, and they
                // are stripped here: "\"Cam\"" becomes Cam. A value of 2 characters or fewer is
                // left as is, and no manager or no connection info gives an empty string.
                if (s.length() > 2 && s.charAt(0) == '"'
                        && s.charAt(s.length() - 1) == '"') {
                    s = s.substring(1, s.length() - 1);
                }
                return s;
            }
        }
        return "";
    }

    @Override
    public void initListeners() {
        // Must run first, since the click handlers and setControlsVisible read liveControlLayout
        // and centerLayout.
        findControlViews();

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);
        imgBack.setOnClickListener(this);

        ImageView imgSetting = (ImageView) findViewById(R.id.img_setting);
        imgSetting.setOnClickListener(this);

        bitrateText = (TextView) findViewById(R.id.text_check_bitrate);
        bitrateText.setOnClickListener(this);

        bitrateGroup = (RadioGroup) findViewById(R.id.rg_check_bitrate);
        // Bitrate choices go to WifiVideoPlayBitrateListener, not to onClickEvent.
        bitrateGroup.setOnCheckedChangeListener(bitrateCheckListener);
        initDeviceLists();
    }

    @Override
    public void afterInit() {
        // Passes false, so landscape is requested and the window is made full-screen.
        setFullScreen(false);
    }

    public void resumePlayback() {
        // Runs on every onResume: DrawerManager is initialised, drawer 0 is set to render when
        // dirty, and the layout is emptied before the drawer is added, so it holds only that one
        // view.
        LinearLayout layoutVideo = (LinearLayout) findViewById(R.id.layOutVideo);
        DrawerManager.getInstance().init(this);
        OpenGLDrawer drawer = DrawerManager.getInstance().drawers[0];
        drawer.setRenderWhenDirty();
        layoutVideo.removeAllViews();
        layoutVideo.addView(drawer);
        keepScreenOn();
    }

    /**
     * The drawer posts "com.auvilink.playing" once it shows a frame.
     */
    public void onEvent(NamedBundle e) {
        if (e.getName().equals("com.auvilink.playing")) {
            hideBuffering();
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Leaves the device before finishing; onStop and onDestroy call leaveDevice again,
                // so it runs more than once per exit.
                leaveDevice();
                finish();
                break;

            case R.id.img_setting:
                // With controls shown, the button toggles the center panel; with them hidden, it
                // shows both the controls and the center panel.
                if (liveControlLayout.getVisibility() == View.VISIBLE) {

                    if (centerLayout.getVisibility() == View.VISIBLE) {
                        sendUiMessage(MSG_HIDE_CENTER);
                    } else {
                        sendUiMessage(MSG_SHOW_CENTER);
                    }
                } else {
                    sendUiMessage(MSG_SHOW_CONTROLS);
                    sendUiMessage(MSG_SHOW_CENTER);
                }
                break;
            case R.id.text_check_bitrate:
                // Same toggle rule as img_setting, applied to bitrateGroup.
                if (liveControlLayout.getVisibility() == View.VISIBLE) {
                    if (bitrateGroup.getVisibility() == View.VISIBLE) {
                        sendUiMessage(MSG_HIDE_BITRATE);
                    } else {
                        sendUiMessage(MSG_SHOW_BITRATE);
                    }
                } else {
                    sendUiMessage(MSG_SHOW_CONTROLS);
                    sendUiMessage(MSG_SHOW_BITRATE);
                }
                break;
            default:
                break;
        }
    }

    private void initDeviceLists() {
        lightListView = (CustomListView) findViewById(R.id.seekbar_light);
        voiceListView = (CustomListView) findViewById(R.id.seekbar_voice);
        // Transparent selectors, so tapped rows show no list highlight.
        lightListView.setSelector(android.R.color.transparent);
        voiceListView.setSelector(android.R.color.transparent);

        lightListView.setOnItemClickListener(lightItemClickListener);
        voiceListView.setOnItemClickListener(voiceItemClickListener);

        lightAdapter = new LightListAdapter(this);
        voiceAdapter = new VoiceListAdapter(this);
        lightListView.setAdapter(lightAdapter);
        voiceListView.setAdapter(voiceAdapter);
    }

    private void keepScreenOn() {
        // Keeps the display on while this window shows; the flag is set on each resume and not
        // cleared here.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the stream and drops the camera each time the activity stops; resumePlayback does
        // not call startVideoStream.
        leaveDevice();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumePlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes setLayout's registrations before the final leaveDevice.
        unregisterReceiver(stateReceiver);
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        leaveDevice();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the device and finishes here, and the event is still passed on to
        // super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Log.d("xm", "返回键");
                leaveDevice();
                finish();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * stopVideoStream reads the channel id from DrawerManager, so it runs before release().
     * Always returns 0.
     */
    public int leaveDevice() {
        Log.d("xm", "进来了leave");
        stopVideoStream();

        DrawerManager.getInstance().release();
        CameraManager.deleteCamera("88888888");
        return 0;
    }

    private void findControlViews() {
        liveControlLayout = (RelativeLayout) findViewById(R.id.live_control);
        centerLayout = (LinearLayout) findViewById(R.id.play_center);

    }

    void setControlsVisible(boolean visible) {
        if (visible) {
            // Showing restarts the auto-hide delay. Hiding also hides the center panel and bitrate
            // group, so they start hidden on the next show.
            if (liveControlLayout.getVisibility() != View.VISIBLE) {
                liveControlLayout.setVisibility(View.VISIBLE);
            }
            scheduleControlHide(CONTROL_HIDE_DELAY_MS);
        } else {
            centerLayout.setVisibility(View.GONE);
            bitrateGroup.setVisibility(View.GONE);
            liveControlLayout.setVisibility(View.GONE);
        }
    }

    final void setViewVisible(View v, boolean visible) {
        if (visible) {
            if (v.getVisibility() != View.VISIBLE) {
                v.setVisibility(View.VISIBLE);
            }
        } else {
            v.setVisibility(View.GONE);
        }
        // Any toggle, show or hide, pushes the auto-hide back by CONTROL_HIDE_DELAY_MS.
        scheduleControlHide(CONTROL_HIDE_DELAY_MS);
    }

    void scheduleControlHide(int delayMs) {
        // Only the latest delay counts: calls at t=0 and t=3 s hide the controls at t=8 s, not at
        // 5 s.
        uiHandler.removeMessages(MSG_HIDE_CONTROLS);
        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, delayMs);
    }

    void sendUiMessage(int what) {
        // Drops a still-queued copy of the same code, so two taps before the handler runs post the
        // message once.
        uiHandler.removeMessages(what);
        uiHandler.sendEmptyMessage(what);
    }

    private int startVideoStream() {
        String strId = DrawerManager.getInstance().getChannelId(0);
        // Nothing is sent when channel 0 has no id yet.
        if (strId != null) {
            CameraManager.startVideoStream(strId, 0, 0, 0);
        }
        return 0;
    }

    /**
     * Same channel 0 lookup as startVideoStream. Nothing is sent when no channel id is set.
     */
    private int stopVideoStream() {
        String strId = DrawerManager.getInstance().getChannelId(0);
        if (strId != null) {
            CameraManager.stopVideoStream(strId, 0, 0);
        }
        return 0;
    }

    private void setOrientationSensor(boolean bSensor) {
        Log.d("Debug", "setOrientationSensor:" + bSensor);
        if (bSensor) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void setFullScreen(boolean bForce) {
        // isFullScreen is set either way. bForce true skips the orientation request, which is how
        // onConfigurationChanged calls it once the screen is already landscape.
        isFullScreen = true;
        if (!bForce) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the current resources configuration rather than newConfig. Only a change to
        // landscape reapplies the full-screen flag, and a change to portrait leaves the flag set.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreen(true);
        }
    }

    private void clearFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

}
