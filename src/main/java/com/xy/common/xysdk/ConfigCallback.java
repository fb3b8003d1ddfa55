/*
 * Applies configuration from the server to HTProtect after the init callback asks for it through
 * RiskManager.loadConfig. On a successful reply, result.orderNo and result.token go through
 * StringUtils.AESdecrypt into JSON whose configData string is passed to HTProtect.ioctl.
 * configReady on the RiskManager turns true only when the JSON that call returns has s equal to 0.
 * An unsuccessful reply, an empty configData or any exception while parsing leaves configReady
 * unchanged, so showCaptcha keeps failing and calling init again.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.text.TextUtils;

import com.netease.htprotect.HTProtect;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

import org.json.JSONObject;

class ConfigCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final RiskManager owner;

    ConfigCallback(RiskManager owner, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken, context);
        this.owner = owner;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        if (response.body().isSuccess()) {
            XYCommonResp<TokenOrderBean> bean = response.body();
            try {
                String param = StringUtils.AESdecrypt(bean.result.orderNo, bean.result.token);
                JSONObject decodeParam = new JSONObject(param);
                String configData = decodeParam.optString("configData");
                Logger.logNotice("configData = " + configData);
                if (!TextUtils.isEmpty(configData)) {
                    String ret = HTProtect.ioctl(16, configData);
                    Logger.logNotice("ret = " + ret);
                    JSONObject retJson = new JSONObject(ret);
                    // optInt gives 0 when s is missing or not numeric, so such a reply also counts
                    // as ready.
                    int s = retJson.optInt("s");
                    Logger.logNotice("s = " + s);
                    if (s == 0) {
                        owner.configReady = true;
                        Logger.logNotice("配置更新到风控sdk了");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
