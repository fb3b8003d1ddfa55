package com.xy.common.xysdk.ui;

import android.content.Context;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;


public class PaymentRunnable implements Runnable {
    PaymentRunnable(XYLoginCenter center, Context context, String token, String paramId, String XYUid, String type, String price, String name) {
        this.loginCenter = center;
        this.context = context;
        // The fields map by position: first is token, second paramId, third XYUid, fourth type,
        // fifth price and sixth name. Swapping constructor arguments swaps them silently.
        this.firstValue = token;
        this.secondValue = paramId;
        this.thirdValue = XYUid;
        this.fourthValue = type;
        this.fifthValue = price;
        this.sixthValue = name;
    }

    @Override
    public void run() {
        StringBuilder params = new StringBuilder().append("&token=" + firstValue).append("&orderid=" + secondValue).append("&uid=" + thirdValue)
                .append("&paytype=" + fourthValue).append("&money=" + fifthValue).append("&productname=" + sixthValue);
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://api.gamesdk.example/sdkv3/pay/payOrder"))
                .execute(new ContextCallback(loginCenter, new QueryTypeToken(loginCenter), context));
    }

    final String firstValue;

    final String secondValue;

    final String thirdValue;

    final String fourthValue;

    final String fifthValue;

    final String sixthValue;

    final Context context;
    final XYLoginCenter loginCenter;
}
