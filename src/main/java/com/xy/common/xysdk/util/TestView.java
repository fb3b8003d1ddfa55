package com.xy.common.xysdk.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The gift-code text in the gift list rows (xyyou_item_gift_tail, id tv_giftbag).
 */
public class TestView extends TextView {
    public TestView(Context context) {
        super(context);
    }

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
