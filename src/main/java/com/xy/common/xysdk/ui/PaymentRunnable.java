package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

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
        Utils.rL(new Object[]{this, 129, 1768972631770L});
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
