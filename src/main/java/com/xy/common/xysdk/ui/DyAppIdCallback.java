/*
 * Loads the Douyin app id for XYDouYinLoginActivity. A successful reply carries orderNo and token,
 * which StringUtils.AESdecrypt turns into JSON. The "dyappid" field of that JSON is stored in the
 * static XYSdkPresenter.DY_APPID, and DouYinReporter is then initialised with the activity. A
 * request error, an unsuccessful reply or a decrypt or parse exception all end in the same failure
 * toast.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.widget.Toast;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.DouYinReporter;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

import org.json.JSONObject;

class DyAppIdCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final XYDouYinLoginActivity activity;

    DyAppIdCallback(XYDouYinLoginActivity loginActivity, TypeToken typeToken, Context context) {
        super(typeToken, context);
        this.activity = loginActivity;
        
    }

    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onError(response);
        Toast.makeText(activity, "获取抖音参数失败", Toast.LENGTH_SHORT).show();
    }

    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        super.onSuccess(response);
        XYCommonResp<TokenOrderBean> resp = response.body();
        // An unsuccessful reply skips this block and reaches the toast on 47. The return on 41 is
        // what keeps a successful parse from also showing it.
        if (response.body().isSuccess()) {
            TokenOrderBean bean = resp.result;
            String json = StringUtils.AESdecrypt(bean.orderNo, bean.token);

            try {
                // optString gives an empty string when "dyappid" is absent, so DY_APPID can stay
                // empty without an exception. XYDouYinLoginActivity then fetches it again on its
                // next onCreate.
                XYSdkPresenter.DY_APPID = (new JSONObject(json)).optString("dyappid");
                DouYinReporter.init(activity);
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Toast.makeText(activity, "获取抖音参数失败", Toast.LENGTH_SHORT).show();
    }
}
