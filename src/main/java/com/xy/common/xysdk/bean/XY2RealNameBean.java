/*
 * Gson model of a real-name response; status, msg and is_reg are Strings while age and the limit
 * fields are ints, so an absent numeric key leaves its field at 0. Being Serializable lets it be
 * put into a Bundle or Intent.
 */
package com.xy.common.xysdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class XY2RealNameBean implements Serializable {
    /**
     * 实名返回
     */
    @SerializedName("status")
    public String status;

    @SerializedName("msg")
    public String msg;

    @SerializedName("is_reg")
    public String is_reg;

    @SerializedName("age")
    public int age;

    @SerializedName("usertype")
    public int usertype;

    @SerializedName("unsmz_limit_login")
    public int unsmz_limit_login;

    @SerializedName("spec_limit")
    public int spec_limit;

    @SerializedName("accum_limit")
    public int accum_limit;


}
