package com.xy.common.xysdk.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.Interface.XY2UserAgreementCallback;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.ui.ActivityControlReceiver;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

/**
 * The SDK's shared state (ids set at init, account details from the server, screen flags), the
 * request cipher, and small helpers for text, the clipboard, the keyboard and the device.
 */
public class StringUtils {

    /**
     * Key of the request cipher, shared with the backend. The real key is not in the sources.
     */
    public static final String AES_KEY = "AES_KEY_PLACEHOLDER";

    // Set at init
    public static String appid = "";
    public static String aid = "";
    public static String channelLock = "";
    public static String appVersionName = "";
    public static String packageName = "";
    public static String total_memory = "";
    public static String run_memory = "";
    public static String imei = "";
    public static String oaid = "";
    public static String android_id = "";
    public static String tt_attribution = "";
    public static String bdVid = "";
    public static String desginId = "";
    public static boolean isCheckSimulator = true;
    public static boolean isSimulator = false;
    public static String isSimulatorid = "0";
    public static String downloadUrl = "";
    public static String fileMd5 = "";
    public static Activity gameActivity;
    // Contained in the asset folder name of the game themes ("nslkzwgame/", "lzzxgame/")
    public static String XYThemeName = "game";
    public static String risk_control_plat = "yidun";
    public static String xattach = "";
    public static String[] permissionsREAD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String account = "账号";

    // The user's account, from the server's replies
    public static String realname = "";
    public static String realcard = "";
    public static String pwdPhone = "";
    public static String loginPhone = "";
    public static String bindPhone = "";
    public static String isetpass = "";
    // "1" when the user's real name is verified
    public static String isbang = "";
    public static String islogin = "";
    public static String ismodify = "";
    public static String vipType = "1";
    public static String agestatus = "";
    public static int antiAddictionType;
    public static String openId = "";
    public static String sid = "";
    public static String roleId = "";
    public static String roleName = "";
    public static String changName = "";
    public static int loginType;

    // Screen and flow flags
    public static boolean isOneClickLogin = false;
    public static boolean isHideLogin = false;
    public static boolean isHadHistoryAccount = false;
    public static boolean isUserAgreem = false;
    public static boolean isNewUserAgreem = false;
    public static boolean isMobileShakeActivity = false;
    public static boolean isHadShake = false;
    public static boolean isShowHideView = false;
    public static boolean isAccountCancel = false;
    public static boolean tips = false;
    public static boolean isPayShowWindow = false;
    public static boolean isLoginShowWindow = false;
    public static boolean isFloatBallShowWindow = false;
    public static boolean isHideFloat = false;
    public static boolean isLandScape = false;
    public static boolean isFromManger = false;
    public static boolean isLogined = false;
    public static boolean isShowXYVIPServiceNew = false;

    public static XY2LoginCallBack loginCallBack;
    public static XY2CodeCallback codeCallback;

    private static long lastClickTime;

