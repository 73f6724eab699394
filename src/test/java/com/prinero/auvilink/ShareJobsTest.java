package com.prinero.auvilink;

import static com.prinero.auvilink.PushJobsTest.otherPhone;
import static com.prinero.auvilink.PushJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.ShareActivity;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.server.PushServer;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;
import com.prinero.auvilink.testing.PushSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The sharing jobs (survey jobs 68-70), each run from the app's start against the backend and push replacements. */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareJobsTest {
    static PushServer push;

    @BeforeClass
    public static void servers() throws Exception {
        Harness.startServers();
        push = PushSupport.startPushServer();
    }

    @Before
    public void forgetPhones() {
        push.clear();
    }

    /** The phone's contacts, as the Contacts provider serves them: one contact, Bob, with a number written with spaces. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                if (args != null && "7".equals(args[0])) phones.addRow(new Object[] {"139 0000 0069"});
                return phones;
            }
            MatrixCursor contacts = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
            contacts.addRow(new Object[] {"7", "Bob"});
            return contacts;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The owner of the device logs in from the app's start and opens its share screen from the device menu. */
    static ShareActivity openShareScreen(String owner, String device) throws Exception {
        DeviceListActivity list = Harness.login(owner, "pass1234");
        Harness.waitFor(() -> row(list, device) != null, 5000);
        row(list, device).findViewById(R.id.more).performClick();
        list.findViewById(R.id.event_share).performClick();
        ShareActivity share = Harness.follow(list);
        Harness.waitFor(() -> share.findViewById(R.id.shared_list) != null
                && ((ListView) share.findViewById(R.id.shared_list)).getAdapter() != null, 5000);
        Harness.idle(100);
        return share;
    }

    /** A user owning a camera of its own (one per test, so no test sees another's shares). */
    static String owner(String phone, String device) {
        String id = Harness.backend.addUser(phone, "pass1234");
        Harness.backend.addDevice(id, device, "Garden", "123456", "0");
        return id;
    }

    static String rowName(ShareActivity share, int position) {
        ListView rows = (ListView) share.findViewById(R.id.shared_list);
        return ((TextView) rows.getChildAt(position).findViewById(R.id.shared_name)).getText().toString();
    }

    /** The command packets with this op the push server got: [version][app][op][16-byte user id][0][16][device id]. */
    static List<String> commands(int op) {
        List<String> found = new ArrayList<String>();
        for (byte[] p : push.commands)
            if ((p[2] & 0xff) == op)
                found.add(new String(p, 3, 16, StandardCharsets.US_ASCII) + " " + new String(p, 21, 16, StandardCharsets.US_ASCII));
        return found;
    }

    @Test
    public void job68_seesWhoADeviceIsSharedWith() throws Exception {
        String owner = owner("13800000068", "SHARECAM00000068");
        Harness.backend.addUser("13900000068", "pass1234");
        otherPhone(owner, "share_device", "SHARECAM00000068", "shared_user_name", "13900000068", "ref_name", "Neighbour");
        ShareActivity share = openShareScreen("13800000068", "SHARECAM00000068");
        assertEquals(1, ((ListView) share.findViewById(R.id.shared_list)).getAdapter().getCount());
        assertEquals("Neighbour", rowName(share, 0));
        Harness.screenshot(share, "job68_share");
    }

    @Test
    public void job69_sharesWithAContactsNumber() throws Exception {
        owner("13800000069", "SHARECAM00000069");
        String bob = Harness.backend.addUser("13900000069", "pass1234");
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ShareActivity share = openShareScreen("13800000069", "SHARECAM00000069");
        share.findViewById(R.id.img_address_book).performClick();
        Intent pick = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(share).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        assertEquals("139 0000 0069", ((EditText) share.findViewById(R.id.share_name)).getText().toString());
        ((EditText) share.findViewById(R.id.share_remark)).setText("Bob");
        share.findViewById(R.id.child_btn1).performClick();
        Harness.waitFor(() -> !commands(103).isEmpty() && ((ListView) share.findViewById(R.id.shared_list)).getChildCount() == 1, 10000);
        assertEquals(share.getString(R.string.share_success), Harness.toast());
        assertEquals(Collections.singletonList(bob), Harness.backend.sharedWith("SHARECAM00000069"));
        assertEquals(Collections.singletonList("00000000000" + bob + " SHARECAM00000069"), commands(103));
        assertEquals("Bob", rowName(share, 0));
    }

    @Test
    public void job70_stopsSharingBySwipingARow() throws Exception {
        String owner = owner("13800000070", "SHARECAM00000070");
        String carol = Harness.backend.addUser("13900000070", "pass1234");
        otherPhone(owner, "share_device", "SHARECAM00000070", "shared_user_name", "13900000070", "ref_name", "Carol");
        ShareActivity share = openShareScreen("13800000070", "SHARECAM00000070");
        ListView rows = (ListView) share.findViewById(R.id.shared_list);
        View row = rows.getChildAt(0);
        swipeLeft(rows, row);
        Harness.screenshot(share, "job70_swiped");
        View delete = ((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0);
        assertTrue(delete.isShown());
        delete.performClick();
        Harness.waitFor(() -> !commands(104).isEmpty() && rows.getAdapter().getCount() == 0, 10000);
        assertEquals(share.getString(R.string.delete_success), Harness.toast());
        assertEquals(Collections.emptyList(), Harness.backend.sharedWith("SHARECAM00000070"));
        assertEquals(Collections.singletonList("00000000000" + carol + " SHARECAM00000070"), commands(104));
    }

    /** A finger drags the row from its right edge to its left edge. */
    static void swipeLeft(ListView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        for (float[] step : Arrays.asList(new float[] {MotionEvent.ACTION_DOWN, row.getWidth() - 10},
                new float[] {MotionEvent.ACTION_MOVE, row.getWidth() / 2f}, new float[] {MotionEvent.ACTION_MOVE, 10},
                new float[] {MotionEvent.ACTION_UP, 10})) {
            MotionEvent e = MotionEvent.obtain(t, t += 50, (int) step[0], step[1], y, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        Harness.idle(100);
    }
}
