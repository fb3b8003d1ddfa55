/*
 * Sets a TextView's text to content with one clickable range, startIndex to endIndex. That range
 * draws in colorStr and textSize when given, never underlined, and passes taps to the listener.
 * Both methods attach LinkMovementMethod, without which a ClickableSpan gets no clicks.
 * applyLinkWithBold also makes boldStart to boldEnd bold when isBold is true, independent of the
 * link range, which it may overlap.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 给文本添加链接
 */
public class LinkTextHelper {

    public static void applyLink(Context context, TextView textView, String content, boolean isLink,
                                 final String colorStr, int startIndex, int endIndex, final int textSize, boolean isBold,
                                 int boldStart, int boldEnd, final View.OnClickListener l) {
        SpannableString builder = new SpannableString(content);
        ClickableSpan click_span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if(!TextUtils.isEmpty(colorStr)){
                    // Color.parseColor throws IllegalArgumentException for text it cannot parse,
                    // such as a name it does not know or "#12".
                    ds.setColor(Color.parseColor(colorStr));
                }
                if(textSize != 0) {
                    // TextPaint sizes are in pixels; 0 leaves the TextView's own size.
                    ds.setTextSize(textSize);
                }
                ds.setUnderlineText(false); // 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                if(l != null) {
                    l.onClick(widget);
                }
            }

        };
        // Indices must lie within content and start must not exceed end, or setSpan throws; the
        // span is exclusive at both ends, so text inserted at its edges is not clickable.
        builder.setSpan(click_span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Color 0 is fully transparent, so a tapped link shows no highlight box.
        textView.setHighlightColor(0);// 去掉选中时的背景高亮
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void applyLinkWithBold(Context context, TextView textView, String content, boolean isLink,
                                 final String colorStr, int startIndex, int endIndex, final int textSize, boolean isBold,
                                        int boldStart, int boldEnd, final View.OnClickListener l) {
        SpannableString builder = new SpannableString(content);
        ClickableSpan click_span = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                if(!TextUtils.isEmpty(colorStr)){
                    ds.setColor(Color.parseColor(colorStr));
                }
                if(textSize != 0) {
                    ds.setTextSize(textSize);
                }
                ds.setUnderlineText(false); // 去掉下划线
            }

            @Override
            public void onClick(View widget) {
                if(l != null) {
                    l.onClick(widget);
                }
            }

        };
        // Same link setup as applyLink; bold is added over it only on request.
        builder.setSpan(click_span, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(isBold) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setHighlightColor(0);// 去掉选中时的背景高亮
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
