package com.prinero.auvilink.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * RobolectricTestRunner that starts each test as a new process of the app, and leaves org.apache.http.* to
 * the normal class path: android-all carries old
 * copies of some of those classes, which would shadow httpclient 4.5.14 inside the sandbox. The push server
 * replacement is left to it too, so that all sandboxes of a run share the one server on its fixed ports.
 */
public class AuviTestRunner extends RobolectricTestRunner {
    public AuviTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                // one push server per JVM (its ports are fixed), shared by every sandbox
                .doNotAcquireClass("com.prinero.auvilink.server.PushServer")
                .build();
    }

    /** Each test is a new run of the app's process: the state the app keeps in statics goes first. */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass(Harness.class.getName())
                .getMethod("freshProcess").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
