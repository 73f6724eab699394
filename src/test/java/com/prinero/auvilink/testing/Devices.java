package com.prinero.auvilink.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.jad.R;

/** Helpers for the device-list and live-view jobs: an account with devices, and the list's rows. */
public final class Devices {
    private Devices() {
    }

    /** Registers an account holding the devices ("UID:name:password:type") and logs in from the app's start. */
    public static DeviceListActivity account(String phone, String... devices) throws Exception {
        String user = Harness.backend.addUser(phone, "pass" + phone.substring(phone.length() - 4));
        for (String d : devices) {
            String[] f = d.split(":");
            Harness.backend.addDevice(user, f[0], f[1], f[2], f[3]);
        }
        final DeviceListActivity list = Harness.login(phone, "pass" + phone.substring(phone.length() - 4));
        Harness.waitFor(() -> rowCount(list) == devices.length, 10000);
        return list;
    }

    static int rowCount(Activity list) {
        return ((ListView) list.findViewById(R.id.list_device)).getChildCount();
    }

    /** The on-screen row of the device, or null. */
    public static View row(Activity list, String uid) {
        ListView lv = list.findViewById(R.id.list_device);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View r = lv.getChildAt(i);
            if (uid.equals(((TextView) r.findViewById(R.id.info)).getText().toString())) return r;
        }
        return null;
    }

    /** The drawable resource of the row's state icon, or 0. */
    public static int stateIcon(Activity list, String uid) {
        View r = row(list, uid);
        Drawable bg = r == null ? null : ((ImageView) r.findViewById(R.id.img_device_state)).getBackground();
        return bg == null ? 0 : shadowOf(bg).getCreatedFromResId();
    }

    /** Waits until the row shows the state icon; returns the row. */
    public static View awaitIcon(Activity list, String uid, int icon) throws InterruptedException {
        await(icon, () -> stateIcon(list, uid));
        return row(list, uid);
    }

    /** Waits (running the app) until actual gives expected, then asserts it. */
    public static <T> void await(T expected, java.util.function.Supplier<T> actual) throws InterruptedException {
        Harness.waitFor(() -> expected.equals(actual.get()), 10000);
        org.junit.Assert.assertEquals(expected, actual.get());
    }

    public static int shown(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps a view and lets the main looper run. */
    public static void tap(View v) {
        v.performClick();
        Harness.idle(100);
    }
}
