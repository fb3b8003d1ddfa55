// Stand-in for the Douyin open SDK's DouYinOpenApi (com.bytedance.sdk.open.douyin): Douyin itself is
// not here, so authorize grants the request at once and hands the caller's entry activity an
// authorisation response, its auth code made from the app and the scope asked; handleIntent turns
// that intent into a successful Authorization.Response, and an intent with none into onErrorIntent.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public class DouYinOpenApi {
    private static final String AUTH_CODE = "douyin_auth_code";
    private static final String GRANTED = "douyin_granted_permissions";
    private final Activity activity;

    public DouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts the caller's entry activity with the response in it; returns true (sent).
     */
    public boolean authorize(Authorization.Request request) {
        String code = Base64.encodeToString((activity.getPackageName() + ":" + request.scope).getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        Intent intent = new Intent();
        intent.setClassName(activity, request.callerLocalEntry);
        intent.putExtra(AUTH_CODE, code);
        intent.putExtra(GRANTED, request.scope);
        activity.startActivity(intent);
        return true;
    }

    /**
     * An intent from authorize gives onResp a successful response; any other gives onErrorIntent.
     */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || intent.getStringExtra(AUTH_CODE) == null) {
            handler.onErrorIntent(intent);
            return false;
        }
        Authorization.Response response = new Authorization.Response();
        response.errorCode = 0;
        response.authCode = intent.getStringExtra(AUTH_CODE);
        response.grantedPermissions = intent.getStringExtra(GRANTED);
        handler.onResp(response);
        return true;
    }
}
