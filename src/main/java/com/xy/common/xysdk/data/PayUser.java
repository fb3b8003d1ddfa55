/*
 * Gson fills the fields through @SerializedName, so renaming a field in Java does not change its
 * key.
 */
package com.xy.common.xysdk.data;

import com.google.gson.annotations.SerializedName;

/**
 * The snake-case JSON keys map onto camelCase fields.
 */
public class PayUser {

    @SerializedName("paychannel")
    public String payChannel;

    @SerializedName("pay_entrance")
    public String payEntrance;

}
