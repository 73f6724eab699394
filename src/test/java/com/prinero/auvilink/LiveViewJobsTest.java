/*
 * Opens the live view from the app's start and checks what the phone plays, sends and saves:
 * viewer count, flow rate, control toggling, mute, talk, snapshots, resolution, brightness and
 * volume. Sound reaching the speaker is counted by a ShadowAudioTrack listener registered before
 * and removed after each test; the microphone side is read from p2ptransdk.TalkBytes. Pictures are
 * checked by taking snapshots into the album folder and reading the median grey level along one
 * row, so single moving pixels do not change the result.
 */
package com.prinero.auvilink;

import static com.prinero.auvilink.testing.Devices.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.VideoPlayActivity;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Devices;
import com.prinero.auvilink.testing.Harness;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import p2ptran.sdk.p2ptransdk;

/** The live-view jobs (survey jobs 37-43): from the app's start, log in, tap the camera, watch it. */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewJobsTest {
    static final String CAM = "CAMERA0000000001";
    /** PCM bytes the phone's speaker was given. */
    final AtomicLong played = new AtomicLong();
    /**
     * Adds the size of each PCM buffer written to any AudioTrack, so played only grows while sound
     * flows.
     */
    final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.addAndGet(data.length);

    @Before
    public void freshApp() throws Exception {
        Harness.startServers();
        // The listener is registered on a static list, so it must be added per test and removed in
        // unplug.
        ShadowAudioTrack.addAudioDataListener(speaker);
    }

    @After
    public void unplug() {
        // Without this, listeners from earlier tests would keep counting into their own fields.
        ShadowAudioTrack.removeAudioDataListener(speaker);
    }

    /** Logs in with the camera "Hall" and taps its row: the live view opens. */
    static VideoPlayActivity watch(String phone) throws Exception {
        DeviceListActivity list = Devices.account(phone, CAM + ":Hall:123456:0");
        // Tapping the state area of a connected row opens VideoPlayActivity, which follow returns.
        tap(awaitIcon(list, CAM, R.drawable.selector_img_connect).findViewById(R.id.ll_device_state));
        return Harness.follow(list);
    }

    /** As watch, until the picture shows (the buffering sign goes). */
    static VideoPlayActivity watching(String phone) throws Exception {
        VideoPlayActivity play = watch(phone);
        // The buffering sign is hidden once the first picture is drawn.
        await(View.GONE, () -> shown(play.getWindow().getDecorView(), R.id.buffering_progress));
        return play;
    }

    static File album() {
        // The folder the snapshot button writes to; a missing folder means no snapshot yet.
        return new File(Environment.getExternalStorageDirectory(), "YeeLens_Demo");
    }

    /** Taps the snapshot button a second after the last one; returns the picture it saved to the album, or null. */
    static Bitmap snapshot(VideoPlayActivity play) throws Exception {
        // Counts the files present before the tap; a missing folder counts as zero.
        int before = album().exists() ? album().list().length : 0;
        Harness.idle(1000); // file names have a resolution of a second
        tap(play.findViewById(R.id.img_screen_shot));
        File[] files = album().listFiles();
        // No new file means no snapshot was saved, e.g. before the first key frame.
        if (files == null || files.length == before) return null;
        // Sorted newest first, so files[0] is the picture just taken.
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        // The file name must be 9 to 14 digits followed by .jpg; the name is shown if it fails.
        assertTrue(files[0].getName(), files[0].getName().matches("\\d{9,14}\\.jpg"));
        byte[] jpg = Files.readAllBytes(files[0].toPath());
        return BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
    }

    /** Luminance of the picture's pixels along row y. */
    static int[] row(Bitmap b, int y) {
        int[] lum = new int[b.getWidth()];
        // Takes the lowest byte of the ARGB colour, the blue channel, which equals the grey level
        // when the picture is grey.
        for (int x = 0; x < lum.length; x++) lum[x] = b.getPixel(x, y) & 0xFF;
        return lum;
    }

    static int median(int[] values, int from, int to) {
        // Works on a copy, so the caller's row stays in pixel order.
        int[] part = Arrays.copyOfRange(values, from, to);
        Arrays.sort(part);
        // For an even length this takes the upper of the two middle values, e.g. 40 values give
        // index 20.
        return part[part.length / 2];
    }

    static void tapItem(VideoPlayActivity play, int listId, int position) {
        // Waits first so the list has laid out its children, since getChildAt returns only views
        // already created.
        Harness.idle(200);
        ListView lv = play.findViewById(listId);
        // The position doubles as the item id.
        lv.performItemClick(lv.getChildAt(position), position, position);
        Harness.idle(100);
    }

    @Test
    public void job37_liveVideoPlaysWithFlowRateAndViewers() throws Exception {
        VideoPlayActivity play = watching("13800000037");
        // 1/4 counts this phone as the one viewer.
        await(play.getString(R.string.viewer) + "1/4", () -> text(play, R.id.online_nums));
        // The flow rate must be a whole number of KB/s without a leading zero, so zero does not
        // pass.
        await(true, () -> text(play, R.id.tv_flow_rate).matches("[1-9][0-9]*KB/s"));
        assertTrue(text(play, R.id.tv_total_flow).matches("[1-9][0-9]*(KB|\\.[0-9]+MB)"));
        assertEquals("Hall", text(play, R.id.device_name));
        Harness.screenshot(play, "job37_live_view");
        // tapping the video hides the controls, a second tap shows them
        View video = ((ViewGroup) play.findViewById(R.id.layOutVideo)).getChildAt(0);
        for (int visibility : new int[] {View.GONE, View.VISIBLE}) {
            // A down and an up two pixels apart within 10 ms make a tap, not a drag.
            video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
            video.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 52, 51, 0));
            Harness.idle(100);
            assertEquals(visibility, play.findViewById(R.id.live_control).getVisibility());
        }
    }

    @Test
    public void job38_muteStopsTheCameraSoundAndUnmuteBringsItBack() throws Exception {
        VideoPlayActivity play = watching("13800000038");
        tap(play.findViewById(R.id.img_voice));
        assertEquals(play.getString(R.string.close_voice), Harness.toast());
        assertEquals(R.drawable.voice_close, shadowOf(play.findViewById(R.id.img_voice).getBackground()).getCreatedFromResId());
        long muted = played.get();
        // Half a second with no new bytes shows that muting stops the sound, not only the icon.
        Thread.sleep(500);
        assertEquals(muted, played.get());
        tap(play.findViewById(R.id.img_voice));
        assertEquals(play.getString(R.string.open_voice), Harness.toast());
        // More than 1000 new bytes shows the sound is back.
        await(true, () -> played.get() > muted + 1000);
    }

    @Test
    public void job39_talkSendsTheMicrophoneToTheCamera() throws Exception {
        // the microphone: Robolectric's AudioRecord shadow delivers silence, as a quiet room would
        VideoPlayActivity play = watching("13800000039");
        long before = p2ptransdk.TalkBytes(CAM);
        tap(play.findViewById(R.id.img_mac));
        assertEquals(play.getString(R.string.open_mac), Harness.toast());
        // At least 3200 bytes must arrive at the camera while talking is on.
        await(true, () -> p2ptransdk.TalkBytes(CAM) >= before + 3200);
        tap(play.findViewById(R.id.img_mac));
        assertEquals(play.getString(R.string.close_mac), Harness.toast());
        long stopped = p2ptransdk.TalkBytes(CAM);
        // After stopping, the camera's count must stay the same for 300 ms.
        Thread.sleep(300);
        assertEquals(stopped, p2ptransdk.TalkBytes(CAM));
    }

    @Test
    public void job40_snapshotSavesTheCameraPictureToTheAlbum() throws Exception {
        VideoPlayActivity play = watching("13800000040");
        Bitmap picture = snapshot(play);
        assertEquals(play.getString(R.string.screen_shot_saved), Harness.toast());
        // The snapshot keeps the stream's 320 by 240 size.
        assertEquals(320, picture.getWidth());
        assertEquals(240, picture.getHeight());
        // the simulated picture: a grey ramp, dark on the left and light on the right, and a moving bar
        int[] lum = row(picture, 120);
        // The medians of the leftmost and rightmost 40 pixels check the ramp's ends, and the
        // median lets the moving bar pass through either edge without changing the result.
        assertTrue(median(lum, 0, 40) < 60);
        assertTrue(median(lum, 280, 320) > 170);
    }

    @Test
    public void videoIsDroppedUntilTheFirstKeyFrame() throws Exception {
        VideoPlayActivity play = watch("13800000140");
        // the camera's stream flows (its sound plays) but its first key frame is still to come
        await(true, () -> played.get() > 0);
        assertEquals(View.VISIBLE, play.findViewById(R.id.buffering_progress).getVisibility());
        // No snapshot can be saved before the first key frame.
        assertNull(snapshot(play));
        await(View.GONE, () -> play.findViewById(R.id.buffering_progress).getVisibility());
        assertNotNull(snapshot(play));
    }

    @Test
    public void job41_resolutionChangeIsReadBackFromTheCamera() throws Exception {
        VideoPlayActivity play = watching("13800000041");
        // The current resolution is read from the camera first and shows as btn_video_bpi2.
        await(play.getString(R.string.btn_video_bpi2), () -> text(play, R.id.text_check_bitrate));
        tap(play.findViewById(R.id.text_check_bitrate));
        RadioGroup choices = play.findViewById(R.id.rg_check_bitrate);
        assertEquals(View.VISIBLE, choices.getVisibility());
        tap(play.findViewById(R.id.bitrate_high));
        assertEquals(View.GONE, choices.getVisibility());
        // While the camera is asked, the label shows obtain instead of a resolution.
        assertEquals(play.getString(R.string.obtain), text(play, R.id.text_check_bitrate));
        // The new label comes from the camera's reply, not from the tapped button.
        await(play.getString(R.string.btn_video_bpi1), () -> text(play, R.id.text_check_bitrate));
        assertEquals(R.id.bitrate_high, choices.getCheckedRadioButtonId());
    }

    @Test
    public void job42_brightnessListLightensThePicture() throws Exception {
        VideoPlayActivity play = watching("13800000042");
        // The median over the whole row measures the picture's overall brightness before the
        // change.
        int before = median(row(snapshot(play), 120), 0, 320);
        tap(play.findViewById(R.id.img_setting));
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_center).getVisibility());
        Harness.screenshot(play, "job42_light_and_voice");
        tapItem(play, R.id.seekbar_light, 3); // Y offset 98 - 14 * 3 = 56
        // Gives the camera time to apply the new level before the second snapshot.
        Thread.sleep(500);
        int after = median(row(snapshot(play), 120), 0, 320);
        // The message shows both medians if the picture did not get lighter by more than 40.
        assertTrue(before + " -> " + after, after > before + 40);
    }

    @Test
    public void job43_volumeListSetsTheMusicVolume() throws Exception {
        VideoPlayActivity play = watching("13800000043");
        AudioManager audio = (AudioManager) play.getSystemService(Context.AUDIO_SERVICE);
        // The music stream is at 7 before any change.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        tap(play.findViewById(R.id.img_setting));
        // The fifth item of the volume list sets the music stream to 10.
        tapItem(play, R.id.seekbar_voice, 4);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
