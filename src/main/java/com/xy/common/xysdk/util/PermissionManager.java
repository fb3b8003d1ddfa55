package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.ui.RequestWithExplainActivity;
import com.xy.common.xysdk.ui.XYPermisonActivity;
import com.xy.common.xysdk.ui.XYSdkPresenter;

/**
 * Runtime permission requests. A granted permission answers at once; otherwise the callback waits
 * in permissionCallback for the screens that ask, which report onSuccess or onFail(-1, "denied").
 */
public class PermissionManager {
    private static PermissionManager instance;
    public ResultCallback permissionCallback;

    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * With XYSdkPresenter.isPermissionExplain set, XYPermisonActivity explains the request first;
     * otherwise RequestWithExplainActivity asks straight away. Both get requestCode as "type".
     */
    public void requestPermission(Activity activity, String permission, int requestCode, ResultCallback callback) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            callback.onSuccess(permission);
            return;
        }
        permissionCallback = callback;
        Intent intent = new Intent(activity, XYSdkPresenter.isPermissionExplain ? XYPermisonActivity.class : RequestWithExplainActivity.class);
        intent.putExtra("type", requestCode);
        activity.startActivity(intent);
    }
}
