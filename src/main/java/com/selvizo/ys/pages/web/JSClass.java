/*
 * Methods exposed to JavaScript in a WebView, each acting on the Activity given to the
 * constructor. They open the version screen, the phone dialer with a number, or a new WebActivity
 * for the privacy or agreement page, or they empty the app cache folder.
 */
package com.selvizo.ys.pages.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.File;

import com.selvizo.ys.pages.version.VersionActivity;

/**
 * 此类作为Js调用Java方法的桥梁，Js通过实例化此类调用Java方法
 */
public class JSClass {

    String TAG = "JSClass";
    // 记住此类是需要在WebView加载页面前就需要注入进去的，
    // 所以，我们可以接通过构造方法拿到需要启动此Activty的引用
    Activity mActivity;
    public JSClass(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void update(){
        mActivity.startActivity(new Intent(mActivity,VersionActivity.class));
    }

    @JavascriptInterface
    public void makePhoneCall(String tel){
        // Opens the dialer with the number filled in, e.g. "123" becomes tel:123; placing the call
        // is left to the user.
        mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }

    @JavascriptInterface
    public void clearCache(){
        // WebActivity gives the WebView the app's cache folder as its cache.
        deleteContents(mActivity.getApplicationContext().getCacheDir());
    }

    /**
     * Deletes everything below dir depth first and keeps dir itself; a child folder is emptied
     * before its own delete because File.delete fails on a non-empty directory.
     */
    private void deleteContents(File dir){
        File[] files = dir.listFiles();
        // listFiles returns null when dir is not a directory or cannot be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }

    @JavascriptInterface
    public void toPrivacy(){
        Log.i(TAG, "toPrivacy: ");

        Intent intent = new Intent(mActivity, WebActivity.class);
        intent.putExtra("web_url","https://portal.example/admin/asia/app/privacy_policy.html");
        // web_to false makes the new WebActivity act as a secondary page, so back simply closes
        // it.
        intent.putExtra("web_to",false);
        mActivity.startActivity(intent);

    }
    @JavascriptInterface
    public void toAgreement(){

        Intent intent = new Intent(mActivity, WebActivity.class);
        intent.putExtra("web_url","https://portal.example/admin/asia/app/user_protocol.html");
        intent.putExtra("web_to",false);
        mActivity.startActivity(intent);

    }

}
