/*
 * Thin wrappers that forward info, debug and error messages to Android's Log with the given tag.
 */
package com.selvizo.ys.util;

import android.util.Log;

/**
 * @documentation 日志工具
 */
public class FileLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
