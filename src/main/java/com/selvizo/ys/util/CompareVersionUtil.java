/*
 * Compares dotted version strings numerically, segment by segment; an empty or null input returns
 * false.
 */
package com.selvizo.ys.util;

import android.text.TextUtils;

/**
 * @documentation 版本号比较
 */
public class CompareVersionUtil {

    /**
     * 逐段按数字比较, 新版本高于当前版本时返回true (1.0.10 高于 1.0.9, 相同返回false)
     */
    public static boolean compareVersionName(String newVersion, String currentVersion) {
        if (TextUtils.isEmpty(newVersion) || TextUtils.isEmpty(currentVersion)) {
            return false;
        }
        String[] newParts = newVersion.split("\\.");
        String[] currentParts = currentVersion.split("\\.");
        for (int i = 0; i < Math.max(newParts.length, currentParts.length); i++) {
            // A missing segment counts as 0, so 1.2 and 1.2.0 are equal and return false, while
            // 1.2.1 beats 1.2. A non-numeric segment such as 2a throws NumberFormatException.
            int newPart = i < newParts.length ? Integer.parseInt(newParts[i].trim()) : 0;
            int currentPart = i < currentParts.length ? Integer.parseInt(currentParts[i].trim()) : 0;
            if (newPart != currentPart) {
                return newPart > currentPart;
            }
        }
        return false;
    }
}
