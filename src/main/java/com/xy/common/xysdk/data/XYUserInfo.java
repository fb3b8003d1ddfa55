/*
 * Signed-in user as filled by Gson from a login or register reply. The six-argument constructor
 * maps a cloud-game account's field names onto this class. The boolean helpers only compare single
 * fields with fixed strings.
 */
package com.xy.common.xysdk.data;

import android.text.TextUtils;

/**
 * The signed-in user. id is the uid and token the access token sent with every request; isreg
 * is "1" right after a register and "0" after a login.
 */
public class XYUserInfo {
    public String id;
    public String token;
    public String account;
    public String password;
    public String type;
    public String status;
    public String verifyId;
    public String isreg;
    public String uname;
    public String mobile;
    public String membershipLevel;
    public String autotoken;
    /**
     * The user's source: KS, TT, UC, Baidu or Baidusoso.
     */
    public String from;
    public String is_in_blacklist;
    public String show_blacklist_guidance;
    public String ischild;
    public String thirdPlatOpenid;
    public String nickname;
    public String sex;
    public String headimgurl;
    public String over_time;

    public XYUserInfo() {
    }

    /**
     * uid goes into id and access_token into token; every field not listed here stays null.
     */
    public XYUserInfo(String uid, String nickname, String sex, String headimgurl, String over_time, String access_token) {
        this.id = uid;
        this.nickname = nickname;
        this.sex = sex;
        this.headimgurl = headimgurl;
        this.over_time = over_time;
        this.token = access_token;
    }

    /**
     * Only the exact string "1" counts; "0" or null gives false.
     */
    public boolean isRegistered() {
        return "1".equals(isreg);
    }

    /**
     * Any non-empty membershipLevel counts as VIP, "0" included.
     */
    public boolean isVip() {
        return !TextUtils.isEmpty(membershipLevel);
    }

    /**
     * Each source check is an exact, case-sensitive match on from; null matches none of them.
     */
    public boolean isKuaiShou() {
        return "KS".equals(from);
    }

    public boolean isTouTiao() {
        return "TT".equals(from);
    }

    public boolean isUC() {
        return "UC".equals(from);
    }

    public boolean isBaidu() {
        return "Baidu".equals(from);
    }

    public boolean isBaidusoso() {
        return "Baidusoso".equals(from);
    }
}
