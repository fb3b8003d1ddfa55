/*
 * Holder for the gift list and its cdk_tips text. Gift is Serializable so that a single gift can
 * be passed on to another screen.
 */
package com.xy.common.xysdk.data;

import java.io.Serializable;
import java.util.List;

/**
 * giftList reply. giftStatus of a gift: "1" claim, "2" copy the code, "3" join.
 */
public class GiftBeanNew {
    public List<Gift> giftList;
    public String cdk_tips;

    /**
     * giftStatus decides the action shown; gift_type and sid are carried unchanged.
     */
    public static class Gift implements Serializable {
        public String giftId;
        public String giftName;
        public String giftdesc;
        public String giftStatus;
        public String giftCode;
        public String gift_type;
        public String sid;
    }
}
