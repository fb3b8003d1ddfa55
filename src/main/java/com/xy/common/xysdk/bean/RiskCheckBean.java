/*
 * Gson model of a risk-check response; each field takes the JSON key named in its SerializedName,
 * and every value is kept as a String.
 */
package com.xy.common.xysdk.bean;

import com.google.gson.annotations.SerializedName;

public class RiskCheckBean {

    @SerializedName("riskLevel")
    public String riskLevel;

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("message")
    public String message;

    @SerializedName("bindMobile")
    public String bindMobile;

}
