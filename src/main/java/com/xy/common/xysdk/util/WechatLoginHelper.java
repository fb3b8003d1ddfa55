/*
 * Handles the WeChat and mini-game side of login. checkMiniGameInfo sends AES-encrypted parameters
 * to the server and learns whether roles exist in miniPlayerInfo and playerInfo. Depending on the
 * answer, it either opens the role-choice screen or reports success through the caller's
 * ResultCallback, storing the server's openId in the static openId field. saveOpenId and
 * loadOpenId persist and restore that field for each uid, and the two enable flags decide whether
 * any request is made.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.MiniGameInfoResp;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.ui.XYLoginRoleActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

public class WechatLoginHelper {

    public static boolean wechatLoginEnabled;
    public static boolean miniGameEnabled;
    public static String openId = "";
    public static ResultCallback loginCallback;

    /**
     * Stores the value under "openid" plus the uid, so uid "42" uses the key "openid42".
     * loadOpenId reads the same key and yields an empty string when nothing is stored.
     */
    public static void saveOpenId(Context context, String uid) {
        PreferenceUtils.setOpenId(context, "openid" + uid, openId);
    }

    public static void loadOpenId(Context context, String uid) {
        openId = PreferenceUtils.getStrngSharPrefence(context, "openid" + uid, "");
    }

    public static void checkMiniGameInfo(final Context activity, final String uid, final String token, final String mobileToWhom, final boolean fromOneKeyLogin, ResultCallback callback) {
        // With both flags off, the callback gets onSuccess(null) at once and no request is sent.
        if (!miniGameEnabled && !wechatLoginEnabled) {
            if (callback != null) callback.onSuccess(null);
            return;
        }
        // Held in a static field too, but each reply goes to the callback of its own call.
        loginCallback = callback;
        // Parameters take the form "&uid=...&token=...&mobile=...". StringUtils.AESencryption
        // combines them with the endpoint into the URL that is fetched.
        StringBuilder params = new StringBuilder().append("&uid=").append(uid).append("&token=").append(token).append("&mobile=").append(mobileToWhom);
        String url = StringUtils.AESencryption(activity, params, "https://www.gamesdk.example/sdkv3/zdapi/getMiniGameInfo");
        Soul.loopGet(url).execute(new XYJsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, activity) {
            // Inside this callback, the name loginCallback refers to this field rather than the
            // static one.
            private final ResultCallback loginCallback = callback;

            @Override
            public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
                super.onError(response);
                // A failed request reports onFail(-1, "") rather than success.
                if (loginCallback != null) loginCallback.onFail(-1, "");
            }

            @Override
            public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
                boolean success = false;
                if (response.body().isSuccess()) {
                    TokenOrderBean tokenOrder = response.body().result;
                    // The payload is recovered from the reply's orderNo and token fields and then
                    // parsed into a MiniGameInfoResp.
                    String decrypted = StringUtils.AESdecrypt(tokenOrder.orderNo, tokenOrder.token);
                    MiniGameInfoResp miniGameInfo = new Gson().fromJson(decrypted, MiniGameInfoResp.class);

                    try {
                        // An empty openId, or the literal text "null", skips every branch and
                        // leaves success false.
                        if (!TextUtils.isEmpty(miniGameInfo.openId) && !TextUtils.equals("null", miniGameInfo.openId)) {
                            if (!TextUtils.isEmpty(miniGameInfo.miniPlayerInfo.rName)
                                    && !TextUtils.isEmpty(miniGameInfo.playerInfo.rName)) {
                                // 两者都有角色 角色登录页面
                                Intent intent = new Intent("activity_control");
                                // When both sides hold a role, other screens are asked to close
                                // via the activity_control broadcast with close_all set to 8. The
                                // role-choice screen then opens with the full MiniGameInfoResp,
                                // and the callback is not invoked on this path.
                                intent.putExtra("close_all", 8);
                                activity.sendBroadcast(intent);

                                Intent roleIntent = new Intent(activity, XYLoginRoleActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("wechatRoleLogin_role", miniGameInfo);
                                bundle.putBoolean("wechatRoleLogin_isFromOneKeyLogin", fromOneKeyLogin);
                                roleIntent.putExtras(bundle);
                                activity.startActivity(roleIntent);
                                success = true;
                            } else if (!TextUtils.isEmpty(miniGameInfo.miniPlayerInfo.rName)) {
                                // 仅微小有角色
                                Logger.logNotice("直接进微小角色");
                                // openId is stored only on the two branches that report success
                                // directly.
                                openId = miniGameInfo.openId;
                                if (loginCallback == null) {
                                    return;
                                }
                                loginCallback.onSuccess(null);
                                success = true;
                            } else if (TextUtils.isEmpty(miniGameInfo.miniPlayerInfo.rName)
                                    && TextUtils.isEmpty(miniGameInfo.playerInfo.rName)) {
                                // 两个区都没有角色
                                Logger.logNotice("都没有角色，那就走微小");
                                openId = miniGameInfo.openId;
                                if (loginCallback == null) {
                                    return;
                                }
                                loginCallback.onSuccess(null);
                                success = true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Every other outcome still reports onSuccess(null). This covers an unsuccessful
                // response body, a missing openId, roles only in playerInfo, or an exception such
                // as a null player info object.
                if (!success) {
                    if (loginCallback != null)
                        loginCallback.onSuccess(null);
                }

            }
        });

    }
}
