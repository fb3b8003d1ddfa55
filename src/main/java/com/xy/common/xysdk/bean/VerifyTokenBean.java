package com.xy.common.xysdk.bean;

import com.google.gson.annotations.SerializedName;

public class VerifyTokenBean {

    @SerializedName("status")
    public String status;

    @SerializedName("verifyId")
    public String verifyId;

    /**
     * The JSON key access_token maps onto the camelCase field.
     */
    @SerializedName("access_token")
    public String accessToken;

}
