/*
 * Singleton that reads and writes boolean flags in MMKV's default instance; MMKV must be
 * initialized before either call.
 */
package com.selvizo.ys.util;

import com.tencent.mmkv.MMKV;

/**
 * @documentation MMKV存储工具
 */
public class MMKVUtil {

    private static final MMKVUtil instance = new MMKVUtil();

    public static MMKVUtil getInstance() {
        return instance;
    }

    public boolean getValue(String key, boolean defaultValue) {
        return MMKV.defaultMMKV().decodeBool(key, defaultValue);
    }

    public void saveValue(String key, boolean value) {
        MMKV.defaultMMKV().encode(key, value);
    }
}
