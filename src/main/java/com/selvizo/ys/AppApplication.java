/*
 * Runs once when the app process starts: it keeps the Application in a static field, initializes
 * MMKV and logs its root directory, and starts network monitoring. It then builds HTTP client
 * options and hands them to the AppService singleton. The options use the base URL from the build
 * config, a read timeout of 10 and two headers giving the app version and the client platform.
 * getInstance returns the stored instance, which is null until onCreate has run. exitApp asks
 * AsiaActivityManager to finish the activities it tracks.
 */
package com.selvizo.ys;

import android.app.Application;

import com.selvizo.ys.net.http.AppService;
import com.selvizo.ys.net.http.AppServiceConfiguration;
import com.selvizo.ys.net.http.HttpClientOptions;
import com.selvizo.ys.util.AsiaActivityManager;
import com.selvizo.ys.util.FileLog;
import com.selvizo.ys.util.network.NetWorkManager;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

/**
 * @documentation Application基础类
 */
public class AppApplication extends Application {

    String TAG = "AppApplication";

    // 上下文
    private static AppApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate, so code called from the later steps can already
        // reach the instance through getInstance.
        instance = this;
        initMMKV();
        //网络监听
        NetWorkManager.getInstance().init(this);
        // Capacity 2 matches the two headers put below.
        HashMap<String, String> headerParams = new HashMap<>(2);
        headerParams.put("app-version", BuildConfig.VERSION_NAME);
        headerParams.put("CLIENT", "Android");
        HttpClientOptions httpOptions = new HttpClientOptions.Builder(this)
                .setBaseUrl(BuildConfig.API_HOST)
                .setReadTimeout(10)
                .setHeader(headerParams)
                .build();
        AppServiceConfiguration configuration = new AppServiceConfiguration.Builder()
                .setHttpOptions(httpOptions)
                .build();
        AppService.getInstance(this).init(configuration);
    }

    public static AppApplication getInstance() {
        return instance;
    }

    private void initMMKV() {
        String rootDir = MMKV.initialize(this);
        FileLog.i(TAG, "mmkv root: " + rootDir);
    }

    public static void exitApp() {
        AsiaActivityManager.getInstance().finishAllActivity();
    }
}
