/*
 * Handles the server's risk verdict for the token TokenCallback sent, reaching the RiskManager
 * through owner.owner. On a successful reply, result.orderNo and result.token go through
 * StringUtils.AESdecrypt into a RiskCheckBean. bindMobile, requestId and riskLevel are stored on
 * the RiskManager, and riskLevel is mapped to a status that picks the next step. Errors and
 * unsuccessful replies become onFail.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.bean.RiskCheckBean;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class RiskVerifyCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final TokenCallback owner;

    RiskVerifyCallback(TokenCallback tokenCallback, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
        super(typeToken, context);
        owner = tokenCallback;
    }

    @Override
    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
        // If reading the body throws, the catch still reports the fallback message, so the
        // listener hears of the error either way.
        super.onError(response);
        if (owner.owner.listener != null) {
            try {
                if (TextUtils.isEmpty(response.body().msg)) {
                    owner.owner.listener.onFail(-1, "操作异常，请重新再试");
                } else {
                    owner.owner.listener.onFail(-1, response.body().msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                owner.owner.listener.onFail(-1, "操作异常，请重新再试");
            }
        }
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        if (response.body().isSuccess()) {
            TokenOrderBean bean = response.body().result;
            String data = StringUtils.AESdecrypt(bean.orderNo, bean.token);
            RiskCheckBean riskCheckBean = new Gson().fromJson(data, RiskCheckBean.class);

            // Stored before branching so the later steps use this verdict. For example, after
            // VERIFY, CaptchaCallback sends this requestId as last_req once the captcha is solved.
            owner.owner.mobile = riskCheckBean.bindMobile;
            owner.owner.lastReq = riskCheckBean.requestId;
            owner.owner.verifyType = riskCheckBean.riskLevel;

            int status;
            // Only status matters below: REJECT (4) and unknown levels (-1) share the final branch
            // and fail with the bean's message.
            switch (riskCheckBean.riskLevel) {
                case "VERIFY"://拉起验证码
                    status = 1;
                    break;
                case "PASS"://风控通过
                    status = 0;
                    break;
                case "MOBILE_VERIFY":
                    status = 2;
                    break;
                case "BIND_MOBILE_VERIFY":
                    status = 3;
                    break;
                case "REJECT":
                    status = 4;
                    break;
                default:
                    status = -1;
            }

            if (status == 0) {//直接通过
                if (owner.owner.listener != null) {
                    owner.owner.listener.onPass("风控通过");
                }
            } else if (status == 1) {
                // The listener is not called here; the result arrives later through
                // CaptchaCallback.
                owner.owner.initCaptchaDialog(owner.context);
            } else if (status == 2) {
                // Runs before onVerifyResult so that a listener sending the SMS right away gets
                // the matching type.
                owner.owner.updateSmsType(owner.userAction);
                if (owner.owner.listener != null) {
                    owner.owner.listener.onVerifyResult(1);
                }
            } else if (status == 3) {
                owner.owner.updateSmsType(owner.userAction);
                if (owner.owner.listener != null) {
                    owner.owner.listener.onVerifyResult(2);
                }
            } else {
                if (owner.owner.listener != null) {
                    owner.owner.listener.onFail(-1, riskCheckBean.message);
                }
            }
        } else {
            if (owner.owner.listener != null) {
                owner.owner.listener.onFail(-1, response.body().msg);
            }
        }
    }
}
