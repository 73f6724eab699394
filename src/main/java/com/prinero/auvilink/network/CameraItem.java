/*
 * Holds the connection to one camera through the p2ptransdk native library. start() creates a
 * reader, a client and a search session, logs in, and launches a worker thread running run(),
 * which polls processFrame() until stop() sets the stopped flag. Frames with user data 0 carry
 * connection progress: they update connectState and linkType and are reported to the handler given
 * to init(). Other frames are device replies, decoded into singleton result beans, handler
 * messages or EventBus events. Outgoing requests go through sendData(), and the idle flag makes
 * sure SDK objects are created and deleted once per start/stop cycle, so init() and setAddress()
 * must come before start().
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.prinero.auvilink.bean.MyBodySensity;
import com.prinero.auvilink.bean.MyDeviceInfo;
import com.prinero.auvilink.bean.MyDeviceWifi;
import com.prinero.auvilink.bean.MyMoveInfo;
import com.prinero.auvilink.bean.MyRecodeMode;
import com.prinero.auvilink.bean.MyTimeZone;
import com.prinero.auvilink.bean.MyVideoDPI;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.mainapp.Constants;
import com.prinero.auvilink.jad.R;

import de.greenrobot.event.EventBus;
import p2ptran.sdk.p2ptransdk;

public class CameraItem
    implements Runnable
{
    private Handler innerHandler;
    private Context context;
    private String deviceId;
    private String address;
    private String deviceName;
    private String sharedBy;
    private String password;
    private String deviceType;
    private String loginUser = null;
    private String loginPassword = null;
    private Handler callbackHandler = null;
    private boolean shared = false;
    /**
     * processFrame() sets this to 0 while connecting, 1 once connected and 2 when the device
     * rejects the password; the constructor starts it at 1.
     */
    private int connectState = 0;
    /**
     * processFrame() sets this to 1 after connection status 1 or 2 and to 3 after status 3 or 4.
     */
    private int linkType = 1;
    /**
     * SDK handles; 0 means not yet created, which reconnect() and startVideoStream() check for
     * clientId.
     */
    private int readerId;
    private int clientId;
    /**
     * Cleared by the worker as its very last step, so stop() can wait until the thread no longer
     * touches SDK handles.
     */
    private boolean running = false;
    /**
     * Exit request for the worker: start() clears it before launching the thread and stop() sets
     * it.
     */
    private boolean stopped = true;
    private Thread worker = null;
    /**
     * Scratch buffer shared by connection frames only; a connection frame longer than its 100000
     * bytes is dropped unread.
     */
    ByteReader buffer = new ByteReader(100000);
    private int searchId;
    private VideoStreamReader videoStream;
    private ReplayReader replay;
    private AudioSender talk;
    private AppPreferences preferences;
    /**
     * True while no SDK objects exist; start() clears it and stop() sets it again, and sendData()
     * refuses to send while it is true.
     */
    private boolean idle = true;

    /**
     * Type argument sent with each replay control request in seekReplay(), toggleReplayPause() and
     * pauseReplay().
     */
    private static final int CLIENT_TYPE_CONFIG = 100;
    private static final String TAG = "CameraItem";

    /**
     * Builds the live stream, replay and talk helpers up front, but no SDK objects; those exist
     * only between start() and stop().
     */
    public CameraItem(Context context)
    {
        this.innerHandler = new CameraItemHandler(this);
        this.context = context;
        this.readerId = 0;
        this.clientId = 0;
        this.searchId = 0;
        this.connectState = 1;
        this.linkType = 1;
        this.videoStream = new VideoStreamReader();
        this.replay = new ReplayReader();
        this.talk = new AudioSender();
        this.preferences = AppPreferences.getInstance(context);
    }

    public int getConnectState()
    {
        return this.connectState;
    }

    public int getLinkType()
    {
        return this.linkType;
    }

    public String getDeviceId()
    {
        return this.deviceId;
    }

    public String getAddress()
    {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeviceType()
    {
        return this.deviceType;
    }

    public boolean isShared()
    {
        return this.shared;
    }

    public String getSharedBy() {
        return this.sharedBy;
    }

    public int setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;

        return 0;
    }

    public int setPassword(String password) {
        this.password = password;

        return 0;
    }

    public String getDeviceName()
    {
        return this.deviceName;
    }

    public String getPassword()
    {
        return this.password;
    }

    public String getServerAddress()
    {
        return this.address;
    }

    /**
     * The same offset goes to both the live and the replay reader.
     */
    public void setYOffset(int offset) {
        this.videoStream.setYOffset(offset);
        this.replay.setYOffset(offset);
    }

    public void setVideoTimeout(int timeout) {
        this.videoStream.setTimeout(timeout);
    }

    public void setReplaySpeed(int speed) {
        this.replay.setSpeed(speed);
    }

    /**
     * Takes at most one frame from the reader, dispatches it and frees it; every path that obtains
     * a frame frees it before returning. Returns 0 when no frame is waiting, 1 after a frame is
     * handled or dropped, and -1 when a recording list is empty. run() only polls again at once on
     * a positive result.
     */
    private int processFrame() {

        int liFrame = p2ptransdk.P2PReaderGetFrame(this.readerId);
        if(liFrame == 0)
            return 0;
        int liUserData = p2ptransdk.P2PFrameGetUserData(liFrame);

        // user data 0: connection messages of the P2P client; otherwise device responses
        if(liUserData == 0)
        {
            int liLen = p2ptransdk.P2PFrameGetLength(liFrame);
            int liMsg = p2ptransdk.P2PFrameGetMsg(liFrame);
            // A negative length, or one that would overrun the shared buffer, drops the frame
            // without reading it.
            if (liLen < 0 || liLen > this.buffer.data.length) {
                p2ptransdk.P2PReaderFreeFrame(liFrame);
                return 1;
            }

            switch(liMsg)
            {
                // Message 1 starts the search session made in start(); message 2 brings back a
                // 64-character address that is handed to the client.
                case 1:
                    p2ptransdk.P2PClientSearch(this.searchId);
                    Log.d("P2PFrameGetData", "搜索  " + linkType + " === " + connectState );
                    break;
                case 2:
                    p2ptransdk.P2PFrameGetData(liFrame, this.buffer.data, liLen);
                    this.buffer.rewind();
                    String lstrAddr = this.buffer.readFixedString(64);
                    p2ptransdk.P2PClientSetAddr(this.clientId, lstrAddr);
                    Log.d("P2PFrameGetData", "搜索成功  strAddr=" + lstrAddr + " === " + connectState );
                    break;
                // Status codes 1 and 3 mean in progress (connectState 0), 2 and 4 mean connected
                // (1); codes 1 and 2 set linkType 1, codes 3 and 4 set 3. Each posts the new state
                // as the message what with value 1, so status 4 posts what 1 for this device. Any
                // other code changes nothing.
                case 4:
                    p2ptransdk.P2PFrameGetData(liFrame, this.buffer.data, liLen);
                    this.buffer.rewind();
                    int liStatus = this.buffer.readInt();
                    switch (liStatus)
                    {
                        case 1:
                            this.connectState = 0;
                            this.linkType = 1;
                            Log.d("P2PFrameGetData", "正在穿透  " + linkType + " === " + connectState );
                            postCommand(0, this.deviceId, 1);
                            break;
                        case 2:
                            this.connectState = 1;
                            this.linkType = 1;
                            postCommand(1, this.deviceId, 1);
                            Log.d("P2PFrameGetData", "穿透成功  " + linkType + " === " + connectState );
                            break;
                        case 3:
                            this.connectState = 0;
                            this.linkType = 3;
                            Log.d("P2PFrameGetData", "正在转发  " + linkType + " === " + connectState );
                            postCommand(0, this.deviceId, 1);
                            Log.d(TAG, "CLIENT_SYS_CONNECT=" + Integer.toString(connectState));
                            break;
                        case 4:
                            this.connectState = 1;
                            this.linkType = 3;
                            Log.d("P2PFrameGetData", "转发成功  " + linkType + " === " + connectState );
                            postCommand(1, this.deviceId, 1);
                            break;
                    }
                    break;
                // Login result: status 2 marks the password as rejected and posts state 2 with
                // value 0. Any other status is followed by four shorts of capability data.
                case 5:
                    p2ptransdk.P2PFrameGetData(liFrame, this.buffer.data, liLen);
                    this.buffer.rewind();
                    liStatus = this.buffer.readInt();
                    if(liStatus == 2)
                    {
                        this.connectState = 2;
                        postCommand(2, this.deviceId, 0);
                        Log.d("P2PFrameGetData", "密码错误  " + linkType + " === " + connectState );
                    }
                    else
                    {

                        short lwVersion = this.buffer.readShort();
                        short lwChipID = this.buffer.readShort();
                        short lwDPI = this.buffer.readShort();
                        short lshFPS = this.buffer.readShort();
                        Log.v(TAG, "Capability:"+lwVersion+","+lwChipID);
                        // Only values from 1 to 1000 are applied. A DPI field of 500 sets the
                        // video timeout to 500, while 0 or 1500 leaves it unchanged; the FPS field
                        // sets the replay speed the same way.
                        if ((lwDPI > 0) && (lwDPI <= 1000)) {
                            setVideoTimeout(lwDPI);
                        }
                        if ((lshFPS > 0) && (lshFPS <= 1000)) {
                            setReplaySpeed(lshFPS);
                        }
                    }
                    break;
                // Two shorts, the online count and the maximum, forwarded as an EventBus event.
                case 6:
                    p2ptransdk.P2PFrameGetData(liFrame, this.buffer.data, liLen);
                    this.buffer.rewind();
                    liStatus = this.buffer.readShort();
                    short lwTotalNum = this.buffer.readShort();
                    notifyOnline(liStatus, lwTotalNum, deviceId);
                    break;
            }

             p2ptransdk.P2PReaderFreeFrame(liFrame);
        }
        else
        {
            int liLen = p2ptransdk.P2PFrameGetLength(liFrame);
            int liMsg = p2ptransdk.P2PFrameGetMsg(liFrame);
            if (liLen < 0) {
                p2ptransdk.P2PReaderFreeFrame(liFrame);
                return 1;
            }
            // Device replies get a reader sized exactly to the frame, so unlike connection frames
            // they have no upper length limit.
            ByteReader reader = new ByteReader(liLen);

            switch(liMsg)
            {
                // Three fixed strings and two space values. The last int is read only when the
                // frame holds at least 204 bytes; a shorter frame shows the percentage as 0%.
                case 2001:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    String szDeviceName = reader.readFixedString(64);
                    String szDeviceID = reader.readFixedString(64);
                    String szDeviceModel = reader.readFixedString(64);
                    int nTotalSpace = reader.readInt();
                    int nFreeSpace = reader.readInt();
                    int nPercent = 0;
                    if (liLen >= 204) {
                        nPercent = reader.readInt();
                    }
                    MyDeviceInfo.Instant().setResult(szDeviceName+"", szDeviceID+"", szDeviceModel + "", nTotalSpace + " MB", nFreeSpace + " MB", nPercent + "%");
                    break;
                // Recording list headed by two shorts; a list claiming more than 1000 entries is
                // skipped entirely.
                case 2003:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    short nHighFileNum = reader.readShort();
                    short nFileNum = reader.readShort();
                    if (nFileNum <= 1000)
                    {
                        String listName = reader.readFixedString(24);
                        CameraConfigStore.ChannelConfig[] configs = new CameraConfigStore.ChannelConfig[nFileNum];

                        // An empty list posts the none_sdcard event when nHighFileNum is -1 and
                        // the none_replay event otherwise. It returns -1, so run() sleeps before
                        // the next poll.
                        if (nFileNum == 0)
                        {
                            if(nHighFileNum == -1) {

                                NamedBundle bundle = new NamedBundle("com.auvilink.none_sdcard");
                                EventBus.getDefault().post(bundle);
                            } else {
                                NamedBundle bundle = new NamedBundle("com.auvilink.none_replay");
                                EventBus.getDefault().post(bundle);
                            }
                            p2ptransdk.P2PReaderFreeFrame(liFrame);
                            return -1;
                        }
                        // Each entry is nine ints: four record info values, the high and low words
                        // of the begin time and of the end time (each pair turned into seven
                        // fields by HL2Time), and an extern type.
                        for (int i = 0; i < nFileNum; i++) {
                            configs[i] = new CameraConfigStore.ChannelConfig();
                            configs[i].recordInfo = new int[4];
                            configs[i].recordInfo[0] = reader.readInt();
                            configs[i].recordInfo[1] = reader.readInt();
                            configs[i].recordInfo[2] = reader.readInt();
                            configs[i].recordInfo[3] = reader.readInt();
                            int nHighBeginTime = reader.readInt();
                            int nLowBeginTime  = reader.readInt();
                            int nHighEndTime = reader.readInt();
                            int nLowEndTime = reader.readInt();
                            int nExternType = reader.readInt();
                            int[] dateTime = new int[7];

                            p2ptransdk.HL2Time(nHighBeginTime, nLowBeginTime, dateTime);
                            configs[i].beginTime = new CameraConfigStore.RecordTime(dateTime);

                            p2ptransdk.HL2Time(nHighEndTime, nLowEndTime, dateTime);
                            configs[i].endTime = new CameraConfigStore.RecordTime(dateTime);
                            configs[i].externType = nExternType;
                            Log.d("replay", "nHighBeginTime:" + nHighBeginTime);
                        }
                        // The whole list is applied before the success event is posted, so
                        // listeners receiving it can read the new list.
                        CameraConfigStore.getInstance().applyConfig(listName, nHighFileNum, nFileNum, configs);
                        NamedBundle bundle = new NamedBundle("com.auvilink.getreplay.success");
                        EventBus.getDefault().post(bundle);
                    }
                    break;
                // The int is read and discarded, and the success event is posted whatever it
                // holds.
                case 2005:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    reader.readInt();
                    NamedBundle bundle = new NamedBundle("com.auvilink.setwifi.success");
                    EventBus.getDefault().post(bundle);
                    break;
                // Resolution 0, 1 and 2 select the bpi2, bpi1 and bpi3 labels; any other value
                // leaves the label empty. The frame rate is passed on as read.
                case 2007:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    reader.readShort();
                    short lwResolution = reader.readShort();
                    short lwFrameRate = reader.readShort();
                    reader.readShort();
                    String lszSpeed = "";
                    if(lwResolution == 0) {
                        lszSpeed = context.getResources().getString(R.string.btn_video_bpi2);
                    } else if(lwResolution == 1) {
                        lszSpeed = context.getResources().getString(R.string.btn_video_bpi1);
                    } else if(lwResolution == 2) {
                        lszSpeed= context.getResources().getString(R.string.btn_video_bpi3);
                    }

                    MyVideoDPI.Instant().setResult(lszSpeed, lwFrameRate);
                    break;
                // Replies of this shape (here and in the later one-int cases) carry a single
                // result int. A value of -1 posts nothing; any other value goes to the callback
                // handler under that reply's own message code.
                case 2009:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    int nReset = reader.readInt();
                    if (nReset != -1)
                        postMessage(Constants.MSG_CODE_1005, nReset);
                    break;
                case 2015:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    nReset = reader.readInt();
                    if (nReset != -1)
                        postMessage(Constants.MSG_CODE_1003, nReset);
                    break;
                // A GMT offset int followed by a 256-character zone name.
                case 2017:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    int nGMTDiff = reader.readInt();
                    String szTimeZoneString = reader.readFixedString(256);
                    Log.d(TAG, "nGMTDiff" + nGMTDiff);
                    Log.d(TAG, "szTimeZoneString" + szTimeZoneString);
                    MyTimeZone.Instant().setResult(nGMTDiff, szTimeZoneString);
                break;
                case 2019:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    nReset = reader.readInt();
                    if (nReset != -1)
                        postMessage(Constants.MSG_CODE_1001, nReset);
                    break;
                case 2021:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    nReset = reader.readInt();
                    if (nReset != -1)
                        postMessage(Constants.MSG_CODE_1002, nReset);
                    break;
                case 2023:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    nReset = reader.readInt();
                    if (nReset != -1)
                        postMessage(Constants.MSG_CODE_1004, nReset);
                    break;
                // Skips a short, then reads a speed byte mapped 0, 1, 2 to the model3, model2 and
                // model1 labels, and a resolution byte stored as text.
                case 2025:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    reader.readShort();
                    byte lucSpeeds = reader.readByte();
                    byte lucResolution = reader.readByte();
                    lszSpeed = "";
                    if(lucSpeeds == 0) {
                        lszSpeed = context.getResources().getString(R.string.btn_video_model3);
                    } else if(lucSpeeds == 1) {
                        lszSpeed = context.getResources().getString(R.string.btn_video_model2);
                    } else if(lucSpeeds == 2) {
                        lszSpeed= context.getResources().getString(R.string.btn_video_model1);
                    }
                    MyRecodeMode.Instant().setResult(lszSpeed, lucResolution+"");
                    break;
                case 2027:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    nReset = reader.readInt();
                    if (nReset != -1)
                    postMessage(Constants.MSG_CODE_1006, nReset);
                    break;
                // Same layout as 2025, but the speed byte picks one of five levels, 0 to 4; any
                // other value gives an empty label.
                case 2029:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    reader.readShort();
                    lucSpeeds = reader.readByte();
                    lucResolution = reader.readByte();
                    lszSpeed = "";
                    if(lucSpeeds == 0) {
                        lszSpeed = context.getResources().getString(R.string.btn_video_model3);
                    } else if(lucSpeeds == 1) {
                        lszSpeed = context.getResources().getString(R.string.btn_low1);
                    } else if(lucSpeeds == 2) {
                        lszSpeed= context.getResources().getString(R.string.btn_middle1);
                    } else if(lucSpeeds == 3) {
                        lszSpeed= context.getResources().getString(R.string.btn_high1);
                    }else if(lucSpeeds == 4) {
                        lszSpeed= context.getResources().getString(R.string.btn_highest);
                    }
                    MyMoveInfo.Instant().setResult(lszSpeed, lucResolution+"");
                    break;
                case 2031:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    nReset = reader.readInt();
                    if (nReset != -1)
                        postMessage(Constants.MSG_CODE_1008, nReset);
                    break;
                // Same layout again, with its own labels for levels 1 to 3 and the shared labels
                // for levels 0 and 4.
                case 2033:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    reader.readShort();
                    lucSpeeds = reader.readByte();
                    lucResolution = reader.readByte();
                    lszSpeed = "";
                    if(lucSpeeds == 0) {
                        lszSpeed = context.getResources().getString(R.string.btn_video_model3);
                    } else if(lucSpeeds == 1) {
                        lszSpeed = context.getResources().getString(R.string.btn_low);
                    } else if(lucSpeeds == 2) {
                        lszSpeed= context.getResources().getString(R.string.btn_middle);
                    } else if(lucSpeeds == 3) {
                        lszSpeed= context.getResources().getString(R.string.btn_high);
                    }else if(lucSpeeds == 4) {
                        lszSpeed= context.getResources().getString(R.string.btn_highest);
                    }
                    MyBodySensity.Instant().setResult(lszSpeed, lucResolution+"");
                    break;
                case 2035:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    nReset = reader.readInt();
                    if (nReset != -1)
                        postMessage(Constants.MSG_CODE_1007, nReset);
                    break;
                // An empty 32-character name is skipped, so setResult is not called for it.
                case 2043:
                    p2ptransdk.P2PFrameGetData(liFrame, reader.data, liLen);
                    String name = reader.readFixedString(32);
                    if (!TextUtils.isEmpty(name)) {
                        MyDeviceWifi.Instant().setResult(name + "");
                    }
                    break;
            }

            p2ptransdk.P2PReaderFreeFrame(liFrame);
        }
        return 1;
    }

    /**
     * Boxes the result int into message.obj. callbackHandler comes from init(), so init() with a
     * non-empty device id must come before any reply arrives.
     */
    private void postMessage(int msg, int nReset) {
        Message message = new Message();
        message.what = msg;
        message.obj = nReset;
        this.callbackHandler.sendMessage(message);
    }

    /**
     * Carries connection-state changes: what is the state code, and the payload holds the device
     * id and a value.
     */
    public void postCommand(int what, String text, int value)
    {
        CommandPayload payload = new CommandPayload();
        payload.text = text;
        payload.value = value;
        Message message = new Message();
        message.what = what;
        message.obj = payload;
        this.callbackHandler.sendMessage(message);
    }

    public class CommandPayload {
        public String text;
        public int value;
    }

    /**
     * All three fields start as empty strings rather than null.
     */
    public class ItemInfo {
        public String primary;
        public String secondary;
        public String tertiary;

        public ItemInfo() {
            super();
            this.primary = new String();
            this.secondary = new String();
            this.tertiary = new String();
        }
    }

    public void onDisconnected()
    {
    }

    public void onStatus(int type, String first, String second, String third)
    {
    }

    /**
     * Keeps polling without pause while frames arrive and sleeps 10 ms when none is waiting. An
     * interrupt during the sleep is ignored and the loop goes on. stopped is checked once per
     * pass, so stop() takes effect after the current frame.
     */
    @Override
    public void run() {
        while(true){
            if(this.stopped) {
                break;
            }

            try {
                if(this.processFrame() > 0) {
                    continue;
                }

                Thread.sleep(10);
            }
            catch(InterruptedException e) {
            }
        }

        this.running = false;
    }

    /**
     * Stores the device details and callback handler only when deviceId is non-empty; with an
     * empty or null id nothing changes and 0 is still returned.
     */
    public int init(String deviceId, String deviceName, String password, Handler handler, String deviceType, boolean shared, String sharedBy)
    {
        if(!TextUtils.isEmpty(deviceId)) {
            this.callbackHandler = handler;
            this.deviceId = deviceId;
            this.deviceName = deviceName;
            this.password = password;
            this.deviceType = deviceType;
            this.shared = shared;
            this.sharedBy = sharedBy;
        }

        return 0;
    }

    /**
     * Acts only from the idle state, so a second call before stop() does nothing. The reader is
     * created first because the client and the search session are both bound to it. Login uses the
     * fixed user admin with password, not the values from setLoginCredentials(). stopped is
     * cleared before the thread starts; otherwise run() could see it still true and exit at once.
     */
    public void start() {
        if(this.idle)
        {
            this.readerId = p2ptransdk.P2PCreateReader();
            this.clientId = p2ptransdk.P2PCreateClient(this.readerId, 100, 100, 6000, 6000);
            this.searchId = p2ptransdk.P2PCreateSearchSession(this.readerId, this.deviceId);
            p2ptransdk.P2PClientLogin(this.clientId, this.address, this.deviceId, "admin", this.password);
            // Logs only whether a password is set, never its value.
            Log.d("debug", "m_strPassword:" + (TextUtils.isEmpty(this.password) ? "" : "***"));
            this.videoStream.createReader();
            this.replay.createReader();
            this.idle = false;
            this.running = true;
            this.stopped = false;
            this.worker = new Thread(this);
            this.worker.start();
        }
    }

    /**
     * Listeners read the counts under onlineNums and maxNums, alongside the device id.
     */
    private void notifyOnline(int nOnline, int nTotal, String deviceId) {
        NamedBundle bundle = new NamedBundle("com.auvilink.online.nums");
        Bundle data = new Bundle();
        data.putInt("onlineNums", nOnline);
        data.putInt("maxNums", nTotal);
        data.putString("deviceId", deviceId);
        bundle.setBundle(data);
        EventBus.getDefault().post(bundle);
    }

    /**
     * Acts only after start(). It requests exit, joins the worker and waits for running to drop
     * before touching SDK objects, so no frame is read from a deleted reader. Objects are released
     * in reverse order of creation: stream readers, logout, then the search session, client and
     * reader. An interrupt cuts the wait short, but cleanup still runs.
     */
    public int stop()
    {
        if(!this.idle) {
            this.stopped = true;
            try {
                this.worker.join();
                while (this.running) {
                    Thread.sleep(1);
                }
            } catch (InterruptedException e) {
            }

            assert this.clientId != 0;

            this.videoStream.releaseReader();
            this.replay.releaseReader();
            p2ptransdk.P2PClientLogout(this.clientId);
            p2ptransdk.P2PDeleteObject(this.searchId);
            p2ptransdk.P2PDeleteObject(this.clientId);
            p2ptransdk.P2PDeleteObject(this.readerId);
            this.idle = true;
        }

        return 0;
    }

    /**
     * Kept only for the two getters below; nothing else here reads them.
     */
    int setLoginCredentials(String loginUser, String loginPassword)
    {
        this.loginUser = loginUser;
        this.loginPassword = loginPassword;
        return 0;
    }

    String getLoginUser() {
        return this.loginUser;
    }

    String getLoginPassword() {
        return this.loginPassword;
    }

    /**
     * Does nothing until start() has created a client.
     */
    public int reconnect() {
        if(this.clientId != 0)
        {
            p2ptransdk.P2PClientReconnect(this.clientId, 6000, 6000);
        }

        return 0;
    }

    /**
     * Returns 0 without starting when no client exists; otherwise returns the live reader's
     * result.
     */
    public int startVideoStream(int channel, int stream, int displayMode, DataCallback callback) {
        int liRet;
        if(this.clientId == 0) {
            liRet = 0;
        }
        else{
            liRet = this.videoStream.start(this.clientId, channel, stream, displayMode, callback);
        }

        return liRet;
    }

    /**
     * Both arguments are unused; the single live reader is stopped.
     */
    public int stopVideoStream(int first, int second) {
        return this.videoStream.stop();
    }

    /**
     * Passes the current client id, which is 0 before the first start().
     */
    public int startTalk(int channel, int style, int mode) {
        return this.talk.startSession(this.clientId, channel, style, mode);
    }

    public int stopTalk() {
        return this.talk.stopSession();
    }

    /**
     * The replay reader's result is discarded, and 0 is always returned.
     */
    public int startReplay(int channel, int stream, int displayMode, DataCallback callback) {
        this.replay.startReplay(this.clientId, channel, stream, displayMode, callback);

        return 0;
    }

    public int stopReplay(int first, int second) {
        this.replay.stopReplay();

        return 0;
    }

    /**
     * Returns 1 without sending while idle; otherwise sends and returns 0, whatever the SDK call
     * does.
     */
    public int sendData(int msg, int type, byte[] data, int length) {
        int liRet = 0;

        if(this.idle) {
            liRet = 1;
        }
        else {
            p2ptransdk.P2PClientSend(this.clientId, msg, type, data, length);
        }

        return liRet;
    }

    // sends the four record info values (zeros when absent) followed by the high and low time words
    int seekReplay(int []recordInfo, int highTime, int lowTime)
    {
        // Six ints fit well within the 64-byte writer, and only writer.position bytes are sent,
        // not the full buffer.
        ByteWriter writer = new ByteWriter(64);
        if (recordInfo == null) {
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
            writer.writeInt(0);
        } else {
            writer.writeInt(recordInfo[0]);
            writer.writeInt(recordInfo[1]);
            writer.writeInt(recordInfo[2]);
            writer.writeInt(recordInfo[3]);
        }
        writer.writeInt(highTime);
        writer.writeInt(lowTime);
        sendData(Constants.MSG_CODE_2036, CLIENT_TYPE_CONFIG, writer.data, writer.position);

        return 0;
    }

    /**
     * Sends a bare request with no payload; while idle, sendData() drops it, and 0 is returned
     * either way.
     */
    int toggleReplayPause()
    {
        sendData(Constants.MSG_CODE_2038, CLIENT_TYPE_CONFIG, null, 0);
        return 0;
    }

    int pauseReplay() {
        sendData(Constants.MSG_CODE_2040, CLIENT_TYPE_CONFIG, null, 0);
        return 0;
    }

    public boolean isIdle() {
        return idle;
    }

    /**
     * start(), stop() and sendData() all branch on this flag, so changing it here changes which of
     * them act.
     */
    public void setIdle(boolean idle) {
        this.idle = idle;
    }
}
