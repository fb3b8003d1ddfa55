/*
 * Activity with no UI of its own that requests phone-state and storage permissions as soon as it
 * is created. It closes itself when the system answers and passes granted or denied to the
 * callback registered on PermissionManager.
 */
package com.xy.common.xysdk.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.PermissionManager;
import com.xy.common.xysdk.util.PreferenceUtils;

/**
 * Asks for the device and storage permissions that XYPermisonActivity has just explained, and
 * reports the answer to PermissionManager's callback.
 */
public class RequestWithExplainActivity extends BaseControlActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type extra is only logged, and 0 is logged when it is absent.
        Logger.logNotice("RequestWithExplainActivity type:" + getIntent().getIntExtra("type", 0));
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE);
    }

    /**
     * Any refusal counts as denied, as in XYPermisonActivity's disagree button, and stores the
     * refusal time.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // finish is called before the callback, so the activity is already finishing when the
        // caller is notified.
        finish();
        // An empty grantResults starts as false and so counts as denied. With two entries, one
        // non-granted entry is enough to deny.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            PreferenceUtils.setPermissionsWriteTime(this);
        }
        if (PermissionManager.getInstance().permissionCallback != null) {
            if (granted) {
                PermissionManager.getInstance().permissionCallback.onSuccess("granted");
            } else {
                PermissionManager.getInstance().permissionCallback.onFail(-1, "denied");
            }
        }
    }
}
