/*
 * Before a password login, asks the server whether the account is at remote-login risk.
 * StringUtils.AESdecrypt turns the response's orderNo and token into JSON holding a "list" array.
 * The first item whose type is "1" either shows a rejection toast, when no phone is bound, or
 * opens XYAllopatryRiskActivity with that phone. With no such item, the static callback gets
 * onSuccess(""). lastUid and commonLocations are public static results of the latest request.
 */
package com.xy.common.xysdk.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.ui.XYAllopatryRiskActivity;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * desc  : 登陆时的异地登录风控校验
 */

public class RiskControlLogin {
    /**
     * 未触发异地登录风控时回调空字符串
     */
    public static ResultCallback callback;
    /**
     * Holds the uid of the last list item examined. That is the matching item when a risk item is
     * found, and otherwise the final item. It is reset to "" when each request starts.
     */
    public static String lastUid = "";
    /**
     * Holds setCommonLoginLocations from the same item as lastUid, and is kept and reset in the
     * same way.
     */
    public static String commonLocations = "";

    /**
     * The callback is static and replaced on every call, so a response to an earlier request
     * reports to the newest callback. onSuccess("") means no remote-login risk. When risk is found,
     * this method never calls back.
     */
    public static void riskControlLogin(final Activity context, String account, String pwd, ResultCallback resultCallback) {
        // Cleared before the request so values from a previous account cannot carry into this one.
        lastUid = "";
        commonLocations = "";
        RiskControlLogin.callback = resultCallback;

        String encodedPwd = "";
        try {
            // Only the password is URL-encoded. UTF-8 is a charset every Java platform must
            // support, so the fallback to "" is not reached in practice.
            encodedPwd = URLEncoder.encode(pwd, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();
        sb.append("&account=" + account);
        sb.append("&password=" + encodedPwd);
        String url = StringUtils.AESencryption(context, sb, "https://www.sdk-host.example/sdkv3/remotelogin/riskControl");
        Soul.loopGet(url).execute(new XYJsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, context) {
            @Override
            public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
                if (response.body().isSuccess()) {
                    JSONArray list = null;
                    try {
                        TokenOrderBean tokenOrder = response.body().result;
                        // A decrypt or parse failure is not taken as "no risk": it shows a toast and
                        // does not call back, like a rejected response.
                        String decrypted = StringUtils.AESdecrypt(tokenOrder.orderNo, tokenOrder.token);
                        JSONObject jsonObject = new JSONObject(decrypted);
                        list = jsonObject.optJSONArray("list");
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(context, "操作异常，请重新再试", 2);
                        return;
                    }

                    try {
                        boolean remoteLogin = false;
                        if (list != null && list.length() > 0) {
                            for (int i = 0; i < list.length(); i++) {
                                // optJSONObject yields null for an entry that is not an object.
                                // The optString call then throws, and the outer catch swallows the
                                // exception without calling back.
                                JSONObject item = list.optJSONObject(i);
                                String type = item.optString("type");
                                lastUid = item.optString("uid");
                                String bindPhone = item.optString("bindPhone");
                                commonLocations = item.optString("setCommonLoginLocations");
                                if (TextUtils.equals("1", type)) { // 异地登陆,第一项满足条件时只处理这一项
                                    remoteLogin = true;

                                    // A bindPhone that is empty or the literal text "null" counts
                                    // as unbound. That case ends the loop with only the toast.
                                    if (TextUtils.isEmpty(bindPhone) || TextUtils.equals("null",bindPhone) ) { // 未绑定手机
                                        Toast.makeText(context, "风控拒绝：1021，请联系客服。", Toast.LENGTH_SHORT).show();
                                        break;
                                    }

                                    Intent intent = new Intent(context, XYAllopatryRiskActivity.class);
                                    intent.putExtra("phone", bindPhone);
                                    context.startActivity(intent);
                                    break;
                                }

                            }
                            if (!remoteLogin) {
                                if (callback != null) {
                                    callback.onSuccess("");
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onSuccess("");
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }


                } else {
                    ToastUtils.show(context, response.body().msg, 2);
                }
            }
        });
    }

}
