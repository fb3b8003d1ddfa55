/*
 * Both readers share readValue: find the installed APK, read one payload string from its signing
 * block with PayloadBlockReader, strip quote and "#" characters, Base64-decode the rest, parse it
 * as JSON and take the key. Every failure, from an empty source path to bad Base64 or bad JSON,
 * ends in the same "" result.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.hldhmdj.reader.PayloadBlockReader;

import org.json.JSONObject;

import java.io.File;

/**
 * The app id and channel id stamped into the APK's signing block, in the same Base64 JSON block
 * that AppInfoHelper reads bd_vid from, under the keys "app" and "aid" that its ad parameters
 * use. Each read gives "" when the block or the key is absent, so the callers fall back to the
 * manifest meta-data.
 */
public class ChannelInfo {

    public static String readAppId(Context context) {
        return readValue(context, "app");
    }

    public static String readAid(Context context) {
        return readValue(context, "aid");
    }

    private static String readValue(Context context, String key) {
        try {
            String sourceDir = ChannelUtil.getSourceDir(context);
            if (!TextUtils.isEmpty(sourceDir)) {
                String xyInfo = PayloadBlockReader.readString(new File(sourceDir), 1896449981);
                if (!TextUtils.isEmpty(xyInfo)) {
                    // Quote and "#" characters are removed before decoding, so only the Base64
                    // text reaches Base64.decode.
                    xyInfo = xyInfo.replaceAll("\"", "").replaceAll("#", "");
                    // NO_WRAP decoding. The decoded bytes become a String in the platform default
                    // charset, which is UTF-8 on Android.
                    String decoded = new String(Base64.decode(xyInfo.getBytes(), Base64.NO_WRAP));
                    // optString gives "" for a missing key, matching the fallback value below.
                    return new JSONObject(decoded).optString(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
