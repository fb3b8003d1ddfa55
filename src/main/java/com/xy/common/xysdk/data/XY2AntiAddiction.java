/*
 * Plain int holder; AntiAddictionRunnable reads it and shows its dialog only when numduration is
 * above 0.
 */
package com.xy.common.xysdk.data;

/**
 * getGameOnlineTime reply: minutes played today (duration) against minutes allowed (numduration),
 * isvaild 1 for a verified real name, isOnline 0 when play must stop, limitDay 1 on a limited day.
 */
public class XY2AntiAddiction {
    public int duration;
    public int numduration;
    public int isvaild;
    public int isOnline;
    public int limitDay;
}
