/*
 * Outer class with no fields of its own; only the nested Gift carries data.
 */
package com.xy.common.xysdk.data;

import java.io.Serializable;

/**
 * Received gifts; each Gift is passed on in a Bundle.
 */
public class GiftReceiveListBean {

    /**
     * Display fields of one received gift, including the colour and icon it is shown with.
     */
    public static class Gift implements Serializable {
        public String gameName;
        public String giftName;
        public String giftCode;
        public String isRedemption;
        public String btTextColor;
        public String icon;
    }
}
