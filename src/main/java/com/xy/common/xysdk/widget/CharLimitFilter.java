/*
 * InputFilter that limits text to maxLength when the text holds a character outside its pattern's
 * set (letters, digits, ASCII punctuation, space). Otherwise it limits text to fallbackLength and
 * rejects any input holding such a character. Once a match is seen, found stays true and the limit
 * is fixed for this filter's life.
 */
package com.xy.common.xysdk.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符长度限制
 */
public class CharLimitFilter implements InputFilter {
    private int maxLength;
    private int fallbackLength;
    private int allowedLength;
    private boolean found;
    Pattern illegalPattern = Pattern.compile("[^A-Za-z0-9：!\" # $ % & ' ( ) * + , - . / : ; < = > ? @ \\[ ‘\\\\'  \\] ^ _` { | } ~]+");
    Matcher matcher;


    public CharLimitFilter(int fallbackLength, int maxLength) {
        this.maxLength = maxLength;
        this.fallbackLength = fallbackLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        if (!found && dest.length()<=maxLength) {
            if (dest.length() >= maxLength) {
                matcher = illegalPattern.matcher(dest.toString());
            } else {
                // The check sees the input followed by the existing text, cut to maxLength, not
                // the text as it will be after the edit.
                String tempStr = source.toString() + dest.toString();
                if (tempStr.length() >= maxLength) {
                    tempStr = tempStr.substring(0, maxLength);
                }
                matcher = illegalPattern.matcher(tempStr);
            }
            found = matcher.find();
            allowedLength = found ? maxLength : fallbackLength;
        }

        if (allowedLength == fallbackLength && (matcher = illegalPattern.matcher(source)).find()) {
            return "";
        }

        // Room left after the replaced range is freed. With allowedLength 10, dest length 8,
        // nothing replaced and 5 chars typed, keep is 2, so the first 2 chars are kept.
        int keep = allowedLength - (dest.length() - (dend - dstart));

        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            // Stops before a lone high surrogate so an emoji is never split; if that leaves
            // nothing, the input is dropped.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }
}
