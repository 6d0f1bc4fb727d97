/*
 * Gives every test class a running BackendStub and helpers for asynchronous checks. Before each
 * test it resets ClickUtil's last click time and restarts the server on the port taken from BASE;
 * after each test it stops it. waitFor drives the main looper while polling a condition, and
 * backend posts form data straight to the server without going through the app.
 */
package com.brinezo.venrukiicare.venrukiicare;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import server.BackendStub;

import static org.robolectric.Shadows.shadowOf;

/** Starts a fresh backend stand-in for each test on the port that surefire's server.url names. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public abstract class AppTestBase {
    /**
     * Read by backend for request URLs and by startBackend for the port BackendStub listens on.
     */
    protected static final String BASE = System.getProperty("server.url", "http://127.0.0.1:18082/electric/");

    @Before
    public void startBackend() throws Exception {
        // app statics outlive a test in Robolectric's class loader: the fast-click clock starts anew
        java.lang.reflect.Field last = com.brinezo.venrukiicare.venrukiicare.util.ClickUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // With the static at 0, the first tap of a test counts as a fresh click rather than one
        // too soon after the previous test's tap.
        last.setLong(null, 0);
        // Stopping first clears a server that a failed test may have left running, so the port is
        // free for start.
        BackendStub.stop();
        BackendStub.start(new URL(BASE).getPort());
    }

    @After
    public void stopBackend() {
        BackendStub.stop();
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads), at most ~10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Runs 200 rounds of idling, checking and a 50 ms sleep. The check follows the idle, so a
        // condition met by work already queued returns without sleeping.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    /** Waits until a toast with this text was shown. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Posts a form to the backend stand-in, as a second client would, and returns its JSON. */
    protected static String backend(String action, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // keyValues alternates key and value, and only values are URL-encoded, so ("userName", "a
        // b") becomes userName=a+b.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + action + ".action").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // For an error status getInputStream throws IOException, so a refused request surfaces as
        // a test error rather than a body.
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        in.close();
        return b.toString("UTF-8");
    }
}
