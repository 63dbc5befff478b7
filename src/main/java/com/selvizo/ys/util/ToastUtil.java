/*
 * Shows a toast with the given text, using the short duration when none is passed.
 */
package com.selvizo.ys.util;

import android.content.Context;
import android.widget.Toast;

/**
 * @documentation Toast工具
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
