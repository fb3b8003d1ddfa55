/*
 * Plain holder for a cloud-game account; its fields are copied into XYUserInfo through that
 * class's six-argument constructor.
 */
package com.xy.common.xysdk.data;

/**
 * The Douyin cloud-game account returned by the backend.
 */
public class DyUserInfo {
    public String uid;
    public String nickname;
    public String sex;
    public String headimgurl;
    public String over_time;
    public String access_token;
    public String account;
    public String isreg;
}
