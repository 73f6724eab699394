package com.prinero.auvilink.testing;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import android.widget.EditText;

import com.prinero.auvilink.activity.DeviceListActivity;
import com.prinero.auvilink.activity.LoginActivity;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.CameraManager;
import com.prinero.auvilink.server.BackendServer;
import com.prinero.auvilink.utils.InstallationIdUtil;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the replacement servers once and points the app at them with the settings of NOTES.md
 * (http.proxyHost/http.proxyPort); helpers to run the app the way a user does.
 */
public final class Harness {
    public static BackendServer backend;
    /** The simulated cameras (p2ptransdk's setting): a camera, a doorbell, one on the LAN, the hotspot-mode one. */
    public static final String CAMERAS = "CAMERA0000000001:123456,BELL000000000001:admin:bell,"
            + "LANCAM0000000001:admin:lan,88888888:admin";

    private Harness() {
    }

    public static synchronized void startServers() throws Exception {
        if (System.getProperty("auvilink.cameras") == null)
            System.setProperty("auvilink.cameras", CAMERAS);
        if (backend == null) {
            backend = BackendServer.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
    }

    /** Launches the manifest's launcher activity as Android would and follows it to the login screen. */
    public static LoginActivity startApp() throws Exception {
        startServers();
        trackTopActivity();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        idle(1500);
        return follow(splash);
    }

    /**
     * Android reports the resumed activity as the top of the running task (ActivityManager.getRunningTasks);
     * Robolectric's host keeps no task list, so this feeds it the activity that resumed last.
     */
    public static void trackTopActivity() {
        final Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) {
                ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
                task.topActivity = activity.getComponentName();
                task.baseActivity = activity.getComponentName();
                shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                        .setTasks(java.util.Collections.singletonList(task));
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** From the app's start, logs in with the given account and returns the device list it opens. */
    public static DeviceListActivity login(String user, String password) throws Exception {
        LoginActivity login = startApp();
        ((EditText) login.findViewById(R.id.login_username)).setText(user);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        return follow(login);
    }

    /** Text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * What a new process of the app starts without: the preference singleton, the cached installation id,
     * the cameras and the event bus (AuviTestRunner calls this before each test's application is created).
     */
    public static void freshProcess() throws Exception {
        clearStatic(AppPreferences.class, "instance");
        clearStatic(InstallationIdUtil.class, "cachedId");
        while (CameraManager.getCameraCount() > 0)
            CameraManager.deleteCamera(CameraManager.getCamera(0).getDeviceId());
        clearStatic(EventBus.class, "defaultInstance");
    }

    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Lets the main looper run for the given time, so posted work and timers fire. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits (up to the timeout) for background work such as an HTTP request, running the main looper. */
    public static void waitFor(java.util.function.BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(20);
        }
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Saves a PNG of the activity's window under target/screenshots/ (needs NATIVE graphics mode). */
    public static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
