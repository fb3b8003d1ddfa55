/*
 * Handles the server's answer to the paySend request that XYSdkPresenter.mediumrecharge sends, and
 * turns it into at most one purchase report to an attribution SDK. The constructor captures the
 * user, order and product details that the report needs. onSuccess decrypts the result with
 * StringUtils.AESdecrypt and parses it as XY2PaySend. Then, on the activity's UI thread, it runs
 * the first reporting branch whose checks against XYSdkPresenter.userInfo and
 * XYSdkPresenter.config pass. Those statics must therefore be set before an answer arrives. An
 * unsuccessful answer reports nothing.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;

import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2PaySend;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.BaiduPayReporter;
import com.xy.common.xysdk.util.GdtSdk;
import com.xy.common.xysdk.util.GismReporter;
import com.xy.common.xysdk.util.KuaishouSdk;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.PayEventReporter;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ToutiaoReporter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * The fields are final and set once in the constructor. The Runnable in onSuccess reads them after
 * the network call has returned.
 */
class PaySendCallback extends XYJsonCallback<XYCommonResp<TokenOrderBean>> {
    final Activity activity;
    final String userId;
    final String orderId;
    final String productId;
    final String productName;

    PaySendCallback(TypeToken<XYCommonResp<TokenOrderBean>> type, Context context, Activity activity,
                    String userId, String orderId, String productId, String productName) {
        super(type, context);
        this.activity = activity;
        this.userId = userId;
        this.orderId = orderId;
        this.productId = productId;
        this.productName = productName;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
        final XYCommonResp<TokenOrderBean> resp = response.body();
        if (response.body().isSuccess()) {//成功
            // Decrypting, parsing and reporting all run inside this Runnable on the activity's UI
            // thread, not on the thread that delivered the response.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TokenOrderBean result = resp.result;
                    String json = StringUtils.AESdecrypt(result.orderNo,result.token);
                    try {
                        XY2PaySend paySend = new Gson().fromJson(json,XY2PaySend.class);
                        String utmSource = XYSdkPresenter.userInfo.from;
                        // Reports only when the is_send check, issend_money() and is_pay_money()
                        // all pass. Otherwise the callback ends without a report.
                        if((paySend.is_send() || !paySend.is_send.equals("0")) && paySend.issend_money() && paySend.is_pay_money()){

                            // Both amounts are parsed as doubles, and text that is not a number
                            // throws NumberFormatException, which is caught below, so nothing is
                            // reported. The last argument of each report call is
                            // sendMoney==payMoney: send 6.0 and pay 6.0 give true, while send 3.0
                            // and pay 6.0 give false.
                            double sendMoney = Double.parseDouble( paySend.send_money);
                            double payMoney = Double.parseDouble( paySend.pay_money);
                            String pay_money = paySend.pay_money;
                            // Branches are tried in order and only the first match reports. The
                            // isGDT branch needs only the config, while the later branches also
                            // need the user's channel flag. GdtSdk and BaiduPayReporter also get
                            // the amount in hundredths, so 6.0 becomes (int)(6.0*100) = 600 next
                            // to the text "6.0".
                            if (XYSdkPresenter.isGDT()) {
                                Logger.logDebug("广点通支付事件上报");
                                GdtSdk.logPurchase(activity,userId,orderId,(int)(sendMoney*100),sendMoney+"",utmSource,pay_money,productId,productName,false,sendMoney==payMoney);
                            }else if (XYSdkPresenter.userInfo.isKuaiShou() && XYSdkPresenter.config.isKappname() && XYSdkPresenter.config.isKappid()) {
                                Logger.logDebug("快手支付事件上报");
                                KuaishouSdk.reportPay(sendMoney+"");
                                PayEventReporter.reportPurchase(activity,orderId,sendMoney+"",utmSource,pay_money,sendMoney==payMoney);
                            } else if (XYSdkPresenter.userInfo.isTouTiao() && XYSdkPresenter.config.isTappname() && XYSdkPresenter.config.isTappid()) {
                                Logger.logDebug("头条支付事件上报");
                                ToutiaoReporter.reportPurchase(sendMoney+"");
                                PayEventReporter.reportPurchase(activity,orderId,sendMoney+"",utmSource,pay_money,sendMoney==payMoney);
                            } else if (XYSdkPresenter.userInfo.isUC() && XYSdkPresenter.config.isUCAppname() && XYSdkPresenter.config.isUCAppid()) {
                                Logger.logDebug("uc支付事件上报");
                                GismReporter.reportPay(sendMoney+"");
                                PayEventReporter.reportPurchase(activity,orderId,sendMoney+"",utmSource,pay_money,sendMoney==payMoney);
                            } else if (XYSdkPresenter.userInfo.isBaidu() && XYSdkPresenter.config.isBaiduAppname() && XYSdkPresenter.config.isBaiduAppid()) {
                                Logger.logDebug("百度支付事件上报");
                                BaiduPayReporter.reportPurchase((int)(sendMoney*100)+"",activity,orderId,sendMoney+"",utmSource,pay_money,sendMoney==payMoney);
                            } else if (XYSdkPresenter.userInfo.isBaidusoso() && XYSdkPresenter.config.isBaidusosoAppid() && XYSdkPresenter.config.isBaidusosoAppname()) {
                                Logger.logDebug("百度凤巢支付事件上报");
                                BaiduPayReporter.reportPurchase((int)(sendMoney*100)+"",activity,orderId,sendMoney+"",utmSource,pay_money,sendMoney==payMoney);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
