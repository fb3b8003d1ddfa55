// Stand-in for the Douyin open SDK's DouYinOpenApiFactory (com.bytedance.sdk.open.douyin).
package com.bytedance.sdk.open.douyin;

import android.app.Activity;

import com.bytedance.sdk.open.aweme.init.DouYinOpenSDKConfig;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;

public class DouYinOpenApiFactory {

    public static void initConfig(DouYinOpenSDKConfig config) {
    }

    public static DouYinOpenApi create(Activity activity) {
        return new DouYinOpenApi(activity);
    }
}