    /**
     * The GET URL of a request: url?t=T&o=O, T the Unix time in seconds (10 digits) and O the
     * parameters, after appid, aid and imei, encrypted with AES_KEY and T as hex.
     */
    public static String AESencryption(Context context, CharSequence params, String url) {
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String data = "appid=" + appid + "&aid=" + aid + "&imei=" + imei + "&" + params;
        try {
            return url + "?t=" + t + "&o=" + AesCipher.encryptAes(data, AES_KEY, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public static String YYBAESencryption(Context context, CharSequence params, String url) {
        return AESencryption(context, params, url);
    }

    public static String CPAESencryption(Context context, CharSequence params, String url) {
        return AESencryption(context, params, url);
    }

    /**
     * The payload of a reply from its result's o and t, or null when it cannot be decrypted.
     */
    public static String AESdecrypt(String o, String t) {
        try {
            return AesCipher.decryptAes(o, AES_KEY, t);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String CPAESdecrypt(String o, String t) {
        return AESdecrypt(o, t);
    }

    /**
     * Reports an event (a click, a login kind, an error) to the backend; the reply is not read.
     */
    public static void openisclick(Context context, String type, String uid, String event, String value) {
        StringBuilder params = new StringBuilder().append("&type=" + type).append("&uid=" + uid)
                .append("&event=" + event).append("&value=" + value);
        Soul.loopGet(AESencryption(context, params, "https://api.gamesdk.example/sdkv3/sdklog/openisclick")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    /**
     * Reports the game going online ("1") or offline ("0"). With exit true the app then leaves to
     * the home screen, once the report has an answer.
     */
    public static void gameonlineout(final Activity activity, String state, String uid, String token, final boolean exit) {
        StringBuilder params = new StringBuilder().append("&state=" + state).append("&uid=" + uid).append("&token=" + token);
        Soul.loopGet(AESencryption(activity, params, "https://api.gamesdk.example/sdkv3/sdklog/gameonlineout")).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                onError(response);
            }

            @Override
            public void onError(Response<String> response) {
                if (exit) {
                    ActivityControlReceiver.exitToHome(activity);
                }
            }
        });
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * A phone number with the middle hidden: 13812345678 gives 138****5678.
     */
    public static String getPhone(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String settingphone(String phone) {
        return getPhone(phone);
    }

    /**
     * The first head and last tail characters of text with mask between them.
     */
    public static String getString(String text, String mask, int head, int tail) {
        return text.substring(0, head) + mask + text.substring(text.length() - tail);
    }

    /**
     * A real name with all but its first character hidden.
     */
    public static String stringName(String name) {
        StringBuilder masked = new StringBuilder(name.substring(0, 1));
        for (int i = 1; i < name.length(); i++) {
            masked.append("*");
        }
        return masked.toString();
    }

    public static void copyText(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void copyText(String text, Context context, String msg) {
        copyText(text, context);
        ToastUtils.show(context, msg, 3);
    }

    /**
     * Adds a phone used to log in to the stored list (PreferenceUtils.getPhoneUserList), once.
     */
    public static void addMobile(Context context, String phone) {
        SharedPreferences preferences = context.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
        String phones = preferences.getString("phoneuserlist", "");
        if (!TextUtils.isEmpty(phone) && !("," + phones + ",").contains("," + phone + ",")) {
            preferences.edit().putString("phoneuserlist", TextUtils.isEmpty(phones) ? phone : phones + "," + phone).apply();
        }
    }

    /**
     * True when at least ms have passed since the last call that returned true.
     */
    public static boolean isFastClick(int ms) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= ms) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public static boolean isNetworkConnected(Activity activity) {
        return PrefsNetworkUtils.isNetworkConnected(activity);
    }

    public static boolean isNetworkAvailable(Context context) {
        return PrefsNetworkUtils.isNetworkConnected(context);
    }

    public static boolean getOrentaionLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void closeSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when every one of the permissions is granted (the callers go on to download then).
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void toastActivity(Context context, String msg) {
        ToastUtils.show(context, msg, 1);
    }

    /**
     * Shows the user agreement unless it was accepted before (the preference PreferenceUtils
     * keeps as "isUserAgreem"). Accepting stores that and calls callback.success(); refusing
     * closes the activity.
     */
    public static void showUserAgrement(final Activity activity, final XY2UserAgreementCallback callback) {
        final SharedPreferences preferences = activity.getSharedPreferences("com.xylogin.token", Context.MODE_PRIVATE);
        if (preferences.getInt("isUserAgreem", 0) == 1) {
            callback.success();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》后进入游戏")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        preferences.edit().putInt("isUserAgreem", 1).apply();
                        callback.success();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Tells a minor that paying is limited; the payment does not go on.
     */
    public static void userPayLimitInfo(Activity activity) {
        ToastUtils.show(activity, "根据未成年人保护规定，当前账号充值受限", 2);
    }

    /**
     * Opens url (from the settings) outside the game, from the game's activity.
     */
    public static void viewpageLoadUrl(String url) {
        gameActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }

    public static long getAvailMemory(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Tells the user which permission the settings screen opened next is for.
     */
    public static void getFloatBallPermsion(Activity activity) {
        ToastUtils.show(activity, "请打开【悬浮窗】权限，以便显示悬浮球", 1);
    }

    /**
     * True when a SIM card is ready, which the carrier's one-click login needs.
     */
    public static boolean isMobile(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager != null && manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
