/*
 * Drives the splash screen under Robolectric through a first launch. The content fades in, and
 * only then does the privacy agreement dialog appear. Accepting stores the consent flag in MMKV
 * and sends the version request to the mock server. Declining asks once more and then finishes the
 * activity. Dialogs, clicks, looper time and queued responses come from the AppTestBase helpers.
 */
package com.selvizo.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;

import com.selvizo.ys.constant.MMKVConstant;
import com.selvizo.ys.pages.splash.SplashActivity;
import com.selvizo.ys.pages.web.WebActivity;
import com.selvizo.ys.util.MMKVUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** The start and the first-run privacy agreement. */
public class StartTest extends AppTestBase {

    @Test
    public void startFadesInTheSplashThenShowsTheAgreement() {
        ActivityController<SplashActivity> controller =
                Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        SplashActivity splash = controller.get();
        long started = SystemClock.uptimeMillis();
        assertSame(app, AppApplication.getInstance());
        // After resume, but before the window is made visible, the content is fully transparent
        // and no dialog is showing yet.
        assertEquals(0f, splash.findViewById(R.id.cl_content).getAlpha(), 0f);
        assertNull(shownDialog());
        controller.visible();
        idle(100);
        assertEquals(1f, splash.findViewById(R.id.cl_content).getAlpha(), 0f);
        // The agreement dialog must not come before at least 2000 ms of uptime have passed since
        // the start; the uptime difference checks that delay.
        assertTrue(SystemClock.uptimeMillis() - started >= 2000);
        assertNotNull(dialogText("同意"));

        click("《隐私政策》");
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("web_url").endsWith("privacy_policy.html"));
        // web_to false marks a plain page that back simply closes, not the home shell. The default
        // of true makes the check fail if the extra is missing.
        assertFalse(intent.getBooleanExtra("web_to", true));
    }

    @Test
    public void confirmSavesTheAgreementAndChecksForUpdates() throws Exception {
        // The response is queued before the click because consent sends the version request at
        // once.
        enqueueVersion("1.0.0", false);
        startSplash();
        click("同意");
        assertNull(shownDialog());
        assertTrue(MMKVUtil.getInstance().getValue(MMKVConstant.AGREE_PRIVACY_POLICY, false));
        // takeRequest blocks until the request arrives, so this also proves the request was sent.
        assertEquals("/admin/asia/app/version", server.takeRequest().getPath());

        // A later start skips the agreement and goes straight to the update check.
        enqueueVersion("1.0.0", false);
        startSplash();
        assertNull(dialogText("同意"));
        // The timed takeRequest gives null after 5 seconds if nothing came, so this proves the
        // check runs without any click.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
    }

    @Test
    public void declineAsksAgainAndExitsTheApp() {
        SplashActivity splash = startSplash();
        click("不同意");
        assertNotNull(dialogText("温馨提示"));
        click("去同意");
        assertNotNull(dialogText("同意"));
        // Choosing "去同意" in the reminder goes back to the agreement without finishing the splash.
        assertFalse(splash.isFinishing());

        click("不同意");
        click("暂不");
        assertTrue(splash.isFinishing());
        // The default of false makes this pass only if no consent value was stored.
        assertFalse(MMKVUtil.getInstance().getValue(MMKVConstant.AGREE_PRIVACY_POLICY, false));
    }
}
