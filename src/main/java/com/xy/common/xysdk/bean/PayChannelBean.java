package com.xy.common.xysdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The snake-case JSON keys map onto camelCase fields.
 */
public class PayChannelBean {

    @SerializedName("paychannel")
    public String payChannel;

    @SerializedName("pay_entrance")
    public String payEntrance;

}
