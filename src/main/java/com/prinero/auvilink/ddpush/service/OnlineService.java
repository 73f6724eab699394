/*
 * Keeps a long-lived push connection alive in a background Android service and turns the packets
 * it receives into app events, database rows and notifications. onCreate schedules a repeating
 * five-minute wake-up alarm, creates a partial wake lock, starts the connection from the stored
 * server IP and posts a base notification. Later start commands tagged TICK or RESET take the wake
 * lock, and RESET also rebuilds the connection. Incoming packets reach
 * PushConnection.handlePacket, which dispatches on the command byte. Share and unbind changes
 * become EventBus events, and device events are stored through xUtils databases and may raise
 * notifications or the call screen.
 */
package com.prinero.auvilink.ddpush.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.prinero.auvilink.activity.BellCallActivity;
import com.prinero.auvilink.activity.BellCallPlayActivity;
import com.prinero.auvilink.activity.EventListActivity;
import com.prinero.auvilink.activity.LoginActivity;
import com.prinero.auvilink.activity.VideoPlayActivity;
import com.prinero.auvilink.activity.VideoReplayActivity;
import com.prinero.auvilink.bean.EventBean;
import com.prinero.auvilink.bean.EventNumBean;
import com.prinero.auvilink.common.ActivityLauncher;
import com.prinero.auvilink.common.HashUtils;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.ddpush.receiver.TickAlarmReceiver;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.ByteReader;
import com.prinero.auvilink.utils.InstallationIdUtil;
import com.prinero.auvilink.utils.TimeFormatUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.TimeZone;

public class OnlineService extends Service {


    /**
     * The single live connection: startPushClient stops and replaces it, and onDestroy stops it.
     */
    PushConnection pushConnection;


    protected TickAlarmReceiver tickReceiver = new TickAlarmReceiver();

    Notification notification;

    /**
     * Partial wake lock created in onCreate and acquired on TICK or RESET; it is released only
     * when the connection is lost or the service is destroyed.
     */
    PowerManager.WakeLock wakeLock;


    /**
     * Set by scheduleTickAlarm, and needed by cancelTickAlarm to cancel that same alarm.
     */
    protected PendingIntent alarmIntent;

    private AppPreferences prefs;

    private String text = "";

    @Override
    public void onCreate() {
        super.onCreate();
        scheduleTickAlarm();
        // Must be assigned before startPushClient below, which reads the push IP from prefs.
        prefs = AppPreferences.getInstance(getApplicationContext());
        PowerManager pMgr = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "OnlineService");
        startPushClient();
        showServiceNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent arrives when the system restarts a sticky service; returning START_STICKY
        // keeps it restartable without handling any command.
        if (intent == null) {
            return START_STICKY;
        }

        // A missing CMD extra becomes an empty string, so neither branch below matches and the
        // call falls through to the base Service result.
        String cmd = intent.getStringExtra("CMD");
        if (cmd == null) {
            cmd = "";
        }


        if (cmd.equals("TICK")) {
            // The isHeld check keeps repeated ticks from stacking acquisitions on the lock.
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }

        if (cmd.equals("RESET")) {
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            // Rebuilds the connection using whatever push IP prefs hold at this moment.
            startPushClient();
        }


