/*
 * PermissionUtil attaches this headless fragment to ask for permissions, and the fragment removes
 * itself when the answer arrives. It sorts each refused permission by whether the system would
 * show a rationale. It then calls the callback for all granted, for the rationale ones, or for the
 * rest, and the last two can both fire for one answer.
 */
package com.mirovik.qihang.lib.permission;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 无界面的 Fragment，接收系统的权限申请结果
 */
public class PermissionFragment extends Fragment {
    static final int REQUEST_CODE = 1;

    ResultCallBack mCallBack;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mCallBack == null) {
            return;
        }
        // Removal comes before the empty check, so even a cancelled request leaves no fragment
        // behind.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        // Empty arrays mean the request was interrupted: a cancellation, not a grant.
        if (permissions.length == 0) {
            return;
        }
        List<String> rational = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (shouldShowRequestPermissionRationale(permissions[i])) {
                rational.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }

        // For example, CAMERA refused with a rationale and RECORD_AUDIO refused for good give
        // onRationalShow(CAMERA) and then onDenied(RECORD_AUDIO), with no onGrantedAll.
        if (rational.isEmpty() && denied.isEmpty()) {
            mCallBack.onGrantedAll();
        }
        if (!rational.isEmpty()) {
            mCallBack.onRationalShow(rational.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            mCallBack.onDenied(denied.toArray(new String[0]));
        }
    }
}
