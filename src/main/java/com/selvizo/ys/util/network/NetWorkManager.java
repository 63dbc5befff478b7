/*
 * Logs connectivity changes. init registers a receiver on the application for the
 * connectivity-change broadcast. Each broadcast then logs whether the active network is connected
 * and, if so, its type name. A missing ConnectivityManager or no active network is logged as
 * disconnected.
 */
package com.selvizo.ys.util.network;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selvizo.ys.util.FileLog;

/**
 * @documentation 网络状态监听
 */
public class NetWorkManager {

    private static final String TAG = "NetWorkManager";

    private static final NetWorkManager instance = new NetWorkManager();

    public static NetWorkManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        // No field keeps this anonymous receiver, so a second init registers another one and each
        // change is logged twice.
        application.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
                FileLog.i(TAG, info != null && info.isConnected() ? "网络已连接: " + info.getTypeName() : "网络已断开");
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
