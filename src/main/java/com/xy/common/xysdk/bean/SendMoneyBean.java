/*
 * Gson model mapping snake_case JSON keys to camelCase fields; the send flag, money type, amount
 * and both pay limits all arrive as Strings, so callers must parse any numbers themselves.
 */
package com.xy.common.xysdk.bean;

import com.google.gson.annotations.SerializedName;

public class SendMoneyBean {

    @SerializedName("is_send")
    public String isSend;

    @SerializedName("money_type")
    public String moneyType;

    @SerializedName("send_money")
    public String sendMoney;

    @SerializedName("one_pay_money_limit")
    public String onePayMoneyLimit;

    @SerializedName("total_pay_money_limit")
    public String totalPayMoneyLimit;

}
