/*
 * Robolectric tests that drive the app from its login screen against a local backend and push
 * server, then check screens, toasts, notifications, stored database rows and the command packets
 * the push server received. The helpers build each scene in order. loginWithPush adds a user and
 * devices, logs in, runs the started services and waits until the push server knows the phone.
 * otherPhone acts as a second client over HTTP. push.raiseAlarm and push.deliver inject pushes,
 * and commands() reads back what the app sent. One push server is shared by the whole class and
 * emptied before each test, and each test uses user numbers of its own, so backend rows do not
 * collide.
 */
package com.prinero.auvilink;

import static com.prinero.auvilink.testing.Devices.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.DbUtils;
import com.prinero.auvilink.activity.BellCallActivity;
import com.prinero.auvilink.activity.BellCallPlayActivity;
import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.EventListActivity;
import com.prinero.auvilink.activity.LoginActivity;
import com.prinero.auvilink.activity.ShareActivity;
import com.lidroid.xutils.db.sqlite.Selector;
import com.prinero.auvilink.bean.EventBean;
import com.prinero.auvilink.bean.EventNumBean;
import com.prinero.auvilink.common.HashUtils;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.ddpush.service.ExtendedPushPacket;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.server.PushServer;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;
import com.prinero.auvilink.testing.PushSupport;
import com.prinero.auvilink.utils.InstallationIdUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;
import p2ptran.sdk.p2ptransdk;

