/*
 * Persists the SDK's device identity, login state, account history and assorted flags in
 * SharedPreferences. Most of it lives in the private file com.xylogin.token; the beta-plugin and
 * float-window flags use their own files, and a few keys go through SharedPreferencesUtil. Every
 * accessor is static and tolerates a null Context or a storage exception: reads fall back to their
 * default and writes do nothing. Flags are stored either as real booleans or as 0/1 ints, so a key
 * must be read with the same type it was written with. getIMEI chains the cache, the device ID and
 * a generated pseudo ID, and caches the first non-empty result.
 */
package com.xy.common.xysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.ui.XYSdkPresenter;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class PreferenceUtils {


    /**
     * Returns the cached "newimei" value when present. Otherwise it tries the device ID, but only
     * while XYSdkPresenter.isRequestImeiPermission is set, then falls back to a generated pseudo
     * ID. Whatever non-empty value it finds is stored, so later calls stop at the cache. A null
     * context returns empty and writes nothing.
     */
    public static String getIMEI(Context context) {// 获取imei
        Logger.logNotice("getIMEI");
        String imeiStr = "";
        if (context != null) {
            imeiStr = getStrngSharPrefence(context, "newimei", "");
            Logger.logNotice("getStrngSharPrefence = " + imeiStr);
            if (StringUtils.isEmpty(imeiStr)) {
                try {
                    if (XYSdkPresenter.isRequestImeiPermission && StringUtils.isEmpty(imeiStr)) {
                        imeiStr = DeviceInfoUtil.getDeviceId(context);
                        Logger.logNotice("getPhoneID = " + imeiStr);
                    }
                } catch (Exception e) {
                    // Resetting to empty after a failed device-ID read lets the pseudo-ID fallback
                    // below still run.
                    imeiStr = "";
                    e.printStackTrace();
                }
                try {
                    if (StringUtils.isEmpty(imeiStr)) {
                        // The pseudo ID contains a random part and differs on every call; only the
                        // caching below keeps one value stable across launches.
                        imeiStr = getUniquePsuedoID();
                        Logger.logNotice("getUniquePsuedoID = " + imeiStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Only non-empty values are cached, so a lookup that failed everywhere is retried
                // next time instead of pinning an empty ID.
                if (!StringUtils.isEmpty(imeiStr)) {
                    PreferenceUtils.setIMEI(context, imeiStr);
                }
            }
        }
        return imeiStr;
    }


    /**
     * 取不到IMEI时，伪造一个设备ID
     */
    public static String getUniquePsuedoID() {
        // Builds a digit string: "35", then one digit per Build field equal to its length mod 10.
        // For example, a 7-character BOARD adds "7" and a 12-character MODEL adds "2". A random
        // int seeded by the current time comes last; it may be negative, so a "-" can appear.
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10) + new Random(System.currentTimeMillis()).nextInt();
        String serial = null;
        String m_szDevIDShort2 = null;
        try {
            // SERIAL is read by reflection. A missing or inaccessible field, or a null value whose
            // toString throws, all land in the catch below, which substitutes a random serial.
            serial = android.os.Build.class.getField("SERIAL").get(null).toString();
            // 部分手机 SERIAL 会为null
            m_szDevIDShort2 = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            serial = "serial" + (new Random(System.currentTimeMillis()).nextInt());// 随便一个初始化
            // The UUID takes the digit string's hash as its most significant half and the serial's
            // hash as its least significant half. Each int hash is sign-extended to long, so a
            // negative hash fills the upper 32 bits of its half with ones.
            m_szDevIDShort2 = new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        }
        return m_szDevIDShort2;
    }

    /**
     * Returns the cached "macaddr" value, or asks DeviceInfoUtil when it is empty. Unlike getIMEI,
     * it does not store the looked-up value; only setMacAddr writes the cache.
     */
    public static String getMacAddr(Context context) {// 获取mac地址
        String macaddrStr = getStrngSharPrefence(context, "macaddr", "");
        if ("".equals(macaddrStr)) {
            macaddrStr = DeviceInfoUtil.getMacAddress(context);
        }
        return macaddrStr;
    }

    /**
     * Read through SharedPreferencesUtil rather than this class's com.xylogin.token helpers. The
     * cast assumes the stored value is a String.
     */
    public static String getAndroidID(Context context) {// 读取保存的ANDROID_ID
        return (String) SharedPreferencesUtil.getParam(context, "androidid", "");
    }

    public static void setMacAddr(Context context, String macaddrStr) {
        setStringSharePrefence(context, "macaddr", macaddrStr);
    }

    public static void setAndroidID(Context context, String value) {
        SharedPreferencesUtil.setParam(context, "androidid", value);
    }

    /**
     * Writes the key getIMEI checks first, so a value stored here wins over any later device
     * lookup.
     */
    public static void setIMEI(Context context, String value) {
        setStringSharePrefence(context, "newimei", value);
    }

    /**
     * The setters below share one pattern. They skip a null context, put a single key, and commit,
     * which writes synchronously before returning. Any exception is swallowed, so the caller
     * cannot tell whether the value was stored.
     */
    public static void setAppid(Context context, String appid) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("appid", appid);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Prefers the stored "appid" and falls back to AppInfoHelper when it is empty. With a null
     * context, control ends in the catch and the result stays empty.
     */
    public static String getAppid(Context context) {
        String appid = "";
        try {
            if (context == null) {
                AppInfoHelper.getAppId(context);
            }
            context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
            appid = getStrngSharPrefence(context, "appid", "");
            if ("".equals(appid))
                appid = AppInfoHelper.getAppId(context);
        } catch (Exception e) {
        }
        return appid;
    }

    /**
     * Reads the aid from AppInfoHelper on every call without touching preferences, so it is
     * independent of the stored "x_ad" key behind getAd and setAd. A null context or
     * NameNotFoundException yields empty.
     */
    public static String getAds(Context context) {
        String ads = "";
        try {
            if (context != null)
                ads = AppInfoHelper.getAid(context);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ads;
    }

    public static void setAd(Context context, String ad) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("x_ad", ad);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns "-1", not empty, when nothing is stored, the context is null or the read fails, so
     * callers must treat "-1" as unset.
     */
    public static String getAd(Context context) {
        String ad = "-1";
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                ad = sharedpreferences.getString("x_ad", "-1");
            } catch (Exception e) {
            }
        }
        return ad;
    }

    public static void setResourceId(Context context, String resourceId) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("resource_id", resourceId);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Like getAd, returns "-1" for every missing or failed case.
     */
    public static String getResourceId(Context context) {
        String resourceId = "-1";
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                resourceId = sharedpreferences.getString("resource_id", "-1");
            } catch (Exception e) {
            }
        }
        return resourceId;
    }

    /**
     * Defaults to true when unset or unreadable, so a fresh install reports true until
     * setLoding(false) is stored.
     */
    public static boolean getLoding(Context context) {
        boolean loding = true;
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                loding = sharedpreferences.getBoolean("loding", true);
            } catch (Exception e) {
            }
        }
        return loding;
    }

    /**
     * The Boolean is unboxed inside the try. Passing null throws there, is swallowed, and leaves
     * the stored value unchanged.
     */
    public static void setLoding(Context context, Boolean loding) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("loding", loding);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Defaults to false, the opposite of getLoding.
     */
    public static boolean getGuestLoding(Context context) {
        boolean guestLoding = false;
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                guestLoding = sharedpreferences.getBoolean("guestLoding", false);
            } catch (Exception e) {
            }
        }
        return guestLoding;
    }

    /**
     * As in setLoding, a null Boolean is swallowed and nothing is written.
     */
    public static void setGuestLoding(Context context, Boolean loding) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("guestLoding", loding);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each last-login pair below stores one string under its own key and reads back empty when the
     * key is absent.
     */
    public static void setLastUserLogin(Context context, String username) {
        setStringSharePrefence(context, "lastUserlogin", username);
    }

    public static String getLastUserLogin(Context context) {
        return getStrngSharPrefence(context, "lastUserlogin", "");
    }

    public static void setLastPhoneLogin(Context context, String phone) {
        setStringSharePrefence(context, "lastPhoneLogin", phone);
    }

    public static String getLastPhoneLogin(Context context) {
        return getStrngSharPrefence(context, "lastPhoneLogin", "");
    }

    public static void setLastAccountLogin(Context context, String username) {
        setStringSharePrefence(context, "lastAccountLogin", username);
    }

    public static String getLastAccountLogin(Context context) {
        return getStrngSharPrefence(context, "lastAccountLogin", "");
    }

    public static void setLastAccountPwd(Context context, String password) {
        setStringSharePrefence(context, "lastAccountPwd", password);
    }

    public static String getLastAccountPwd(Context context) {
        return getStrngSharPrefence(context, "lastAccountPwd", "");
    }

    public static void setLastGuestPwd(Context context, String password) {
        setStringSharePrefence(context, "lastGuestPwd", password);
    }

    public static String getLastGuestPwd(Context context) {
        return getStrngSharPrefence(context, "lastGuestPwd", "");
    }

    public static void setLastGuestLogin(Context context, String username) {
        setStringSharePrefence(context, "lastGuestLogin", username);
    }

    public static String getLastGuestLogin(Context context) {
        return getStrngSharPrefence(context, "lastGuestLogin", "");
    }

    /**
     * The guest bind state is kept as a string, not a boolean, so its values are whatever the
     * caller writes.
     */
    public static void setLastGuestIsBind(Context context, String isbind) {
        setStringSharePrefence(context, "lastGuestBind", isbind);
    }

    public static String getLastGuestIsBind(Context context) {
        return getStrngSharPrefence(context, "lastGuestBind", "");
    }

    public static void setLastTimeOfSDKConfig(Context context, long value) {
        setLongSharePrefence(context, "lastTimeOfSDKConfig", value);
    }

    /**
     * Stored as a long; 0 means no time has been recorded.
     */
    public static long getLastTimeOfSDKConfig(Context context) {
        return getLongSharPrefence(context, "lastTimeOfSDKConfig", 0l);
    }

    public static void setLoginConfig(Context context, int value) {
        setIntSharePrefence(context, "loginConfig", value);
    }

    /**
     * Returns 0 when no login configuration has been stored.
     */
    public static int getLoginConfig(Context context) {
        return getIntSharPrefence(context, "loginConfig", 0);
    }


    public static void setMobileAutoToken(Context context, String tokenStr) {
        setStringSharePrefence(context, "mobileAutoToken", tokenStr);
    }

    public static String getMobileAutoToken(Context context) {
        return getStrngSharPrefence(context, "mobileAutoToken", "");
    }


    /**
     * Stores the flag as 1 or 0, so getTTAttributio returns an int and 0 also covers the unset
     * case.
     */
    public static void setTTAttributio(Context context, boolean aBoolean) {
        setIntSharePrefence(context, "setttattributio", aBoolean ? 1 : 0);
    }

    public static int getTTAttributio(Context context) {
        return getIntSharPrefence(context, "setttattributio", 0);
    }

    /**
     * The value goes through SharedPreferencesUtil, not the com.xylogin.token helpers used by the
     * flag above.
     */
    public static void setTTAttributioValue(Context context, String value) {
        SharedPreferencesUtil.setParam(context, "setttattributiovalue", value);
    }

    public static String getTTAttributioValue(Context context) {
        return (String) SharedPreferencesUtil.getParam(context, "setttattributiovalue", "");
    }

    public static void setPermissionsTime(Context context, int value) {
        SharedPreferencesUtil.setParam(context, "yybpermissionstime", value);
    }

    /**
     * The (int) cast unboxes the Object from getParam, so it throws ClassCastException if the
     * stored value is not an Integer.
     */
    public static int getPermissionsTime(Context context) {
        return (int) SharedPreferencesUtil.getParam(context, "yybpermissionstime", 0);
    }

    /**
     * Stores the current time in whole minutes since the epoch. For example, 120,000 ms gives
     * 120,000 / 1000 / 60 = 2. The String round trip through parseInt keeps the value an int,
     * which would throw once the minute count exceeded Integer.MAX_VALUE.
     */
    public static void setPermissionsWriteTime(Context context) {
        SharedPreferencesUtil.setParam(context, "yybwritepermissionstime", Integer.parseInt(String.valueOf(System.currentTimeMillis()/1000/60)));
    }

    public static int getPermissionsWriteTime(Context context) {
        return (int) SharedPreferencesUtil.getParam(context, "yybwritepermissionstime", 0);
    }

    /**
     * Private writer for the com.xylogin.token file, with the same null-skip, commit and swallow
     * behaviour as the public setters.
     */
    private static void setIntSharePrefence(Context context, String key, int value) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putInt(key, value);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    private static void setLongSharePrefence(Context context, String key, long value) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putLong(key, value);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * The public string setters route through here, so the same silent-failure rule applies to
     * every string key.
     */
    private static void setStringSharePrefence(Context context, String key,
                                               String value) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(key, value);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * This flag lives in the separate "settings" file, so it is independent of every
     * com.xylogin.token key.
     */
    public static void setUseBetaPlugin(Context context, boolean useBetaPlugin) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("useBetaPlugin", useBetaPlugin);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    public static boolean isUseBetaPlugin(Context context) {
        boolean useBetaPlugin = false;
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
                useBetaPlugin = sharedpreferences.getBoolean("useBetaPlugin", false);
            } catch (Exception e) {
            }
        }
        return useBetaPlugin;
    }

    public static void setRecodePassword(Context context, boolean isRecode) {
        setIntSharePrefence(context, "isRecodePassword", (isRecode ? 1 : 0));

    }

    /**
     * Defaults to 1 when unset, so remembering the password is on until setRecodePassword(false)
     * stores 0.
     */
    public static boolean isRecodePassword(Context context) {
        return getIntSharPrefence(context, "isRecodePassword", 1) == 1;
    }

    /**
     * Returns defValue for a null context, a missing key or any exception. That includes the
     * ClassCastException thrown when the key holds a different type.
     */
    private static int getIntSharPrefence(Context context, String key, int defValue) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                return sharedpreferences.getInt(key, defValue);
            } catch (Exception e) {
            }
        }
        return defValue;
    }

    private static long getLongSharPrefence(Context context, String key, long defValue) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                return sharedpreferences.getLong(key, defValue);
            } catch (Exception e) {
            }
        }
        return defValue;
    }

    /**
     * Public, unlike the int and long readers, so other code can read any string key of
     * com.xylogin.token; a key holding a non-string returns defValue.
     */
    public static String getStrngSharPrefence(Context context, String key, String defValue) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                return sharedpreferences.getString(key, defValue);
            } catch (Exception e) {
            }
        }
        return defValue;
    }

    public static int getPluginVerionCode(Context context) {
        // Returns 14 when no plugin version code has been stored.
        int verion = getIntSharPrefence(context, "pluginVersionCode", 14);
        return verion;
    }

    public static void setPluginVersionCode(Context context, int pluginVersionCode) {
        setIntSharePrefence(context, "pluginVersionCode", pluginVersionCode);
    }

    public static String getUid(Context context) {
        return getStrngSharPrefence(context, "uid", "");
    }

    public static void setUid(Context context, String uid) {
        setStringSharePrefence(context, "uid", uid);
    }

    public static String getToken(Context context) {
        return getStrngSharPrefence(context, "token", "");
    }

    public static void setToken(Context context, String token) {
        setStringSharePrefence(context, "token", token);
    }

    public static String getNick(Context context) {
        return getStrngSharPrefence(context, "nick", "");
    }

    /**
     * The login channel string itself is the key, so each channel keeps its own openId. When none
     * is stored, it logs an error and returns the channel name instead, e.g. an unset channel
     * "chanA" returns "chanA".
     */
    public static String getOpenId(Context context, String loginChannel) {
        String result = getStrngSharPrefence(context, loginChannel, "");
        if (TextUtils.isEmpty(result)) {
            Log.e("xysdk", "loginSuccess openId is empty");
            result = loginChannel;
        }
        return result;
    }

    public static void setNick(Context context, String nick) {
        setStringSharePrefence(context, "nick", nick);
    }

    /**
     * The channel string is used directly as the key, so it shares one namespace with every other
     * key in com.xylogin.token.
     */
    public static void setOpenId(Context context, String loginChannel, String openId) {
        setStringSharePrefence(context, loginChannel, openId);
    }

    public static String getUserLoginTime(Context context) {
        return getStrngSharPrefence(context, "userLoginTime", "");
    }

    public static void setUserLoginTime(Context context, String userLoginTime) {
        setStringSharePrefence(context, "userLoginTime", userLoginTime);
    }

    public static String getUserImgUrl(Context context) {
        return getStrngSharPrefence(context, "userImgUrl", "");
    }

    public static void setUserImgUrl(Context context, String userImgUrl) {
        setStringSharePrefence(context, "userImgUrl", userImgUrl);
    }

    public static String getUserName(Context context) {
        return getStrngSharPrefence(context, "userName", "");
    }

    public static void setUserName(Context context, String userName) {
        setStringSharePrefence(context, "userName", userName);
    }

    public static String getUserSex(Context context) {
        return getStrngSharPrefence(context, "userSex", "");
    }

    public static void setUserSex(Context context, String userSex) {
        setStringSharePrefence(context, "userSex", userSex);
    }

    public static boolean isUserLogout(Context context) {
        // Stored as 1 or 0; unset reads as not logged out.
        return getIntSharPrefence(context, "isUserLogout", 0) == 1;
    }

    public static void setUserLogout(Context context, boolean isUserLogout) {
        setIntSharePrefence(context, "isUserLogout", isUserLogout ? 1 : 0);
    }

    /**
     * "activation" and "sdk_activation" below are separate boolean keys, both defaulting to false.
     */
    public static boolean isActivation(Context context) {
        boolean activation = false;
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                activation = sharedpreferences.getBoolean("activation", false);
            } catch (Exception e) {
            }
        }
        return activation;
    }

    public static void setActivation(Context context, boolean activation) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("activation", activation);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    public static boolean isSDKActivation(Context context) {
        boolean sdk_activation = false;
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                sdk_activation = sharedpreferences.getBoolean("sdk_activation", false);
            } catch (Exception e) {
            }
        }
        return sdk_activation;
    }

    public static void setSDKActivation(Context context, boolean sdk_activation) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("sdk_activation", sdk_activation);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Defaults to false, so the tip may be shown until setForbidFloatWinTipShow(true) is stored.
     */
    public static boolean isForbidFloatWinTipShow(Context context) {
        boolean forbidShow = false;
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                forbidShow = sharedpreferences.getBoolean("forbidfloatwintipshow", false);
            } catch (Exception e) {
            }
        }
        return forbidShow;
    }

    public static void setForbidFloatWinTipShow(Context context,boolean forbidShow) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("forbidfloatwintipshow",forbidShow);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Kept in its own file, com.xylogin.floatwindow.showing, apart from the token file.
     */
    public static boolean isFloatWindowShowing(Context context) {
        boolean isShowing = false;
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.floatwindow.showing", Context.MODE_PRIVATE);
                isShowing = sharedpreferences.getBoolean("floatwindow_showing", false);
            } catch (Exception e) {
            }
        }
        return isShowing;
    }

    public static void setFloatWindowShowing(Context context,boolean isShowing) {
        if (context != null) {
            try {
                SharedPreferences sharedpreferences = context.getSharedPreferences("com.xylogin.floatwindow.showing", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("floatwindow_showing",isShowing);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    public static boolean isAutoLogin(Context context) {
        // Defaults to 1, so auto-login is on until setAutoLogin(false) stores 0.
        return getIntSharPrefence(context, "isAutoLogin", 1) == 1;
    }

    public static void setAutoLogin(Context context, boolean isAutoLogin) {
        setIntSharePrefence(context, "isAutoLogin", isAutoLogin ? 1 : 0);
    }

    public static String getAgreementVersion(Context context) {
        // Empty when no agreement version has been stored.
        return getStrngSharPrefence(context, "isAgreementVersion", "");
    }

    public static void setAgreementVersion(Context context, String  version) {
        setStringSharePrefence(context, "isAgreementVersion", version);
    }

    public static int getUserAgreem(Context context) {
        // Returns the raw stored int, 1 or 0, with 0 also meaning unset.
        return getIntSharPrefence(context, "isUserAgreem", 0);
    }

    public static void setUserAgreem(Context context, boolean isUserAgreem) {
        setIntSharePrefence(context, "isUserAgreem", isUserAgreem ? 1:0);
    }

    /**
     * Both user lists are opaque strings; this class does not parse their format.
     */
    public static void setPhoneUserList(Context context, String phoneuserlist) {
        setStringSharePrefence(context, "phoneuserlist", phoneuserlist);
    }

    public static String getPhoneUserList(Context context) {
        return getStrngSharPrefence(context, "phoneuserlist", "");
    }

    public static void setUserList(Context context, String userlist) {
        setStringSharePrefence(context, "userlist", userlist);
    }

    public static String getUserList(Context context) {
        return getStrngSharPrefence(context, "userlist", "");
    }

    public static int getXYPermission(Context context) {
        // Returns the raw 1 or 0, with 0 also meaning unset.
        return getIntSharPrefence(context, "isPermission", 0);
    }

    public static void setXYPermission(Context context, boolean isPermission) {
        setIntSharePrefence(context, "isPermission", isPermission ? 1 : 0);
    }

    public static ArrayList<XYAccount> getAccountList(Context context) {
        ArrayList<XYAccount> historyAccount = new ArrayList<XYAccount>();
        try {
            String accountHistory = getStrngSharPrefence(context, "accountHistory", "");
            String passwordHistory = getStrngSharPrefence(context, "passwordHistory", "");
            String[] accounts = accountHistory.split(":@xyyou;");
            String[] passwords = passwordHistory.split(":@xyyou;", -1);
            if (accounts.length > 0) {
                for (int i = 0, length = accounts.length; i < length; i++) {
                    if (!TextUtils.isEmpty(accounts[i])) {
                        historyAccount.add(new XYAccount(accounts[i], passwords[i]));
                    }
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return historyAccount;
    }

    /**
     * Appends each account and password followed by the separator, in list order, so position i in
     * both strings belongs to the same entry. An empty list stores two empty strings, which read
     * back as no accounts. A null field is appended as the text "null".
     */
    public static void setAccountList(Context context, ArrayList<XYAccount> historyAccount) {
        StringBuilder sbAccount = new StringBuilder();
        StringBuilder sbPassword = new StringBuilder();
        for (XYAccount acc : historyAccount) {
            sbAccount.append(acc.account);
            sbAccount.append(":@xyyou;");
            sbPassword.append(acc.password);
            sbPassword.append(":@xyyou;");
        }
        // Accounts and passwords are committed as two separate writes.
        PreferenceUtils.setStringSharePrefence(context, "accountHistory", sbAccount.toString());
        PreferenceUtils.setStringSharePrefence(context, "passwordHistory", sbPassword.toString());
    }
}
