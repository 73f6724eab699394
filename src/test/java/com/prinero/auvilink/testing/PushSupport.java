package com.prinero.auvilink.testing;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.prinero.auvilink.server.PushServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the push server replacement (once per JVM: the app's code fixes its ports, 9966 and 9999), and runs
 * the services the app starts. Android creates a started service once and hands it each start command;
 * Robolectric only records startService calls, so runStartedServices delivers them the same way.
 */
public final class PushSupport {
    public static PushServer push;
    private static Application serviceApp;
    private static ServiceController<? extends Service> service;
    private static int startId;

    private PushSupport() {
    }

    public static synchronized PushServer startPushServer() throws Exception {
        push = PushServer.start();
        return push;
    }

    /**
     * Creates the started service on its first start, then hands it every start command the app sent since.
     * A test is one run of the app's process: the push client an earlier test's service started (its threads
     * would have died with that process) is stopped first, so it doesn't answer for this phone.
     */
    public static synchronized Service runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (serviceApp != app) {
            if (service != null) {
                Field client = service.get().getClass().getDeclaredField("pushConnection");
                client.setAccessible(true);
                if (client.get(service.get()) != null)
                    client.getType().getMethod("stop").invoke(client.get(service.get()));
            }
            serviceApp = app;
            service = null;
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (service == null)
                service = Robolectric.buildService(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class), intent).create();
            service.withIntent(intent).startCommand(0, ++startId);
        }
        return service == null ? null : service.get();
    }
}
