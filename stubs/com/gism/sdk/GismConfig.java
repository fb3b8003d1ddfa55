// Stand-in for the UC Gism SDK's GismConfig (com.gism.sdk).
package com.gism.sdk;

import android.app.Application;

public class GismConfig {

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    public static class Builder {

        public Builder appID(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder appChannel(String appChannel) {
            return this;
        }

        public GismConfig build() {
            return new GismConfig();
        }
    }
}
