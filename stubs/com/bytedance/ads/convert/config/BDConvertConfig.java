// Stand-in for the Ocean Engine conversion SDK's BDConvertConfig (com.bytedance.ads.convert.config).
package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;

public class BDConvertConfig {
    private BDConvertLifecycleCallback lifecycleCallback;

    public void setLifecycleCallback(BDConvertLifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }

    public BDConvertLifecycleCallback getLifecycleCallback() {
        return lifecycleCallback;
    }
}
