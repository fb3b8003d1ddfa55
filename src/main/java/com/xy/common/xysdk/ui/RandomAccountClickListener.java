/*
 * Click listener that shows a blocking loading dialog and sends an encrypted request for a
 * generated account. The typed response goes to RandomAccountRequestCallback, with the activity as
 * its context.
 */
package com.xy.common.xysdk.ui;

import android.view.View;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

/**
 * Requests a new trial account. The empty builder is still passed to AESencryption together with
 * the endpoint.
 */
class RandomAccountClickListener implements View.OnClickListener {
    final XYLoginThemeActivity activity;

    RandomAccountClickListener(XYLoginThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Not cancelable. RandomAccountRequestCallback.onSuccess dismisses it.
        this.activity.showLoadingNotCancelable();
        StringBuilder params = new StringBuilder();
        // The anonymous TypeToken subclass keeps the generic response type, XYCommonResp of
        // TokenOrderBean, available at runtime for parsing.
        Soul.loopGet(StringUtils.AESencryption(this.activity, params, "https://www.gamesdk.example/sdkv3/account/getRegAccount")).execute(new RandomAccountRequestCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, this.activity));
    }
}
