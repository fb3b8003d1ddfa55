/*
 * Holder for purchase-report flags; is_send() matches "1" exactly, and the two amount checks only
 * test that a value is present.
 */
package com.xy.common.xysdk.data;

import android.text.TextUtils;

/**
 * paySend reply: whether to report the purchase (is_send "1") and the amounts to report.
 */
public class XY2PaySend {
    public String is_send;
    public String send_money;
    public String pay_money;

    /**
     * Only the exact string "1" counts; "true", " 1" or null all give false.
     */
    public boolean is_send() {
        return "1".equals(is_send);
    }

    public boolean issend_money() {
        return !TextUtils.isEmpty(send_money);
    }

    public boolean is_pay_money() {
        return !TextUtils.isEmpty(pay_money);
    }
}
