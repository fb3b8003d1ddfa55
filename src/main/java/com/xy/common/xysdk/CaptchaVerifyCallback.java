/*
 * Handles the server reply to the captcha check sent by CaptchaCallback and reports it to the
 * RiskManager's listener, which it reaches through owner.owner. On a successful reply,
 * result.orderNo and result.token go through StringUtils.AESdecrypt, and the output is parsed as a
 * RiskCheckBean whose riskLevel picks the call. An unsuccessful reply becomes onFail with the
 * server msg. Transport errors go only to the base class onError, and this class calls no listener
 * method for them.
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

class CaptchaVerifyCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
  final CaptchaCallback owner;
  CaptchaVerifyCallback(CaptchaCallback captchacallback, TypeToken<XYCommonResp<TokenOrderBean>> typeToken, Context context) {
      super(typeToken, context);
      owner =captchacallback;
  }

  @Override
  public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
      super.onError(response);
  }

  @Override
  public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
      if (response.body().isSuccess()) {
          TokenOrderBean bean = response.body().result;
          String data = StringUtils.AESdecrypt(bean.orderNo, bean.token);
          RiskCheckBean riskCheckBean = new Gson().fromJson(data, RiskCheckBean.class);
          // PASS gives onPass and MOBILE_VERIFY_SUCCESS gives onVerifyResult(0). Every other
          // level, VERIFY and REJECT included, gives onFail(-1, ...).
          if (TextUtils.equals("PASS", riskCheckBean.riskLevel)) {
              //风控通过了
              if (owner.owner.listener != null) {
                  owner.owner.listener.onPass("风控验证通过");
              }
          } else if (TextUtils.equals("MOBILE_VERIFY_SUCCESS", riskCheckBean.riskLevel)) {
              //短信验证成功了
              if (owner.owner.listener != null) {
                  owner.owner.listener.onVerifyResult(0);
              }
          }else{
              //最终失败了
              if (owner.owner.listener != null) {
                  owner.owner.listener.onFail(-1, "验证失败，请重新再试");
              }
          }
      } else {
          if (owner.owner.listener != null) {
              owner.owner.listener.onFail(-1, response.body().msg);
          }
      }
  }
}
