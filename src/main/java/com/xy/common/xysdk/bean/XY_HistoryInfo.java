/*
 * Serializable record of one saved account login: phone, password, timestamp, uid, two tokens, a
 * type string and two flag strings, each with a getter and setter. The fields are package-private,
 * so classes in the same package can read or change them without going through the accessors.
 */
package com.xy.common.xysdk.bean;

import java.io.Serializable;

public class XY_HistoryInfo implements Serializable {
    String phone;
    String password;
    /**
     * time is a boxed Long, so it stays null after the no-arg constructor until setTime is called;
     * unboxing it before then throws NullPointerException.
     */
    Long time;
    String uid;
    String token;
    String autoToken;
    String ispasw;
    String type;

    /**
     * The field initializer runs for both constructors, so this flag starts as "0" either way;
     * only setIs_share_token changes it.
     */
    String is_share_token="0";
    public String getAutoToken() {
        return autoToken;
    }

    public String getIs_share_token() {
        return is_share_token;
    }

    public void setAutoToken(String autoToken) {
        this.autoToken = autoToken;
    }

    public void setIs_share_token(String is_share_token) {
        this.is_share_token = is_share_token;
    }

    public String getIspasw() {
        return ispasw;
    }

    public void setIspasw(String ispasw) {
        this.ispasw = ispasw;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * Leaves every field null except is_share_token, so ispasw and type stay null unless their
     * setters are called.
     */
    public XY_HistoryInfo() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public XY_HistoryInfo(String phone, String password, Long time,  String uid,
                          String token, String type) {
        this.phone = phone;
        this.password = password;
        this.time = time;
        this.uid = uid;
        this.token = token;
        this.type = type;
        // This constructor always sets ispasw to "1" and leaves autoToken null, so other values
        // must be set through the setters afterwards.
        this.ispasw = "1";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
