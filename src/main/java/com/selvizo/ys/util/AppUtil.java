/*
 * Reads the installed version name from the package manager; returns an empty string if the app's
 * own package cannot be found.
 */
package com.selvizo.ys.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * @documentation App信息工具
 */
public class AppUtil {

    /**
     * 当前安装的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
