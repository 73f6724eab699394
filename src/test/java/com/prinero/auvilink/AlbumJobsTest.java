/*
 * Checks the photo album from the app's start: writing snapshot JPEGs into a folder on external
 * storage, logging in, and opening the album through the account screen. A test media-store
 * provider lists the folder's .jpg files to the app, and colorOf maps each file to the colour it
 * was painted with, so grid cells and viewer pages are checked by the colour at their centre.
 * Gestures are synthetic touch events sent through the activity, with the clock advanced between
 * them. After a gesture, frames draws the window over half a second of display frames so that
 * scrolls and snaps have finished before the checks read positions and scales.
 */
package com.prinero.auvilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Choreographer;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.PhotoActivity;
import com.prinero.auvilink.activity.PhotoViewActivity;
import com.prinero.auvilink.activity.UserInfoActivity;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;
import com.prinero.auvilink.widget.PhotoViewPager;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The album jobs (survey jobs 65-67): snapshots in <external>/YeeLens_Demo/, from the app's start. */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumJobsTest {
    /**
     * Snapshot i is painted with COLORS[i], so at most four snapshots can be written, and the
     * colours are far enough apart for dominant to tell them apart.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    /**
     * File name to the colour it was painted with, filled by writeSnapshot and read by the checks.
     */
    private final Map<String, Integer> colorOf = new HashMap<String, Integer>();

    @BeforeClass
    public static void servers() throws Exception {
        // Started once for the class, so every test shares one backend; each test uses its own
        // phone number.
        Harness.startServers();
    }

    /** A fresh process: the host keeps AnimationUtils' last time across tests while its clock restarts. */
    @Before
    public void freshAnimationClock() {
        ((ThreadLocal<?>) ReflectionHelpers.getStaticField(AnimationUtils.class, "sAnimationState")).remove();
    }

    @Test
    public void job65_browseSnapshots() throws Exception {
        // The empty PNG sits in the same folder, but the provider lists only .jpg names, so the
        // grid has the three snapshots.
        writeSnapshots(3);
        new FileOutputStream(new File(folder(), "frame.png")).close();
        PhotoActivity album = openAlbum("13800000065");
        GridView grid = (GridView) album.findViewById(R.id.grid_view);
        assertEquals(album.getString(R.string.photo_album), ((TextView) album.findViewById(R.id.tittle)).getText());
        assertEquals(3, grid.getAdapter().getCount());
        List<String> names = snapshots();
        for (int i = 0; i < 3; i++)
            assertEquals(colorOf.get(names.get(i)).intValue(), dominant(grid.getChildAt(i)));
        Harness.screenshot(album, "album_grid");
        // opened again and left: the closed album no longer takes the app's events
        ActivityController<PhotoActivity> again = Robolectric.buildActivity(PhotoActivity.class, album.getIntent()).setup();
        again.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(again.get()));
    }

    @Test
    public void job66_deleteSelectedSnapshots() throws Exception {
        // Four snapshots, one per colour.
        writeSnapshots(4);
        PhotoActivity album = openAlbum("13800000066");
        GridView grid = (GridView) album.findViewById(R.id.grid_view);
        TextView edit = (TextView) album.findViewById(R.id.common_header_right);
        TextView checkAll = (TextView) album.findViewById(R.id.tv_checked);
        // Edit switches the header button to cancel and shows the delete bar.
        edit.performClick();
        Harness.idle(100);
        assertEquals(album.getString(R.string.string_cancel), edit.getText());
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_delete).getVisibility());
        // The select-all label toggles between select all and deselect all, and every cell's box
        // follows it.
        checkAll.performClick();
        Harness.idle(100);
        assertEquals(album.getString(R.string.dis_check_all), checkAll.getText());
        for (int i = 0; i < 4; i++) assertTrue(box(grid, i).isChecked());
        Harness.screenshot(album, "album_edit");
        checkAll.performClick();
        Harness.idle(100);
        assertEquals(album.getString(R.string.check_all), checkAll.getText());
        for (int i = 0; i < 4; i++) assertFalse(box(grid, i).isChecked());
        // tick the first, select all, then leave the first one out: three are deleted
        box(grid, 0).performClick();
        checkAll.performClick();
        Harness.idle(100);
        box(grid, 0).performClick();
        // The name that must survive is read before the delete.
        String kept = snapshots().get(0);
        album.findViewById(R.id.tv_delete).performClick();
        Harness.idle(100);
        // Deleting removes both the grid cells and the files, and takes the album out of edit
        // mode.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(java.util.Collections.singletonList(kept), snapshots());
        assertEquals(album.getString(R.string.compile), edit.getText());
        assertEquals(View.GONE, album.findViewById(R.id.ll_delete).getVisibility());
        // "Select all" again selects all
        edit.performClick();
        // Select all after a delete works on the one remaining cell, and deleting it leaves no
        // .jpg.
        checkAll.performClick();
        Harness.idle(100);
        assertTrue(box(grid, 0).isChecked());
        album.findViewById(R.id.tv_delete).performClick();
        Harness.idle(100);
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(snapshots().isEmpty());
    }

    @Test
    public void job67_viewPageZoomAndPan() throws Exception {
        writeSnapshots(3);
        PhotoActivity album = openAlbum("13800000067");
        List<String> names = snapshots();
        GridView grid = (GridView) album.findViewById(R.id.grid_view);
        // Opens the viewer at the middle snapshot, so pages exist on both sides.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        PhotoViewActivity viewer = Harness.follow(album);
        // The frames let the pager lay out and scroll to the clicked page before its position is
        // read.
        frames(viewer);
        PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.mPager);
        float w = pager.getWidth(), h = pager.getHeight();
        assertEquals(1, pager.getCurrentItem());
        ImageView image = page(pager);
        assertEquals(colorOf.get(names.get(1)).intValue(), dominant(image));
        // The scale the picture has when fitted to the page, the base for the zoom checks.
        float fit = scale(image);

        // The fingers start 40 px apart and end 120 px apart: 120 / 40 = 3 times the fit scale.
        pinch(pager, w / 2, h / 2, 40, 120); // zoom x3
        assertEquals(3 * fit, scale(image), 0.01f);
        float x = translateX(image);
        // A zoomed picture pans by the drag (60 px left), and the pager keeps its page.
        drag(pager, w / 2, h / 2, -60); // the zoomed picture takes the drag, the pager stays
        assertEquals(x - 60, translateX(image), 0.5f);
        assertEquals(1, pager.getCurrentItem());
        Harness.screenshot(viewer, "album_viewer_zoomed");

        // A drag of one and a half widths carries the picture past its right edge, so the pager
        // moves on to page 2.
        drag(pager, w * 0.9f, h / 2, -w * 1.5f); // past the picture's right edge: next page
        frames(viewer);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(colorOf.get(names.get(2)).intValue(), dominant(page(pager)));

        // The new page is at its fit scale, so a rightward swipe goes back to page 1.
        drag(pager, w * 0.1f, h / 2, w * 0.8f); // not zoomed: the pager swipes back
        frames(viewer);
        assertEquals(1, pager.getCurrentItem());
        Harness.screenshot(viewer, "album_viewer");
    }

    /** A landscape and a portrait photo: each keeps its own fit, when pinched below it and when paged away from. */
    @Test
    public void zoomBelowFitSnapsBackAndBelowHalfClosesTheViewer() throws Exception {
        // The landscape and the portrait picture have different fit scales.
        writeSnapshot(0, 640, 360);
        writeSnapshot(1, 360, 640);
        PhotoActivity album = openAlbum("13800000168");
        GridView grid = (GridView) album.findViewById(R.id.grid_view);
        // Opens the landscape picture at page 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        PhotoViewActivity viewer = Harness.follow(album);
        frames(viewer);
        PhotoViewPager pager = (PhotoViewPager) viewer.findViewById(R.id.mPager);
        float w = pager.getWidth(), h = pager.getHeight();
        ImageView image = page(pager);
        float fit = scale(image);
        // 100 to 70 px is 0.7 of fit: below fit but above half, so the picture snaps back and the
        // viewer stays open.
        pinch(pager, w / 2, h / 2, 100, 70); // 0.7 of fit: back to fit, pages swipe again
        assertEquals(fit, scale(image), 0.001f);
        assertFalse(viewer.isFinishing());
        // After the snap-back the pager swipes again: to page 1 and back to page 0.
        drag(pager, w * 0.9f, h / 2, -w * 0.8f);
        frames(viewer);
        assertEquals(1, pager.getCurrentItem());
        drag(pager, w * 0.1f, h / 2, w * 0.8f);
        frames(viewer);
        // Zoomed three times, a drag past the right edge still moves to page 1.
        pinch(pager, w / 2, h / 2, 40, 120);
        drag(pager, w * 0.9f, h / 2, -w * 1.5f); // zoomed, past the right edge: the next page
        frames(viewer);
        assertEquals(1, pager.getCurrentItem());
        drag(pager, w * 0.1f, h / 2, w * 0.8f);
        frames(viewer);
        assertEquals(0, pager.getCurrentItem());
        // Back on page 0 the picture shows its fit scale again, so paging away reset its zoom.
        assertEquals(fit, scale(image), 0.001f);
        // 100 to 40 px is 0.4 of fit, below half, which closes the viewer.
        pinch(pager, w / 2, h / 2, 100, 40); // 0.4 of fit closes
        assertTrue(viewer.isFinishing());
    }

    /** Writes n snapshots as the live view's snapshot does: a frame as JPEG into the album folder. */
    private void writeSnapshots(int n) throws Exception {
        // n above four runs past COLORS and throws.
        for (int i = 0; i < n; i++) writeSnapshot(i, 640, 360);
    }

    private void writeSnapshot(int i, int width, int height) throws Exception {
        // The folder is created on each write, so the first snapshot of a test has a folder to go
        // into.
        folder().mkdirs();
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(COLORS[i]);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(60);
        // The white caption is near the top left, away from the centre that dominant samples.
        canvas.drawText("snapshot " + (i + 1), 20, 80, paint);
        // The index changes two pairs of digits in the name, so each index gives a different .jpg
        // name.
        String name = "20246" + (10 + i) + "1030" + (10 + i) + ".jpg";
        FileOutputStream out = new FileOutputStream(new File(folder(), name));
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Records the colour under the file name, for the checks.
        colorOf.put(name, COLORS[i]);
    }

    /** From the app's start: logs in, opens the account menu and the album, and waits for the thumbnails. */
    private PhotoActivity openAlbum(String phone) throws Exception {
        // Registers the test provider under the media store's authority, so the app's image
        // queries reach MediaStoreImages.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        Harness.backend.addUser(phone, "pass1234");
        DeviceListActivity list = Harness.login(phone, "pass1234");
        list.findViewById(R.id.common_header_right).performClick();
        UserInfoActivity info = Harness.follow(list);
        info.findViewById(R.id.ll_device_photo).performClick();
        PhotoActivity album = Harness.follow(info);
        final GridView grid = (GridView) album.findViewById(R.id.grid_view);
        // The thumbnails are ready when each visible cell's image is a RoundedDrawable, the
        // drawable RoundedBitmapDisplayer puts in; with no cells the wait ends at once.
        Harness.waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++)
                if (!(((ImageView) grid.getChildAt(i).findViewById(R.id.image_view)).getDrawable()
                        instanceof RoundedBitmapDisplayer.RoundedDrawable)) return false;
            return true;
        }, 10000);
        return album;
    }

    private static File folder() {
        // The album folder on the shared external storage, which the snapshots, the provider and
        // the checks all use.
        return new File(Environment.getExternalStorageDirectory(), "YeeLens_Demo");
    }

    /** The album's JPEG names in the order the folder lists them (the grid's order). */
    private static List<String> snapshots() {
        List<String> names = new ArrayList<String>();
        // listFiles returns null when the folder is missing, so a snapshot must have been written
        // first; the names come in the folder's listing order.
        for (File f : folder().listFiles())
            if (f.getName().endsWith(".jpg")) names.add(f.getName());
        return names;
    }

    private static CheckBox box(GridView grid, int i) {
        // Asserts the box is visible, which it is in edit mode.
        CheckBox box = (CheckBox) grid.getChildAt(i).findViewById(R.id.toggle_button);
        assertEquals(View.VISIBLE, box.getVisibility());
        return box;
    }

    /** The page's picture the pager shows now. */
    private static ImageView page(PhotoViewPager pager) {
        // The page in view is the child whose left edge equals the pager's scroll position; its
        // first child is the picture.
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == pager.getScrollX())
                return (ImageView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
        throw new AssertionError("no page at " + pager.getScrollX());
    }

    /** Draws the window in half a second of display frames, as the screen does, so the pager's scrolling runs. */
    private static void frames(Activity a) {
        // The canvas has the window's size, so each frame draws the whole window.
        final View decor = a.getWindow().getDecorView();
        final Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 16 ms, about half a second; each posts a draw for the next frame, then
        // advances the clock past it.
        for (int i = 0; i < 30; i++) {
            Choreographer.getInstance().postFrameCallback(time -> decor.draw(canvas));
            Harness.idle(16);
        }
    }

    /** Which of COLORS a view shows in its middle, as drawn. */
    private static int dominant(View view) {
        // The view is drawn into its own bitmap and only its centre pixel is read.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        int p = bmp.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        // Any colour within 90 of the pixel, summed over the red, green and blue differences,
        // counts as a match, and a later match replaces an earlier one. No match gives 0. For
        // example, a red pixel is 0 from red and 255 from yellow, so it matches red only.
        int best = 0;
        for (int c : COLORS) {
            int d = Math.abs(Color.red(p) - Color.red(c)) + Math.abs(Color.green(p) - Color.green(c))
                    + Math.abs(Color.blue(p) - Color.blue(c));
            if (d < 90) best = c;
        }
        return best;
    }

    private static float scale(ImageView image) {
        // Index Matrix.MSCALE_X of the image's nine matrix values is its horizontal scale; the
        // viewer is expected to scale both axes the same.
        float[] v = new float[9];
        image.getImageMatrix().getValues(v);
        return v[Matrix.MSCALE_X];
    }

    private static float translateX(ImageView image) {
        // Index Matrix.MTRANS_X is the horizontal offset the pan moves.
        float[] v = new float[9];
        image.getImageMatrix().getValues(v);
        return v[Matrix.MTRANS_X];
    }

    /** Two fingers around (cx, cy): the first stays, the second moves so their distance goes from `from` to `to`. */
    private static void pinch(View a, float cx, float cy, float from, float to) {
        // Every event of the gesture carries the same down time, so they form one gesture.
        long down = SystemClock.uptimeMillis();
        // Starting the first finger half the distance left of cx puts the starting pair around cx.
        float x0 = cx - from / 2;
        touch(a, down, MotionEvent.ACTION_DOWN, x0, cy);
        // The action's pointer index bits mark pointer 1 as the one going down, and below as the
        // one going up.
        touch(a, down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, cy, x0 + from, cy);
        // Five steps: from 40 to 120 the second finger is 56 px from the first after step 1 (40 +
        // 80 * 1 / 5) and 120 px after step 5.
        for (int step = 1; step <= 5; step++)
            touch(a, down, MotionEvent.ACTION_MOVE, x0, cy, x0 + from + (to - from) * step / 5, cy);
        touch(a, down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, cy, x0 + to, cy);
        touch(a, down, MotionEvent.ACTION_UP, x0, cy);
    }

    /** One finger from (x, y) moved by dx in ten steps. */
    private static void drag(View a, float x, float y, float dx) {
        // One down time for the whole drag, as in pinch.
        long down = SystemClock.uptimeMillis();
        touch(a, down, MotionEvent.ACTION_DOWN, x, y);
        // The tenth step ends at x + dx, where the up event is sent.
        for (int step = 1; step <= 10; step++)
            touch(a, down, MotionEvent.ACTION_MOVE, x + dx * step / 10, y);
        touch(a, down, MotionEvent.ACTION_UP, x + dx, y);
    }

    /** Sends one touch event to the window, with its pointers given as (x, y) pairs on the view. */
    private static void touch(View view, long down, int action, float... xy) {
        // Values come in x, y pairs, one pair per pointer, and pointer ids follow the pair order.
        int n = xy.length / 2;
        int[] at = new int[2];
        // Pointer positions are given on the view, so the view's place in the window is added
        // before the event is sent to the window.
        view.getLocationInWindow(at);
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = at[0] + xy[2 * i];
            coords[i].y = at[1] + xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Advancing 16 ms before each event gives the events increasing times, one frame apart, so
        // velocity and fling tracking see a real gesture.
        Harness.idle(16);
        // After the coordinates come meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, a touchscreen source and flags 0.
        MotionEvent ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, n, props, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        ((Activity) view.getContext()).dispatchTouchEvent(ev);
        // The event goes back to MotionEvent's pool after dispatch.
        ev.recycle();
    }

    /** The phone's media store (images): lists the pictures in the album folder, as its scanner would. */
    public static class MediaStoreImages extends ContentProvider {
        /**
         * Nothing to set up; queries read the folder each time.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets one DATA column with the paths of the folder's .jpg files, whatever its
         * projection, selection or order, so the app always sees the folder as it is now.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            for (String name : snapshots()) cursor.addRow(new Object[] {new File(folder(), name).getPath()});
            return cursor;
        }
        /**
         * Writes are not stored: insert returns null, and delete and update report no rows.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
