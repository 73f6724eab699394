package com.prinero.auvilink;

import static com.prinero.auvilink.testing.Devices.awaitIcon;
import static com.prinero.auvilink.testing.Devices.tap;
import static com.prinero.auvilink.testing.Devices.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

import p2ptran.sdk.p2ptransdk;

/** The live-view jobs (survey jobs 37-43): from the app's start, log in, tap the camera, watch it. */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewJobsTest {
    static final String CAM = "CAMERA0000000001";
    /** PCM bytes the phone's speaker was given. */
    final AtomicLong played = new AtomicLong();
    final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.addAndGet(data.length);

    @Before
    public void freshApp() throws Exception {
        Devices.freshProcess();
        ShadowAudioTrack.addAudioDataListener(speaker);
    }

    @After
    public void unplug() {
        ShadowAudioTrack.removeAudioDataListener(speaker);
        ShadowAudioRecord.clearSource();
    }

    /** Logs in with the camera "Hall" and taps its row: the live view opens. */
    static VideoPlayActivity watch(String phone) throws Exception {
        DeviceListActivity list = Devices.account(phone, CAM + ":Hall:123456:0");
        tap(awaitIcon(list, CAM, R.drawable.selector_img_connect).findViewById(R.id.ll_device_state));
        return Harness.follow(list);
    }

    static VideoPlayActivity watching(String phone) throws Exception {
        VideoPlayActivity play = watch(phone);
        Harness.waitFor(() -> play.findViewById(R.id.buffering_progress).getVisibility() == View.GONE, 10000);
        assertEquals(View.GONE, play.findViewById(R.id.buffering_progress).getVisibility());
        return play;
    }

    static File album() {
        return new File(Environment.getExternalStorageDirectory(), "YeeLens_Demo");
    }

    /** Taps the snapshot button; returns the JPEG it wrote to the album, or null. */
    static File snapshot(VideoPlayActivity play) {
        File[] before = album().listFiles();
        int n = before == null ? 0 : before.length;
        Harness.idle(1000); // file names have a resolution of a second
        tap(play.findViewById(R.id.img_screen_shot));
        File[] after = album().listFiles();
        return after == null || after.length == n ? null : newest(after);
    }

    static File newest(File[] files) {
        File f = files[0];
        for (File g : files) if (g.lastModified() > f.lastModified()) f = g;
        return f;
    }

    static Bitmap picture(File jpg) throws Exception {
        byte[] data = java.nio.file.Files.readAllBytes(jpg.toPath());
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /** Mean luminance of a picture. */
    static double brightness(Bitmap b) {
        long sum = 0;
        for (int y = 0; y < b.getHeight(); y += 4)
            for (int x = 0; x < b.getWidth(); x += 4) {
                int p = b.getPixel(x, y);
                sum += ((p >> 16 & 0xFF) + (p >> 8 & 0xFF) + (p & 0xFF)) / 3;
            }
        return sum / (double) ((b.getHeight() / 4) * (b.getWidth() / 4));
    }

    static void tapItem(VideoPlayActivity play, int listId, int position) {
        Harness.idle(200);
        ListView lv = play.findViewById(listId);
        lv.performItemClick(lv.getChildAt(position), position, position);
        Harness.idle(100);
    }

    @Test
    public void job37_liveVideoPlaysWithFlowRateAndViewers() throws Exception {
        VideoPlayActivity play = watching("13800000037");
        String viewer = play.getString(R.string.viewer);
        Harness.waitFor(() -> text(play.getWindow().getDecorView(), R.id.online_nums).equals(viewer + "1/4")
                && text(play.getWindow().getDecorView(), R.id.tv_flow_rate).matches("[1-9][0-9]*KB/s"), 10000);
        View screen = play.getWindow().getDecorView();
        assertEquals("Hall", text(screen, R.id.device_name));
        assertEquals(viewer + "1/4", text(screen, R.id.online_nums));
        assertTrue(text(screen, R.id.tv_flow_rate), text(screen, R.id.tv_flow_rate).matches("[1-9][0-9]*KB/s"));
        assertTrue(text(screen, R.id.tv_total_flow), text(screen, R.id.tv_total_flow).matches("[1-9][0-9]*(KB|\\.[0-9]MB)"));
        Harness.screenshot(play, "job37_live_view");
        // tapping the video hides the controls, a second tap shows them
        View video = ((ViewGroup) play.findViewById(R.id.layOutVideo)).getChildAt(0);
        View controls = play.findViewById(R.id.live_control);
        for (int visibility : new int[] {View.GONE, View.VISIBLE}) {
            video.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
            video.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 52, 51, 0));
            Harness.idle(100);
            assertEquals(visibility, controls.getVisibility());
        }
    }

    @Test
    public void job38_muteStopsTheCameraSoundAndUnmuteBringsItBack() throws Exception {
        VideoPlayActivity play = watching("13800000038");
        tap(play.findViewById(R.id.img_voice));
        assertEquals(play.getString(R.string.close_voice), Harness.toast());
        assertEquals(R.drawable.voice_close, shadowOf(play.findViewById(R.id.img_voice).getBackground()).getCreatedFromResId());
        long muted = played.get();
        Thread.sleep(500);
        assertEquals(muted, played.get());
        tap(play.findViewById(R.id.img_voice));
        assertEquals(play.getString(R.string.open_voice), Harness.toast());
        Harness.waitFor(() -> played.get() > muted + 1000, 5000);
        assertTrue(played.get() > muted + 1000);
    }

    @Test
    public void job39_talkSendsTheMicrophoneToTheCamera() throws Exception {
        // the microphone hears a 440 Hz tone, delivered in real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long samples;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2, samples++) {
                    short s = (short) (4000 * Math.sin(2 * Math.PI * 440 * samples / 8000.0));
                    data[offset + i] = (byte) s;
                    data[offset + i + 1] = (byte) (s >> 8);
                }
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        VideoPlayActivity play = watching("13800000039");
        long before = p2ptransdk.TalkBytes(CAM);
        tap(play.findViewById(R.id.img_mac));
        assertEquals(play.getString(R.string.open_mac), Harness.toast());
        Harness.waitFor(() -> p2ptransdk.TalkBytes(CAM) >= before + 3200, 5000);
        assertTrue(p2ptransdk.TalkBytes(CAM) >= before + 3200);
        tap(play.findViewById(R.id.img_mac));
        assertEquals(play.getString(R.string.close_mac), Harness.toast());
        long stopped = p2ptransdk.TalkBytes(CAM);
        Thread.sleep(300);
        assertEquals(stopped, p2ptransdk.TalkBytes(CAM));
    }

    @Test
    public void job40_snapshotSavesTheCameraPictureToTheAlbum() throws Exception {
        VideoPlayActivity play = watching("13800000040");
        File jpg = snapshot(play);
        assertEquals(play.getString(R.string.screen_shot_saved), Harness.toast());
        assertTrue(jpg.getName(), jpg.getName().matches("\\d{9,14}\\.jpg"));
        Bitmap picture = picture(jpg);
        assertEquals(320, picture.getWidth());
        assertEquals(240, picture.getHeight());
        // the simulated picture: a grey ramp, dark on the left and light on the right
        int left = picture.getPixel(4, 200) & 0xFF, right = picture.getPixel(300, 200) & 0xFF;
        assertTrue(left + " < " + right, left + 100 < right || left > 200 || right > 230);
    }

    @Test
    public void videoIsDroppedUntilTheFirstKeyFrame() throws Exception {
        VideoPlayActivity play = watch("13800000140");
        // the camera's stream flows (its sound plays) but its first key frame is still to come
        Harness.waitFor(() -> played.get() > 0, 5000);
        assertTrue(played.get() > 0);
        assertEquals(View.VISIBLE, play.findViewById(R.id.buffering_progress).getVisibility());
        tap(play.findViewById(R.id.img_screen_shot));
        assertNotEquals(play.getString(R.string.screen_shot_saved), Harness.toast());
        assertFalse(album().exists() && album().list().length > 0);
        Harness.waitFor(() -> play.findViewById(R.id.buffering_progress).getVisibility() == View.GONE, 10000);
        assertTrue(snapshot(play) != null);
    }

    @Test
    public void job41_resolutionChangeIsReadBackFromTheCamera() throws Exception {
        VideoPlayActivity play = watching("13800000041");
        View screen = play.getWindow().getDecorView();
        Harness.waitFor(() -> text(screen, R.id.text_check_bitrate).equals(play.getString(R.string.btn_video_bpi2)), 5000);
        assertEquals(play.getString(R.string.btn_video_bpi2), text(screen, R.id.text_check_bitrate));
        tap(play.findViewById(R.id.text_check_bitrate));
        RadioGroup choices = play.findViewById(R.id.rg_check_bitrate);
        assertEquals(View.VISIBLE, choices.getVisibility());
        tap(play.findViewById(R.id.bitrate_high));
        assertEquals(View.GONE, choices.getVisibility());
        assertEquals(play.getString(R.string.obtain), text(screen, R.id.text_check_bitrate));
        Harness.waitFor(() -> text(screen, R.id.text_check_bitrate).equals(play.getString(R.string.btn_video_bpi1)), 5000);
        assertEquals(play.getString(R.string.btn_video_bpi1), text(screen, R.id.text_check_bitrate));
        assertEquals(R.id.bitrate_high, choices.getCheckedRadioButtonId());
    }

    @Test
    public void job42_brightnessListLightensThePicture() throws Exception {
        VideoPlayActivity play = watching("13800000042");
        double before = brightness(picture(snapshot(play)));
        tap(play.findViewById(R.id.img_setting));
        assertEquals(View.VISIBLE, play.findViewById(R.id.play_center).getVisibility());
        Harness.screenshot(play, "job42_light_and_voice");
        tapItem(play, R.id.seekbar_light, 3); // Y offset 98 - 14 * 3 = 56
        Thread.sleep(500);
        double after = brightness(picture(snapshot(play)));
        assertTrue(before + " -> " + after, after > before + 30);
    }

    @Test
    public void job43_volumeListSetsTheMusicVolume() throws Exception {
        VideoPlayActivity play = watching("13800000043");
        AudioManager audio = (AudioManager) play.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        tap(play.findViewById(R.id.img_setting));
        tapItem(play, R.id.seekbar_voice, 4);
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNotEquals(0, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }
}
