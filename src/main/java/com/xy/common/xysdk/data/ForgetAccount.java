/*
 * Plain holder for an account's uid, its aes_account value and its plain account.
 */
package com.xy.common.xysdk.data;

/**
 * One account found for a phone in the forgot-account flow.
 */
public class ForgetAccount {
    public String uid;
    public String aes_account;
    public String account;
}
