/*
 * Collects permissions and requests them. Ones already granted are skipped, and if nothing is
 * missing the callback gets onGrantedAll at once, with no fragment. Otherwise a PermissionFragment
 * that carries the callback is attached and makes the system request, and its result handler
 * reports back.
 */
package com.mirovik.qihang.lib.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 运行时权限申请，PermissionUtil.with(activity).add(permission).request(callBack)
 */
public class PermissionUtil {
    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();

    private PermissionUtil(Activity activity) {
        mActivity = activity;
    }

    public static PermissionUtil with(Activity activity) {
        return new PermissionUtil(activity);
    }

    public PermissionUtil add(String permission) {
        mPermissions.add(permission);
        return this;
    }

    /**
     * Asks the system only for the permissions not granted yet; the answer reaches a headless
     * fragment, which hands it to callBack.
     */
    public void request(ResultCallBack callBack) {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            // Each permission is checked on its own: with CAMERA granted and RECORD_AUDIO not,
            // only RECORD_AUDIO is requested. A permission added twice is checked and asked for
            // twice.
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.onGrantedAll();
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mCallBack = callBack;
        // commitNow attaches the fragment at once, which requestPermissions needs. The callback is
        // set before this, so the answer finds it.
        mActivity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), PermissionFragment.REQUEST_CODE);
    }
}
