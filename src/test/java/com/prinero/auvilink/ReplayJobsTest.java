/*
 * Drives the replay screen and the alarm-event list end to end under Robolectric. Each test logs a
 * fresh user in through Harness and opens screens by clicking what a user clicks. It then starts
 * each requested activity itself through open(), which records the controller so close() can tear
 * it down. Replay tests read the time label, the play icon, the timeline's drawn pixels and
 * p2ptransdk.ReplayRecord to see which recording the simulated camera was asked for. Event tests
 * either write EventBean rows into the "event" database directly or raise alarms with alarm(),
 * which also moves the default time zone that close() puts back.
 */
package com.prinero.auvilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.EventListActivity;
import com.prinero.auvilink.activity.VideoReplayActivity;
import com.prinero.auvilink.bean.DeviceState;
import com.prinero.auvilink.bean.EventBean;
import com.prinero.auvilink.bean.EventNumBean;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;
import com.prinero.auvilink.testing.PushSupport;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import p2ptran.sdk.p2ptransdk;

/** Recordings and the alarm list (survey jobs 44-52), each run from the app's start against the simulated cameras. */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReplayJobsTest {
    /**
     * Device uids handed to Harness.backend; NOSD and NOREC are known to the simulated cameras
     * only because servers() appends them, each with a password and a mode tag.
     */
    static final String CAM = "CAMERA0000000001", BELL = "BELL000000000001", OFFLINE = "OFFLINE000000051",
            NOSD = "NOSDCARD00000001", NOREC = "NORECORD00000001";
    /**
     * Fixed at class load; the replay label begins with this date's ISO form, so TODAY + "
     * 08:00:0" matches any label from 08:00:00 to 08:00:09 of today.
     */
    static final LocalDate TODAY = LocalDate.now();
    /**
     * The zone at class load; alarm() replaces the default zone, and close() restores this one
     * after every test.
     */
    static final TimeZone ZONE = TimeZone.getDefault();
    /**
     * The auvilink.cameras value found before servers() overwrote it, or null when it was unset.
     */
    static String cameras;
    /**
     * Gives each deviceList() call a new phone number, so no two tests share an account or its
     * devices.
     */
    static int users;
    /**
     * Account id made by the latest deviceList(); alarm() waits until the push server knows this
     * user's phone and device.
     */
    String userId;
    /**
     * Controllers built by open(), each torn down in close().
     */
    final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

    @BeforeClass
    public static void servers() throws Exception {
        // Saved first so cameras() can put the old value back.
        cameras = System.getProperty("auvilink.cameras");
        // Adds NOSD and NOREC, with password admin and the tags nosd and norec, so they are in
        // place before the servers start.
        System.setProperty("auvilink.cameras", Harness.CAMERAS + "," + NOSD + ":admin:nosd," + NOREC + ":admin:norec");
        Harness.startServers();
        PushSupport.startPushServer();
    }

    @AfterClass
    public static void cameras() {
        // An unset property is cleared again rather than set to null, which System.setProperty
        // rejects.
        if (cameras == null) System.clearProperty("auvilink.cameras");
        else System.setProperty("auvilink.cameras", cameras);
    }

    /** Closes the screens a test opened (stops replay, drops their EventBus subscriptions). */
    @After
    public void close() {
        // pause, stop and destroy follow the lifecycle order; the zone is reset here because
        // alarm() may have moved it.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        TimeZone.setDefault(ZONE);
    }

    // ---- jobs ----

    @Test
    public void job44_playTodaysRecordings() throws Exception {
        // History video from the row's menu starts replay at today's first recording, which begins
        // at 08:00, and the screen asks for landscape.
        VideoReplayActivity replay = replayFromMenu(CAM, "0");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, replay.getRequestedOrientation());
        waitText(replay, TODAY + " 08:00:0");
        // Buffering is hidden once frames play; the assert after it reports the state if the 3 s
        // ran out.
        Harness.waitFor(() -> replay.findViewById(R.id.buffering_progress).getVisibility() == View.GONE, 3000);
        assertEquals(View.GONE, replay.findViewById(R.id.buffering_progress).getVisibility());
        // Record 1 is the morning recording that holds 08:00.
        assertEquals(1, p2ptransdk.ReplayRecord(CAM)[0]);
        assertEquals(R.drawable.icon_pause, icon(replay, R.id.img_pause));
        // The blue segments cover 08:15, 12:40 and 18:59, while 07:59, 10:00 and 19:01 lie outside
        // every recording; these are the bounds the seek tests rely on.
        assertTrue(recorded(replay, "08:15") && recorded(replay, "12:40") && recorded(replay, "18:59"));
        assertTrue(!recorded(replay, "07:59") && !recorded(replay, "10:00") && !recorded(replay, "19:01"));
        Harness.screenshot(replay, "job44_replay");
    }

    @Test
    public void job45_pickAnotherDate() throws Exception {
        VideoReplayActivity replay = replayFromMenu(CAM, "0");
        waitText(replay, TODAY + " 08:00:0");
        LocalDate yesterday = TODAY.minusDays(1);
        // pick() returns the day the picker opened on: today at first, yesterday once yesterday
        // was chosen, so the picker follows the played date.
        assertEquals(TODAY.getDayOfMonth(), pick(replay, yesterday));
        // Choosing a date restarts replay at that day's first recording, at 08:00 again.
        waitText(replay, yesterday + " 08:00:0");
        assertEquals(yesterday.getDayOfMonth(), pick(replay, null));
    }

    @Test
    public void job46_seekWithinTheDay() throws Exception {
        VideoReplayActivity replay = replayFromMenu(CAM, "0");
        waitText(replay, TODAY + " 08:00:0");
        // px("12:10") = (12*3600 + 10*60) / 10 = 4380, so the timeline is scrolled to 4380 px, one
        // pixel per ten seconds.
        drag(replay, "12:10");
        Harness.idle(150);
        // The label jumps to the dragged time at once while the player is paused (play icon) and
        // the camera is still on record 1.
        assertEquals(TODAY + " 12:10:00", text(replay, R.id.device_name));
        assertEquals(R.drawable.icon_play, icon(replay, R.id.img_pause));
        assertEquals(1, p2ptransdk.ReplayRecord(CAM)[0]);
        for (int i = 0; i < 100 && p2ptransdk.ReplayRecord(CAM)[0] == 1; i++) Harness.idle(20); // 2 s after the drag
        // The seek to record 2 is sent only once the finger has rested; the loop above leaves as
        // soon as the record changes, and this assert fails if 2 s passed first.
        assertEquals(2, p2ptransdk.ReplayRecord(CAM)[0]);
        // Buffering shows while the new record loads, and playback then resumes from 12:10.
        assertEquals(View.VISIBLE, replay.findViewById(R.id.buffering_progress).getVisibility());
        waitText(replay, TODAY + " 12:10:0");
    }

    @Test
    public void job47_pauseAndResume() throws Exception {
        VideoReplayActivity replay = replayFromMenu(CAM, "0");
        waitText(replay, TODAY + " 08:00:0");
        // Pause turns the button into play; the label is read 500 ms later and again 2 s after
        // that, and must not have moved.
        replay.findViewById(R.id.img_pause).performClick();
        assertEquals(R.drawable.icon_play, icon(replay, R.id.img_pause));
        Harness.waitFor(() -> false, 500);
        String paused = text(replay, R.id.device_name);
        Harness.waitFor(() -> false, 2000);
        assertEquals(paused, text(replay, R.id.device_name));
        replay.findViewById(R.id.img_pause).performClick();
        assertEquals(R.drawable.icon_pause, icon(replay, R.id.img_pause));
        // After resume the label must advance within 3 s.
        Harness.waitFor(() -> !paused.equals(text(replay, R.id.device_name)), 3000);
        assertNotEquals(paused, text(replay, R.id.device_name));
    }

    @Test
    public void job48_otherReplayControls() throws Exception {
        VideoReplayActivity replay = replayFromMenu(CAM, "0");
        waitText(replay, TODAY + " 08:00:0");
        // Each click on the voice button flips its icon between voice_close and voice_open.
        replay.findViewById(R.id.img_voice).performClick();
        assertEquals(R.drawable.voice_close, icon(replay, R.id.img_voice));
        replay.findViewById(R.id.img_voice).performClick();
        assertEquals(R.drawable.voice_open, icon(replay, R.id.img_voice));

        ListView voice = (ListView) replay.findViewById(R.id.seekbar_voice);
        AudioManager audio = (AudioManager) replay.getSystemService(Activity.AUDIO_SERVICE);
        // The music stream starts at 7 here; tapping the fifth entry of the volume list sets it to
        // 10.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        voice.performItemClick(voice.getChildAt(4), 4, 4);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Snapshots before and after choosing the first entry of the brightness list; the second
        // must average more than 40 higher in luma().
        byte[] dark = snapshot(replay);
        ListView light = (ListView) replay.findViewById(R.id.seekbar_light);
        light.performItemClick(light.getChildAt(0), 0, 0);
        // Gives the brightness change 1.2 s before the second snapshot is taken.
        Harness.waitFor(() -> false, 1200);
        byte[] bright = snapshot(replay);
        // Saving a snapshot shows the screen_shot_saved toast.
        assertEquals(replay.getString(R.string.screen_shot_saved), Harness.toast());
        assertTrue(luma(bright) > luma(dark) + 40);

        // The first child of layOutVideo is the video view; each tap on it toggles the top control
        // bar.
        View video = ((ViewGroup) replay.findViewById(R.id.layOutVideo)).getChildAt(0);
        tap(video);
        assertEquals(View.GONE, replay.findViewById(R.id.rl_control_top).getVisibility());
        tap(video);
        assertEquals(View.VISIBLE, replay.findViewById(R.id.rl_control_top).getVisibility());
    }

    @Test
    public void job49_replayAroundAnAlarmEvent() throws Exception {
        // eventReplay() raises the alarm while the phone's zone puts the time in the 18:00-19:00
        // recording, so replay at the alarm's time asks for record 3.
        VideoReplayActivity replay = eventReplay();
        assertEquals(3, p2ptransdk.ReplayRecord(CAM)[0]);
        Harness.screenshot(replay, "job49_event_replay");
    }

    @Test
    public void job50_alarmHistoryNewestFirst() throws Exception {
        // OFFLINE gets no events, so its event button later only toasts.
        DeviceListActivity list = deviceList(CAM, "0", OFFLINE, "0");
        LocalDateTime today = TODAY.atStartOfDay();
        // Events at 08:00, 12:00 and 18:00 today are stored oldest first; the list must show them
        // newest first.
        storeEvent(CAM, today.plusHours(8), R.string.tv_move_senser, R.string.movesenser_content, "1");
        storeEvent(CAM, today.plusHours(12), R.string.visitor, R.string.visitor_content, "1");
        storeEvent(CAM, today.plusHours(18), R.string.tv_body_sensity, R.string.bodysensity_content, "0");
        // An unread counter row for CAM; opening the event list must empty the eventNum table.
        EventNumBean unread = new EventNumBean();
        unread.setDeviceId(CAM);
        DbUtils.create(list, "eventNum").save(unread);
        EventListActivity events = open(list, row(list, CAM).findViewById(R.id.img_event));
        assertEquals(3, list(events).getCount());
        // Event times are shown as MM-dd HH:mm:ss, each field two digits.
        String day = String.format("%02d-%02d ", today.getMonthValue(), today.getDayOfMonth());
        assertEquals(day + "18:00:00", text(row(events, 0), R.id.event_time));
        assertEquals(events.getString(R.string.visitor), text(row(events, 1), R.id.event_tittle));
        assertEquals(day + "08:00:00", text(row(events, 2), R.id.event_time));
        assertTrue(DbUtils.create(list, "eventNum").findAll(Selector.from(EventNumBean.class)).isEmpty());
        Harness.screenshot(events, "job50_events");

        // OFFLINE has no stored events, so its button toasts device_none_event.
        open(list, row(list, OFFLINE).findViewById(R.id.img_event));
        assertEquals(list.getString(R.string.device_none_event), Harness.toast());
    }

    @Test
    public void job51_replayFromAnEvent() throws Exception {
        // A doorbell (type 1), which replayFromMenu and the settings tests also open without
        // waiting for a connected state.
        DeviceListActivity list = deviceList(BELL, "1");
        alarm(BELL, 4, 0);                               // a PIR alarm while the doorbell does not record
        Thread.sleep(1000);                              // the app tells events apart by their second
        alarm(BELL, 4, 2);                               // one while it records
        EventListActivity events = open(list, row(list, BELL).findViewById(R.id.img_event));
        // Row 1 is the older alarm, raised with record mode 0, so its replay button is disabled;
        // row 0, raised with mode 2, can replay.
        assertFalse(row(events, 1).findViewById(R.id.tv_replay).isEnabled());
        VideoReplayActivity replay = replayOf(events);
        // The alarm time falls in the 18:00-19:00 recording that alarm() aims at, record 3.
        assertEquals(3, p2ptransdk.ReplayRecord(BELL)[0]);
        // online_nums shows the viewer string followed by 1/4 for this doorbell.
        assertEquals(replay.getString(R.string.viewer) + "1/4", text(replay, R.id.online_nums));
    }

    @Test
    public void job52_deleteSelectedEvents() throws Exception {
        DeviceListActivity list = deviceList(CAM, "0");
        LocalDateTime today = TODAY.atStartOfDay();
        // Three events at 09:00, 10:00 and 11:00 today.
        for (int h = 9; h <= 11; h++)
            storeEvent(CAM, today.plusHours(h), R.string.tv_move_senser, R.string.movesenser_content, "1");
        EventListActivity events = open(list, row(list, CAM).findViewById(R.id.img_event));
        // The header's right button enters edit mode: its text becomes Cancel and the delete bar
        // shows.
        events.findViewById(R.id.common_header_right).performClick();
        Harness.idle(50);
        assertEquals(events.getString(R.string.string_cancel), text(events, R.id.common_header_right));
        assertEquals(View.VISIBLE, events.findViewById(R.id.ll_delete).getVisibility());
        // all is only the expected tick count: the first pass of Select all ticks all three rows
        // and offers to untick, the second unticks all and offers Select all again.
        for (int all : new int[] {3, 0}) {
            events.findViewById(R.id.tv_checked).performClick();
            Harness.idle(50);
            assertEquals(events.getString(all == 3 ? R.string.dis_check_all : R.string.check_all), text(events, R.id.tv_checked));
            for (int i = 0; i < 3; i++) assertEquals(all == 3, check(events, i).isChecked());
        }

        // With rows newest first, rows 0 and 2 are 11:00 and 09:00; deleting them keeps only 10:00
        // in the list and the table, and leaves edit mode.
        check(events, 0).performClick();
        check(events, 2).performClick();
        events.findViewById(R.id.tv_delete).performClick();
        Harness.idle(50);
        assertEquals(1, list(events).getCount());
        assertEquals(String.format("%02d-%02d 10:00:00", today.getMonthValue(), today.getDayOfMonth()),
                text(row(events, 0), R.id.event_time));
        assertEquals(1, DbUtils.create(events, "event").findAll(Selector.from(EventBean.class)).size());
        assertEquals(events.getString(R.string.compile), text(events, R.id.common_header_right));
        assertEquals(View.GONE, events.findViewById(R.id.ll_delete).getVisibility());
    }

    /** Alarms pushed by the camera: tick, Select all, untick, Delete keeps the unticked event (list and database). */
    @Test
    public void job52_untickedAfterSelectAllIsKept() throws Exception {
        DeviceListActivity list = deviceList(CAM, "0");
        // Three pushed motion alarms (type 3, record mode 1), a second apart.
        for (int i = 0; i < 3; i++) {
            if (i > 0) Thread.sleep(1000);               // the app tells events apart by their second
            alarm(CAM, 3, 1);
        }
        EventListActivity events = open(list, row(list, CAM).findViewById(R.id.img_event));
        // Row 0 is the newest alarm, the one that ends up unticked.
        String kept = text(row(events, 0), R.id.event_time);
        events.findViewById(R.id.common_header_right).performClick();
        Harness.idle(50);
        // Tick row 0, then Select all, then untick row 0: only rows 1 and 2 stay ticked for
        // Delete.
        check(events, 0).performClick();
        events.findViewById(R.id.tv_checked).performClick();
        Harness.idle(50);
        check(events, 0).performClick();
        events.findViewById(R.id.tv_delete).performClick();
        Harness.idle(50);
        assertEquals(1, list(events).getCount());
        assertEquals(kept, text(row(events, 0), R.id.event_time));
        // stored() counts database rows for CAM, so the deletion must have reached the event
        // table.
        assertEquals(1, stored(CAM));
    }

    // ---- rules and error paths ----

    /** No SD card / an SD card without records: the search is retried, and the toast comes with the 5th attempt only. */
    @Test
    public void noSdCardAndNoRecordToastsComeOnTheLastSearch() throws Exception {
        // Each pair is a camera uid and the string resource name of the toast its search must end
        // with.
        String[][] cases = {{NOSD, "none_sd_card"}, {NOREC, "none_replay_data"}};
        for (String[] c : cases) {
            VideoReplayActivity replay = replayFromMenu(c[0], "0");
            // The toast text is looked up by resource name at run time.
            String expected = replay.getString(replay.getResources().getIdentifier(c[1], "string", replay.getPackageName()));
            // After 1.2 s of retries the toast has not come yet; within the next 3 s it must.
            Harness.waitFor(() -> false, 1200);
            assertNotEquals(expected, Harness.toast());
            Harness.waitFor(() -> expected.equals(Harness.toast()), 3000);
            assertEquals(expected, Harness.toast());
            // Nothing was found, so the buffering spinner stays up.
            assertEquals(View.VISIBLE, replay.findViewById(R.id.buffering_progress).getVisibility());
        }
    }

    /** A seek sends the record whose begin..end (both ends included) holds the time, none between records; play after a drag seeks at once. */
    @Test
    public void seekPicksTheRecordHoldingTheTime() throws Exception {
        VideoReplayActivity replay = replayFromMenu(CAM, "0");
        waitText(replay, TODAY + " 08:00:0");
        // Each time with the record that holds it: 18:00 is the start of record 3, 08:30 lies in
        // record 1, 12:45 in record 2.
        String[][] cases = {{"18:00", "3"}, {"08:30", "1"}, {"12:45", "2"}};
        for (String[] c : cases) {
            drag(replay, c[0]);
            Harness.idle(150);
            // Play right after a drag sends the seek without the rest period, so the record number
            // is checked at once.
            replay.findViewById(R.id.img_pause).performClick();
            assertEquals(Integer.parseInt(c[1]), p2ptransdk.ReplayRecord(CAM)[0]);
            assertEquals(R.drawable.icon_pause, icon(replay, R.id.img_pause));
        }
        // between two recordings there is nothing to play: play stays offered, nothing buffers
        drag(replay, "10:00");
        Harness.idle(150);
        replay.findViewById(R.id.img_pause).performClick();
        assertEquals(R.drawable.icon_play, icon(replay, R.id.img_pause));
        // A second drag inside the gap followed by 2.1 s, longer than the rest that would trigger
        // a seek: still no buffering and still paused.
        drag(replay, "10:30");
        Harness.idle(2100);
        assertEquals(View.GONE, replay.findViewById(R.id.buffering_progress).getVisibility());
        assertEquals(R.drawable.icon_play, icon(replay, R.id.img_pause));
    }

    /** A camera (type 0) that is not connected: history video and an event's replay give toasts, no replay screen. */
    @Test
    public void replayOfAnUnconnectedCameraIsRefused() throws Exception {
        DeviceListActivity list = deviceList(OFFLINE, "0");
        storeEvent(OFFLINE, TODAY.atTime(12, 5), R.string.tv_move_senser, R.string.movesenser_content, "1");
        // Waits until the list knows OFFLINE is not connected (state 0) before its menu is used.
        waitState(OFFLINE, 0);
        menu(list, OFFLINE, R.id.event_history);
        assertEquals(list.getString(R.string.device_unconnect), Harness.toast());
        EventListActivity events = open(list, row(list, OFFLINE).findViewById(R.id.img_event));
        // The event's replay button toasts Offline and starts no activity.
        row(events, 0).findViewById(R.id.tv_replay).performClick();
        assertEquals(events.getString(R.string.Offline), Harness.toast());
        assertEquals(null, shadowOf(events).getNextStartedActivity());
    }

    /** After replaying an event, a picked date searches and plays that date, not the event's. */
    @Test
    public void pickedDateWinsOverTheEventTime() throws Exception {
        // Replay starts at the alarm's time; picking three days ago must load that day's 08:00,
        // not the alarm's hour.
        VideoReplayActivity replay = eventReplay();
        LocalDate day = TODAY.minusDays(3);
        pick(replay, day);
        waitText(replay, day + " 08:00:0");
    }

    // ---- helpers ----

    /** Logs in from the app's start as a new user owning the devices (uid, type pairs); waits for the rows. */
    DeviceListActivity deviceList(String... devices) throws Exception {
        // Numbers are 13847 followed by the counter in six digits, so every call makes a new
        // account.
        String user = String.format("13847%06d", users++);
        String id = userId = Harness.backend.addUser(user, "pass1234");
        // devices alternates uid and type: (CAM, "0", OFFLINE, "0") adds Dev0 and Dev2; uids
        // starting with CAMERA get password 123456, the rest admin.
        for (int i = 0; i < devices.length; i += 2)
            Harness.backend.addDevice(id, devices[i], "Dev" + i, devices[i].startsWith("CAMERA") ? "123456" : "admin", devices[i + 1]);
        DeviceListActivity list = Harness.login(user, "pass1234");
        ListView rows = (ListView) list.findViewById(R.id.list_device);
        // One list row is expected per uid/type pair.
        Harness.waitFor(() -> rows.getChildCount() == devices.length / 2, 5000);
        return list;
    }

    /** The row's menu "history video": the replay screen (landscape on a common phone, as Android turns it). */
    VideoReplayActivity replayFromMenu(String uid, String type) throws Exception {
        DeviceListActivity list = deviceList(uid, type);
        // Non-doorbell types are opened only once connected (state 1); type 1 is not waited for.
        if (!type.equals("1")) waitState(uid, 1);
        menu(list, uid, R.id.event_history);
        // The menu item has already requested the replay screen, so there is nothing more to
        // click.
        return open(list, null);
    }

    /** A recording camera's motion alarm, pushed now; its row's replay button, and the replay at the alarm's time. */
    VideoReplayActivity eventReplay() throws Exception {
        DeviceListActivity list = deviceList(CAM, "0");
        // The camera must be connected before the alarm so its row's event list and replay can be
        // opened.
        waitState(CAM, 1);
        alarm(CAM, 3, 1);
        return replayOf(open(list, row(list, CAM).findViewById(R.id.img_event)));
    }

    /** The newest event's replay button (tapped as a user does: a disabled one refuses), and the replay at its time. */
    VideoReplayActivity replayOf(EventListActivity events) throws Exception {
        // ShadowView.clickOn fails on a disabled view, unlike performClick, so a disabled replay
        // button cannot start replay here.
        ShadowView.clickOn(row(events, 0).findViewById(R.id.tv_replay));
        VideoReplayActivity replay = open(events, null);
        // at is MM-dd HH:mm:ss; with its last digit dropped and the year in front, a time ending
        // 18:42:17 gives a prefix ending 18:42:1, matched by any label from 18:42:10 to 18:42:19.
        String at = text(row(events, 0), R.id.event_time);                   // MM-dd HH:mm:ss
        waitText(replay, LocalDate.now().getYear() + "-" + at.substring(0, at.length() - 1));
        return replay;
    }

    /**
     * The camera raises an alarm now through the push server, with its record mode; returns once the app stored
     * it. The cameras record from 18:00 to 19:00 each day, so the phone's zone is first set to one where it is
     * 18:xx now: the alarm then falls in a recording.
     */
    void alarm(String uid, int type, int recordMode) throws Exception {
        // Hours to add to UTC so local time reads 18: at 22 UTC, 18 - 22 = -4, floorMod gives 20,
        // and since 20 > 14 it becomes -4; at 10 UTC it is 8.
        int offset = Math.floorMod(18 - LocalTime.now(ZoneOffset.UTC).getHour(), 24);
        // Offsets above 14 are folded below zero so the zone stays in the usual -12..+14 range;
        // %+03d writes the signed hours, as in GMT-04:00 or GMT+08:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 14 ? offset - 24 : offset)));
        // Lets the push service the app started run, so it can register the phone with the push
        // server.
        PushSupport.runStartedServices();
        // The alarm is raised only after the push server knows this user's phone and that the user
        // owns uid.
        Harness.waitFor(() -> PushSupport.push.phonesOf(userId) > 0 && PushSupport.push.devicesOf(userId).contains(uid), 10000);
        // Counted before raising so the wait ends on a newly stored row, not an older one.
        int before = stored(uid);
        PushSupport.push.raiseAlarm(uid, type, recordMode, 0, System.currentTimeMillis());
        Harness.waitFor(() -> stored(uid) > before, 10000);
    }

    static int stored(String uid) {
        try {
            // Uses the application context, so it works without any screen open.
            List<EventBean> events = DbUtils.create(RuntimeEnvironment.getApplication(), "event")
                    .findAll(Selector.from(EventBean.class).where("deviceId", "=", uid));
            // A null result from findAll counts as no events.
            return events == null ? 0 : events.size();
        } catch (Exception e) {
            // Database errors fail the test.
            throw new AssertionError(e);
        }
    }

    /** Waits for the device list to learn the camera's state (1 connected, 0 not). */
    static void waitState(String uid, int state) throws InterruptedException {
        // The state result and its map may still be null before the first status arrives; the map
        // holds 1 or 0 per uid.
        Harness.waitFor(() -> DeviceState.Instant().getResult() != null && DeviceState.Instant().getResult().map != null
                && Integer.valueOf(state).equals(DeviceState.Instant().getResult().map.get(uid)), 5000);
    }

    /** The row's "more" menu, then the menu item. */
    static void menu(DeviceListActivity list, String uid, int item) {
        row(list, uid).findViewById(R.id.more).performClick();
        Harness.idle(50);
        // The menu item is looked up in the activity, not in the row.
        list.findViewById(item).performClick();
        Harness.idle(50);
    }

    /** Clicks the view (if any), then starts the screen the activity asked for. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(Activity from, View click) throws Exception {
        if (click != null) click.performClick();
        Harness.idle(50);
        // The intent the app last started from the from screen tells which activity to build.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The replay screen is built under a landscape phone configuration of 731x411 dp, so it
        // gets its landscape layout.
        if (next.getComponent().getClassName().equals(VideoReplayActivity.class.getName()))
            RuntimeEnvironment.setQualifiers("+w731dp-h411dp-land");
        // setup() runs create, start and resume with the app's own intent.
        ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup();
        opened.add(c);
        Harness.idle(50);
        return c.get();
    }

    static View row(Activity list, String uid) {
        ListView rows = (ListView) list.findViewById(R.id.list_device);
        for (int i = 0; i < rows.getChildCount(); i++)
            if (uid.equals(((com.prinero.auvilink.bean.DeviceInfo) rows.getChildAt(i).findViewById(R.id.more).getTag()).strUID))
                return rows.getChildAt(i);
        throw new AssertionError("no row " + uid);
    }

    static ListView list(Activity events) {
        return (ListView) events.findViewById(R.id.list_check_event);
    }

    static View row(Activity events, int i) {
        // i is an index among the rows currently laid out as children.
        return list(events).getChildAt(i);
    }

    static CheckBox check(Activity events, int i) {
        return (CheckBox) row(events, i).findViewById(R.id.toggle_button);
    }

    static String text(Object in, int id) {
        // Works on an activity or a single row view.
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static int icon(Activity a, int id) {
        // The resource id the view's background was created from, compared with R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getBackground()).getCreatedFromResId();
    }

    static void waitText(Activity replay, String prefix) throws InterruptedException {
        Harness.waitFor(() -> text(replay, R.id.device_name).startsWith(prefix), 8000);
        // The current text is the assert message when the 8 s wait ran out.
        assertTrue(text(replay, R.id.device_name), text(replay, R.id.device_name).startsWith(prefix));
    }

    /** Stores an alarm event as the push service does (OnlineService.saveEvent). */
    static void storeEvent(String uid, LocalDateTime at, int title, int content, String recmode) throws Exception {
        EventBean e = new EventBean();
        e.setDeviceId(uid);
        // Epoch seconds in the default zone, stored as a decimal string.
        e.setEventTime(String.valueOf(at.atZone(ZoneId.systemDefault()).toEpochSecond()));
        e.setRecmode(recmode);
        e.setEventTittle(RuntimeEnvironment.getApplication().getString(title));
        e.setEventContent(RuntimeEnvironment.getApplication().getString(content));
        DbUtils.create(RuntimeEnvironment.getApplication(), "event").save(e);
    }

    static int px(String hhmm) {
        // Seconds since midnight divided by 10: "08:00" gives 28800 / 10 = 2880 px.
        return (Integer.parseInt(hhmm.substring(0, 2)) * 3600 + Integer.parseInt(hhmm.substring(3)) * 60) / 10;
    }

    /** Drags the timeline with the finger until the time is under the pointer (slow moves, no fling). */
    static void drag(Activity replay, String hhmm) throws InterruptedException {
        View seek = replay.findViewById(R.id.scroll_seek);
        // Moves under this distance do not start a drag, which the step rule below works around.
        int slop = android.view.ViewConfiguration.get(replay).getScaledTouchSlop();
        // Every drag starts with the finger at x = 350, y = 10.
        touch(seek, MotionEvent.ACTION_MOVE, 350, SystemClock.uptimeMillis());
        Harness.waitFor(() -> false, 300); // the first move pauses; frames still queued play out
        // Repeats up to 20 drags until the scroll lands exactly on the target.
        for (int n = 0; n < 20 && seek.getScrollX() != px(hhmm); n++) {
            int d = px(hhmm) - seek.getScrollX();
            // Far off, steps are capped at 300 px; near the target a small rest d is overshot the
            // other way, e.g. d = 5 gives step -95, so the next round has a distance of about 100
            // px that clears the slop.
            int step = Math.abs(d) > slop ? Integer.signum(d) * Math.min(Math.abs(d), 300) : d - Integer.signum(d) * 100;
            long t = SystemClock.uptimeMillis();
            touch(seek, MotionEvent.ACTION_DOWN, 350, t);
            // Ten moves 50 ms apart and an up at 800 ms keep the finger slow, so lifting it does
            // not fling the timeline.
            for (int i = 1; i <= 10; i++) touch(seek, MotionEvent.ACTION_MOVE, 350 - step * i / 10, t + 50 * i);
            touch(seek, MotionEvent.ACTION_UP, 350 - step, t + 800);
        }
        assertEquals(px(hhmm), seek.getScrollX());
    }

    static void touch(View v, int action, int x, long time) {
        // metaState 0; each event is recycled right after dispatch.
        MotionEvent e = MotionEvent.obtain(time, time, action, x, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // Down and up at x = 50, 100 ms apart, so the view sees a tap rather than a drag.
        touch(v, MotionEvent.ACTION_DOWN, 50, t);
        touch(v, MotionEvent.ACTION_UP, 50, t + 100);
        Harness.idle(50);
    }

    /** Whether the timeline draws a recorded segment at the time. */
    static boolean recorded(Activity replay, String hhmm) {
        // The first child of replay_seek_scroll's first child is the drawn bar.
        View bar = ((ViewGroup) ((ViewGroup) replay.findViewById(R.id.replay_seek_scroll)).getChildAt(0)).getChildAt(0);
        Bitmap b = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(b));
        // Time 00:00 sits under the centre pointer at scroll 0, so the bar is offset by half the
        // screen width and hhmm is drawn at widthPixels/2 + px(hhmm).
        int x = replay.getResources().getDisplayMetrics().widthPixels / 2 + px(hhmm);
        // The top pixel must be exactly the segment colour 0x3399ff.
        return b.getPixel(x, 0) == android.graphics.Color.rgb(0x33, 0x99, 0xff);
    }

    /** Taps the search button, picks the date (if given); the day the picker opened on. */
    static int pick(Activity replay, LocalDate date) {
        replay.findViewById(R.id.img_search).performClick();
        Harness.idle(50);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Read before any update, so it reports the day the picker opened on.
        int shown = picker.getDatePicker().getDayOfMonth();
        if (date != null) {
            // DatePicker months are 0-based.
            picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
            // The positive button runs the app's date callback, which starts the new search.
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Harness.idle(50);
        }
        return shown;
    }

    /** Taps the snapshot button; the picture it saved under /YeeLens_Demo/. */
    static byte[] snapshot(Activity replay) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "YeeLens_Demo");
        // Old pictures are removed, so afterwards the only file is the new snapshot.
        if (dir.exists()) for (File f : dir.listFiles()) f.delete();
        replay.findViewById(R.id.img_screen_shot).performClick();
        // Waits up to 3 s for the app to write the file.
        Harness.waitFor(() -> dir.exists() && dir.list().length > 0, 3000);
        return Files.readAllBytes(dir.listFiles()[0].toPath());
    }

    static int luma(byte[] jpeg) {
        Bitmap b = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        long sum = 0;
        // Samples every 8th pixel of the middle row and sums the low byte of each ARGB pixel, its
        // blue channel.
        for (int x = 0; x < b.getWidth(); x += 8) sum += b.getPixel(x, b.getHeight() / 2) & 0xFF;
        // Divides by the sample count: width 20 gives x = 0, 8, 16 and (20 + 7) / 8 = 3.
        return (int) (sum / ((b.getWidth() + 7) / 8));
    }
}
