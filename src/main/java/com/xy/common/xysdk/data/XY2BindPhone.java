/*
 * Decoded from the decrypted bind-phone result; status "0" means done at once, and any other value
 * is passed on to the code check.
 */
package com.xy.common.xysdk.data;

import com.google.gson.annotations.SerializedName;

public class XY2BindPhone {

    @SerializedName("status")
    public String status;

    @SerializedName("verifyId")
    public String verifyId;

    @SerializedName("access_token")
    public String access_token;

    public String account;

    public String password;

    public String islogin;

}
