/*
 * Downloads through the system DownloadManager into the public Downloads folder and reports the
 * outcome to one observer. init must run before download, because it fetches the DownloadManager
 * and registers the completion receiver on the application context. download records the enqueued
 * id. The receiver ignores completions for any other id, then queries that row's status and calls
 * onSuccess only for a successful status, onFailed otherwise.
 */
package com.selvizo.ys.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

/**
 * @documentation 使用系统DownloadManager下载到公共Download目录, 下载结束后回调DownloadObserver
 */
public class MyDownloadManager {

    private static final MyDownloadManager instance = new MyDownloadManager();

    private Context mContext;
    private DownloadManager mDownloadManager;
    private DownloadObserver mObserver;
    /**
     * Id of the latest enqueued download, -1 until download runs. Each call replaces it, so only
     * the most recent download is reported.
     */
    private long mDownloadId = -1;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != mDownloadId || mObserver == null) {
                return;
            }
            // Defaults to failed, so a null cursor or a query with no matching row is reported
            // through onFailed.
            int status = DownloadManager.STATUS_FAILED;
            Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(id));
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                }
                cursor.close();
            }
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                mObserver.onSuccess();
            } else {
                mObserver.onFailed();
            }
        }
    };

    public static MyDownloadManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        // Registers once per application.
        if (appContext == mContext) {
            return;
        }
        // mContext doubles as the marker for the check above; a different application context
        // would register a second receiver.
        mContext = appContext;
        mDownloadManager = (DownloadManager) appContext.getSystemService(Context.DOWNLOAD_SERVICE);
        appContext.registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void setDownloadStateReceiver(DownloadObserver observer) {
        mObserver = observer;
    }

    /**
     * Needs init first, since mDownloadManager is only set there. The file is typed as an Android
     * package and its notification stays visible after completion.
     */
    public void download(String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        mDownloadId = mDownloadManager.enqueue(request);
    }
}
