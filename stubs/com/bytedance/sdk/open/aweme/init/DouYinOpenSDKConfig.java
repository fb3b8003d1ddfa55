// Stand-in for the Douyin open SDK's DouYinOpenSDKConfig (com.bytedance.sdk.open.aweme).
package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

public class DouYinOpenSDKConfig {

    public static class Builder {

        public Builder context(Context context) {
            return this;
        }

        public Builder clientKey(String clientKey) {
            return this;
        }

        public DouYinOpenSDKConfig build() {
            return new DouYinOpenSDKConfig();
        }
    }
}
