package com.pay.pro;

import com.pay.stub.StubServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Runs the app under Robolectric against one stub server for the whole JVM. The server is
 * started on a free port before any sandbox exists, and the app reads its address from the
 * paypro.base_url property when GlobalClass loads. com.pay.stub and this class stay outside the
 * sandbox, so tests see the same server instance that answers the app.
 */
public class PayRunner extends RobolectricTestRunner {
    private static StubServer server;

    public PayRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        server();
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("paypro.base_url", server.baseUrl());
        }
        return server;
    }

    /**
     * A reply or image that is still on its way when a test ends would otherwise be posted after the
     * app is torn down and run in the next test's set-up, with no application there; so it is
     * finished and run here, while the test's app still stands.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            bootstrappedMethod.getDeclaringClass().getClassLoader().loadClass("com.pay.pro.Ui")
                    .getMethod("finishWorkInFlight").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            super.afterTest(method, bootstrappedMethod);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.pay.stub")
                .doNotAcquireClass(PayRunner.class)
                .build();
    }
}
