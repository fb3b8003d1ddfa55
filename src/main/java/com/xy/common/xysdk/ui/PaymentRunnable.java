/*
 * Sends a pay order when run; XYLoginCenter.startPayment posts it to the main handler. It joins
 * token, order id, uid, pay type, money and product name as "&key=value" pairs. These pairs and
 * the pay-order endpoint go through StringUtils.AESencryption, and Soul.loopGet sends the result.
 * A ContextCallback reads the reply and opens the pay page on success.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;


public class PaymentRunnable implements Runnable {
    PaymentRunnable(XYLoginCenter center, Context context, String token, String orderId, String uid, String payType, String money, String productName) {
        this.loginCenter = center;
        this.context = context;
        this.token = token;
        this.orderId = orderId;
        this.uid = uid;
        this.payType = payType;
        this.money = money;
        this.productName = productName;
    }

    @Override
    public void run() {
        // Values are appended as given. For example, token "t", orderId "o1" and uid "9" begin the
        // string "&token=t&orderid=o1&uid=9".
        StringBuilder params = new StringBuilder().append("&token=" + token).append("&orderid=" + orderId).append("&uid=" + uid)
                .append("&paytype=" + payType).append("&money=" + money).append("&productname=" + productName);
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://api.gamesdk.example/sdkv3/pay/payOrder"))
                .execute(new ContextCallback(loginCenter, new PayOrderTypeToken(loginCenter), context));
    }

    final String token;

    final String orderId;

    final String uid;

    final String payType;

    final String money;

    final String productName;

    final Context context;
    final XYLoginCenter loginCenter;
}
