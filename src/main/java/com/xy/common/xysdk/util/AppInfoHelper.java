/*
 * Gathers app identity and ad attribution values for the SDK from several sources in a fixed order
 * of priority. The app id and aid come first from shared preferences, then from ChannelInfo, then
 * (for the aid only) from the APK channel entry, and last from manifest meta-data. loadBdVid fills
 * the shared StringUtils.bdVid and StringUtils.desginId, trying in turn a payload block in the
 * installed APK, a saved parameter string and tagged clipboard text. parseAdParams accepts a
 * string only when its app and aid match StringUtils.appid and StringUtils.aid, so those must be
 * set before loadBdVid runs.
 */
package com.xy.common.xysdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.hldhmdj.reader.ApkChannelReader;
import com.hldhmdj.reader.ChannelEntry;
import com.hldhmdj.reader.PayloadBlockReader;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取应用信息帮助类
 */
public class AppInfoHelper {

    /**
     * Each later source is tried only while the value is still empty. If meta-data exists but
     * lacks XOPENSDK_APPKEY, Bundle.getInt yields 0 and the result is "0"; with no meta-data at
     * all, the empty string is returned.
     */
    public static String getAppId(Context context) throws PackageManager.NameNotFoundException {
        String aAppId = (String) SharedPreferencesUtil.getParam(context, "xyappid", "");

        if (StringUtils.isEmpty(aAppId)) {
            aAppId = ChannelInfo.readAppId(context);
        }

        if (StringUtils.isEmpty(aAppId)) {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                int appId = appInfo.metaData.getInt("XOPENSDK_APPKEY");
                aAppId = appId + "";
            }
        }
        return aAppId;
    }

    /**
     * Parses text such as app=1&aid=2&bd_vid=x: with StringUtils.appid "1" and StringUtils.aid
     * "2", it sets StringUtils.bdVid to "x", saves the whole text under bdVid and returns true.
     * Pieces with no value are dropped, a later duplicate key overwrites an earlier one, and for
     * a=b=c only b is kept.
     */
    public static boolean parseAdParams(Context context, String text) {
        Map<String, String> adParams = new HashMap<>();
        boolean findAppParams = false;
        if (!StringUtils.isEmpty(text)) {
            String[] infos = text.split("&");
            for (String info : infos) {
                String[] pair = info.split("=");
                if (pair.length > 1) {
                    adParams.put(pair[0], pair[1]);
                }
            }
            if (StringUtils.appid.equals(adParams.get("app")) && StringUtils.aid.equals(adParams.get("aid"))) {
                findAppParams = true;
                if (adParams.containsKey("bd_vid")) {
                    StringUtils.bdVid = adParams.get("bd_vid");
                }
                if (adParams.containsKey("desgin_id")) {
                    StringUtils.desginId = adParams.get("desgin_id");
                }
                SharedPreferencesUtil.setParam(context, "bdVid", text);

            }
        }

        return findAppParams;
    }

    public static void loadBdVid(Context context) {
        loadBdVidFromFile(context);

        // The value from the file wins; the saved string and the clipboard are consulted only when
        // the file gave nothing.
        if (TextUtils.isEmpty(StringUtils.bdVid)) {
            Logger.logNotice("jqb获取bdvid");
            String bdVid = (String) SharedPreferencesUtil.getParam(context, "bdVid", "");
            ArrayList<String> candidates = getClipboardCandidates(context);
            // With nothing saved, clipboard candidates are tried in order, and the loop stops at
            // the first one that matches this app. A saved string that no longer matches also
            // falls back to the clipboard.
            if (StringUtils.isEmpty(bdVid)) {
                if (candidates != null && candidates.size() > 0) {
                    boolean findAppParams = false;
                    Iterator<String> iterator = candidates.iterator();
                    while (iterator.hasNext() && !findAppParams) {
                        findAppParams = parseAdParams(context, iterator.next());
                    }
                }
            } else {
                boolean result = parseAdParams(context, bdVid);
                if (!result && candidates != null && candidates.size() > 0) {
                    boolean findAppParams = false;
                    Iterator<String> iterator = candidates.iterator();
                    while (iterator.hasNext() && !findAppParams) {
                        findAppParams = parseAdParams(context, iterator.next());
                    }
                }
            }
        }

    }

    /**
     * Returns the XY_LOCK meta-data string, or an empty string when it is absent or the lookup
     * fails.
     */
    public static String getXyLock(Context context) {
        String xyLock = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                xyLock = appInfo.metaData.getString("XY_LOCK", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return xyLock;
    }

    //获取剪切板候选
    public static ArrayList<String> getClipboardCandidates(Context context) {
        // Keeps only items wrapped as kyxy::...::kyxy and strips every occurrence of the markers,
        // not just the ends, then skips duplicates. Items with no text throw inside the loop and
        // are passed over. The list is never null, though it may be empty.
        ArrayList<String> result = new ArrayList<>();
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                try {
                    String text = clip.getItemAt(i).getText().toString();
                    if (text.startsWith("kyxy::") && text.endsWith("::kyxy")) {
                        text = text.replace("kyxy::", "").replace("::kyxy", "");
                        if (!result.contains(text)) {
                            result.add(text);
                        }
                    }
                } catch (Exception e) {
                    // 忽略无法读取文本的剪切板项
                }
            }

        }
        return result;
    }

    /**
     * Formats the SHA-1 of the first signing certificate as uppercase hex pairs, each followed by
     * a colon; for example, bytes 0x0A 0xFF give "0A:FF:". Any failure returns the empty string.
     */
    public static String getSignatureSha1(Context context) {
        String sign = "";
        try {
            PackageInfo p = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] bSign = p.signatures[0].toByteArray();
            byte[] sha1Key = MessageDigest.getInstance("SHA1").digest(bSign);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < sha1Key.length; i++) {
                String hexString = Integer.toHexString(0xFF & sha1Key[i]).toUpperCase(Locale.US);
                if (hexString.length() == 1) {
                    stringBuilder.append("0");
                }
                stringBuilder.append(hexString).append(":");
            }
            sign = stringBuilder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;

    }

    /**
     * Uses the same fall-through as getAppId, with the APK channel entry as an extra third source.
     * A failing channel read is only printed, and the meta-data AID is tried next, giving "0" if
     * that key is missing.
     */
    public static String getAid(Context context) throws PackageManager.NameNotFoundException {
        String aAid = (String) SharedPreferencesUtil.getParam(context, "xyaid", "");

        if (StringUtils.isEmpty(aAid)) {

            aAid = ChannelInfo.readAid(context);
        }

        if (StringUtils.isEmpty(aAid)) {
            try {
                ChannelEntry channelEntry = ApkChannelReader.read(context);
                if (channelEntry != null) {
                    aAid = channelEntry.getChannel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (StringUtils.isEmpty(aAid)) {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                int channelId = appInfo.metaData.getInt("AID");
                aAid = channelId + "";
            }
        }
        return aAid;
    }

    /**
     * Reads the string payload block with this id from the installed APK file, removes quote and #
     * characters, Base64-decodes it and takes bd_vid from the resulting JSON. An empty payload
     * leaves the decoded text empty, so the JSON parse throws and bdVid stays unchanged. JSON
     * without bd_vid sets bdVid to the empty string.
     */
    private static void loadBdVidFromFile(Context context) {
        try {
            String sourceDir = ChannelUtil.getSourceDir(context);
            if (!TextUtils.isEmpty(sourceDir)) {
                File xyFile = new File(sourceDir);
                String xyInfo = PayloadBlockReader.readString(xyFile, 1896449981);
                Logger.logNotice("bdvid = " + xyInfo);

                if (!TextUtils.isEmpty(xyInfo)) {

                    xyInfo = xyInfo.replaceAll("\"", "");
                    xyInfo = xyInfo.replaceAll("#", "");
                }
                String decoded = "";
                if (!TextUtils.isEmpty(xyInfo)) {
                    decoded = new String(Base64.decode(xyInfo.getBytes(), Base64.NO_WRAP));
                }

                Logger.logNotice("bdvid = " + decoded);
                JSONObject json = new JSONObject(decoded);
                StringUtils.bdVid = json.optString("bd_vid");
                Logger.logNotice("StringUtils.bdVid = " + StringUtils.bdVid);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
