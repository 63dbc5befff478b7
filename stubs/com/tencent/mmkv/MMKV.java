package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for Tencent's MMKV (com.tencent:mmkv), whose native library can't load on the JVM:
 * the default instance keeps its boolean values in a properties file under the app's files folder.
 */
public class MMKV {

    private static File sRootDir;

    private final File mFile;

    private MMKV(File file) {
        mFile = file;
    }

    public static String initialize(Context context) {
        sRootDir = new File(context.getFilesDir(), "mmkv");
        sRootDir.mkdirs();
        return sRootDir.getAbsolutePath();
    }

    public static MMKV defaultMMKV() {
        if (sRootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(new File(sRootDir, "mmkv.default"));
    }

    public boolean encode(String key, boolean value) {
        Properties values = load();
        values.setProperty(key, String.valueOf(value));
        try (OutputStream out = new FileOutputStream(mFile)) {
            values.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value = load().getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    private Properties load() {
        Properties values = new Properties();
        if (mFile.exists()) {
            try (InputStream in = new FileInputStream(mFile)) {
                values.load(in);
            } catch (IOException ignored) {
                // An unreadable file reads as empty, as a new instance would.
            }
        }
        return values;
    }
}
