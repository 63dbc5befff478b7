/*
 * Builds WebActivity from a URL and the web_to flag and drives it through the WebView shadow.
 * Covered are the chrome client's progress, title, dialog and new-window callbacks, the script
 * loaded when a page finishes, downloads, and back with the exit prompt. It also covers the
 * JavaScript bridge registered as "android" and the file chooser backed by the Album picker.
 * web_to true makes the activity the home shell, which asks before exiting the app; false makes it
 * a plain page that back closes.
 */
package com.selvizo.ys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvizo.ys.pages.version.VersionActivity;
import com.selvizo.ys.pages.web.JSClass;
import com.selvizo.ys.pages.web.WebActivity;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.app.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;

/** The web shell: page and title bar, back and exit, the JS bridge and the photo picker. */
public class WebTest extends AppTestBase {

    /**
     * ShadowWebView only records loadUrl and fetches nothing, so this URL is never requested.
     */
    private static final String URL = "https://api.example/admin/h5/index.html";

    private WebActivity web(boolean webTo) {
        Intent intent = new Intent(app, WebActivity.class)
                .putExtra("web_url", URL).putExtra("web_to", webTo);
        // setup runs the lifecycle through resume and visible, so the WebView is fully configured
        // before the tests read it.
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /**
     * The shadow exposes what the activity set on the WebView: its clients, download listener,
     * bridges and last loaded URL.
     */
    private static ShadowWebView webView(WebActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.web_view));
    }

    private static WebChromeClient chrome(WebActivity activity) {
        return webView(activity).getWebChromeClient();
    }

    @Test
    public void pageLoadsAndTheTitleBarFollowsIt() {
        WebActivity activity = web(false);
        WebView view = activity.findViewById(R.id.web_view);
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals(URL, webView(activity).getLastLoadedUrl());

        ProgressBar progress = activity.findViewById(R.id.webview_progress);
        chrome(activity).onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        chrome(activity).onProgressChanged(view, 100);
        // At 100 the progress bar is hidden.
        assertEquals(View.GONE, progress.getVisibility());

        View toolBar = activity.findViewById(R.id.tool_bar);
        chrome(activity).onReceivedTitle(view, "隐私政策");
        // The title bar is shown for this title. It is hidden for the home title and for the
        // 15-character title below.
        assertEquals(View.VISIBLE, toolBar.getVisibility());
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        chrome(activity).onReceivedTitle(view, "首页");
        assertEquals(View.GONE, toolBar.getVisibility());
        chrome(activity).onReceivedTitle(view, "一个超过十个字的很长的页面标题");
        assertEquals(View.GONE, toolBar.getVisibility());

        webView(activity).getWebViewClient().onPageFinished(view, URL);
        // On page finish the activity loads a javascript: URL into the same view.
        assertTrue(webView(activity).getLastLoadedUrl().startsWith("javascript:"));

        // The page's own dialogs are left to WebView, and a new window's link opens in the page.
        assertFalse(chrome(activity).onJsAlert(view, URL, "提示", null));
        assertFalse(chrome(activity).onJsConfirm(view, URL, "确定?", null));
        assertFalse(chrome(activity).onJsPrompt(view, URL, "名字", "", null));
        WebView.WebViewTransport transport = view.new WebViewTransport();
        // onCreateWindow returns true and fills the transport with a new WebView.
        assertTrue(chrome(activity).onCreateWindow(view, false, true,
                Message.obtain(new Handler(Looper.getMainLooper()), 0, transport)));
        WebView window = transport.getWebView();
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://api.example/detail.html");
        // That view's client sends the link into the main view instead of a second window.
        assertEquals("https://api.example/detail.html", webView(activity).getLastLoadedUrl());

        webView(activity).getDownloadListener().onDownloadStart("https://api.example/a.apk", "", "", "", 1);
        Intent download = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // A download is not fetched in the page; its URL goes out in an ACTION_VIEW intent.
        assertEquals("https://api.example/a.apk", download.getDataString());
    }

    @Test
    public void backClosesAPageAndAsksBeforeLeavingTheHomeShell() {
        WebActivity page = web(false);
        page.findViewById(R.id.ll_back).performClick();
        // A plain page (web_to false) closes on the back control.
        assertTrue(page.isFinishing());

        WebActivity home = web(true);
        WebView view = home.findViewById(R.id.web_view);
        webView(home).setCanGoBack(true);
        chrome(home).onReceivedTitle(view, "详情");
        home.onBackPressed();
        // With history and a non-home title, back goes back once in the WebView and shows no
        // prompt.
        assertEquals(1, webView(home).getGoBackInvocations());
        assertNull(shownDialog());

        chrome(home).onReceivedTitle(view, "首页");
        home.onBackPressed();
        // The home title brings the exit prompt even though the view could still go back.
        assertNotNull(dialogText("您确定要退出APP吗?"));
        click("取消");
        assertFalse(home.isFinishing());

        webView(home).setCanGoBack(false);
        chrome(home).onReceivedTitle(view, "详情");
        home.onBackPressed();
        click("确定");
        // With no history, back asks before exiting too, and confirming finishes the activity.
        assertTrue(home.isFinishing());
    }

    @Test
    public void bridgeOpensPagesDialsAndClearsTheCache() throws Exception {
        WebActivity activity = web(true);
        // The shadow returns the object registered under "android", that is, the name the page's
        // scripts call it by.
        JSClass bridge = (JSClass) webView(activity).getJavascriptInterface("android");

        bridge.update();
        assertEquals(VersionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        bridge.makePhoneCall("10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        bridge.toPrivacy();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertTrue(privacy.getStringExtra("web_url").endsWith("privacy_policy.html"));
        // The privacy link opens a plain page, as from the splash.
        assertFalse(privacy.getBooleanExtra("web_to", true));
        bridge.toAgreement();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("web_url").endsWith("user_protocol.html"));

        File cached = new File(app.getCacheDir(), "web/page.html");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        bridge.clearCache();
        // The file was nested one folder deep, and the cache list is empty afterwards, so
        // clearCache removes subfolders as well as files.
        assertEquals(0, app.getCacheDir().list().length);
    }

    @Test
    public void uploadFieldGetsThePickedPhotoOrNull() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        WebActivity activity = web(true);
        WebView view = activity.findViewById(R.id.web_view);
        Uri[][] received = new Uri[1][];

        assertTrue(chrome(activity).onShowFileChooser(view, value -> received[0] = value, null));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is limited to a single file.
        assertEquals(1, picker.getIntExtra(Album.KEY_INPUT_LIMIT_COUNT, 0));
        AlbumFile photo = new AlbumFile();
        photo.setPath("/sdcard/DCIM/photo.jpg");
        ArrayList<AlbumFile> picked = new ArrayList<>();
        picked.add(photo);
        // Invokes the result callback the Album library holds statically, as the picker would on
        // finishing.
        AlbumActivity.sResult.onAction(picked);
        // The picked path reaches the page as a file URI.
        assertArrayEquals(new Uri[]{Uri.fromFile(new File("/sdcard/DCIM/photo.jpg"))}, received[0]);

        chrome(activity).onShowFileChooser(view, value -> received[0] = value, null);
        AlbumActivity.sCancel.onAction("cancel");
        // Cancel answers the callback with null; WebView needs an answer before it will open
        // another chooser.
        assertNull(received[0]);

        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // A non-null start value makes the later null check prove that the callback was really
        // called.
        received[0] = new Uri[0];
        chrome(activity).onShowFileChooser(view, value -> received[0] = value, null);
        // idle lets the permission request, run once the camera is refused, be issued before it is
        // read.
        idle(0);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        // When one of the permissions is refused, the upload field gets null.
        assertNull(received[0]);
    }
}
