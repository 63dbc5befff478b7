/*
 * Requests runtime permissions. If all are already granted, the callback fires at once. Otherwise
 * a headless PermissionFragment is added; it asks the system in onCreate, reports the combined
 * answer and removes itself. The activity must be a FragmentActivity, because the fragment is
 * added through its support fragment manager.
 */
package com.selvizo.ys.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * @documentation 运行时权限申请
 */
public class RuntimePermissionUtil {

    private static final int REQUEST_CODE = 1;

    //申请存储权限
    public static void requestSDCard(Activity activity, PermissionCallback callback) {
        requestPermission(activity, callback,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 已全部授权时直接回调succeed(), 否则由无界面的Fragment申请, 用户选择后回调
     */
    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        // Starts true and ANDs each check, so a single ungranted permission goes to the fragment;
        // with no permissions passed it stays true and succeeds immediately.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.succeed();
            return;
        }
        // The fields are set before the transaction commits, so onCreate finds them once the
        // fragment attaches.
        PermissionFragment fragment = new PermissionFragment();
        fragment.callback = callback;
        fragment.permissions = permissions;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "RuntimePermissionUtil").commitAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        private PermissionCallback callback;
        private String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Kept across configuration changes, so the answer reaches the same callback.
            setRetainInstance(true);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // An empty result array counts as denied; otherwise every entry must be granted.
            // requestCode is not checked, since this fragment makes only one request.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Removed before the callback so the fragment does not stay attached after answering.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                callback.succeed();
            } else {
                callback.Failure();
            }
        }
    }
}
