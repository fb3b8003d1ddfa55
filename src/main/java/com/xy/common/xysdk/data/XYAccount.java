/*
 * Saved-account entry; the constructor stores both values exactly as given.
 */
package com.xy.common.xysdk.data;

/**
 * An account and its password as kept in the saved-account list.
 */
public class XYAccount {
    public String account;
    public String password;

    public XYAccount(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
