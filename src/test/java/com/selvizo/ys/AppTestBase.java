/*
 * Base for Robolectric tests that use MockWebServer as the API. Before each test it starts the
 * server and rebuilds Retrofit against the server's /admin URL, with a one-second read timeout and
 * the app headers. It then hands that client to BaseViewModel; after each test the server shuts
 * down. Helpers queue envelope responses, advance the main looper, poll conditions and find or
 * click texts in the newest shown dialog.
 */
package com.selvizo.ys;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvizo.ys.net.http.AppService;
import com.selvizo.ys.net.http.AppServiceConfiguration;
import com.selvizo.ys.net.http.HttpClientOptions;
import com.selvizo.ys.net.http.RetrofitHelper;
import com.selvizo.ys.pages.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** MockWebServer plays the API server; the app's HTTP layer is pointed at it as AppApplication does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected final MockWebServer server = new MockWebServer();
    protected AppApplication app;

    @Before
    public void startServer() throws Exception {
        server.start();
        app = (AppApplication) RuntimeEnvironment.getApplication();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("app-version", BuildConfig.VERSION_NAME);
        headers.put("CLIENT", "Android");
        // Running init again replaces the shared Retrofit instance, so requests made after this
        // reach the mock server.
        AppService.getInstance(app).init(new AppServiceConfiguration.Builder()
                .setHttpOptions(new HttpClientOptions.Builder(app)
                        .setBaseUrl(server.url("/admin").toString()).setReadTimeout(1).setHeader(headers).build())
                .build());
        // BaseViewModel holds its own static reference, so it must be reassigned after init to use
        // the new client.
        BaseViewModel.mRetrofit = RetrofitHelper.getInstance().getRetrofit();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    protected void enqueue(String envelope) {
        // MockWebServer serves queued responses in order, one per request, so queue one envelope
        // per expected call.
        server.enqueue(new MockResponse().setBody(envelope));
    }

    protected void enqueueVersion(String version, boolean forceUpdate) {
        // Builds a success envelope: enqueueVersion("1.0.1", true) serves code 200 with data
        // version 1.0.1 and forceUpdate true.
        enqueue("{\"code\":200,\"msg\":\"ok\",\"data\":{\"version\":\"" + version + "\",\"updateContent\":\"修复问题\","
                + "\"downloadUrl\":\"http://localhost/app.apk\",\"forceUpdate\":" + forceUpdate + "}}");
    }

    /** Starts the splash as Android does and lets its 2 s fade-in finish. */
    protected static SplashActivity startSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2100 ms covers the fade plus 100 ms of slack.
        idle(2100);
        return splash;
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls about 500 rounds of 10 ms, roughly five seconds, draining the main looper each
        // round so results posted from background threads run.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 500) {
                fail("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The newest dialog that shows. */
    protected static Dialog shownDialog() {
        // Scans newest first and returns the first dialog still showing, so a dismissed later
        // dialog does not hide an earlier open one.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    protected static TextView findText(View view, String text) {
        // contentEquals compares with any CharSequence, so styled text matches by its characters;
        // the first depth-first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with that text in the shown dialog, or null. */
    protected static TextView dialogText(String text) {
        Dialog dialog = shownDialog();
        return dialog == null ? null : findText(dialog.getWindow().getDecorView(), text);
    }

    protected static void click(String text) {
        // Throws NullPointerException, failing the test, when no shown dialog holds the text; the
        // looper is drained so the click's posted work runs.
        dialogText(text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
