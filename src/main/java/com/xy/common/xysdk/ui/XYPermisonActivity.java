/*
 * Shows a consent prompt for the history-account lookup, which needs device and storage
 * permission. Agreeing records the consent, closes this screen and opens
 * RequestWithExplainActivity with the same "type" extra. Disagreeing clears the presenter's static
 * request flags and resets PermissionChecker. It then stores the permission write time and reports
 * failure (-1, "denied") to PermissionManager's callback, if one is set. The back key is consumed,
 * so one of the two buttons has to be used.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.xy.common.xysdk.util.ActivityStatistics;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.PermissionChecker;
import com.xy.common.xysdk.util.PermissionManager;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.LinkTextHelper;

public class XYPermisonActivity extends BaseControlActivity {

    private TextView tipText;
    private TextView disagreeButton;
    private TextView agreeButton;
    /**
     * Holds the "type" extra read in onCreate, or 0 when the extra is absent; it is passed on
     * unchanged when the user agrees.
     */
    private int permissionType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_dialog_permission"));
        tipText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_dialogpermission"));
        disagreeButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_permission_disagree"));
        agreeButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_permission_agree"));
        StringBuilder stringBuilder = new StringBuilder();
        CharSequence content;
        try {
            permissionType = getIntent().getIntExtra("type", 0);
            Logger.logNotice("XYPermisonActivity type:" + permissionType);

            // The fixed prefix is 23 characters long, so the appended permission phrase starts at
            // index 23.
            stringBuilder.append("本游戏为玩家提供历史账号查询服务，此功能需获取").append( "设备权限和存储权限");
            content =stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // The catch branch builds the same sentence, so the prompt text does not depend on
            // reading the extra succeeding.
            stringBuilder.append("本游戏为玩家提供历史账号查询服务，此功能需获取").append( "设备权限和存储权限");

            content =stringBuilder.toString();
        }
        // Both ranges run from 23 to content.length(), which covers exactly the appended
        // permission phrase given the 23-character prefix.
        LinkTextHelper.applyLinkWithBold(this, tipText, content.toString(), false, "#333333", 23, content.length(), 0, true, 23, content.length(), null);
        setListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consume the back key; every other key is reported as not handled
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void setListeners() {
        // Kept so the anonymous listeners can reach the activity, because this inside them refers
        // to the listener.
        final XYPermisonActivity activity = this;
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the cleanup below still runs within this
                // click.
                finish();
                if(!TextUtils.isEmpty(StringUtils.channelLock) && TextUtils.equals("TT",StringUtils.channelLock)){
                    // Clears the presenter's static IMEI and write-storage request flags before
                    // the checker is reset and the denial time is saved.
                    XYSdkPresenter.isRequestImeiPermission = false;
                    XYSdkPresenter.isRequestWriteStoragePermission = false;
                    PermissionChecker.getInstance().resetPermission(activity);
                    PreferenceUtils.setPermissionsWriteTime(activity);
                    // The null check covers the case where no permission callback has been
                    // registered.
                    if (PermissionManager.getInstance().permissionCallback != null) {
                        PermissionManager.getInstance().permissionCallback.onFail(-1, "denied");
                    }
                }else{
                    XYSdkPresenter.isRequestImeiPermission = false;
                    XYSdkPresenter.isRequestWriteStoragePermission = false;
                    PermissionChecker.getInstance().resetPermission(activity);
                    PreferenceUtils.setPermissionsWriteTime(activity);
                    if (PermissionManager.getInstance().permissionCallback != null) {
                        PermissionManager.getInstance().permissionCallback.onFail(-1, "denied");
                    }
                }
                Logger.logNotice("disagree onClick");
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records agreement value 1 before this screen closes and the explanation screen
                // opens.
                ActivityStatistics.savePermissionAgreement(activity, 1);
                finish();
                Intent intent = new Intent(activity, RequestWithExplainActivity.class);
                // Forwards the permission type so the next screen receives the value this one was
                // started with.
                intent.putExtra("type", permissionType);
                startActivity(intent);
            }
        });
    }
}
