/*
 * Plain holder; every field is a string, so the flags are compared as text and not parsed.
 */
package com.xy.common.xysdk.data;

/**
 * getUserStatus reply: the bound phones, real-name data, the "1"/"0" flags for a bound phone
 * (isbang) and a set password (isetpass), the membership level, and agestatus "1" for a minor.
 */
public class XY2AccountManagement {
    /**
     * Plain string fields for each bound phone number.
     */
    public String bindPhone;
    public String loginMobile;
    public String pwdPhone;
    public String realcard;
    public String realname;
    public String isbang;
    public String isetpass;
    public String islogin;
    public String ismodify;
    public String membershipLevel;
    public String agestatus;
}
