package com.prinero.auvilink;

import android.app.Activity;
import android.content.Intent;

import com.prinero.auvilink.testing.AuviTestRunner;
import com.prinero.auvilink.testing.Harness;
import com.prinero.auvilink.testing.PushSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric (not a test; run it with `mvn -B test -Dtest=Start`): starts the
 * replacement servers (backend and push), launches the manifest's launcher activity as Android would, lets its timers run,
 * then prints which screen shows and saves a screenshot of it as target/screenshots/start.png.
 */
@RunWith(AuviTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @BeforeClass
    public static void servers() throws Exception {
        Harness.startServers();
        PushSupport.startPushServer();
    }

    @Test
    public void launch() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen shown: " + splash.getClass().getSimpleName());
        PushSupport.runStartedServices();
        Harness.idle(1500);
        Activity shown = Harness.follow(splash);
        System.out.println("Screen shown: " + shown.getClass().getSimpleName()
                + ", saved " + Harness.screenshot(shown, "start").getPath());
    }
}
