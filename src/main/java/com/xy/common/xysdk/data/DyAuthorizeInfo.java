/*
 * Plain holder for a live-authorisation token, its open id and its expiry.
 */
package com.xy.common.xysdk.data;

/**
 * Douyin live authorisation; expiresTime is in epoch seconds.
 */
public class DyAuthorizeInfo {
    public String accessToken;
    public String openId;
    public long expiresTime;
}
