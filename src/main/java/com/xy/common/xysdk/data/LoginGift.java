/*
 * Holder for the post-login gift list; each entry carries an image, a jump link and its texts.
 */
package com.xy.common.xysdk.data;

import java.util.List;

/**
 * Gifts shown after login; id is the VIP type code of each.
 */
public class LoginGift {
    public List<MLoginGift> list;

    public static class MLoginGift {
        public String id;
        public String giftId;
        public String imgUrl;
        public String jumpUrl;
        public String title;
        public String context;
    }
}
