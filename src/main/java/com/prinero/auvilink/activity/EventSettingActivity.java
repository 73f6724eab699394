/*
 * Runs the settings screen for one networked camera: it shows setting values cached in shared
 * singletons and sends numbered binary commands through CameraManager to query or change them.
 * When onResume finds a cached value empty, it shows the "obtain" placeholder, sends the matching
 * query and posts a handler message RETRY_DELAY_MS later. Tapping a row inflates a child layout
 * into the overlay blurLayout and records its id in childLayoutId, so the shared buttons
 * child_btn1 to child_btn5 can send the set command that fits the open dialog. A set command
 * clears the cached value and sends a fresh query. onStop removes the pending messages and stops
 * the camera, and onDestroy unregisters the receiver and EventBus and empties every singleton.
 */
package com.prinero.auvilink.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinero.auvilink.adapter.WifiScanAdapter;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.MyBodySensity;
import com.prinero.auvilink.bean.MyDeviceInfo;
import com.prinero.auvilink.bean.MyDeviceWifi;
import com.prinero.auvilink.bean.MyMoveInfo;
import com.prinero.auvilink.bean.MyRecodeMode;
import com.prinero.auvilink.bean.MyTimeZone;
import com.prinero.auvilink.bean.MyVideoDPI;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestFactory;
import com.prinero.auvilink.network.ByteWriter;
import com.prinero.auvilink.network.CameraItem;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.network.DBCenter;
import com.prinero.auvilink.utils.FileUtils;
import com.prinero.auvilink.utils.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import p2ptran.sdk.p2ptransdk;

/**
 * All views, listeners, the handler and both HTTP callbacks are given this activity, so every
 * click is routed through onClickEvent and every handler message reaches code that sees these
 * fields.
 */
public class EventSettingActivity extends BaseActivity {

    AppPreferences appPrefs;
    private de.greenrobot.event.EventBus eventBus;
    /**
     * Layout resource id of the child dialog shown last, set by inflateChild. The child layouts
     * reuse the ids child_btn1 to child_btn5, so onClickEvent reads this value to decide what a
     * press means.
     */
    private int childLayoutId;
    /**
     * Overlay that holds at most one child dialog, because showChildLayout removes every view
     * before adding a new one. While it is visible, the back key, the header's left button and a
     * tap on the overlay close it before the screen can be finished.
     */
    private LinearLayout blurLayout;
    private TextView tvTimeZone;
    private TextView tvVideoDpi;
    private TextView tvMoveSense;
    private TextView tvRecordMode;
    private TextView tvBodySensity;

    EditText deviceNameEdit;
    EditText renewPswEdit;

    TextView tvDeviceName;
    TextView tvDeviceWifi;

    LinearLayout wifiPswLayout;
    private EditText wifiPswEdit;
    ListView wifiListView;
    private WifiManager wifiManager;
    /**
     * Filled in showChildLayout from the phone's most recent WiFi scan and handed to the WiFi list
     * adapter.
     */
    List<ScanResult> scanResults;

    String deviceName;
    /**
     * Written into the WiFi command by sendWifiSetting with a field length of 32, ahead of
     * wifiPassword.
     */
    String wifiSsid;
    private String wifiPassword;
    String clientId;
    String deviceType;
    String devicePsw;

    /**
     * Handler message codes. The refresh methods post the seven codes 1 to 5, 7 and 9, and onStop
     * removes exactly those seven.
     */
    static final int MSG_TIME_ZONE = 1;
    static final int MSG_VIDEO_DPI = 2;
    static final int MSG_RECORD_MODE = 3;
    static final int MSG_BODY_SENSITY = 4;
    static final int MSG_MOVE_SENSE = 5;
    static final int MSG_TOAST = 6;
    static final int MSG_DEVICE_INFO = 7;
    private static final int MSG_EIGHT = 8;
    static final int MSG_WIFI=9;
    /**
     * Delay in milliseconds before a refresh method's message is delivered, so 500 means half a
     * second after the query is sent.
     */
    private static final int RETRY_DELAY_MS = 500;

    private EditText oldPswEdit;
    private EditText newPswEdit;
    /**
     * Static, so it is shared by every instance of this screen. It is recycled and set to null at
     * the start of each click and again in onStop, and the isRecycled check keeps a recycled
     * bitmap from being recycled twice.
     */
    private static Bitmap cachedBitmap;

  /**
   * Built with this activity. The refresh methods post the MSG_ codes to it, and onStop removes
   * them.
   */
  Handler handler = new EventSettingHandler(this);
    InputMethodManager inputMethodManager;



    // Wifi列表点击事件监听
    private AdapterView.OnItemClickListener wifiItemClickListener = new WifiItemClickListener(this);

