/*
 * Receives the result intent of an authorization through DouYinOpenApi. handleIntent parses
 * getIntent() and calls onResp, or calls onErrorIntent when the intent cannot be handled. On a
 * successful authorization the authCode goes to XYDouYinListActivity as the "code" extra, and
 * either way the activity then finishes.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.xy.common.xysdk.util.Logger;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    DouYinOpenApi openApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openApi = DouYinOpenApiFactory.create(this);

        openApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only type 2 is handled; any other response type leaves this activity open.
        if (baseResp.getType() == 2) {//授权请求的返回
            Authorization.Response resp = (Authorization.Response) baseResp;
            if (baseResp.isSuccess()) {
                Logger.logNotice("抖音授权成功，获得权限：" + resp.grantedPermissions);
                Logger.logNotice("抖音授权成功，已获得authCode");
                Intent intent = new Intent(this, XYDouYinListActivity.class);
                intent.putExtra("code",resp.authCode);
                startActivity(intent);
            } else {
                Logger.logNotice("抖音授权失败" + resp.grantedPermissions);
            }
            // Called after both success and failure, so this entry screen closes in both cases.
            finish();
        }

    }

    @Override
    public void onErrorIntent(Intent intent) {
        // Tells the user the call failed, then closes the screen.
        Toast.makeText(this, "抖音唤起失败", Toast.LENGTH_LONG).show();
        finish();
    }
}
