/*
 * Runs the runtime permission flow for HomeActivity. onPerSuccessWithPermissionCheck calls
 * onPerSuccess at once when all eight permissions are held, or else asks the system for them under
 * request code 0. onRequestPermissionsResult, called from the activity's result callback, then
 * sends that code to onPerSuccess or onPerDenied.
 */
package com.raldezo.xpdlbc.modular.home;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class HomeActivityPermissionsDispatcher {
    private static final int REQUEST_ONPERSUCCESS = 0;

    private static final String[] PERMISSION_ONPERSUCCESS = new String[]{"android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE"};

    private HomeActivityPermissionsDispatcher() {
    }

    static void onPerSuccessWithPermissionCheck(@NonNull HomeActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONPERSUCCESS)) {
            target.onPerSuccess();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_ONPERSUCCESS, REQUEST_ONPERSUCCESS);
        }
    }

    static void onRequestPermissionsResult(@NonNull HomeActivity target, int requestCode,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONPERSUCCESS:
                // Every entry in grantResults must be granted; one denial leads to onPerDenied.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPerSuccess();
                } else {
                    target.onPerDenied();
                }
                break;
            // Results for other request codes are ignored.
            default:
                break;
        }
    }
}
