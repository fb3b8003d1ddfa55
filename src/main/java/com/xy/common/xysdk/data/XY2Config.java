/*
 * Holder for ad and report channel ids. Each is*() method returns true when its field is neither
 * null nor "", because TextUtils.isEmpty treats both as empty; a field holding only spaces still
 * counts as set.
 */
package com.xy.common.xysdk.data;

import android.text.TextUtils;

/**
 * sdkConfig reply: the permission strategy and the app ids of the ad and report channels. Each
 * is*() check tells whether its id or name is set, i.e. not empty.
 */
public class XY2Config {
    /**
     * The only field without an is*() check; callers read it directly.
     */
    public String permission_strategy;
    public String tappid;
    public String tappname;
    public String gdtappid;
    public String gdtappname;
    public String ucappid;
    public String ucappname;
    public String kappid;
    public String kappname;
    public String baiduappid;
    public String baiduappname;
    public String baidusosoappid;
    public String baidusosoappname;
    public String ydappid;

    /**
     * For example, tappid null or "" gives false, and "123" gives true.
     */
    public boolean isTappid() {
        return !TextUtils.isEmpty(tappid);
    }

    public boolean isTappname() {
        return !TextUtils.isEmpty(tappname);
    }

    public boolean isGDTAppid() {
        return !TextUtils.isEmpty(gdtappid);
    }

    public boolean isGDTAppname() {
        return !TextUtils.isEmpty(gdtappname);
    }

    public boolean isUCAppid() {
        return !TextUtils.isEmpty(ucappid);
    }

    public boolean isUCAppname() {
        return !TextUtils.isEmpty(ucappname);
    }

    public boolean isKappid() {
        return !TextUtils.isEmpty(kappid);
    }

    public boolean isKappname() {
        return !TextUtils.isEmpty(kappname);
    }

    public boolean isBaiduAppid() {
        return !TextUtils.isEmpty(baiduappid);
    }

    public boolean isBaiduAppname() {
        return !TextUtils.isEmpty(baiduappname);
    }

    public boolean isBaidusosoAppid() {
        return !TextUtils.isEmpty(baidusosoappid);
    }

    public boolean isBaidusosoAppname() {
        return !TextUtils.isEmpty(baidusosoappname);
    }

    /**
     * ydappid has no name counterpart, so there is no isYDAppname.
     */
    public boolean isYDAppid() {
        return !TextUtils.isEmpty(ydappid);
    }
}
