/*
 * Hosts the quick-login flow. It shows an empty layout and hands itself to
 * QuickLoginManager.startLogin as soon as it is created.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;

import com.xy.common.xysdk.util.ResourceUtils;

public class XYEmptyActivity extends BaseControlActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_empty"));
        QuickLoginManager.getInstance().startLogin(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