    /**
     * 接收广播
     */
    private BroadcastReceiver responseReceiver = new EventSettingResponseReceiver(this);

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_event_setting);
    }

    @Override
    public void initData() {
        // Used after the rename, password and WiFi dialogs to hide the soft keyboard, using the
        // overlay's window token.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 1. 注册 EventBus
        eventBus = de.greenrobot.event.EventBus.getDefault();
        // EventBus 2 looks for public methods named onEvent when registering, so
        // onEvent(NamedBundle) must stay public for this call to succeed. Each register here is
        // balanced by the unregister in onDestroy.
        eventBus.register(this);

        // Kept for showChildLayout, which starts a scan and reads the scan results whenever a
        // child dialog opens.
        wifiManager  = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // All four extras are read once. deviceType is compared with equals() here, in
        // initListeners, in showChildLayout and in stopBellCamera, so a missing "deviceType" extra
        // throws a NullPointerException.
        clientId = getIntent().getStringExtra("clientId");
        deviceName = getIntent().getStringExtra("deviceName");
        deviceType = getIntent().getStringExtra("deviceType");
        // devicePsw is set here and again after each successful password change, so the
        // old-password check compares against the device's current password.
        devicePsw = getIntent().getStringExtra("devicePsw");
        // Registered once in initData and unregistered only in onDestroy, so the receiver keeps
        // listening for "com.auvilink.responsemsg" broadcasts while the screen is stopped and
        // restarted.
        registerReceiver(responseReceiver, new IntentFilter("com.auvilink.responsemsg"));

        appPrefs = AppPreferences.getInstance(this);

        Log.d("debug", "oncreate()" + deviceType);

        // Only type "1" starts camera2 here and in onRestart. stopBellCamera stops it in every onStop
        // for the same type.
        if (deviceType.equals("1")) {
            CameraManager.startCamera(clientId);
        }


    }

    @Override
    public void initListeners() {
        // The header's left element reaches onClickEvent as common_header_left, where it closes an
        // open dialog first and finishes the activity only when none is shown.
        setHeader(R.drawable.setting_back, getResources().getString(R.string.setting), 0);

        blurLayout = (LinearLayout) findViewById(R.id.ll_blur);
        // Tapping the overlay's own background comes back as ll_blur and hides it.
        blurLayout.setOnClickListener(this);

        tvTimeZone = (TextView) findViewById(R.id.tv_time_zone);
        tvVideoDpi  = (TextView) findViewById(R.id.tv_video_dpi);
        tvMoveSense  = (TextView) findViewById(R.id.tv_move_senser);
        tvRecordMode  = (TextView) findViewById(R.id.tv_recode_mode);
        tvBodySensity = (TextView) findViewById(R.id.tv_body_sensity);

        tvDeviceName = (TextView) findViewById(R.id.tv_device_name);
        tvDeviceWifi = (TextView) findViewById(R.id.tv_device_wifi);

        // Shows the name passed in the intent. In local mode renameDevice changes this label, and
        // after a server rename it is left to the name callback.
        tvDeviceName.setText(deviceName);

        ((LinearLayout) findViewById(R.id.ll_device_psw)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_video_model)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_format_sdcard)).setOnClickListener(this);
        // The two sensitivity rows are kept in locals because their visibility depends on
        // deviceType below.
        LinearLayout ll_body_sensity=(LinearLayout) findViewById(R.id.ll_body_sensity);
        ll_body_sensity.setOnClickListener(this);
        LinearLayout ll_move_senser=(LinearLayout) findViewById(R.id.ll_move_senser);
        ll_move_senser.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_device_info)).setOnClickListener(this);

        ((LinearLayout) findViewById(R.id.ll_wifi_setting)).setOnClickListener(this);

        ((LinearLayout) findViewById(R.id.ll_video_dpi)).setOnClickListener(this);

        ((LinearLayout) findViewById(R.id.ll_device_name)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_device_time)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_device_time_zone)).setOnClickListener(this);

        // Type "1" hides the motion sensitivity row and type "0" hides the body sensitivity row,
        // while any other type shows both. onResume still queries both values for every type.
        if (deviceType.equals("1")) {
            ll_move_senser.setVisibility(View.GONE);
        }
        if (deviceType.equals("0")) {
            ll_body_sensity.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterInit() {

    }
    /**
     * 刷新各项设置
     */
    @Override
    protected void onResume() {
        // Every refresh runs on each resume, so coming back after onStop re-queries any value that
        // is still empty. Values already cached in the singletons are shown without sending a
        // command.
        super.onResume();
        refreshTimeZone();

        refreshVideoDpi();

        refreshRecordMode();

        refreshBodySensity();

        refreshMoveSense();

        refreshDeviceInfo();

        refreshWifi();

    }

    /**
     * A null or empty sensitivity string means no reply has been cached yet. In that case the
     * label shows the placeholder, query 2028 is sent and MSG_MOVE_SENSE is posted. Otherwise the
     * cached string is shown as it is.
     */
    final void refreshMoveSense() {

        // 移动检测灵敏度
        String sense = MyMoveInfo.Instant().getResult().sensitivity;
        if (TextUtils.isEmpty(sense) == true) {
            tvMoveSense.setText(getResources().getString(R.string.obtain));
            requestMoveSense();
            handler.sendEmptyMessageDelayed(MSG_MOVE_SENSE, RETRY_DELAY_MS);
        } else {

            tvMoveSense.setText(MyMoveInfo.Instant().getResult().sensitivity);

        }


    }

    final void refreshDeviceInfo() {

        // The device type field of the cached info serves as the loaded flag. No label changes
        // here, because this info is only shown when the device info dialog is opened in
        // showChildLayout.
        if (TextUtils.isEmpty(MyDeviceInfo.Instant().getResult().deviceType) == true) {

            requestDeviceInfo(clientId);
            handler.sendEmptyMessageDelayed(MSG_DEVICE_INFO, RETRY_DELAY_MS);
        }


    }

    /**
     * Same pattern as refreshMoveSense, using the body sensitivity cache, query 2032 and
     * MSG_BODY_SENSITY.
     */
    final void refreshBodySensity() {

        // 人体感应灵敏度
        String sense = MyBodySensity.Instant().getResult().sensitivity;
        if (TextUtils.isEmpty(sense) == true) {

            tvBodySensity.setText(getResources().getString(R.string.obtain));
            requestBodySensity();
            handler.sendEmptyMessageDelayed(MSG_BODY_SENSITY, RETRY_DELAY_MS);
        } else {

            tvBodySensity.setText(MyBodySensity.Instant().getResult().sensitivity);

        }


    }

    /**
     * The message is posted before the query is sent, unlike the other refreshes. The order makes
     * no difference, because the delayed message cannot run until this method has returned to the
     * main looper.
     */
    final void refreshRecordMode() {

        // 刷新录像模式
        String recordMode = MyRecodeMode.Instant().getResult().mode;
        if (TextUtils.isEmpty(recordMode) == true) {

            handler.sendEmptyMessageDelayed(MSG_RECORD_MODE, RETRY_DELAY_MS);

            tvRecordMode.setText(getResources().getString(R.string.obtain));
            requestRecordMode();
        } else {

            tvRecordMode.setText(MyRecodeMode.Instant().getResult().mode);

        }

    }

    /**
     * Same pattern, using the resolution cache, query 2006 and MSG_VIDEO_DPI.
     */
    final void refreshVideoDpi() {

        // 刷新视频分辨率
        String szResolution = MyVideoDPI.Instant().getResult().resolution;
        if(TextUtils.isEmpty(szResolution) == true) {

            tvVideoDpi.setText(getResources().getString(R.string.obtain));
            requestVideoDpi();
            handler.sendEmptyMessageDelayed(MSG_VIDEO_DPI, RETRY_DELAY_MS);
        } else {

            tvVideoDpi.setText(MyVideoDPI.Instant().getResult().resolution);

        }

    }

    final void refreshTimeZone() {

        // 刷新时区
        String szTimeZoneString = MyTimeZone.Instant().getResult().szTimeZoneString;
        // Only the zone name is tested, because an offset of 0 is a valid value and cannot mark an
        // empty cache.
        if(TextUtils.isEmpty(szTimeZoneString) == true) {

            tvTimeZone.setText(getResources().getString(R.string.obtain));
            requestTimeZone(clientId);
            handler.sendEmptyMessageDelayed(MSG_TIME_ZONE, RETRY_DELAY_MS);
        } else {

            // The loaded label is the formatted offset in parentheses, followed by the zone name.
            String TimeDiff = TimeFormatUtils.formatSignedOffset(MyTimeZone.Instant().getResult().nGMTDiff);
            tvTimeZone.setText("("+TimeDiff+")" + MyTimeZone.Instant().getResult().szTimeZoneString);

        }


    }

    /**
     * Same pattern for the device's WiFi, using the sSID field, query 2042 and MSG_WIFI.
     */
    final void refreshWifi() {
        // 刷新Wifi
        if(TextUtils.isEmpty(MyDeviceWifi.Instant().getResult().sSID) == true) {
            tvDeviceWifi.setText(getResources().getString(R.string.obtain));

            handler.sendEmptyMessageDelayed(MSG_WIFI, RETRY_DELAY_MS);

            requestWifi(clientId);
        } else {
            tvDeviceWifi.setText(MyDeviceWifi.Instant().getResult().sSID);

        }

    }
    /**
     * Single dispatcher for every view that was given this activity as its listener: the setting
     * rows, the overlay, the header and the buttons of each child dialog.
     */
    @Override
    public void onClickEvent(View v) {

        if (cachedBitmap != null && cachedBitmap.isRecycled() == false) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }


        // Row ids open the matching child dialog. Button ids are then resolved against
        // childLayoutId, which holds the dialog opened most recently.
        switch (v.getId()) {

            case R.id.ll_blur:
                if (blurLayout.getVisibility() == View.VISIBLE) {
                    blurLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.common_header_left:
                if (blurLayout.getVisibility() == View.VISIBLE) {
                    blurLayout.setVisibility(View.GONE);
                }  else {
                    this.finish();
                }
                break;
            case R.id.ll_device_name:
                showChildLayout(R.layout.child_device_name);
                break;
            case R.id.ll_device_psw:
                showChildLayout(R.layout.child_device_psw);
                break;
            case R.id.ll_wifi_setting:
                showChildLayout(R.layout.child_wifi_setting);
                break;
            case R.id.ll_video_dpi:
                showChildLayout(R.layout.child_video_dpi);
                break;
            case R.id.ll_video_model:
                showChildLayout(R.layout.child_video_model);
                break;
            case R.id.ll_format_sdcard:
                showChildLayout(R.layout.child_format_sdcard);
                break;
            case R.id.ll_body_sensity:
                showChildLayout(R.layout.child_feel_sensitivity);
                break;
            case R.id.ll_move_senser:
                showChildLayout(R.layout.child_move_sense);
                break;
            case R.id.ll_device_info:
                showChildLayout(R.layout.child_device_info);
                break;
            case R.id.ll_device_time:
                showChildLayout(R.layout.child_device_time);
                break;
            case R.id.ll_device_time_zone:
                showChildLayout(R.layout.child_device_timezone);
                break;
            // Worked mapping of each button to the value it sends. For resolution, btn1, btn2 and
            // btn3 send 1, 0 and 2. For record mode they send 2, 1 and 0. For both sensitivities,
            // btn1 to btn5 send 4, 3, 2, 1 and 0.
            case R.id.child_btn1:

                switch (this.childLayoutId){
                    case R.layout.child_device_name:
                        renameDevice();
                        break;
                    case R.layout.child_device_psw:
                        changeDevicePassword();
                        break;
                    case R.layout.child_video_dpi:

                        setVideoDpi((short) 1);
                        break;
                    case R.layout.child_video_model:
                        setRecordMode(2);
                        break;
                    case R.layout.child_format_sdcard:

                        // The format, time and time-zone senders do not hide the overlay
                        // themselves, so these cases close it after sending. The resolution, mode
                        // and sensitivity setters hide it inside their own methods.
                        formatSdcard();

                        if (blurLayout.getVisibility() == View.VISIBLE) {
                            blurLayout.setVisibility(View.GONE);
                        }
                        break;
                    case R.layout.child_feel_sensitivity:

                        setBodySensity(4); //发送指令
                        break;
                    case R.layout.child_move_sense:

                        setMoveSense(4); // 发送命令
                        break;

                    case R.layout.child_device_time:

                        // Despite its name, this sends the phone's current UTC time to the device
                        // as command 2020. No query follows it.
                        requestDeviceTime(clientId);

                        if (blurLayout.getVisibility() == View.VISIBLE) {
                            blurLayout.setVisibility(View.GONE);
                        }
                        break;
                    case R.layout.child_device_timezone:

                        setTimeZone();

                        if (blurLayout.getVisibility() == View.VISIBLE) {
                            blurLayout.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }

                break;
            case R.id.cancel:
                // Hides the overlay whether or not it is already visible.
                blurLayout.setVisibility(View.GONE);
                break;
            case R.id.child_btn2:

                switch (this.childLayoutId) {
                    case R.layout.child_video_dpi:

                        setVideoDpi((short) 0);

                        break;
                    case R.layout.child_video_model:

                        setRecordMode(1);

                        break;
                    case R.layout.child_feel_sensitivity:

                        setBodySensity(3); //发送指令

                        break;
                    case R.layout.child_move_sense:

                        setMoveSense(3); // 发送命令

                        break;

                    default:
                        break;
                }

                break;
            case R.id.child_btn3:


                switch (this.childLayoutId) {
                    case R.layout.child_video_dpi:

                        setVideoDpi((short) 2);

                        break;
                    case R.layout.child_video_model:
                        setRecordMode(0);
                        break;

                    case R.layout.child_feel_sensitivity:

                        setBodySensity(2); //发送指令

                        break;
                    case R.layout.child_move_sense:

                        setMoveSense(2); // 发送命令

                        break;
                    default:
                        break;
                }

                break;
            case R.id.child_btn4:
                switch (this.childLayoutId) {
                    case R.layout.child_feel_sensitivity:

                        setBodySensity(1); //发送指令

                        break;
                    case R.layout.child_move_sense:

                        setMoveSense(1); // 发送命令
                        break;
                    default:
                        break;
                }

                break;
            case R.id.child_btn5:
                switch (this.childLayoutId) {
                    case R.layout.child_feel_sensitivity:
                        setBodySensity(0); //发送指令
                        break;
                    case R.layout.child_move_sense:

                        setMoveSense(0); // 发送命令
                        break;
                    default:
                        break;
                }

                break;
            case R.id.wifi_btn_commit:

                commitWifiSetting();

                break;
            case R.id.wifi_btn_cancel:
                // Goes back from password entry to the scanned network list without sending
                // anything.
                wifiListView.setVisibility(View.VISIBLE);
                wifiPswLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * The local deviceName shadows the field, and the field keeps the name from the intent. When
     * logged in, the new name only goes to the server, and deviceNameSaveCallback handles the
     * result. Otherwise the local database, the cached CameraItem and the label are updated at
     * once.
     */
    private void renameDevice() {
        String deviceName = deviceNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(deviceName)){
            Toast.makeText(this, getResources().getString(R.string.hint_enter_device_name), 2000).show();
        }else{
            CameraItem camera = CameraManager.findCameraByUid(clientId);
            if (appPrefs.isLoggedInDefault()) {

                updateDeviceInfo(appPrefs.getType(), clientId, deviceName, appPrefs.getUserId(), appPrefs.getPassword());
            }else{
                DBCenter.getInstance().updateDeviceName(clientId, deviceName);
                camera.setDeviceName(deviceName);
                tvDeviceName.setText(deviceName);
            }

            //隐藏键盘
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(blurLayout.getWindowToken(), 0);
            }
            if (blurLayout.getVisibility() == View.VISIBLE) {
                blurLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The password is trimmed before it is checked, so leading and trailing spaces do not count.
     * For example, "abc1234" (7 characters) gets the too-short toast and "abc12345" is sent. The
     * success toast appears right after sending, before the device has replied.
     */
    private void commitWifiSetting() {

        wifiPassword = wifiPswEdit.getText().toString().trim();
        if(TextUtils.isEmpty(wifiPassword)){
            Toast.makeText(this, getResources().getString(R.string.enter_wifi_psw), 2000).show();
        }else if(wifiPassword.length() < 8){
            Toast.makeText(this, getResources().getString(R.string.wifi_psw_biger_8), 2000).show();
        }else {
            wifiListView.setVisibility(View.GONE);
            wifiPswLayout.setVisibility(View.GONE);
            sendWifiSetting();
            Toast.makeText(this, getResources().getString(R.string.wifi_setting), 2000).show();
            //隐藏键盘
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(blurLayout.getWindowToken(), 0);
            }

            if (blurLayout.getVisibility() == View.VISIBLE) {
                blurLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The checks run in order and only the first failure shows a toast. For example, old "a", new
     * "b" and again "c" gives password_different without the old password ever being compared. The
     * command is sent only when all three fields are filled, the two new entries match and the old
     * entry equals devicePsw.
     */
    private void changeDevicePassword() {
        String oldPswStr = oldPswEdit.getText().toString().trim();
        String newPswStr = newPswEdit.getText().toString().trim();
        String rePswStr = renewPswEdit.getText().toString().trim();
        if(TextUtils.isEmpty(oldPswStr)){
            Toast.makeText(this, getResources().getString(R.string.hint_old_psw), 2000).show();
        }else if(TextUtils.isEmpty(newPswStr)){
            Toast.makeText(this, getResources().getString(R.string.edit_new_userpsw), 2000).show();
        }else if(TextUtils.isEmpty(rePswStr)){
            Toast.makeText(this, getResources().getString(R.string.hint_new_psw_again), 2000).show();
        }else if(!newPswStr.equals(rePswStr)){
            Toast.makeText(this,getResources().getString(R.string.password_different), 2000).show();
        }else if(!oldPswStr.equals(devicePsw)){
            Toast.makeText(this,getResources().getString(R.string.old_password_unmatch), 2000).show();
        }else{
            // rePswStr equals newPswStr at this point, so either one is the new password.
            sendChangePassword(oldPswStr, rePswStr); //发送修改密码命令

            //隐藏键盘
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(blurLayout.getWindowToken(), 0);
            }

            if (blurLayout.getVisibility() == View.VISIBLE) {
                blurLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Command 2014 carries the old and new passwords, each written with a field length of 32.
     * Every sender passes the writer's backing array and its current position as the data and
     * length arguments.
     */
    private void sendChangePassword(String szOldPass, String szNewPass){

        ByteWriter writer = new ByteWriter(100);
        writer.writeString(szOldPass, 32);
        writer.writeString(szNewPass, 32);

        CameraManager.sendCameraCommand(clientId, 2014, 100, writer.data,
                writer.position);
    }

    /**
     * 视频分辨率
     * @param resolutionIndex
     */
    private void setVideoDpi(short resolutionIndex) {
        ByteWriter writer = new ByteWriter(100);
        writer.writeShort((short) 0);
        writer.writeShort(resolutionIndex);
        writer.writeShort((short) 25);
        writer.writeShort((short) 0);

        CameraManager.sendCameraCommand(clientId, 2008, 100, writer.data,
                writer.position);

        if (blurLayout.getVisibility() == View.VISIBLE) {
            blurLayout.setVisibility(View.GONE);
        }

        MyVideoDPI.Instant().setResult("", (short)0);
        tvVideoDpi.setText(getResources().getString(R.string.obtain));
        requestVideoDpi();
    }


    /**
     * Query layout shared by commands 2000, 2006, 2016, 2022, 2024, 2028 and 2032: a 4-byte writer
     * holding two zero shorts. requestWifi writes the same two shorts into a 64-byte writer.
     */
    private void requestVideoDpi() {
        ByteWriter writer = new ByteWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);

        CameraManager.sendCameraCommand(clientId, 2006, 100, writer.data,
                writer.position);

    }

    /**
     * 设置录像模式
     * @param recordMode
     */
    private void setRecordMode(int recordMode) {
        ByteWriter writer = new ByteWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte) recordMode);
        writer.writeByte((byte) 0);

        CameraManager.sendCameraCommand(clientId, 2026, 100, writer.data,
                writer.position);


        if (blurLayout.getVisibility() == View.VISIBLE) {
            blurLayout.setVisibility(View.GONE);
        }

        MyRecodeMode.Instant().setResult("", "");
        tvRecordMode.setText(getResources().getString(R.string.obtain));
        requestRecordMode();

    }

    private void requestRecordMode() {
        ByteWriter writer = new ByteWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);

        CameraManager.sendCameraCommand(clientId, 2024, 100, writer.data,
                writer.position);
    }

    /**
     * Same layout as setRecordMode, with a level of 0 to 4 sent as command 2034 and query 2032
     * re-sent afterwards.
     */
    private void setBodySensity(int sensitActive) {
        ByteWriter writer = new ByteWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte) sensitActive);
        writer.writeByte((byte) 0);

        CameraManager.sendCameraCommand(clientId, 2034, 100, writer.data,
                writer.position);

        if (blurLayout.getVisibility() == View.VISIBLE) {
            blurLayout.setVisibility(View.GONE);
        }

        MyBodySensity.Instant().setResult("", "");
        tvBodySensity.setText(getResources().getString(R.string.obtain));
        requestBodySensity();
    }

    private void requestBodySensity() {
        ByteWriter writer = new ByteWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);

        CameraManager.sendCameraCommand(clientId, 2032, 100, writer.data,
                writer.position);
    }

    /**
     * Same layout as setBodySensity, sent as command 2030, with motion query 2028 re-sent
     * afterwards.
     */
    private void setMoveSense(int sensitActive){
        ByteWriter writer = new ByteWriter(100);
        writer.writeShort((short) 0);
        writer.writeByte((byte) sensitActive);
        writer.writeByte((byte) 0);

        CameraManager.sendCameraCommand(clientId, 2030, 100, writer.data,
                writer.position);

        if (blurLayout.getVisibility() == View.VISIBLE) {
            blurLayout.setVisibility(View.GONE);
        }

        MyMoveInfo.Instant().setResult("", "");
        tvMoveSense.setText(getResources().getString(R.string.obtain));
        requestMoveSense();

    }

    private void requestMoveSense(){
        ByteWriter writer = new ByteWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);

        CameraManager.sendCameraCommand(clientId, 2028, 100, writer.data,
                writer.position);
    }

    /**
     * 格式化TF卡
     */
    private void formatSdcard() {
        ByteWriter writer = new ByteWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);

        CameraManager.sendCameraCommand(clientId, 2022, 100, writer.data,
                writer.position);
    }

    /**
     * 同步设备时间
     * @param devId
     */
    private void requestDeviceTime(String devId) {

        TimeZone timezone = TimeZone.getTimeZone("Etc/GMT+0");
        Time time = new Time(timezone.toString());
        time.setToNow();
        int[] longInt = new int[2];
        // Time.month counts from 0, so 1 is added before the fields go to Time2HL, which fills the
        // two ints of longInt.
        p2ptransdk.Time2HL( time.year,time.month+1,time.monthDay,time.hour,time.minute, time.second,0, longInt);

        ByteWriter writer = new ByteWriter(100);
        // The second element of longInt is written first and the first element second.
        writer.writeInt(longInt[1]);
        writer.writeInt(longInt[0]);

        CameraManager.sendCameraCommand(devId, 2020, 100, writer.data,
                writer.position);
    }

    /**
     * Payload for command 2004: the SSID and password each with a field length of 32, then two
     * zero bytes, then ten zero bytes.
     */
    private void sendWifiSetting() {
        ByteWriter writer = new ByteWriter(100);
        writer.writeString(wifiSsid, 32);
        writer.writeString(wifiPassword, 32);
        writer.writeByte((byte)0);
        writer.writeByte((byte)0);
        writer.writeBytes(new byte[10]);
        CameraManager.sendCameraCommand(clientId, 2004, 100, writer.data,
                writer.position);
    }

    /**
     * Takes the device id as a parameter, but every caller here passes clientId. The reply is
     * expected to fill MyDeviceInfo, which refreshDeviceInfo and the info dialog read.
     */
    private void requestDeviceInfo(String devId) {

        ByteWriter writer = new ByteWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.sendCameraCommand(devId, 2000, 100, writer.data,
                writer.position);


    }

    /**
     * 设置设备时区
     */
    private void setTimeZone() {

        TimeZone timezone = TimeZone.getDefault();
        ByteWriter writer = new ByteWriter(100 * 3);
        int minute = timezone.getRawOffset()/1000/60;
        String ID = timezone.getID();
        writer.writeInt( minute);
        writer.writeString(ID, 256);
        writer.writeBytes(new byte[10]);

        CameraManager.sendCameraCommand(clientId, 2018, 100, writer.data,
                writer.position);

        // Clearing the cache to (0, "") makes refreshTimeZone treat the value as missing until
        // query 2016 gets a reply.
        MyTimeZone.Instant().setResult(0, "");
        tvTimeZone.setText(getResources().getString(R.string.obtain));
        requestTimeZone(clientId);
    }

    /**
     * 请求时区
     * @param devId
     */
    private void requestTimeZone(String devId) {

        ByteWriter writer = new ByteWriter(4);
        writer.writeShort((short) 0);
        writer.writeShort((short) 0);
        CameraManager.sendCameraCommand(devId, 2016, 100, writer.data,
                writer.position);

    }

    private void requestWifi(String devId) {

        ByteWriter writer = new ByteWriter(64);
        writer.writeShort((short)0);
        writer.writeShort((short)0);
        CameraManager.sendCameraCommand(devId, 2042, 100, writer.data,
                writer.position);

    }

    /**
     * One method wires up every kind of child dialog. Each block sits in its own try, so when the
     * child lacks those views a null lookup or a failed cast ends just that block. Fields such as
     * deviceNameEdit and the password edits are reassigned on every open and can become null for
     * children that lack them.
     */
    private void showChildLayout(int resId) {
        View child = inflateChild(resId);

        try {
            deviceNameEdit = (EditText) child.findViewById(R.id.edit_device_name);	//设备名字
        } catch(Exception ex) {

        }

        try {
            RelativeLayout rl = (RelativeLayout) child.findViewById(R.id.rl_child);
            rl.setOnClickListener(this);
        } catch (Exception ex) {

        }

        try {
            // startScan only starts a scan, and getScanResults returns the phone's last completed
            // results, so the list can lag behind the scan just started. This runs for every child
            // dialog, not only the WiFi one.
            wifiManager.startScan();
            scanResults = wifiManager.getScanResults();
            if(scanResults != null) {
                wifiListView = (ListView) child.findViewById(R.id.wifi_list);
                WifiScanAdapter wifiAdapter = new WifiScanAdapter(this,scanResults);
                wifiListView.setAdapter(wifiAdapter);
                wifiListView.setOnItemClickListener(wifiItemClickListener);
            }

            // For a child without the WiFi buttons, the null lookup throws on setOnClickListener
            // and the rest of this block is skipped.
            Button commitBtn = (Button) child.findViewById(R.id.wifi_btn_commit);
            Button cancelBtn = (Button) child.findViewById(R.id.wifi_btn_cancel);
            commitBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            wifiPswLayout = (LinearLayout) child.findViewById(R.id.ll_wifi_psw);
            wifiPswEdit = (EditText)child.findViewById(R.id.wifi_password);
            wifiListView.setVisibility(View.VISIBLE);
            wifiPswLayout.setVisibility(View.GONE);
        } catch (Exception ex) {

        }

        try {
            Button cancel = (Button) child.findViewById(R.id.cancel);
            cancel.setOnClickListener(this);
        } catch (Exception ex) {

        }

        try {
            Button btn1 = (Button) child.findViewById(R.id.child_btn1);
            btn1.setOnClickListener(this);
        } catch (Exception ex) {

        }
        try {
            Button btn2 = (Button) child.findViewById(R.id.child_btn2);
            btn2.setOnClickListener(this);
        } catch (Exception ex) {

        }
        try {
            Button btn3 = (Button) child.findViewById(R.id.child_btn3);
            btn3.setOnClickListener(this);
        } catch (Exception ex) {

        }
        try {
            Button btn4 = (Button) child.findViewById(R.id.child_btn4);
            btn4.setOnClickListener(this);
        } catch (Exception ex) {

        }
        try {
            Button btn5 = (Button) child.findViewById(R.id.child_btn5);
            btn5.setOnClickListener(this);
        } catch (Exception ex) {

        }


        try {
            oldPswEdit = (EditText) child.findViewById(R.id.edit_old_psw);
            newPswEdit = (EditText) child.findViewById(R.id.edit_new_psw);
            renewPswEdit = (EditText) child.findViewById(R.id.edit_renew_psw);
        } catch (Exception ex) {

        }

        try {
            TextView tv1 = (TextView) child.findViewById(R.id.info_text1);
            TextView tv2 = (TextView) child.findViewById(R.id.info_text2);
            TextView tv3 = (TextView) child.findViewById(R.id.info_text3);
            TextView tv4 = (TextView) child.findViewById(R.id.info_text4);
            TextView tv5 = (TextView) child.findViewById(R.id.info_text5);
            TextView tv6 = (TextView) child.findViewById(R.id.info_text6);

            LinearLayout battery = (LinearLayout) child.findViewById(R.id.ll_battery);

            // Fills the info dialog from the cached device info. The battery row is shown only for
            // type "1". Children without these text views throw on the first setText and skip the
            // block.
            if (MyDeviceInfo.Instant().getResult() != null) {

                tv1.setText(MyDeviceInfo.Instant().getResult().deviceType);
                tv2.setText(MyDeviceInfo.Instant().getResult().firmVersion);
                tv3.setText(MyDeviceInfo.Instant().getResult().manuFacture);
                tv4.setText(MyDeviceInfo.Instant().getResult().totalSpace);
                tv5.setText(MyDeviceInfo.Instant().getResult().freeSpace);
                if (deviceType.equals("1")) {
                    battery.setVisibility(View.VISIBLE);
                    tv6.setText(MyDeviceInfo.Instant().getResult().battery);
                } else {
                    battery.setVisibility(View.GONE);
                }

            }


        } catch (Exception ex) {

        }



        // Replacing the previous child keeps exactly one dialog in the overlay, which matches the
        // single childLayoutId.
        blurLayout.removeAllViews();
        blurLayout.addView(child);
        blurLayout.setVisibility(View.VISIBLE);
    }

    private View inflateChild(int resId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with no parent means the root's layout attributes are not applied when the
        // view is added to the overlay.
        View child = inflater.inflate(resId, null);
        // Recorded before the child is shown, so button presses in the new dialog are resolved
        // against it.
        childLayoutId = resId;
        return child;
    }

    /**
     * 键盘事件
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, closing an open dialog or else finishing the
        // activity. It is consumed by returning true, and repeats from a held key fall through to
        // super.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (blurLayout.getVisibility() == View.VISIBLE) {
                blurLayout.setVisibility(View.GONE);
            } else {
                this.finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 读取Assert资源文件方法
     *
     * @param fileName
     * @return
     */
    public String readAssetFile(String fileName) {
        // Delegates to FileUtils with this activity as the context.
        return FileUtils.readAssetFile(this, fileName);
    }

    /**
     * 读取时区信息
     * @return
     */
    public List<String> loadTimezones() {
        // All spaces are removed first, then each shortest brace-delimited block is collected,
        // braces included. For example, "{A, 1, x} {B, 2, y}" yields "{A,1,x}" and "{B,2,y}".
        String str = readAssetFile("timezone.txt").replace(" ", "");
        String regex = "\\{.*?\\}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        List<String> goodArr = new ArrayList<String>();
        while (m.find()) {
            goodArr.add(m.group());
        }

        return goodArr;
    }
    /**
     * 对时区进行排序
     * @return
     */
    public String[] sortTimezones() {
        // Each block's second comma-separated field is parsed as an int. A block needs a field
        // after it so the brace is not attached: "{X,480,Y}" gives 480, while "{X,480}" gives
        // "480}", which Integer.parseInt rejects.
        List<String> goodArr = loadTimezones();
        int[] timezones = new int[goodArr.size()];
        for (int i = 0; i < timezones.length; i++) {
            timezones[i] = Integer.parseInt(goodArr.get(i).split(",")[1]);
        }

        String[] names = new String[timezones.length];

        for (int i = 0; i < names.length; i++) {
            names[i] = goodArr.get(i);
        }

        int tmpTime = Integer.MIN_VALUE;
        String tmpNames = null;
        // Exchange sort in descending order of offset, swapping the names in step. For example,
        // offsets 8, -5 and 0 become 8, 0 and -5: when i is 1, -5 is less than 0, so the two swap.
        for (int i = 0, n = timezones.length; i < n - 1; i++) {
            for (int j = i + 1; j < n; j++) {
                if (timezones[i] < timezones[j]) {
                    tmpTime = timezones[i];
                    timezones[i] = timezones[j];
                    timezones[j] = tmpTime;
                    tmpNames = names[i];
                    names[i] = names[j];
                    names[j] = tmpNames;
                }
            }
        }

        return names;
    }
    /**
     * 接收EventBus事件
     */
    public void onEvent(NamedBundle event) {


    }

    private void updateDeviceInfo(String user_type, String device_id, String device_name, String device_user, String device_pass){
        HttpRequestAsyncTask reqTask = new HttpRequestAsyncTask(this);
        // The callback is set after execute. This relies on the response being delivered later on
        // this thread, after this method has returned.
        reqTask.execute(RequestFactory.getInstance().createRewriteDeviceInfoRequest(this, user_type, device_id, device_name, device_user, device_pass));
        reqTask.setResponseCallback(deviceNameSaveCallback);
    }

    /**
     * The new password comes before the old one in the parameter list; the request carries the
     * new one and the account's user id and password. The result goes to devicePassSaveCallback.
     */
    final void changeDevicePass(String deviceId, String pass, String oldPass, String deviceType) {

        HttpRequestAsyncTask reqTask;
        reqTask = new HttpRequestAsyncTask(this);
        reqTask.execute(RequestFactory.getInstance().createRewriteDevicePassRequest(this, appPrefs.getType(), deviceId, pass, appPrefs.getUserId(), appPrefs.getPassword()));
        reqTask.setResponseCallback(devicePassSaveCallback);

    }

    /**
     * Built once per activity. updateDeviceInfo attaches the name callback to each rename request,
     * and changeDevicePass attaches the password callback.
     */
    private HttpRequestAsyncTask.ResponseCallback<BaseResponse> deviceNameSaveCallback =
            new DeviceNameSaveCallback(this);
    private HttpRequestAsyncTask.ResponseCallback<BaseResponse> devicePassSaveCallback =
            new DevicePassSaveCallback(this);

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart does not run on first creation, which is why initData also starts camera2 for
        // type "1". Together the two calls pair with stopBellCamera in each onStop.
        if (deviceType.equals("1")) {
            CameraManager.startCamera(clientId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Removing the refresh messages stops them from firing while the screen is hidden, and
     * onResume posts them again for any value still empty.
     */
    @Override
    protected void onStop() {



        // Only these retry messages are removed.
        handler.removeMessages(MSG_TIME_ZONE);
        handler.removeMessages(MSG_VIDEO_DPI);
        handler.removeMessages(MSG_RECORD_MODE);
        handler.removeMessages(MSG_BODY_SENSITY);
        handler.removeMessages(MSG_MOVE_SENSE);
        handler.removeMessages(MSG_DEVICE_INFO);
        handler.removeMessages(MSG_WIFI);
        // Stops camera2 for type "1". This runs on every stop; onRestart starts it again.
        stopBellCamera();

        if (cachedBitmap != null && cachedBitmap.isRecycled() == false) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        // Only a hint to the runtime, made after the shared bitmap has been released.
        System.gc();
        super.onStop();
    }

    /**
     * 销毁EventBus接收
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Must match the registerReceiver call in initData. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(responseReceiver);
        // 2  销毁  EventBus
        eventBus.unregister(this);
        // The singletons outlive this activity, so they are cleared here. The next settings
        // screen, possibly for another device, then finds them empty and queries afresh instead of
        // showing this device's values.
        resetDeviceSettings();
    }

    private void stopBellCamera(){
        if (deviceType.equals("1")) {
            CameraManager.stopCamera(clientId);
        }
        Log.d("debug", "onStop()" + deviceType);
    }

    /**
     * Every value is set to an empty string, or to 0 for the offset and resolution, which is
     * exactly what the refresh methods and refreshDeviceInfo test for as missing.
     */
    private void resetDeviceSettings(){

        MyBodySensity.Instant().setResult("", "");
        MyMoveInfo.Instant().setResult("", "");
        MyTimeZone.Instant().setResult(0, "");
        MyVideoDPI.Instant().setResult("", (short)0);
        MyRecodeMode.Instant().setResult("", "");
        MyDeviceInfo.Instant().setResult("", "", "", "", "", "");
        MyDeviceWifi.Instant().setResult("");
    }

}
