// Stand-in for the Douyin open SDK's DouYinOpenApi (com.bytedance.sdk.open.douyin): Douyin can't be
// opened here, so the entry activity is started without a result and handleIntent reports an error intent.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;

public class DouYinOpenApi {
    private final Activity activity;

    public DouYinOpenApi(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts the caller's entry activity with no result in it; returns false (not sent to Douyin).
     */
    public boolean authorize(Authorization.Request request) {
        Log.w("DouYinOpenApi", "Douyin authorisation not available");
        Intent intent = new Intent();
        intent.setClassName(activity, request.callerLocalEntry);
        activity.startActivity(intent);
        return false;
    }

    /**
     * No intent here carries a Douyin result, so the handler gets onErrorIntent.
     */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        handler.onErrorIntent(intent);
        return false;
    }
}