/**
 * The sharing, push and doorbell jobs (survey jobs 22, 68-76), each run from the app's start against the backend
 * and push server replacements.
 */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushJobsTest {
    /**
     * Shared by every test; the tests read its registered phones, devices, socket addresses,
     * received command packets and event acks.
     */
    static PushServer push;

    @BeforeClass
    public static void servers() throws Exception {
        // The backend must be up before the push server and before any login; every helper below
        // calls it.
        Harness.startServers();
        push = PushSupport.startPushServer();
    }

    @Before
    public void forgetPhones() {
        // Drops the phones and packets earlier tests left, so commands() and eventAcks only hold
        // what the current test caused.
        push.clear();
    }

    /** A user with devices ("UID:type") logs in from the app's start; returns once the push server reaches the phone. */
    static DeviceListActivity loginWithPush(String user, String... devices) throws Exception {
        // Every user made here gets the same password, which the login on the next lines reuses.
        String id = Harness.backend.addUser(user, "pass1234");
        // Each spec is split on ':' into a UID and a type, and the device is named "Dev " plus the
        // type. Its password is the text after "UID:" in Harness.CAMERAS, cut at the next ':' or
        // ','.
        for (String d : devices) // with the simulated camera's own password (Harness.CAMERAS)
            Harness.backend.addDevice(id, d.split(":")[0], "Dev " + d.split(":")[1],
                    Harness.CAMERAS.split(d.split(":")[0] + ":")[1].split("[:,]")[0], d.split(":")[1]);
        DeviceListActivity list = Harness.login(user, "pass1234");
        // The push service only runs once the started services are run here, so the wait below
        // would otherwise time out.
        PushSupport.runStartedServices();
        // Returns only when at least one phone of the user is registered and the device count
        // equals the specs given, so each alarm raised afterwards has a phone to reach.
        Harness.waitFor(() -> push.phonesOf(id) > 0 && push.devicesOf(id).size() == devices.length, 10000);
        return list;
    }

    /** Another phone asks the backend for something (action, device id, then name/value pairs). */
    static void otherPhone(String userId, String action, String deviceId, String... pairs) throws Exception {
        // Authenticates as the given user with the backend's stored password, so the request
        // passes as that user's own client.
        JSONObject q = new JSONObject().fluentPut("action", action).fluentPut("device_id", deviceId)
                .fluentPut("user_id", userId).fluentPut("user_pass", Harness.backend.password(userId));
        // Pairs are read two at a time as key then value; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < pairs.length; i += 2) q.put(pairs[i], pairs[i + 1]);
        // Posts straight to the backend's loopback port, with Proxy.NO_PROXY so no system proxy
        // sits in between.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + Harness.backend.port() + "/ipc")
                .openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.getOutputStream().write(q.toJSONString().getBytes(StandardCharsets.UTF_8));
        // Fails the test unless the reply carries errcode 0, so a rejected share or delete stops
        // the test here, not at a later wait.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"errcode\":0"));
    }

    /** The unread count a device's row shows. */
    static String badge(DeviceListActivity list, String uid) {
        // A hidden count view means no unread events, and the helper gives "" for it rather than
        // the view's stale text.
        View count = row(list, uid).findViewById(R.id.event_tips_num);
        return count.getVisibility() == View.VISIBLE ? ((TextView) count).getText().toString() : "";
    }

    static Notification notification(int id) {
        // Reads from the shadow notification manager, which gives null until a notification with
        // that id is posted, so callers can poll it.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Waits for the notification with this id; its "title/text". */
    static String notified(int id) throws Exception {
        // Polls for up to 10 seconds, because notifications are posted from the push thread, not
        // from the test thread.
        Harness.waitFor(() -> notification(id) != null, 10000);
        Notification n = notification(id);
        // Joins title and text with '/', so one assertion can check both against string resources.
        return n.extras.getString(Notification.EXTRA_TITLE) + "/" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void job22_registersThisPhoneForItsDevicesAlarms() throws Exception {
        // Type 0 marks a camera and type 1 a doorbell, matching the device specs the other tests
        // use.
        loginWithPush("13800000022", "CAMERA0000000001:0", "BELL000000000001:1");
        // Set equality ignores order, so this checks only that both UIDs, and no others, were
        // registered for the user.
        assertEquals(new LinkedHashSet<String>(Arrays.asList("CAMERA0000000001", "BELL000000000001")),
                push.devicesOf(Harness.backend.userId("13800000022")));
    }

    /**
     * A user with a camera of its own (one per test, so no test sees another's shares), shared with the given
     * users, logs in from the app's start and opens the camera's share screen from the device menu.
     */
    static ShareActivity openShareScreen(String owner, String device, String... sharees) throws Exception {
        // Each owner gets a camera of its own with password "123456" and type "0".
        String id = Harness.backend.addUser(owner, "pass1234");
        Harness.backend.addDevice(id, device, "Garden", "123456", "0");
        // The remark is "Mr " plus the sharee's number from its tenth character; for "13900000068"
        // that is "Mr 68".
        for (String sharee : sharees)
            otherPhone(id, "share_device", device, "shared_user_name", sharee, "ref_name", "Mr " + sharee.substring(9));
        DeviceListActivity list = Harness.login(owner, "pass1234");
        Harness.waitFor(() -> row(list, device) != null, 10000);
        // The share entry sits in a menu that the row's "more" button opens on the list screen, so
        // the click goes to the list activity, not to the row.
        row(list, device).findViewById(R.id.more).performClick();
        list.findViewById(R.id.event_share).performClick();
        // Harness.follow gives the activity the list just started, here the share screen.
        ShareActivity share = Harness.follow(list);
        Harness.waitFor(() -> ((ListView) share.findViewById(R.id.shared_list)).getAdapter() != null, 10000);
        // The adapter can be set before its rows are laid out; the short idle lets them draw
        // before callers read child views.
        Harness.idle(100);
        return share;
    }

    static String sharedName(ShareActivity share) {
        return ((TextView) share.findViewById(R.id.shared_name)).getText().toString();
    }

    /** The command packets with this op the push server got: [version][app][op][16-byte user id][0][16][device id]. */
    static List<String> commands(int op) {
        // Each match is given as "userId deviceId", with both fields read as ASCII.
        List<String> found = new ArrayList<String>();
        // Byte 2 holds the op. The user id fills bytes 3 to 18, bytes 19 and 20 hold the 0 and 16
        // markers, and the device id fills bytes 21 to 36.
        for (byte[] p : push.commands)
            if ((p[2] & 0xff) == op)
                found.add(new String(p, 3, 16, StandardCharsets.US_ASCII) + " " + new String(p, 21, 16, StandardCharsets.US_ASCII));
        return found;
    }

    @Test
    public void job68_seesWhoADeviceIsSharedWith() throws Exception {
        // The sharee must exist on the backend before openShareScreen shares with it, or
        // otherPhone's errcode check fails.
        Harness.backend.addUser("13900000068", "pass1234");
        ShareActivity share = openShareScreen("13800000068", "SHARECAM00000068", "13900000068");
        // One sharee gives exactly one row, and its remark "Mr 68" is what the screen shows as the
        // shared name.
        assertEquals(1, ((ListView) share.findViewById(R.id.shared_list)).getAdapter().getCount());
        assertEquals("Mr 68", sharedName(share));
        Harness.screenshot(share, "job68_share");
    }

    /** The phone's Contacts provider: one contact, Bob (id 7), whose number is written with spaces. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The app first looks up the picked contact, then its phone numbers. The URI prefix
            // tells the two queries apart, and each gets only the columns it reads.
            boolean phones = uri.toString().startsWith(Phone.CONTENT_URI.toString());
            MatrixCursor c = new MatrixCursor(phones ? new String[] {Phone.NUMBER}
                    : new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            // Selection and arguments are ignored, so any contact id resolves to Bob and his
            // single number.
            c.addRow(phones ? new Object[] {"139 0000 0069"} : new Object[] {"7", "Bob"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void job69_sharesWithAContactsNumber() throws Exception {
        String bob = Harness.backend.addUser("13900000069", "pass1234");
        // Registers the provider under the real Contacts authority, so the app's queries reach it
        // instead of an empty provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ShareActivity share = openShareScreen("13800000069", "SHARECAM00000069");
        share.findViewById(R.id.img_address_book).performClick();
        // Tapping the address book must start a picker for a result; the test captures that intent
        // to reply to it.
        Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The reply carries contact id 7, and the provider answers any id with the same row.
        shadowOf(share).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        // The number is shown as the provider wrote it, spaces included.
        assertEquals("139 0000 0069", ((EditText) share.findViewById(R.id.share_name)).getText().toString());
        ((EditText) share.findViewById(R.id.share_remark)).setText("Bob");
        // Shares with the remark "Bob". The backend must still end up sharing with the user added
        // above, as the assertions after the wait check.
        share.findViewById(R.id.child_btn1).performClick();
        ListView rows = (ListView) share.findViewById(R.id.shared_list);
        // Waits both for the op 103 command at the push server and for the new row on screen,
        // since they arrive on different threads.
        Harness.waitFor(() -> !commands(103).isEmpty() && rows.getChildCount() == 1, 10000);
        assertEquals(s(R.string.share_success), Harness.toast());
        assertEquals(Collections.singletonList(bob), Harness.backend.sharedWith("SHARECAM00000069"));
        // The user id field is 16 characters, with the backend id padded by leading zeros to fill
        // it.
        assertEquals(Collections.singletonList("00000000000" + bob + " SHARECAM00000069"), commands(103));
        assertEquals("Bob", sharedName(share));
    }

    @Test
    public void job70_stopsSharingBySwipingARow() throws Exception {
        String carol = Harness.backend.addUser("13900000070", "pass1234");
        ShareActivity share = openShareScreen("13800000070", "SHARECAM00000070", "13900000070");
        ListView rows = (ListView) share.findViewById(R.id.shared_list);
        ViewGroup row = (ViewGroup) rows.getChildAt(0);
        // Each event is stamped 50 ms after the last, since t grows as the events are built.
        long t = SystemClock.uptimeMillis();
        // Every event stays on the row's vertical middle, so the gesture is a horizontal swipe
        // inside the row.
        float y = row.getTop() + row.getHeight() / 2f;
        // Presses 10 px from the row's right edge, moves through the middle to 10 px from the
        // left, then lifts. That leftward drag shows the row's hidden delete button.
        for (float[] step : new float[][] {{MotionEvent.ACTION_DOWN, row.getWidth() - 10},
                {MotionEvent.ACTION_MOVE, row.getWidth() / 2f}, {MotionEvent.ACTION_MOVE, 10}, {MotionEvent.ACTION_UP, 10}})
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, (int) step[0], step[1], y, 0));
        Harness.idle(100);
        Harness.screenshot(share, "job70_swiped");
        // The delete button is the first child of the row's second child; being shown proves the
        // swipe opened it.
        View delete = ((ViewGroup) row.getChildAt(1)).getChildAt(0);
        assertTrue(delete.isShown());
        delete.performClick();
        // Stopping a share must both send op 104 to the push server and empty the list before the
        // toast is read.
        Harness.waitFor(() -> !commands(104).isEmpty() && rows.getAdapter().getCount() == 0, 10000);
        assertEquals(s(R.string.delete_success), Harness.toast());
        assertEquals(Collections.emptyList(), Harness.backend.sharedWith("SHARECAM00000070"));
        assertEquals(Collections.singletonList("00000000000" + carol + " SHARECAM00000070"), commands(104));
    }

    @Test
    public void job73_keepsThePushConnectionAlive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // No login here: the push service starts with the app, so the phone registers under its
        // installation id alone.
        Harness.startApp();
        PushSupport.runStartedServices();
        // Notification id 0 is the service's ongoing notice.
        Notification running = notification(0); // shows the app's icon and opens the login screen
        assertEquals(R.drawable.ic_launcher, running.icon);
        assertEquals(LoginActivity.class.getName(), shadowOf(running.contentIntent).getSavedIntent().getComponent().getClassName());
        // The push server knows the phone by the MD5 of the installation id, so the test hashes it
        // the same way to find its address.
        byte[] uuid = HashUtils.md5Bytes(InstallationIdUtil.getInstallationId(app));
        Harness.waitFor(() -> push.address(uuid) != null, 10000);
        SocketAddress first = push.address(uuid);

        // The keep-alive tick is the next alarm scheduled, repeating every 300000 ms, which is
        // five minutes.
        ShadowAlarmManager.ScheduledAlarm tick = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertEquals(300000, tick.getIntervalMs());
        // Firing the tick by hand stands in for the five-minute wait; the service it starts must
        // take a wake lock exactly once.
        tick.operation.send();
        Harness.idle(100);
        PushSupport.runStartedServices();
        assertEquals(1, shadowOf(ShadowPowerManager.getLatestWakeLock()).getTimesHeld());

        // After a reboot broadcast, a service of the app's own package must be started.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Harness.idle(100);
        assertEquals(app.getPackageName(), shadowOf(app).peekNextStartedService().getComponent().getPackageName());
        PushSupport.runStartedServices();

        // A connectivity change must make the phone reconnect; the wait passes once the server
        // sees it at a new socket address.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Harness.idle(100);
        PushSupport.runStartedServices();
        Harness.waitFor(() -> !first.equals(push.address(uuid)), 10000);
        assertNotEquals(first, push.address(uuid));
    }

    /**
     * Waits until the app stored this unread count, then lets the list read it (it does 200 ms after the push;
     * Robolectric's clock would run that at once, before the push thread has stored the count).
     */
    static void counted(String uid, int count) throws Exception {
        // Reads the same "eventNum" database the app writes its unread counts to.
        DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication(), "eventNum");
        // Checks up to 500 times, 20 ms apart, about 10 seconds in all. The sleep sits in the loop
        // update, so it follows each failed check. If the count never matches, the loop just ends,
        // and the caller's badge assertion decides.
        for (int i = 0; i < 500; i++, Thread.sleep(20)) {
            EventNumBean n = db.findFirst(Selector.from(EventNumBean.class).where("deviceId", "=", uid));
            if (n != null && n.getEventNum() == count) break;
        }
        // Lets the list's delayed read, 200 ms after the push, run with the count already stored.
        Harness.idle(300);
    }

    @Test
    public void job74_alarmPushesAreStoredCountedAndNotified() throws Exception {
        DeviceListActivity list = loginWithPush("13800000074", "CAMERA0000000001:0", "BELL000000000001:1");
        // The 1 is the count raiseAlarm returns, here for the one registered phone.
        assertEquals(1, push.raiseAlarm("CAMERA0000000001", 3, 0));
        counted("CAMERA0000000001", 1);
        assertEquals("1", badge(list, "CAMERA0000000001"));
        // Alarm type 3 on the camera shows as a motion notice under id 19.
        assertEquals(s(R.string.tv_move_senser) + "/" + s(R.string.movesenser_content), notified(19));
        // Type 2 with value 15 is a low battery alarm. Its text ends with the value and a percent
        // sign, as "15%" in the assertion below.
        push.raiseAlarm("BELL000000000001", 2, 15);
        push.raiseAlarm("BELL000000000001", 4, 0);
        counted("BELL000000000001", 2);
        assertEquals("2", badge(list, "BELL000000000001"));
        // The battery notice uses id 18 and the body sensing notice from type 4 uses id 20, so
        // both stay posted together.
        assertEquals(s(R.string.text_battery) + "/" + s(R.string.battery_not_enough) + "15%", notified(18));
        assertEquals(s(R.string.tv_body_sensity) + "/" + s(R.string.bodysensity_content), notified(20));
        // One ack per alarm the app took: the camera's one and the bell's two.
        assertEquals(3, push.eventAcks.size());
        // Android ends the service: its push connection ends with it and takes no more alarms
        PushSupport.runStartedServices().onDestroy();
        push.raiseAlarm("CAMERA0000000001", 3, 0);
        // The condition never holds, so the app gets the full second to answer the alarm before
        // the count is checked again.
        Harness.waitFor(() -> false, 1000);
        assertEquals(3, push.eventAcks.size());
    }

    /** Holds the push thread in the app's post of event_num_change until the test lets it go. */
    public static class HeldPost {
        /**
         * posted opens when the push thread enters the post. release is what lets it go on.
         */
        final CountDownLatch posted = new CountDownLatch(1), release = new CountDownLatch(1);

        /**
         * EventBus delivers onEvent on the posting thread, here the push thread, so waiting on the
         * latch blocks that thread inside the post.
         */
        public void onEvent(NamedBundle event) throws InterruptedException {
            if (!event.getName().equals("event_num_change")) return;
            posted.countDown();
            // The wait gives up after 10 seconds, so a test that fails before releasing cannot
            // block the push thread for good.
            release.await(10, TimeUnit.SECONDS);
        }
    }

    /** The list reads the unread count 200 ms after the app's event: by then the first alarm's count is stored. */
    @Test
    public void job17_firstAlarmShowsItsBadge() throws Exception {
        DeviceListActivity list = loginWithPush("13800000217", "CAMERA0000000001:0");
        HeldPost held = new HeldPost();
        EventBus.getDefault().register(held);
        push.raiseAlarm("CAMERA0000000001", 3, 0);
        // From here the push thread is stuck inside the post, after it stored the count but before
        // it returns.
        assertTrue(held.posted.await(10, TimeUnit.SECONDS));
        // 300 ms covers the list's 200 ms delayed read while the push thread is still held.
        Harness.idle(300);
        String shown = badge(list, "CAMERA0000000001");
        // The badge is read first and asserted only after release and unregister, so a failed
        // assertion still frees the push thread and leaves no subscriber for later tests.
        held.release.countDown();
        EventBus.getDefault().unregister(held);
        assertEquals("1", shown);
    }

    @Test
    public void job75_alarmNotificationOpensTheAlarmList() throws Exception {
        DeviceListActivity list = loginWithPush("13800000075", "CAMERA0000000001:0", "BELL000000000001:1");
        push.raiseAlarm("CAMERA0000000001", 3, 0);
        notified(19);
        // The later notice from another device must not change where the earlier one leads.
        push.raiseAlarm("BELL000000000001", 4, 0);          // a later alarm of another device
        notified(20);
        // Tapping the motion notice (id 19) must open the alarm list of the camera that raised it,
        // not the later doorbell.
        notification(19).contentIntent.send();
        Harness.idle(100);
        Activity events = Harness.follow(list);
        assertEquals(EventListActivity.class, events.getClass());
        assertEquals("CAMERA0000000001", events.getIntent().getStringExtra("deviceId"));
        // Gives the event list time to load from the database before its rows are counted.
        Harness.idle(500);
        ListView rows = (ListView) events.findViewById(R.id.list_check_event);
        // Only the camera's single motion alarm is listed; the bell's alarm belongs to another
        // device.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals(s(R.string.tv_move_senser), ((TextView) rows.getChildAt(0).findViewById(R.id.event_tittle)).getText().toString());
    }

    @Test
    public void job76_sharedUnsharedAndTakenOverNoticesReloadTheList() throws Exception {
        String owner = Harness.backend.addUser("13900000076", "pass1234");
        // The camera belongs to another user, so it reaches this phone only through a share.
        Harness.backend.addDevice(owner, "CAMERA0000000001", "Garden", "123456", "0");
        DeviceListActivity list = loginWithPush("13800000076", "BELL000000000001:1");
        String me = Harness.backend.userId("13800000076");

        otherPhone(owner, "share_device", "CAMERA0000000001", "shared_user_name", "13800000076", "ref_name", "Neighbour");
        // deliver returns how many phones got the op 103 notice; this user has one.
        assertEquals(1, push.deliver(103, me, "CAMERA0000000001"));
        // The toast, the new camera row and the existing bell row can arrive in any order, so all
        // three are awaited together.
        Harness.waitFor(() -> s(R.string.get_share).equals(Harness.toast()) && row(list, "CAMERA0000000001") != null
                && row(list, "BELL000000000001") != null, 20000);
        assertEquals(s(R.string.get_share), Harness.toast());
        // The notice for each op uses the op as its id: 0x67 is 103, 0x68 is 104 and 0x69 is 105.
        assertEquals(s(R.string.share) + "/" + s(R.string.get_share), notified(0x67));
        // A shared row's title names the owner's number between the two share strings, in place of
        // the device name.
        assertEquals(s(R.string.shared_from) + "13900000076" + s(R.string.share1),
                ((TextView) row(list, "CAMERA0000000001").findViewById(R.id.title)).getText().toString());

        // The unshare must go to the backend first, so that the list reload the notice triggers no
        // longer finds the camera.
        otherPhone(owner, "unshare_device", "CAMERA0000000001", "shared_user_id", me);
        push.deliver(104, me, "CAMERA0000000001");
        Harness.waitFor(() -> s(R.string.cancel_share).equals(Harness.toast()) && row(list, "CAMERA0000000001") == null
                && row(list, "BELL000000000001") != null, 20000);
        assertEquals(s(R.string.cancel_share), Harness.toast());
        assertEquals(s(R.string.share) + "/" + s(R.string.cancel_share), notified(0x68));

        // The owner binds this user's doorbell to its own account. The op 105 notice then tells
        // this phone its device was taken over.
        otherPhone(owner, "add_device", "BELL000000000001", "device_name", "Door", "device_pass", "admin", "device_type", "1");
        push.deliver(105, me, "BELL000000000001");
        Harness.waitFor(() -> s(R.string.unbind_device).equals(Harness.toast()) && row(list, "BELL000000000001") == null, 20000);
        assertEquals(s(R.string.unbind_device), Harness.toast());
        // With the camera unshared and the bell taken, the device list has no rows left.
        assertEquals(0, ((ViewGroup) list.findViewById(R.id.list_device)).getChildCount());
        assertEquals(s(R.string.unbind_device_tips) + "/" + s(R.string.unbind_device), notified(0x69));
    }

    /** The phone's default ringtone, as the media framework finds it; returns the players the app makes. */
    static List<MediaPlayer> ringtoneAvailable() {
        // Registers the default ringtone's URI with a 30000 ms duration and no preparing delay, so
        // players the app makes for it can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(30000, 0));
        List<MediaPlayer> players = new ArrayList<MediaPlayer>();
        // Collects each player in creation order; callers check the first or, when ringing is
        // turned off, that none was made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** Waits for the call screen the push service opens, and starts it as Android would. */
    static ActivityController<BellCallActivity> callScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The push service, not an activity, starts the call screen, so the app context's started
        // activities are polled.
        Harness.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(BellCallActivity.class.getName(), call.getComponent().getClassName());
        // setup() runs create, start and resume, as Android does for a real launch from that
        // intent.
        return Robolectric.buildActivity(BellCallActivity.class, call).setup();
    }

    @Test
    public void job71_doorbellRingOpensTheCallScreenRingingAndVibrating() throws Exception {
        List<MediaPlayer> players = ringtoneAvailable();
        loginWithPush("13800000071", "BELL000000000001:1");
        push.raiseAlarm("BELL000000000001", 1, 0);
        ActivityController<BellCallActivity> call = callScreen();
        ShadowVibrator vibrator = shadowOf((Vibrator) call.get().getSystemService(Context.VIBRATOR_SERVICE));
        // Vibrates 3000 ms on and 3000 ms off; a repeat index of 0 loops the whole pattern until
        // it is cancelled.
        assertArrayEquals(new long[] {3000, 3000}, vibrator.getPattern());
        assertEquals(0, vibrator.getRepeat());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
        assertTrue(players.get(0).isLooping());
        Harness.screenshot(call.get(), "job71_ring");

        // Declining and then ending the screen's lifecycle must stop the vibration and release the
        // player, which leaves it in END.
        call.get().findViewById(R.id.btn_cancel).performClick();
        call.pause().stop().destroy();
        assertTrue(vibrator.isCancelled());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void job72_watchesAndTalksToTheDoorbell() throws Exception {
        ringtoneAvailable();
        loginWithPush("13800000072", "BELL000000000001:1");
        push.raiseAlarm("BELL000000000001", 1, 0);
        BellCallActivity call = callScreen().get();
        call.findViewById(R.id.btn_call).performClick();
        BellCallPlayActivity play = Harness.follow(call);
        // Buffering hides once video arrives, and only then does the call clock run.
        Harness.waitFor(() -> play.findViewById(R.id.buffering_progress).getVisibility() == View.GONE, 10000);
        TextView callTime = (TextView) play.findViewById(R.id.bell_play_time);
        Harness.idle(1000);
        String before = callTime.getText().toString();
        Harness.idle(1000);
        // Two reads one second apart must differ, and the first must still be under ten seconds,
        // in the form "00:0N".
        assertTrue(before.matches("00:0\\d") && !before.equals(callTime.getText().toString()));
        // Exactly one video view is attached to the layout.
        assertEquals(1, ((ViewGroup) play.findViewById(R.id.layOutVideo)).getChildCount());
        Harness.screenshot(play, "job72_doorbell");
        // TalkBytes counts audio sent to the doorbell; talk starts as soon as the call is
        // answered, with no button press.
        Harness.waitFor(() -> p2ptransdk.TalkBytes("BELL000000000001") > 0, 10000);
        assertTrue(p2ptransdk.TalkBytes("BELL000000000001") > 0); // the doorbell hears the phone at once

        // The mic and speaker buttons start on, so the first tap of each turns it off and shows
        // its "close" toast.
        play.findViewById(R.id.img_mac).performClick();
        assertEquals(s(R.string.close_mac), Harness.toast());
        play.findViewById(R.id.img_voice).performClick();
        assertEquals(s(R.string.close_voice), Harness.toast());
    }

    /** The doorbell left the account before the call is answered: the speaker and snapshot buttons do nothing. */
    @Test
    public void bellControlsWaitForTheVideo() throws Exception {
        ringtoneAvailable();
        loginWithPush("13800000172", "BELL000000000001:1");
        push.raiseAlarm("BELL000000000001", 1, 0);
        BellCallActivity call = callScreen().get();
        // The doorbell is removed from the account while its call screen is still up.
        otherPhone(Harness.backend.userId("13800000172"), "delete_device", "BELL000000000001");
        call.findViewById(R.id.btn_call).performClick();
        BellCallPlayActivity play = Harness.follow(call);
        // Waits a full second without a condition, so any video that was coming would have arrived
        // by now.
        Harness.waitFor(() -> false, 1000);
        play.findViewById(R.id.img_voice).performClick();
        play.findViewById(R.id.img_screen_shot).performClick();
        Harness.idle(100);
        // With no video, the buffering view stays up, and the two taps neither hide it nor close
        // the screen.
        assertEquals(View.VISIBLE, play.findViewById(R.id.buffering_progress).getVisibility());
        assertFalse(play.isFinishing());
    }

    @Test
    public void ringRules_userSettingsOldRingsAndAPlayerOnTop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<MediaPlayer> players = ringtoneAvailable();
        DeviceListActivity list = loginWithPush("13800000171", "BELL000000000001:1");
        // Reaches the settings screen through the header button and the info screen, as a user
        // would.
        list.findViewById(R.id.common_header_right).performClick();
        Activity info = Harness.follow(list);
        info.findViewById(R.id.ll_setting).performClick();
        Activity settings = Harness.follow(info);
        // These two switches turn off the ring sound and the vibration, as the checks after the
        // ring confirm.
        settings.findViewById(R.id.set_bell).performClick();
        settings.findViewById(R.id.set_shock).performClick();
        push.raiseAlarm("BELL000000000001", 1, 0);
        ActivityController<BellCallActivity> call = callScreen();
        // With ringing off, no media player is made at all and the vibrator stays still, yet the
        // call screen still opens.
        assertTrue(players.isEmpty());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        call.get().findViewById(R.id.btn_cancel).performClick();
        call.pause().stop().destroy();

        // Events less than a second apart would be kept as one, so the sleep lets the next ring be
        // stored on its own.
        Thread.sleep(1100); // the app keeps one event a second
        // The fifth argument dates the ring 181 seconds in the past. It is stored as an event but
        // must open no call screen.
        push.raiseAlarm("BELL000000000001", 1, 0, 0, System.currentTimeMillis() - 181000);
        Harness.waitFor(() -> storedEvents() == 2, 10000);
        assertEquals(2, storedEvents());
        assertNull(shadowOf(app).peekNextStartedActivity());

        // Opening the doorbell's player puts it on top before the next ring.
        row(list, "BELL000000000001").findViewById(R.id.ll_device_state).performClick();
        assertEquals(BellCallPlayActivity.class, Harness.follow(list).getClass());
        Thread.sleep(1100);
        push.raiseAlarm("BELL000000000001", 1, 0);
        // A ring while that player is on top shows a visitor toast and stores the event, but
        // starts no call screen.
        Harness.waitFor(() -> s(R.string.visitor_content1).equals(Harness.toast()), 10000);
        assertEquals(s(R.string.visitor_content1), Harness.toast());
        assertEquals(3, storedEvents());
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    static int storedEvents() {
        try {
            // Counts rows in the app's "event" database; findAll gives null when there are none,
            // which counts as 0.
            List<EventBean> events = DbUtils.create(RuntimeEnvironment.getApplication(), "event").findAll(EventBean.class);
            return events == null ? 0 : events.size();
        } catch (Exception e) {
            // A failed read gives -1, which no wait above accepts, so a broken database shows as a
            // timeout and not as a false count.
            return -1;
        }
    }

    @Test
    public void packetRules() {
        // The test expects a heartbeat with no payload, an event with 31 bytes and an unshare with
        // 16 bytes to be valid.
        assertTrue(valid(packet(ExtendedPushPacket.CMD_HEARTBEAT, 0)) && valid(packet(ExtendedPushPacket.CMD_EVENT, 31))
                && valid(packet(ExtendedPushPacket.CMD_UNSHARE, 16)));
        // One byte short of 31 for an event, or of 16 for a share, makes a packet invalid, as do a
        // bind ack, a text command and an unknown command 0x42.
        assertFalse(valid(packet(ExtendedPushPacket.CMD_EVENT, 30)));
        assertFalse(valid(packet(ExtendedPushPacket.CMD_SHARE, 15)));
        assertFalse(valid(packet(ExtendedPushPacket.CMD_BIND_ACK, 1)));
        assertFalse(valid(packet(ExtendedPushPacket.CMD_TEXT, 0)));
        assertFalse(valid(packet(0x42, 0)));
        // The header claims 31 payload bytes, but the array is cut to 30 in total, so the data is
        // shorter than its declared length.
        assertFalse(valid(Arrays.copyOf(packet(ExtendedPushPacket.CMD_EVENT, 31), 30)));
        // Four bytes cannot even hold the five-byte header.
        assertFalse(valid(new byte[] {1, 1, 0, 0}));
        // A packet with no sender address is invalid even when its bytes are a valid heartbeat.
        assertFalse(new ExtendedPushPacket(null, packet(ExtendedPushPacket.CMD_HEARTBEAT, 0)).isValid());
    }

    static boolean valid(byte[] data) {
        // Gives each packet a loopback sender address, so validity depends on its bytes alone.
        return new ExtendedPushPacket(new InetSocketAddress("127.0.0.1", 9966), data).isValid();
    }

    /** [version][app][cmd][len hi][len lo] and a zero payload of that length. */
    static byte[] packet(int cmd, int length) {
        // Version and app bytes stay 0, and so does the high length byte; lengths used here fit in
        // the low byte. For example, packet(CMD_EVENT, 31) is 36 bytes with byte 4 set to 31.
        byte[] p = new byte[5 + length];
        p[2] = (byte) cmd;
        p[4] = (byte) length;
        return p;
    }
}
