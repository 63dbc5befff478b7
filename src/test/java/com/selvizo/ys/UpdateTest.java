/*
 * Tests the update path and the HTTP layer under it. The splash and the version page fetch the
 * version from the mock server. A newer version raises the update dialog. The download waits for
 * the storage permission, goes through DownloadManager and ends in an install intent. In every
 * other case the splash opens the web home shell. Other tests check the HTTP layer directly:
 * HttpSubscriber's mapping from errors to toasts and error codes, the response envelope and
 * request headers, RetryInterceptor's retry rules and the version-name comparison. Each test
 * starts with the agreement already saved, so the splash goes straight to the version request.
 */
package com.selvizo.ys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.TextView;

import com.selvizo.ys.api.IAppService;
import com.selvizo.ys.constant.MMKVConstant;
import com.selvizo.ys.entity.VersionBean;
import com.selvizo.ys.net.exception.ServiceErrorCode;
import com.selvizo.ys.net.exception.ServiceException;
import com.selvizo.ys.net.http.AppHttpException;
import com.selvizo.ys.net.http.interceptors.RetryInterceptor;
import com.selvizo.ys.net.rxjava.HttpSubscriber;
import com.selvizo.ys.pages.splash.SplashActivity;
import com.selvizo.ys.pages.version.VersionActivity;
import com.selvizo.ys.pages.web.WebActivity;
import com.selvizo.ys.util.CompareVersionUtil;
import com.selvizo.ys.util.MMKVUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** The update check on the splash and the version page, the download and install, and the HTTP layer. */
public class UpdateTest extends AppTestBase {

    /**
     * Runs before every test so the splash skips the agreement dialog and sends the version
     * request as soon as it starts.
     */
    @Before
    public void agreed() {
        MMKVUtil.getInstance().saveValue(MMKVConstant.AGREE_PRIVACY_POLICY, true);
    }

    /**
     * The envelope is queued before the start because the splash requests the version right away.
     */
    private SplashActivity splashWith(String envelope) {
        enqueue(envelope);
        return startSplash();
    }

