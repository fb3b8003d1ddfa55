/*
 * Serializable so that it can be passed between screens inside an Intent or Bundle.
 */
package com.xy.common.xysdk.data;

import java.io.Serializable;

/**
 * Account details for the ID-card check of the forgot-account flow; realNameStatus "1" means
 * the account has a real name, whose name and idNumber arrive masked.
 */
public class ForgetAccountInfo implements Serializable {
    public String realNameStatus;
    public String account;
    public String name;
    public String idNumber;
}
