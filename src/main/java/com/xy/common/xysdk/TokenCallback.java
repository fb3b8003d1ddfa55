/*
 * Receives the token from the HTProtect.getTokenAsync call started by showCaptcha and forwards it
 * to the server's risk check, together with the account details captured by that call. The final
 * fields hold those details, so a later showCaptcha, which builds a new TokenCallback, does not
 * change this request. RiskVerifyCallback handles the reply and reads owner, userAction and
 * context from this object.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.util.Log;

import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.result.AntiCheatResult;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

class TokenCallback implements GetTokenCallback {
    final RiskManager owner;
    final String account;
    final String plat;
    final int userAction;
    final String password;
    final Context context;
    TokenCallback( RiskManager riskmanager,String account, String plat, int userAction, String password, Context context) {
        owner = riskmanager;
        this.account = account;
        this.plat = plat;
        this.userAction = userAction;
        this.password = password;
        this.context = context;
    }

    @Override
    public void onResult(AntiCheatResult result) {
        Log.e("yidun", "getTokenAsync code:" + result.code);
        // Only code 200 sends the token to the server. Any other code fails the check at once.
        if (result.code == 200) {//成功获取到token
            Log.e("yidun", "getTokenAsync token:" + result.token);

            StringBuilder sb = new StringBuilder();
            sb.append("&clientCode=" + result.code);
            sb.append("&yd_token=" + result.token);
            sb.append("&account=" + account);
            sb.append("&plat=" + plat);
            sb.append("&user_action=" + userAction);
            // For action 3 the password is sent empty.
            sb.append("&password=" + (userAction == 3 ? "" : password));

            // Cleared before the request, so if the reply fails no mobile from an earlier check is
            // left for updateSmsType or sendMobileCode.
            owner.mobile = "";
            String url = "https://www.sdk-service.example/sdkv3/account/riskControl";
            String param = StringUtils.AESencryption(context, sb, url);
            Soul.loopGet(param).execute(new RiskVerifyCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, context));
        } else if (owner.listener != null) {
            owner.listener.onFail(-1, "操作异常，请重新再试");
        }
    }
}
