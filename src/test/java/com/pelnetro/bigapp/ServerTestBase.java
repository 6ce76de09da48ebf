package com.pelnetro.bigapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelnetro.common.StaticApplication;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.PreventFastClickUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import stubserver.StubServer;

/** Base of the tests that talk to the server stand-in: a fresh server per test, serviceUrl points at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // one port for the whole run: URL constants built when their class loads keep pointing at it
        server = new StubServer(Integer.getInteger("stubserver.port", 0));
        System.setProperty("stubserver.port", String.valueOf(java.net.URI.create(server.url()).getPort()));
        StaticApplication.appConfig.put("serviceUrl", server.url());
        StaticApplication.appConfig.getJSONObject("additionalProjectParams").put("OABaseUrl", server.url());
        // a fresh app: the previous test's last tap (kept across tests) must not make the first one "too fast"
        java.lang.reflect.Field lastClick = PreventFastClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    @After
    public void stopServer() throws Exception {
        // let requests still in flight answer now: their callbacks are dropped with this test's main
        // looper, instead of arriving in the next test
        java.lang.reflect.Field field = AppHttpUtils.class.getDeclaredField("client");
        field.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) field.get(null)).dispatcher();
        for (long end = System.currentTimeMillis() + 3_000; calls.runningCallsCount() + calls.queuedCallsCount() > 0
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        server.stop();
    }

    /** Runs the main looper (where HTTP callbacks arrive) until done holds, for at most 10 s. */
    protected void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out waiting", done.getAsBoolean());
    }
}
