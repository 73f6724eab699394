/*
 * Checks the cold start as the manifest defines it: the application object is AppConst, the launch
 * intent resolves to WelcomeActivity, and creating that activity starts OnlineService. The splash
 * then waits about one second, finishes, and hands over to LoginActivity, whose username and
 * password fields must exist.
 */
package com.prinero.auvilink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.prinero.auvilink.activity.LoginActivity;
import com.prinero.auvilink.activity.WelcomeActivity;
import com.prinero.auvilink.ddpush.service.OnlineService;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mainapp.AppConst;
import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: the launch through the manifest reaches the login screen. */
@RunWith(AuviTestRunner.class)
public class LaunchTest {
    @Test
    public void launchThroughTheManifestShowsTheLoginScreenAfterOneSecond() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppConst);
        // AppConst.getInstance must return the very application object Robolectric created.
        assertTrue(AppConst.getInstance() == RuntimeEnvironment.getApplication());
        // The launch intent is resolved from the package manager so that the manifest's launcher
        // entry is what is tested.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The first service started is checked right after setup, before any idle time.
        assertEquals(OnlineService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // After 900 ms nothing has been started yet, so the splash does not move on early.
        Harness.idle(900);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Another 200 ms, 1100 ms in all, passes the one-second mark, and by then the splash is
        // finishing.
        Harness.idle(200);
        assertTrue(splash.isFinishing());
        LoginActivity login = Harness.follow(splash);
        assertNotNull(login.findViewById(R.id.login_username));
        assertNotNull(login.findViewById(R.id.login_password));
    }
}