        return super.onStartCommand(intent, flags, startId);

    }


    /**
     * Reads the stored event count for one device from the "eventNum" database. A missing row or a
     * DbException both yield 0, so the first event for a device is counted as 1 in handlePacket.
     */
    private int getEventNum(String deviceId) {
	    DbUtils db = DbUtils.create(this, "eventNum");
	    db.configAllowTransaction(true);
	    db.configDebug(false);

	    int eventNum = 0;
	    try {
		    EventNumBean eventNumBean = (EventNumBean) db.findFirst(Selector.from(EventNumBean.class)
				    .where("deviceId", "=", deviceId));
		    if (eventNumBean == null) {
			    eventNum = 0;
		    } else {
			    eventNum = eventNumBean.getEventNum();
		    }
	    } catch (DbException e) {
		    e.printStackTrace();
	    }
	    return eventNum;
    }
	/**
	 * Keeps at most one count row per device: any existing row for the deviceId is deleted before
	 * the new bean is saved, so the bean replaces it. Any exception here is swallowed silently.
	 */
	private void saveEventNum(EventNumBean eventNumBean, String deviceId) {
        DbUtils db = DbUtils.create(this, "eventNum");
        db.configAllowTransaction(true);
        db.configDebug(false);
        try {

            EventNumBean existingNum = (EventNumBean) db.findFirst(Selector.from(EventNumBean.class)
                    .where("deviceId", "=", deviceId));

            if (existingNum == null) {
                db.save(eventNumBean);
            } else {
                db.delete(EventNumBean.class, WhereBuilder.b("deviceId", "==", deviceId));
                db.save(eventNumBean);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores an event in the "event" database unless a row with the same eventTime already exists.
     * Because eventTime holds the phone's receive time in seconds, a second event arriving in the
     * same second is not stored. After saving, if more than 1000 rows exist, it deletes the first
     * row findAll returns, so each call trims at most one row.
     */
    private void saveEvent(EventBean eventBean) {
        try {
            DbUtils db = DbUtils.create(this, "event");
            db.configAllowTransaction(true);
            db.configDebug(false);

            EventBean existingEvent = (EventBean) db.findFirst(Selector.from(EventBean.class)
                    .where("eventTime", "=", eventBean.getEventTime()));

            if (existingEvent == null) {
                db.save(eventBean);
            }
            List allEvents = db.findAll(EventBean.class);
            if (allEvents != null && allEvents.size() > 1000) {
                EventBean oldestEvent = (EventBean) allEvents.get(0);
                db.delete(oldestEvent);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    protected void startPushClient() {
        // With no push IP stored, the service only logs and has no connection until a later RESET
        // finds one.
        if (TextUtils.isEmpty(prefs.getPushIp())) {

            Log.d("debug", "debug:" + prefs.getPushIp());
        } else {
            Log.d("debug", "spfs.getPushIp()" + prefs.getPushIp());

            // Stops any earlier connection first so that at most one is running; a failure while
            // stopping is ignored and the new one is built anyway.
            if (pushConnection != null) {
                try {
                    pushConnection.stop();
                } catch (Exception e) {

                }
            }


            try {
                String guid = InstallationIdUtil.getInstallationId(getApplicationContext());
                // The device token is the MD5 digest of the installation id, so it stays the same
                // for this install across restarts. The app id 1 and port 9966 are fixed.
                pushConnection = new PushConnection(HashUtils.md5Bytes(guid), 1, prefs.getPushIp(), 9966);
                pushConnection.setHeartbeatInterval(50);
                pushConnection.start();
            } catch (Exception e) {
                // A failure to build or start the connection is reported only by a long toast with
                // the exception message. If the constructor threw, pushConnection keeps its
                // previous, already stopped reference.
                Toast.makeText(getApplicationContext(), "操作失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }


    }


    protected void releaseWakeLock() {
        // Releasing only while the lock is held avoids the under-locked exception that
        // WakeLock.release throws otherwise.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }


    protected void scheduleTickAlarm() {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(this, TickAlarmReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each call, so
        // scheduling again replaces the alarm instead of adding a second one.
        alarmIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC_WAKEUP wakes the device. The first broadcast to TickAlarmReceiver fires now, then
        // every 300000 ms, which is five minutes.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                300000, alarmIntent);
    }


    protected void cancelTickAlarm() {
        AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmMgr.cancel(alarmIntent);
    }


    protected void showServiceNotification() {
        NotificationManager nmgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // A bare notification with id 0 and the launcher icon. FLAG_ONE_SHOT lets its
        // LoginActivity PendingIntent fire only once.
        notification = new Notification();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, LoginActivity.class),
                PendingIntent.FLAG_ONE_SHOT);
        notification.icon = R.drawable.ic_launcher;
        notification.contentIntent = contentIntent;

        nmgr.notify(0, notification);
    }

    protected void cancelServiceNotification() {
        NotificationManager nmgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 0 matches the id that showServiceNotification posts under.
        nmgr.cancel(0);
    }


    /**
     * Binds the generic push client to this service: network checks use the phone's connectivity,
     * a lost connection frees the wake lock, and received packets are acted on here.
     */
    public class PushConnection extends PushClient {

        public PushConnection(byte[] deviceToken, int appId, String pushServerIp, int pushServerPort)
                throws Exception {
            super(deviceToken, appId, pushServerIp, pushServerPort);
        }

        @Override
        public boolean isOnline() {
            return HashUtils.isNetworkAvailable(OnlineService.this);
        }

        @Override
        public void onConnectionLost() {
            // Frees the wake lock taken on TICK or RESET, so a dropped connection no longer keeps
            // the CPU awake.
            releaseWakeLock();
        }

        @Override
        public void handlePacket(ExtendedPushPacket message) {
            // Nothing is handled for an empty payload. PushClient only delivers packets that pass isValid.
            if (message == null || message.getData() == null || message.getData().length == 0) {
                return;
            }

            if (message.getCmd() == ExtendedPushPacket.CMD_BIND_ACK) {
                ByteReader reader = new ByteReader(message.getData().length);
                reader.copyData(message.getData(), message.getData().length);
                reader.setPosition(ExtendedPushPacket.HEADER_SIZE);
            }
            // For a share, the first 16 payload bytes are the device id, which isValid guarantees
            // are present, decoded with the default charset. Listeners receive the id under
            // "com.auvilink.sharetoyou", and prefs are flagged for a refresh.
            if (message.getCmd() == ExtendedPushPacket.CMD_SHARE) {
                ByteReader reader = new ByteReader(message.getData().length);
                reader.copyData(message.getData(), message.getData().length);
                reader.setPosition(ExtendedPushPacket.HEADER_SIZE);
                byte[] deviceIdBytes = reader.readBytes(16);
                String deviceId = new String(deviceIdBytes);
                NamedBundle event = new NamedBundle("com.auvilink.sharetoyou");
                Bundle notificationBundle = new Bundle();
                notificationBundle.putString("deviceId", deviceId);
                event.setBundle(notificationBundle);
                EventBus.getDefault().post(event);
                // The notification id is the command value 0x67, distinct from the event ids 18 to
                // 20 and the service id 0, so it only replaces an earlier share notification.
                showNotification(ExtendedPushPacket.CMD_SHARE, getResources().getString(R.string.share), getResources().getString(R.string.get_share));
                prefs.setRefresh(true);
                Log.d("debug", "message.getCmd():" + message.getCmd());

            }
            if (message.getCmd() == ExtendedPushPacket.CMD_UNSHARE) {
                ByteReader reader = new ByteReader(message.getData().length);
                reader.copyData(message.getData(), message.getData().length);
                reader.setPosition(ExtendedPushPacket.HEADER_SIZE);
                byte[] deviceIdBytes = reader.readBytes(16);
                String deviceId = new String(deviceIdBytes);
                // The event name depends on the foreground screen: if any of the three playback
                // activities is on top, the play variant is posted; otherwise the device-list
                // variant is posted.
                if (ActivityLauncher.isTopClass(getApplicationContext(), BellCallPlayActivity.class.getName()) || ActivityLauncher.isTopClass(getApplicationContext(), VideoPlayActivity.class.getName()) || ActivityLauncher.isTopClass(getApplicationContext(), VideoReplayActivity.class.getName())) {
                    NamedBundle event = new NamedBundle("com.auvilink.play.unshare");
                    Bundle notificationBundle = new Bundle();
                    notificationBundle.putString("deviceId", deviceId);
                    event.setBundle(notificationBundle);
                    EventBus.getDefault().post(event);
                } else {
                    NamedBundle event = new NamedBundle("com.auvilink.devicelist.unshare");
                    Bundle notificationBundle = new Bundle();
                    notificationBundle.putString("deviceId", deviceId);
                    event.setBundle(notificationBundle);
                    EventBus.getDefault().post(event);
                }

                showNotification(ExtendedPushPacket.CMD_UNSHARE, getResources().getString(R.string.share), getResources().getString(R.string.cancel_share));
                prefs.setRefresh(true);
                Log.d("debug", "message.getCmd():" + message.getCmd());

            }
            // Unbind uses the same parsing and the same foreground check as unshare, with its own
            // event names and notification id 0x69.
            if (message.getCmd() == ExtendedPushPacket.CMD_UNBIND) {
                ByteReader reader = new ByteReader(message.getData().length);
                reader.copyData(message.getData(), message.getData().length);
                reader.setPosition(ExtendedPushPacket.HEADER_SIZE);
                byte[] deviceIdBytes = reader.readBytes(16);
                String deviceId = new String(deviceIdBytes);
                if (ActivityLauncher.isTopClass(getApplicationContext(), BellCallPlayActivity.class.getName()) || ActivityLauncher.isTopClass(getApplicationContext(), VideoPlayActivity.class.getName()) || ActivityLauncher.isTopClass(getApplicationContext(), VideoReplayActivity.class.getName())) {
                    NamedBundle event = new NamedBundle("com.auvilink.play.addyourdevice");
                    Bundle notificationBundle = new Bundle();
                    notificationBundle.putString("deviceId", deviceId);
                    event.setBundle(notificationBundle);
                    EventBus.getDefault().post(event);
                } else {
                    NamedBundle event = new NamedBundle("com.auvilink.addyourdevice");
                    Bundle notificationBundle = new Bundle();
                    notificationBundle.putString("deviceId", deviceId);
                    event.setBundle(notificationBundle);
                    EventBus.getDefault().post(event);
                }


                showNotification(ExtendedPushPacket.CMD_UNBIND, getResources().getString(R.string.unbind_device_tips), getResources().getString(R.string.unbind_device));
                prefs.setRefresh(true);
                Log.d("debug", "message.getCmd():" + message.getCmd());

            }
            // 事件消息
            if (message.getCmd() == ExtendedPushPacket.CMD_EVENT) {
                // Without a default login, the event is dropped entirely: no broadcast, no
                // database row and no notification.
                if (!prefs.isLoggedInDefault()) {
                    return;
                }
                ByteReader reader = new ByteReader(message.getData().length);
                reader.copyData(message.getData(), message.getData().length);
                // The payload is read in this order: offset 5 type, 6 record mode, 7 battery, 8-12
                // reserved, 13-14 year, 15-19 month through second, and 20-35 device id. That
                // totals 3+5+2+5+16 = 31 bytes, the fixed event length isValid demands.
                reader.setPosition(ExtendedPushPacket.HEADER_SIZE);
                byte eventType = reader.readByte();
                byte recMode = reader.readByte();
                byte batteryCap = reader.readByte();
                byte[] mesReserved = reader.readBytes(5);
                short year = reader.readShort();
                byte month = reader.readByte();
                byte day = reader.readByte();
                byte hour = reader.readByte();
                byte minute = reader.readByte();
                byte second = reader.readByte();
                byte[] deviceIdBytes = reader.readBytes(16);
                // The fields are joined without zero padding, so month 3 appears as "-3-", and
                // this string is exactly what parseDateTimeToMillis receives.
                String date = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
                Long eventLong = TimeFormatUtils.parseDateTimeToMillis(date) / 1000;
                Long tsLong = System.currentTimeMillis() / 1000;
                // Raw offset in seconds, without daylight saving; for example 28800 in a UTC+8
                // zone.
                long timeZone = TimeZone.getDefault().getRawOffset() / 1000;
                String deviceId = new String(deviceIdBytes);
                // This broadcast is sent for every event type, before any filtering by type or
                // preference.
                Intent refreshDeviceStatus = new Intent("com.auvilink.get.event");
                refreshDeviceStatus.putExtra("deviceId", deviceId);
                sendBroadcast(refreshDeviceStatus);

                //保存到历史列表
                EventBean eventBean = new EventBean();
		        EventNumBean eventNumBean = new EventNumBean();
                eventNumBean.setDeviceId(deviceId);
		        // The incremented count is built for every event, but saveEventNum writes it only
		        // for types 2 to 4 when prefs.isAccept() holds. Visitor events never change it.
		        eventNumBean.setEventNum(getEventNum(deviceId) + 1);
		        Log.d("xm","event num:"+getEventNum(deviceId));

                if (eventType == 1) {
                    eventBean.setDeviceId(deviceId);
                    eventBean.setEventTime(tsLong + "");
                    eventBean.setRecmode(recMode + "");
                    eventBean.setEventTittle(getResources().getString(R.string.visitor));
                    eventBean.setEventContent(getResources().getString(R.string.visitor_content));
                    // The visitor counts as live only if now minus the zone offset lies within 180
                    // s of the parsed event time. For example, now 1000028800 with offset 28800
                    // leaves 1000000000, so an event parsed at 999999850 passes (150 s) and one at
                    // 999999800 does not (200 s).
                    if (Math.abs((tsLong - timeZone - eventLong)) < 180) {
                        // When a live or bell-call playback screen is on top, only a toast is
                        // shown instead of opening the call screen over it.
                        if (ActivityLauncher.isTopClass(getApplicationContext(), VideoPlayActivity.class.getName()) ||
                                ActivityLauncher.isTopClass(getApplicationContext(), BellCallPlayActivity.class.getName())) {
                            // handlePacket runs on the push client's worker thread; a toast needs the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.visitor_content1), 1000).show();
                                }
                            });
                        } else {
                            // 来电呼叫
                            showBellCallScreen(deviceId);
                        }
                    }
                } else if (eventType == 2) {
                    eventBean.setDeviceId(deviceId);
                    eventBean.setRecmode(recMode + "");
                    eventBean.setEventTime(tsLong + "");
                    eventBean.setEventTittle(getResources().getString(R.string.text_battery));
                    // batteryCap is a signed byte, so raw values from 128 up read as negative and
                    // take the else branch, whose text has no percentage.
                    if (batteryCap > 0) {
                        eventBean.setEventContent(getResources().getString(R.string.battery_not_enough) + batteryCap + "%");
                        if (prefs.isAccept()) {
		                    saveEventNum(eventNumBean, deviceId);
                            // Ids 18, 19 and 20 are fixed per event type. A newer event of the
                            // same type replaces the shown notification, and through
                            // FLAG_UPDATE_CURRENT it also replaces the deviceId its tap opens.
                            showEventNotification(18, getResources().getString(R.string.text_battery), getResources().getString(R.string.battery_not_enough) + batteryCap + "%", getResources().getString(R.string.battery_info), deviceId);
                        }
                    } else {
                        eventBean.setEventContent(getResources().getString(R.string.battery_not_enough1));
                        if (prefs.isAccept()) {
		                    saveEventNum(eventNumBean, deviceId);
                            showEventNotification(18, getResources().getString(R.string.text_battery), getResources().getString(R.string.battery_not_enough1), getResources().getString(R.string.battery_info), deviceId);
                        }
                    }
                } else if (eventType == 3) {
                    eventBean.setDeviceId(deviceId);
                    eventBean.setRecmode(recMode + "");
                    eventBean.setEventTime(tsLong + "");
                    eventBean.setEventTittle(getResources().getString(R.string.tv_move_senser));
                    eventBean.setEventContent(getResources().getString(R.string.movesenser_content));
                    if (prefs.isAccept()) {
		                saveEventNum(eventNumBean, deviceId);
                        showEventNotification(19, getResources().getString(R.string.tv_move_senser), getResources().getString(R.string.movesenser_content), getResources().getString(R.string.tv_move_senser), deviceId);
                    }
                } else if (eventType == 4) {
                    eventBean.setDeviceId(deviceId);
                    eventBean.setRecmode(recMode + "");
                    eventBean.setEventTime(tsLong + "");
                    eventBean.setEventTittle(getResources().getString(R.string.tv_body_sensity));
                    eventBean.setEventContent(getResources().getString(R.string.bodysensity_content));
                    if (prefs.isAccept()) {
		                saveEventNum(eventNumBean, deviceId);
                        showEventNotification(20, getResources().getString(R.string.tv_body_sensity), getResources().getString(R.string.bodysensity_content), getResources().getString(R.string.tv_body_sensity), deviceId);
                    }
                }
                // Runs for every event type; for a type outside 1 to 4, the bean is passed on with
                // none of its fields set.
                saveEvent(eventBean);
            }
            // 字符串消息
            if (message.getCmd() == ExtendedPushPacket.CMD_TEXT) {
                try {
                    // The text body starts right after the header and spans the declared length;
                    // if decoding fails, it is rendered as hex instead.
                    String msg = new String(message.getData(), ExtendedPushPacket.HEADER_SIZE, message.getLength(), "UTF-8");

                } catch (Exception e) {

                    HashUtils.toHexString(message.getData(), ExtendedPushPacket.HEADER_SIZE, message.getLength());
                }
                return;
            }

        }

    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
     * context rather than from an activity.
     */
    private void showBellCallScreen(String deviceId) {
        Intent intent = new Intent(getBaseContext(), BellCallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("deviceId", deviceId);
        getApplication().startActivity(intent);
    }


    /**
     * The EventBus post goes out before the notification, so listeners update counts even if the
     * notification is not shown. The request code is the notification id, so each notification
     * keeps its own PendingIntent and opens the list of its own deviceId.
     */
    public void showEventNotification(int eventType, String title, String content, String ticker, String deviceId) {
        // 描述点击或者滑动通知栏时将要启动的Activity的配置

        NamedBundle event = new NamedBundle("event_num_change");
        Bundle notificationBundle = new Bundle();
        notificationBundle.putString("deviceId", deviceId);
        event.setBundle(notificationBundle);
        EventBus.getDefault().post(event);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Tapping opens EventListActivity with the deviceId carried as an extra.
        Intent notificationIntent = new Intent(getApplicationContext(), EventListActivity.class);
        notificationIntent.putExtra("deviceId", deviceId);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, eventType, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification1 = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setTicker("backScreen").setContentInfo(ticker).setContentTitle(title) // 指定通知的标题内容
                .setContentText(content) // 显示内容
                .setAutoCancel(true).setContentIntent(pendingIntent) // 执行Intent
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(Uri.parse(""))
                .setVibrate(null)
                .getNotification(); // 创建通知
        manager.notify(eventType, notification1); // 发送通知
    }

    public void showNotification(int eventType, String title, String content) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a plain notification whose id is the push command value; no content intent is set,
        // so it has no tap target.
        Notification notification1 = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_launcher)
                .setTicker("backScreen")
                .setContentTitle(title) // 指定通知的标题内容
                .setContentText(content) // 显示内容
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(Uri.parse(""))
                .setVibrate(null)
                .getNotification(); // 创建通知
        manager.notify(eventType, notification1); // 发送通知
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the foreground state and removes its notification; id 0 is also cancelled
        // separately below.
        this.stopForeground(true);
        // Announces the shutdown with a broadcast before the connection is torn down.
        sendBroadcast(new Intent("com.dbjtech.waiqin.destroy"));
        Log.d("mservice", "onDestroy");
        cancelServiceNotification();
        if (pushConnection != null) {
            try {
                pushConnection.stop();
            } catch (Exception e) {

            }
        }
        // Frees the wake lock if a TICK or RESET left it held.
        releaseWakeLock();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, never bind to it.
        return null;
    }

}