    private SplashActivity splashWithVersion(String version, boolean forceUpdate) throws Exception {
        enqueueVersion(version, forceUpdate);
        SplashActivity splash = startSplash();
        // Waits for whichever outcome the splash reaches: the update dialog or a started activity.
        // peekNextStartedActivity does not consume the intent, so assertOpensHome can still take
        // it.
        waitFor(() -> dialogText("立即更新") != null || shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    /**
     * Checks the move to the home shell: WebActivity started with web_to true, and the source
     * activity finishing.
     */
    private static void assertOpensHome(Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The default of false makes a missing extra fail the check.
        assertTrue(intent.getBooleanExtra("web_to", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newerVersionAsksToUpdateAndCancelOpensTheHomePage() throws Exception {
        SplashActivity splash = splashWithVersion("1.0.1", false);
        assertNotNull(dialogText("版本更新"));
        assertNotNull(dialogText("修复问题"));
        click("取消");
        assertOpensHome(splash);
    }

    @Test
    public void sameVersionOrFailureOpensTheHomePage() throws Exception {
        // "1.0.0" is the app's own version, as the header check further down shows, so it counts
        // as not newer and no dialog appears.
        assertOpensHome(splashWithVersion("1.0.0", false));
        assertNull(shownDialog());

        // An envelope whose code is not 200 counts as a failure. Its msg is toasted, and the
        // splash still goes on to the home shell.
        assertOpensHome(splashWith("{\"code\":500,\"msg\":\"服务繁忙\"}"));
        assertEquals("服务繁忙", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Exactly one request must be queued. Its id is not known ahead of time, so ids are tried
     * upward from 0. The count check guarantees one id holds it; without it this loop would never
     * end.
     */
    private DownloadManager.Request enqueuedDownload() {
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, downloads.getRequestCount());
        for (long id = 0; ; id++) {
            if (downloads.getRequest(id) != null) {
                return downloads.getRequest(id);
            }
        }
    }

    /**
     * Sets the status the app reads back, then broadcasts completion with that request's id. idle
     * runs the looper so the receiver handles the broadcast before the caller asserts.
     */
    private void finishDownload(DownloadManager.Request request, int status) {
        shadowOf(request).setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadowOf(request).getId()));
        idle(0);
    }

    @Test
    public void forcedUpdateHasNoCancelAndInstallsTheDownload() throws Exception {
        // As on a device, the public Downloads folder lies in the external storage folder.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // "1.1" beats "1.0.0" because parts compare as numbers: the second part, 1, is greater
        // than 0.
        SplashActivity splash = splashWithVersion("1.1", true);
        // A forced update hides the cancel button, so the only way on is to update.
        assertNull(dialogText("取消"));
        click("立即更新");
        // Refused storage, the forced update asks again instead of leaving the splash without a way on.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Granting both permissions at app level lets the second click find them held and queue
        // the download.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click("立即更新");
        DownloadManager.Request request = enqueuedDownload();
        assertEquals("http://localhost/app.apk", shadowOf(request).getUri().toString());
        String fileName = shadowOf(request).getDestination().getLastPathSegment();
        // The file name is kept so the install intent can be shown to point at the same download.
        assertTrue(fileName.endsWith("-know.apk"));

        finishDownload(request, DownloadManager.STATUS_SUCCESSFUL);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is handed to the installer as a content URI under the app's FileProvider
        // authority.
        assertEquals("com.selvizo.ys.fileProvider", install.getData().getAuthority());
        assertEquals(fileName, install.getData().getLastPathSegment());
    }

    @Test
    public void downloadAsksForStorageFirstAndToastsAFailure() throws Exception {
        SplashActivity splash = splashWithVersion("1.1", false);
        click("立即更新");
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // Index 1 of the request is the write permission, so both storage permissions are asked
        // for together.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[1]);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // A failed status gives only the toast; the install intent is checked only on success.
        finishDownload(enqueuedDownload(), DownloadManager.STATUS_FAILED);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void versionPageShowsBothVersionsAndOffersOnlyANewerOne() throws Exception {
        enqueueVersion("1.0.1", false);
        // The version response is queued first because the page requests the version during setup.
        VersionActivity page = Robolectric.buildActivity(VersionActivity.class).setup().get();
        TextView tvNew = page.findViewById(R.id.tv_new);
        assertEquals("版本更新", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        // tv_version shows the installed version at once; tv_new shows the served one only after
        // the response arrives, hence the wait.
        assertEquals("v1.0.0", ((TextView) page.findViewById(R.id.tv_version)).getText().toString());
        waitFor(() -> "v1.0.1".contentEquals(tvNew.getText()));
        page.findViewById(R.id.tv_check).performClick();
        assertNotNull(dialogText("立即更新"));
        click("取消");
        // The back control finishes the page.
        page.findViewById(R.id.ll_back).performClick();
        assertTrue(page.isFinishing());

        enqueueVersion("1.0.0", false);
        VersionActivity current = Robolectric.buildActivity(VersionActivity.class).setup().get();
        waitFor(() -> "v1.0.0".contentEquals(((TextView) current.findViewById(R.id.tv_new)).getText()));
        current.findViewById(R.id.tv_check).performClick();
        // With the served version equal to the installed one, tv_check opens no dialog.
        assertNull(shownDialog());
    }

    /**
     * Calls onError directly on a throwaway subscriber. It records the ServiceException handed to
     * onFailed, then compares the latest toast and the error code. The toast is reset first, so an
     * expected null means this error showed no toast. onResponse must never run.
     */
    private void assertHandled(Throwable error, String toast, ServiceErrorCode code) {
        ShadowToast.reset();
        ServiceException[] failed = new ServiceException[1];
        new HttpSubscriber<VersionBean>() {
            @Override
            public void onResponse(VersionBean response) {
                fail();
            }

            @Override
            public void onFailed(ServiceException e) {
                failed[0] = e;
            }
        }.onError(error);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNotNull(failed[0]);
        assertEquals(code, failed[0].getErrorCode());
    }

    @Test
    public void httpSubscriberToastsEachKindOfError() {
        // A 400 AppHttpException toasts its own message and reports a failure with a null error
        // code.
        assertHandled(new AppHttpException(400, "参数错误"), "参数错误", null);
        // A 401 shows no toast but still reports the failure.
        assertHandled(new AppHttpException(401, "未登录"), null, null);
        assertHandled(new ServiceException(ServiceErrorCode.REQUEST_NULL_ERROR),
                app.getString(R.string.service_exception), ServiceErrorCode.REQUEST_NULL_ERROR);
        // An unknown host and a refused connection both map to NETWORK_ERROR with the connect
        // message; a timeout maps to CONNECT_TIMEOUT.
        assertHandled(new UnknownHostException("api.example"), app.getString(R.string.connect_exception),
                ServiceErrorCode.NETWORK_ERROR);
        assertHandled(new ConnectException("refused"), app.getString(R.string.connect_exception),
                ServiceErrorCode.NETWORK_ERROR);
        assertHandled(new SocketTimeoutException("timeout"), app.getString(R.string.timeout_exception),
                ServiceErrorCode.CONNECT_TIMEOUT);
        // Any other throwable toasts its own message under ERROR_UNKNOWN.
        assertHandled(new IllegalStateException("出错了"), "出错了", ServiceErrorCode.ERROR_UNKNOWN);
    }

    @Test
    public void envelopeGivesItsDataOrAnAppHttpExceptionAndRequestsCarryTheHeaders() throws Exception {
        // Uses the app's shared Retrofit, so the same converter and interceptors apply as in the
        // app.
        IAppService service = BaseViewModel.mRetrofit.create(IAppService.class);
        enqueue("{\"code\":200,\"msg\":\"ok\",\"data\":{\"version\":\"1.2.3\",\"forceUpdate\":true}}");
        // An envelope with code 200 and data unwraps to the data bean.
        VersionBean bean = service.getVersion().blockingFirst();
        assertEquals("1.2.3", bean.getVersion());
        assertTrue(bean.isForceUpdate());
        RecordedRequest request = server.takeRequest();
        assertEquals("/admin/asia/app/version", request.getPath());
        assertEquals("1.0.0", request.getHeader("app-version"));
        // These headers are added to every request by the app's client, without the service method
        // setting them.
        assertEquals("Android", request.getHeader("CLIENT"));

        // Code 200 without data also throws, with code 200 and the envelope's msg. Responses are
        // served in queue order, matching the order of the loop's array.
        enqueue("{\"code\":200,\"msg\":\"无数据\"}");
        enqueue("{\"code\":400,\"msg\":\"参数错误\"}");
        for (int code : new int[]{200, 400}) {
            try {
                service.getVersion().blockingFirst();
                fail();
            } catch (AppHttpException e) {
                assertEquals(code, e.getCode());
                assertEquals(code == 200 ? "无数据" : "参数错误", e.getMessage());
            }
        }
    }

    /**
     * Queues the responses and calls through a fresh client. The 300 ms read timeout makes a
     * NO_RESPONSE attempt fail fast. RetryInterceptor(2) allows two retries, so at most three
     * attempts.
     */
    private int codeAfterRetries(Request request, MockResponse... responses) throws Exception {
        for (MockResponse response : responses) {
            server.enqueue(response);
        }
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(300, TimeUnit.MILLISECONDS)
                .addInterceptor(new RetryInterceptor(2)).build();
        return client.newCall(request).execute().code();
    }

    @Test
    public void retryInterceptorRetriesFailingGetsOnly() throws Exception {
        Request get = new Request.Builder().url(server.url("/")).build();
        MockResponse error = new MockResponse().setResponseCode(500);
        // 500, 500, 200 gives 200 on the third of three requests.
        assertEquals(200, codeAfterRetries(get, error, error, new MockResponse()));
        assertEquals(3, server.getRequestCount());
        // Three 500s use up both retries and return the last 500. The server has now seen 3 + 3 =
        // 6 requests.
        assertEquals(500, codeAfterRetries(get, error, error, error));
        assertEquals(6, server.getRequestCount());
        // A read timeout on the first attempt is retried like a 500.
        assertEquals(200, codeAfterRetries(get, new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE),
                new MockResponse()));

        // One client, as the app has: each request gets its own retries, and a retried response is closed.
        List<Response> responses = new ArrayList<>();
        // newBuilder keeps the app's interceptors and appends this one inside them. It therefore
        // records every attempt, including each 500 that is retried.
        OkHttpClient client = ((OkHttpClient) BaseViewModel.mRetrofit.callFactory()).newBuilder()
                .addInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    responses.add(response);
                    return response;
                }).build();
        // Four calls with one failure each make four failures in all. A retry count shared across
        // calls would run out after two, so getting 200 every time shows each call has its own
        // count.
        for (int i = 0; i < 4; i++) {
            server.enqueue(error);
            server.enqueue(new MockResponse());
            assertEquals(200, client.newCall(get).execute().code());
        }
        // The first recorded response was a retried 500. Its body must be closed before the retry,
        // or its connection would be held.
        assertFalse(responses.get(0).body().source().isOpen());

        Request post = new Request.Builder().url(server.url("/"))
                .post(RequestBody.create(null, "{}")).build();
        // A POST is not retried: the first 500 is returned, and the queued 200 is left unused.
        assertEquals(500, codeAfterRetries(post, error, new MockResponse()));
    }

    @Test
    public void compareVersionNameComparesPartsAsNumbers() {
        // Each part compares as a number, so 10 beats 9. The result is true only when the first
        // version is strictly newer.
        assertTrue(CompareVersionUtil.compareVersionName("1.0.10", "1.0.9"));
        assertTrue(CompareVersionUtil.compareVersionName("1.1", "1.0.9"));
        assertFalse(CompareVersionUtil.compareVersionName("1.0.0", "1.0.0"));
        // "1.0" against "1.0.0" is not newer.
        assertFalse(CompareVersionUtil.compareVersionName("1.0", "1.0.0"));
        assertFalse(CompareVersionUtil.compareVersionName("1.0.9", "1.0.10"));
        // A null first argument gives false.
        assertFalse(CompareVersionUtil.compareVersionName(null, "1.0.0"));
    }
}
