/*
 * Gson model that reads the single-letter JSON keys "t" and "o" into token and orderNo.
 */
package com.xy.common.xysdk.bean;

import com.google.gson.annotations.SerializedName;

public class TokenOrderBean {
    @SerializedName("t")
    public String token;
    @SerializedName("o")
    public String orderNo;
}
