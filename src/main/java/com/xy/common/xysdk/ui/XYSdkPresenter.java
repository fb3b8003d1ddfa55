/*
 * Acts as the SDK's static entry point between the host game and its login, payment, statistics
 * and attribution services. init(Application, ...) must run first. It records the game and channel
 * ids, then fetches the encrypted server config on a background thread while its caller waits
 * through a ladder of latches, and finally sets up attribution SDKs from that config.
 * onCreate(Activity) continues with postSettingsInit, which runs the network check and requests
 * settings. The settings answer loads the theme, the show-window flags and the pay config. Login,
 * payment and role calls read the shared static config, settings, userInfo and gameId, so their
 * results depend on those steps having finished.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.cloudgame.api.bean.CloudGameLoginData;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameGetGPTokenCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginCallback;
import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameLoginInfo;
import com.bytedance.ttgame.tob.optional.cloudgame.api.service.ICloudGameService;
import com.kwai.monitor.payload.TurboHelper;
import com.xqhy.cloudphone.SDKCloudPhoneManager;
import com.xqhy.statistics.SDKConfigure;
import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.DouYinLiveHelper;
import com.xy.common.xysdk.Interface.XY2UserAgreementCallback;
import com.xy.common.xysdk.Interface.XYUpdateCallback;
import com.xy.common.xysdk.RiskManager;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.GameUpdateChecker;
import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.data.DyGameCode;
import com.xy.common.xysdk.data.DyUserInfo;
import com.xy.common.xysdk.data.XY2Config;
import com.xy.common.xysdk.data.XY2Pics;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.ActivityInitUtils;
import com.xy.common.xysdk.util.ActivityStatistics;
import com.xy.common.xysdk.util.AppInfo;
import com.xy.common.xysdk.util.AppInfoHelper;
import com.xy.common.xysdk.util.AssetThemeUtil;
import com.xy.common.xysdk.util.BaiduPayReporter;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.DouYinReporter;
import com.xy.common.xysdk.util.DouyinSdkHelper;
import com.xy.common.xysdk.util.GdtSdk;
import com.xy.common.xysdk.util.GismReporter;
import com.xy.common.xysdk.util.KuaishouSdk;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.SharedPreferencesUtil;
import com.xy.common.xysdk.util.SimulatorUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ToutiaoReporter;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.util.WechatLoginHelper;
import com.xy.common.xysdk.util.oaid.OaidListener;
import com.xy.common.xysdk.util.oaid.OaidManager;
import com.xy.common.xysdk.widget.AccountHistoryStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import okhttp3.Response;
import com.ys.floatingitem.FloatPermissionChecker;
import com.ys.soul.Soul;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field and method is static, so the state below exists once per process and is shared by
 * all activities that call in.
 */
public class XYSdkPresenter {

    public static final int FLAG_SCANQCODE = 20109;
    /**
     * Request code passed to startActivityForResult by requestAlertWindowPermission. The result
     * arrives in the host activity's onActivityResult.
     */
    public static final int REQUEST_ALERT_WINDOW_PERMISSION = 272;
    public static final int XYYOU_PERMISSIONS_REQUEST_GROUP_STORAGE_SAVEDATA = 4112;
    public static final int XYYOU_PERMISSIONS_REQUEST_INSTALL_STORAGE = 4099;
    public static final int XYYOU_PERMISSIONS_REQUEST_OR_CODE_LOGIN = 4102;
    public static final int XYYOU_PERMISSIONS_REQUEST_READE_EXTERNAL_STORAGE = 4103;
    public static final int XYYOU_PERMISSIONS_REQUEST_READE_EXTERNAL_STORAGE_SAVEDATA = 4104;
    /**
     * When a result carries this code, onRequestPermissionsResult reruns postSettingsInit, so the
     * settings chain starts again after the phone-state prompt.
     */
    public static final int XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE = 4097;
    public static final int XYYOU_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 4098;
    public static final int XYYOU_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_SAVEDATA = 4105;

    /**
     * Assigned only in login's isDouYinCloud branch. It is read by the cloud login steps
     * cloudGameLogin, sendDyLogin, fetchDyGameCode and loginCloudGameAfter, and each of them
     * null-checks it before reporting.
     */
    private static XYLoginCallback loginCallback;

    /**
     * Null until a user is loaded, and in this class only sendDyLogin assigns it. The report
     * methods read userInfo.id inside try/catch, so a null userInfo falls back to their uid
     * argument.
     */
    public static XYUserInfo userInfo = null;
    public static String gameId;
    public static String gameType;
    /**
     * Counts activities between onActivityStarted and onActivityStopped. A move from 0 to 1
     * reports a logged-in user as online ("1"), and a drop back to 0 reports them offline ("0").
     */
    private static int activeActivityCount = 0;
    /**
     * Copied from init's isDebug argument and passed to ActivityInitUtils in onCreate.
     */
    private static boolean isDebugMode = true;

    /**
     * Written by setSubQdLevel. updateRoleGrade sends the addiction event only while subQdEnabled
     * is true and the parsed role level is at least subQdLevel.
     */
    private static boolean subQdEnabled = false;
    private static int subQdLevel = 0;
    public static boolean isCheckUpdate = true;
    public static XY2Config config;
    /**
     * Set to true when the activeSecond request in requestSdkSettings succeeds. Nothing in this
     * class resets it.
     */
    protected static boolean isActiveSecondDone = false;
    /**
     * requestSdkConfig sets these flags from config.permission_strategy. The two request flags
     * start true, and within this class they are only ever cleared, there.
     */
    protected static boolean isPermissionRestricted = false;
    public static boolean isRequestImeiPermission = true;

    public static boolean isRequestWriteStoragePermission = true;

    public static String FORGET_ACCOUNT_LIST_DATA = "";
    public static boolean isPCLogin = false;
    public static boolean isOtherLogin = false;
    public static boolean isFirstOtherLogin = true;
    public static String DY_APPID = "";
    public static boolean isDouYinCloud = false;
    public static boolean isPermissionExplain = true;
    public static boolean hideAccountLogin = false;//是否隐藏账号登录

    //检测模拟器
    private static void checkSimulator(Context context) {
        // Runs only when StringUtils.isCheckSimulator is set. onStart reads the boolean result to
        // skip the shake sensor on a simulator. Later config requests send its "1"/"0" text form
        // as is_simulator.
        if (StringUtils.isCheckSimulator) {
            try {
                // A detection failure is only printed, and both StringUtils values keep what they
                // held.
                StringUtils.isSimulator = SimulatorUtils.getInstance().isSimulator(context, 0);
                StringUtils.isSimulatorid = StringUtils.isSimulator ? "1" : "0";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * onStart creates and registers these. onStart itself unregisters them before registering
     * again, and onDestroy unregisters them too.
     */
    static SensorManager sensorManager;
    static Sensor shakeSensor;


    /**
     * One listener is shared by every activity. It acts on StringUtils.gameActivity, which
     * onCreate sets, and not on the activity that registered it.
     */
    private static SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            onShake(StringUtils.gameActivity, event);
        }
        //当传感器精度改变时回调该方法
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

    };

    //检测摇晃
    private static void onShake(final Activity activity, SensorEvent event) {
        // Shakes are ignored until StringUtils.isLogined is set, so no float ball is shown before
        // login.
        if (!StringUtils.isLogined) {
            return;
        }
        // Only accelerometer events are handled, which matches the sensor that onStart registers.
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];
            // Only x and y are compared against 27, in the accelerometer's m/s² unit. For example,
            // x = 30 passes, but x = 20 and y = 20 do not, whatever z is.
            if (Math.abs(x) > 27 || Math.abs(y) > 27) {
                // Passes only when StringUtils.isFastClick(2000) allows it, the same check that
                // login applies before dispatching.
                if (StringUtils.isFastClick(2000)) {
                    try {
                        Log.e("xysdk", "onSensorChangeds 触发摇一摇");
                        // Clears the persisted isForeverHideFloat preference and both in-memory
                        // hide flags before showing, so a float ball hidden through those flags is
                        // shown again.
                        SharedPreferencesUtil.setParam(activity, "isForeverHideFloat", false);
                        StringUtils.isMobileShakeActivity = false;
                        StringUtils.isHideFloat = false;
                        XYLoginCenter.showFloatball(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * isCPSdkSettings guards reqCPSdkSettings, and cpsdkSettings holds the cloud_status value that
     * method parsed. isSdkSettings guards requestSdkSettings; it turns true on a successful
     * answer, and getSettings clears it again.
     */
    public static boolean isCPSdkSettings = false;
    public static int cpsdkSettings = 0;
    public static boolean isSdkSettings = false;

    /**
     * Holds the decrypted settings from the sdkSettings request, or whatever setSettings stored.
     * It is null until one of them runs. initShowWindow, showNotice and showUserArengt read it.
     */
    private static XY2Settings settings;


    /**
     * Flips between true and false on successive showNotice calls while the notice is enabled.
     */
    private static boolean noticeShown = false;


    private static Timer sdkTimer;
    private static int timerTick;//定时器运行的总秒数
    /**
     * Opened in requestSdkConfig's finally block, whether the request succeeded or threw. init
     * waits on it last, and showNetworkUnstableToast reads its count.
     */
    private static CountDownLatch configLatch = new CountDownLatch(1);
    /**
     * Each of these four latches lets one of init's waits pass. They are single-use, so once
     * opened they stay open for the rest of the process.
     */
    private static CountDownLatch latch2s = new CountDownLatch(1);
    private static CountDownLatch latch10s = new CountDownLatch(1);
    private static CountDownLatch latch20s = new CountDownLatch(1);
    private static CountDownLatch latch30s = new CountDownLatch(1);
    /**
     * Filled by getVerifyCodeImages. It keeps its previous value, null at first, if that request
     * fails or its payload cannot be parsed.
     */
    public static XY2Pics XY2Pics;

    /**
     * 获取sdkConfig
     *
     * @param application
     */
    private static void requestSdkConfig(final Application application, boolean isFirstLoad) {

        //定时器，超过一定时间仍然没获取到，显示网络不稳定
        if (isFirstLoad) {
            // The tick count restarts from zero only on the first load. A retry with isFirstLoad
            // false starts no timer and leaves the count alone.
            timerTick = 0;

            // Runs every second after a one-second delay. The config's answer releases all four
            // waiting latches itself (finally below), and the next tick stops the timer. Otherwise
            // each latch opens only at its own tick (2, 10, 20, 30), and tick 31 stops the timer
            // even if the config never came. onDestroy stops it too.
            final Timer timer = new Timer();
            sdkTimer = timer;
            // java.util.Timer runs this task on its own background thread, so the latches can open
            // while init's caller is blocked.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The count is incremented before the checks. The first run, one second after
                    // scheduling, sees 1, and the run at about two seconds sees 2 and opens
                    // latch2s.
                    timerTick++;
                    Logger.logNotice("sdkConfigNumber = " + timerTick);
                    Logger.logNotice("countDownLatch.getCount() = " + configLatch.getCount());
                    if (configLatch.getCount() == 0) {//请求完成
                        Logger.logNotice("sdkconfig已获取，直接取消");

                        // countDown on a latch that is already open does nothing, so releasing all
                        // four here is harmless even when some were opened at their own tick.
                        latch2s.countDown();
                        latch10s.countDown();
                        latch20s.countDown();
                        latch30s.countDown();
                    } else {//未请求完成，到达对应秒数时放开等待，由init提示网络不稳定
                        if (timerTick == 2) {
                            Logger.logNotice("2秒了");
                            latch2s.countDown();
                            return;
                        } else if (timerTick == 10) {
                            Logger.logNotice("10秒了");
                            latch10s.countDown();
                            return;
                        } else if (timerTick == 20) {
                            Logger.logNotice("20秒了");
                            latch20s.countDown();
                            return;
                        } else if (timerTick == 30) {
                            Logger.logNotice("30秒了");
                            latch30s.countDown();
                            return;
                        } else if (timerTick == 31) {
                            Logger.logNotice("31秒了，直接取消");
                        } else {
                            // While the config is pending, every tick other than 2, 10, 20, 30 and
                            // 31 returns without doing anything.
                            return;
                        }
                    }

                    // Calling Timer.cancel from inside the task lets the current run finish and
                    // schedules no further runs.
                    timer.cancel();
                }
            }, 1000, 1000);
        }

        // Parameters are appended as "&key=value" text by plain string concatenation, so a null
        // field appears as the word null. StringUtils.AESencryption then turns this builder and
        // the endpoint into the request URL.
        StringBuilder encryption = new StringBuilder();
        try {
            encryption.append("&bd_vid=" + StringUtils.bdVid);
            encryption.append("&design_id=" + StringUtils.desginId);
            encryption.append("&aid=" + StringUtils.aid);
            encryption.append("&appid=" + StringUtils.appid);
            encryption.append("&version=15.21");
            encryption.append("&package=" + StringUtils.packageName);
            encryption.append("&packageVersion=" + AppInfo.getPackageVersion(application));
            encryption.append("&gameid=" + gameId);
            encryption.append("&etype=android");
            encryption.append("&oaid=" + StringUtils.oaid);
            encryption.append("&total_memory=" + StringUtils.total_memory);
            encryption.append("&run_memory=" + StringUtils.run_memory);
            encryption.append("&is_simulator=" + StringUtils.isSimulatorid);
            encryption.append("&zd_wx_user_openid=" + WechatLoginHelper.openId);
            encryption.append("&xattach=" + StringUtils.xattach);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Declared outside the try so that the finally block can close the response whether
        // parsing succeeded or not.
        Response response = null;
        try {
            String url = StringUtils.AESencryption(application, encryption, "https://api.gamesdk.example/sdkv3/sdkinit/sdkConfig");
            // execute() without a callback returns the okhttp Response directly and blocks until
            // it does. That is why both callers run this method on a background thread.
            response = Soul.loopGet(url).execute();
            // The answer's result object carries the fields o and t, which AESdecrypt combines
            // into the config JSON. If the result object is missing, the decrypt step throws, the
            // exception is caught below, and config keeps its earlier value.
            JSONObject jsonObject = new JSONObject(response.body().string()).optJSONObject("result");
            Gson gson = new Gson();
            String json = StringUtils.AESdecrypt(jsonObject.optString("o"), jsonObject.optString("t"));
            Logger.logDebug("config info:" + json);
            // Gson returns null for empty text, and in that case the else branch below applies the
            // restricted default.
            config = gson.fromJson(json, XY2Config.class);

            // A strategy of "3", or a missing config or strategy, turns off both permission
            // requests. A strategy of "4" turns off only the storage request, and any other value
            // changes nothing. For example, "4" leaves isRequestImeiPermission true and sets
            // isRequestWriteStoragePermission false.
            if (config != null && !TextUtils.isEmpty(config.permission_strategy)) {
                if (TextUtils.equals("3", config.permission_strategy)) {
                    isRequestImeiPermission = false;
                    isRequestWriteStoragePermission = false;
                    isPermissionRestricted = true;
                } else if (TextUtils.equals("4", config.permission_strategy)) {//仅验证手机状态
                    isRequestWriteStoragePermission = false;
                    isPermissionRestricted = true;
                }
            } else {//默认
                isRequestImeiPermission = false;
                isRequestWriteStoragePermission = false;
                isPermissionRestricted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (response != null) {
                    response.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Must stay in finally: init and the timer both depend on this count to stop waiting,
            // and init's waits end here once the config has answered. The latches are built once
            // with a count of one, so later calls (the retry from handleNetworkCheck) cannot re-arm
            // them.
            configLatch.countDown();
            latch2s.countDown();
            latch10s.countDown();
            latch20s.countDown();
            latch30s.countDown();
        }

    }


    /**
     * Fetches the encrypted settings asynchronously, and only while isSdkSettings is false. On
     * success its callback loads the theme, the optional risk module and the show-window flags,
     * and releases quick login. On failure or a network error it loads the default theme and
     * releases quick login directly. The success branch, the failure branch and onError all end
     * with XYPayCenter.initConfig. The casts to Activity require the context to be an activity,
     * which is what handleNetworkCheck passes.
     */
    private static void requestSdkSettings(final Context context) {


        if (!isSdkSettings) {
            StringBuilder stringBuilder = new StringBuilder();
            // A stored newimei replaces StringUtils.imei and triggers the activeSecond request.
            // With no stored value, that request is skipped.
            String newimei = PreferenceUtils.getStrngSharPrefence(context, "newimei", "");
            if(!StringUtils.isEmpty(newimei)){
                StringUtils.imei=newimei;
                StringBuilder encryption = new StringBuilder();
                Logger.logNotice("PreferenceUtils.getIMEI = " + StringUtils.imei);
                String activesecond = StringUtils.AESencryption(context, encryption, "https://api.gamesdk.example/sdkv3/sdkinit/activeSecond");
                Soul.loopGet(activesecond).execute(new StringCallback() {
                    @Override
                    public void onSuccess(com.ys.soul.model.Response<String> response) {
                        isActiveSecondDone = true;
                    }
                });
            }
            String url = StringUtils.AESencryption(context, stringBuilder, "https://api.gamesdk.example/sdkv3/sdkinit/sdkSettings");
            Logger.logNotice("sdkSettings = " + url);
            Soul.loopGet(url).execute(new XYJsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, context) {
                @Override
                public void onSuccess(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
                    XYCommonResp<TokenOrderBean> resp = response.body();
                    if (response.body().isSuccess()) {//成功
                        // The flag is set before decrypting. After this, only getSettings finding
                        // settings null re-arms the request.
                        isSdkSettings = true;
                        TokenOrderBean result = resp.result;
                        String orderNo = result.orderNo;
                        String token = result.token;
                        String json = StringUtils.AESdecrypt(orderNo, token);
                        settings = new Gson().fromJson(json, XY2Settings.class);

                        // A theme already in place (isXYTheme) is kept. Otherwise the server's
                        // XYTheme is loaded; the failure paths fall back to xy3default instead.
                        if (!XYLoginCenter.instance().isXYTheme) {
                            XYLoginCenter.instance().loadTheme(context, settings.XYTheme);//增加主题
                        }

                        // The risk module starts only when the settings enable risk control ("1")
                        // and StringUtils.risk_control_plat equals the literal checked here. Its
                        // verify_type is stored on RiskManager before init runs.
                        if(settings != null && TextUtils.equals("1",settings.risk_control_status) && TextUtils.equals("yidun",StringUtils.risk_control_plat)){
                            Logger.logNotice("yidun走入了");
                            RiskManager.getInstance().riskStatus = settings.yd_risk_init.verify_type;
                            RiskManager.getInstance().init(context);
                        }
                        initShowWindow();
                        // autoLogin only releases QuickLoginManager's init latch. The failure
                        // branch and onError release it themselves, so a rejected or failed
                        // request does not leave the latch held.
                        autoLogin((Activity) context);

                        try {
                            // Flags a new user agreement only when agreements are enabled
                            // (agreementSet present and not "0"), a version was stored before, and
                            // the server's version differs. For example, stored "3" and server "4"
                            // set isNewUserAgreem, while a first run with nothing stored leaves it
                            // false. showUserArengt reads this flag.
                            if (settings != null && settings.agreementSet != null && !settings.agreementSet.equals("0")) {
                                if (!TextUtils.isEmpty(PreferenceUtils.getAgreementVersion(context))) {
                                    if (settings.agreementVersion != null && !PreferenceUtils.getAgreementVersion(context).equals(settings.agreementVersion)) {
                                        StringUtils.isNewUserAgreem = true;
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else { //失败
                        if (!XYLoginCenter.instance().isXYTheme) {
                            XYLoginCenter.instance().loadTheme(context, "xy3default");//增加主题
                        }

                        QuickLoginManager.getInstance().releaseInitLatch();
                    }
                    // Runs after both branches, so the pay configuration is requested whether or
                    // not settings arrived.
                    XYPayCenter.instance().initConfig((Activity) context, gameId);
                }

                @Override
                public void onError(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
                    super.onError(response);
                    QuickLoginManager.getInstance().releaseInitLatch();
                    if (!XYLoginCenter.instance().isXYTheme) {
                        XYLoginCenter.instance().loadTheme(context, "xy3default");//增加主题
                    }
                    XYPayCenter.instance().initConfig((Activity) context, gameId);
                }
            });
        }
    }


    /**
     * 抖音登录
     */
    private static void cloudGameLogin(final Activity activity) {
        // This is the first step of the cloud login chain. The cloud service returns a token,
        // sendDyLogin exchanges it for a user, fetchDyGameCode gets a game code, and
        // loginCloudGameAfter completes the login. Each step's failure branch reports to
        // loginCallback.onLoginError; here the service's own message is passed on.
        GBCommonSDK.getService(ICloudGameService.class).loginByGameAccountGPTokenBefore(new CloudGameGetGPTokenCallback() {
            @Override
            public void onSuccess(String token, Map<String, Object> map) {
                sendDyLogin(activity, token);
            }

            @Override
            public void onFailed(int i, String s) {
                if (loginCallback != null)
                    loginCallback.onLoginError(s);
            }
        });
    }

    // from："1" 初始化配置，"2" 用户协议；无网络时弹出重连对话框
    private static void handleNetworkCheck(final Activity activity, final String from) {
        // With no connection, a modal dialog replaces the requested step. With a connection, the
        // step named by from runs at once.
        if(!StringUtils.isNetworkConnected(activity)){
            final AlertDialog dialog = new AlertDialog.Builder(activity, ResourceUtils.getId(activity, "style", "XYyouTranslucentDialogTheme")).create();
            dialog.show();
            DialogUtils.setupWindow(dialog);
            // In landscape, with a theme found in the asset directory, the window is fixed at 450
            // by 370 dp, the same size used for its background image below.
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(activity)) {
                dialog.getWindow().setLayout( DensityUtils.dip2px(activity,450),  DensityUtils.dip2px(activity,370));
            }
            // The dialog is not cancelable, so back or an outside tap cannot dismiss it and the
            // user must pick one of the two buttons.
            dialog.setCancelable(false);
            dialog.setContentView(ResourceUtils.getId(activity, "layout", "xyyou_dialog_select"));


            RelativeLayout rl_dialog_back = dialog.getWindow().findViewById(ResourceUtils.getId(activity,"id","rl_dialog_back"));
            RelativeLayout xyyou_lly_content_dialog = dialog.getWindow().findViewById(ResourceUtils.getId(activity,"id","xyyou_lly_content_dialog"));


            TextView tv_content_dialog = dialog.getWindow().findViewById(ResourceUtils.getId(activity, "id", "xyyou_tv_content_dialog"));

            TextView tv_ok_dialog = dialog.getWindow().findViewById(ResourceUtils.getId(activity, "id", "xyyou_tv_ok_dialog"));
            TextView tv_cancel_dialog = dialog.getWindow().findViewById(ResourceUtils.getId(activity, "id", "xyyou_tv_cancel_dialog"));


            // The ok view carries the exit action and the cancel view carries reconnect, and the
            // listeners below follow those labels.
            tv_ok_dialog.setText("退出");
            tv_cancel_dialog.setText("重连");
            // An asset theme in portrait uses an empty image name. Every other case uses
            // xyyou2_bigdialogbackground.png.
            String image ="";
            if(AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(activity)){
                image = "";
            }else{
                image = "xyyou2_bigdialogbackground.png";
            }


            if(DeviceUtils.isLandscape(activity)){
                if (AssetImages.assetDir.contains(StringUtils.XYThemeName)) {
                    ViewStyleUtils.setBackgroundImage(activity,rl_dialog_back,450,370,image);
                    // Asset themes in landscape get a transparent content panel over the
                    // background image. The other cases fill the panel with
                    // XYTheme.backgroundColor.
                    xyyou_lly_content_dialog.setBackground(ViewStyleUtils.createBackground(activity,xyyou_lly_content_dialog,XYTheme.systemWidth,XYTheme.systemHeight,XYTheme.transparent,XYTheme.UIRadius));
                }else{
                    ViewStyleUtils.setBackgroundImage(activity,rl_dialog_back, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight,image);
                    xyyou_lly_content_dialog.setBackground(ViewStyleUtils.createBackground(activity,xyyou_lly_content_dialog,XYTheme.systemWidth,XYTheme.systemHeight,XYTheme.backgroundColor,XYTheme.UIRadius));
                }
            }else{
                ViewStyleUtils.setBackgroundImage(activity,rl_dialog_back, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight,image);
                xyyou_lly_content_dialog.setBackground(ViewStyleUtils.createBackground(activity,xyyou_lly_content_dialog,XYTheme.systemWidth,XYTheme.systemHeight,XYTheme.backgroundColor,XYTheme.UIRadius));
            }
            Logger.logNotice("======checkNet XYTheme.bigdialogbackgroundColorWidth:"+XYTheme.bigdialogbackgroundColorWidth+"XYTheme.bigdialogbackgroundColorHeight:"+ XYTheme.bigdialogbackgroundColorHeight);
            ViewStyleUtils.setTextStyle(tv_cancel_dialog,XYTheme.buttonSize,XYTheme.buttonColor);
            tv_cancel_dialog.setBackground(ViewStyleUtils.createBackground(activity,tv_cancel_dialog,0,0,XYTheme.mainColor,XYTheme.UIRadius));
            tv_ok_dialog.setBackground(ViewStyleUtils.createStrokeBackground(activity,1,XYTheme.mainColor,"",XYTheme.UIRadius));
            ViewStyleUtils.setTextStyle(tv_ok_dialog,XYTheme.buttonSize,XYTheme.mainColor);
            tv_content_dialog.setText("网络断开，请打开网络");
            ViewStyleUtils.setTextStyle(tv_content_dialog,XYTheme.loginTipSize,XYTheme.primaryColor);

            tv_cancel_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reconnect re-enters this method. If still offline, it shows a fresh dialog;
                    // once online, it runs the pending step with the same from value.
                    dialog.dismiss();
                    handleNetworkCheck(activity, from);
                }
            });

            tv_ok_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // System.exit(0) ends the whole process right after the activity finishes.
                    activity.finish();
                    System.exit(0);
                }
            });
        }else{
            // Once online, a from value other than "1" or "2" does nothing. For "1", settings and
            // verify-code images are requested asynchronously. For "2", the agreement is shown
            // with the callback that showUserAgrement saved.
            if(from.equals("1")){
                requestSdkSettings(activity);
                getVerifyCodeImages(activity);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The config is requested again only if the first attempt left it null.
                        // This runs on a new thread because requestSdkConfig blocks, and passes
                        // false so that no second timer starts.
                        if (config == null) {
                            requestSdkConfig(activity.getApplication(), false);
                        }
                    }
                }).start();
            }else if(from.equals("2")){
                StringUtils.showUserAgrement(activity, userAgreementCallback);
            }
        }
    }


    /**
     * Shows a toast only while configLatch is still closed. For example, if the config answers at
     * 5 s, init's wait on latch2s passes at 2 s with a toast. The finally block then opens the
     * other latches at 5 s, so the checks after latch10s, latch20s and latch30s find a count of 0
     * and show nothing.
     */
    private static void showNetworkUnstableToast(Context context){
        if(configLatch.getCount() != 0){
            Toast.makeText(context,"网络不稳定",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 用uid与token获取game_code，再完成云游戏登录
     */
    private static void fetchDyGameCode(final Context context,final String uid,String token){

        // The cloud service's risk-control info is sent along with uid and token. The answer
        // decrypts to a DyGameCode whose game_code completes the login.
        ICloudGameService service = GBCommonSDK.getService(ICloudGameService.class);
        String riskControlInfo = service.getRiskControlInfo();
        Soul.loopGet(StringUtils.AESencryption(context,new StringBuilder().append("&uid="+uid).append("&token="+token).append("&risk_info="+riskControlInfo),"https://api.gamesdk.example/sdkv3/dycloudgame/getDyGameCode")).execute(new JsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }) {
            @Override
            public void onSuccess(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
                XYCommonResp<TokenOrderBean> resp = response.body();
                if (response.body().isSuccess()) {//成功

                    try {
                        String json = StringUtils.AESdecrypt(resp.result.orderNo,resp.result.token);
                        DyGameCode dyGameCode = new Gson().fromJson(json,DyGameCode.class);
                        // Passes userInfo.id, which sendDyLogin built just before this request,
                        // rather than the uid argument.
                        loginCloudGameAfter(context,userInfo.id,dyGameCode.game_code);
                    }catch (Exception e){
                        e.printStackTrace();
                        // Decrypt or parse errors, an unsuccessful body and onError all end in the
                        // same generic login error.
                        if(loginCallback!=null)loginCallback.onLoginError("登录失败");
                    }
                } else {
                    if(loginCallback!=null)loginCallback.onLoginError("登录失败");
                }

            }

            @Override
            public void onError(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
                super.onError(response);
                if(loginCallback!=null)loginCallback.onLoginError("登录失败");
            }
        });
    }


    /**
     * Runs the update check for the stored gameId and gameType, so init must have set them first.
     */
    public static void checkUpdate(Activity activity) {
        new GameUpdateChecker(activity, false).check(gameId, gameType);
    }

    /**
     * 创建角色 选完服 创完角
     */
    public static void createRole(Activity activity, String uid, String serverid, String servername, String roleid, String rolename, String rolelevel, int gamerole_num) {

        // userInfo.id is preferred. A null userInfo throws inside the try, and the uid argument is
        // used instead.
        String userID = null;
        try {
            userID = userInfo.id;
        } catch (Exception e) {
            e.printStackTrace();
            userID = uid;
        }

        XYUserInfo user = XYLoginCenter.instance().getUserInfo();
        // In a cloud session, the cloud-login user replaces XYLoginCenter's user as the source of
        // the report id.
        if(isDouYinCloud){
            user = userInfo;
        }

        // The report falls back from user.id to userID when no user is known. The ToutiaoReporter
        // event below always receives userID.
        XYLoginCenter.instance().reportCreateRole(activity, user != null ? user.id : userID, gameId, serverid, servername, roleid, rolename);
        final JSONObject json = new JSONObject();
        try {
            json.put("gamerole_id", roleid);  //游戏角色id
            json.put("gamerole_sum", gamerole_num);  //游戏账号下已创建的角色数
        }catch (JSONException e){
            e.printStackTrace();
        }
        ToutiaoReporter.reportEvent(activity, "create_gamerole", userID,serverid,roleid, rolename, json);
        GdtSdk.logCreateRole(rolename);

    }

    /**
     * Runs the per-activity startup steps in order. These are the simulator check, attribution SDK
     * setup from config, the network check that requests settings, login center init, and moving
     * saved accounts into AccountHistoryStore. onCreate calls this, and onRequestPermissionsResult
     * calls it again for the phone-state code, so each step here may run twice.
     */
    private static void postSettingsInit(Activity activity) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("");
        String result = StringUtils.AESencryption(activity, stringBuilder, "https://api.gamesdk.example/sdkv3/sdkinit/blackApp");
        checkSimulator(activity);
        DouyinSdkHelper.onApplicationCreate(activity);

        // Without a config, because the request failed or is still pending, no attribution SDK is
        // set up here.
        if (config != null) {
            if (TextUtils.equals("TT", StringUtils.channelLock)) {
                // The second argument joins appid and aid as text, so appid "100" and aid "7" give
                // "1007". attributionRetries is reset to 0 before requestAttribution runs.
                ToutiaoReporter.init(activity, config.tappid, StringUtils.appid + StringUtils.aid);
                ToutiaoReporter.attributionRetries = 0;
                ToutiaoReporter.requestAttribution(activity);

            }
            // isGDT dereferences config, which the check above has already shown to be non-null
            // here.
            if (isGDT()) {
                GdtSdk.initGdt(activity, config.gdtappid, config.gdtappname);
            }

            if (config.isUCAppid() && config.isUCAppname()) {
                GismReporter.init(activity, config.ucappid, config.ucappname);
                GismReporter.reportLaunch();
            }

            if (config.isKappid() && config.isKappname()) {
                KuaishouSdk.init(activity, config.kappid, config.kappname);
            }

            if (config != null) {
                // If both identifier pairs are configured, reportActivate runs once for each pair.
                if (config.isBaiduAppid() && config.isBaiduAppname()) {
                    BaiduPayReporter.reportActivate();
                }

                if (config.isBaidusosoAppid() && config.isBaidusosoAppname()) {
                    BaiduPayReporter.reportActivate();
                }
            }
        }
        // Starts the settings request, or shows the offline dialog. The settings answer arrives
        // asynchronously through requestSdkSettings' callback.
        handleNetworkCheck(activity, "1");
        XYLoginCenter.instance().init(activity);

        ArrayList<XYAccount> listHistory = PreferenceUtils.getAccountList(activity);
        if (listHistory != null && listHistory.size() > 0) {
            // Each legacy account is copied with the current time and empty extra fields. The
            // legacy list is then replaced by an empty one, so a second run copies nothing.
            for (XYAccount account : listHistory) {
                new AccountHistoryStore(activity).insert(new XY_HistoryInfo(account.account, account.password, System.currentTimeMillis(), "", "", "0"));
            }
        }
        PreferenceUtils.setAccountList(activity, new ArrayList<XYAccount>());
    }

    /**
     * Exchanges the cloud token for the SDK user. On success it builds the static userInfo from
     * the decrypted DyUserInfo, marks it type "1", records the account through
     * StringUtils.addMobile and moves on to fetchDyGameCode. Every other outcome reports a login
     * error.
     */
    private static void sendDyLogin(Activity activity, String dyToken) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("&dy_token="+dyToken);
        String url = StringUtils.AESencryption(activity, stringBuilder, "https://api.gamesdk.example/sdkv3/dycloudgame/login");
        Logger.logNotice("sendLogin = " + url);
        Soul.loopGet(url).execute(new JsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }) {

            @Override
            public void onSuccess(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
                XYCommonResp<TokenOrderBean> resp = response.body();
                if (response.body().isSuccess()) {
                    try {
                        String json = StringUtils.AESdecrypt(resp.result.orderNo, resp.result.token);
                        DyUserInfo dyUserInfo = new Gson().fromJson(json, DyUserInfo.class);
                        userInfo = new XYUserInfo(dyUserInfo.uid,dyUserInfo.nickname,dyUserInfo.sex,dyUserInfo.headimgurl,dyUserInfo.over_time,dyUserInfo.access_token);
                        // A missing account or isreg becomes empty text instead of null, so later
                        // string use sees "".
                        userInfo.account = TextUtils.isEmpty(dyUserInfo.account)?"":dyUserInfo.account;
                        userInfo.type = "1";
                        userInfo.isreg = TextUtils.isEmpty(dyUserInfo.isreg)?"":dyUserInfo.isreg;
                        StringUtils.addMobile(activity, userInfo.account);

                        fetchDyGameCode(activity,dyUserInfo.uid,dyUserInfo.access_token);

                    } catch (Exception e) {
                        e.printStackTrace();
                        if (loginCallback != null)
                            loginCallback.onLoginError("登录失败");
                    }
                } else {
                    if (loginCallback != null)
                        loginCallback.onLoginError("登录失败");
                }
            }

            @Override
            public void onError(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
                super.onError(response);
                if (loginCallback != null)
                    loginCallback.onLoginError("登录失败");
            }
        });
    }
    /**
     * Finishes the cloud login with the uid and game code. Code 0 loads userInfo into
     * XYLoginCenter, through onUserLoadedWithToken with "register" for a registered user and
     * onUserLoaded otherwise, then tells loginCallback. Any other code passes the service's
     * message to onLoginError.
     */
    private static void loginCloudGameAfter(final Context context, String uid, String game_code){
        CloudGameLoginInfo info = new CloudGameLoginInfo(uid, game_code);
        GBCommonSDK.getService(ICloudGameService.class).loginByGameAccountGPTokenAfter(info, new CloudGameLoginCallback() {
            @Override
            public void onResult(int code, String s, CloudGameLoginData data) {
                if (code == 0) {
                    if (userInfo.isRegistered()) {
                        XYLoginCenter.instance().onUserLoadedWithToken(context, userInfo, "register");
                    } else {
                        XYLoginCenter.instance().onUserLoaded(context, userInfo);
                    }

                    if (loginCallback != null)
                        loginCallback.onLoginSuccess(userInfo);
                } else {
                    if (loginCallback != null)

                        loginCallback.onLoginError(s);
                }
            }
        });
    }
    private static void autoLogin(Activity activity) {
        // Every value releases the quick-login latch at once. With "4" the game's login call then
        // opens one-pass login itself (XYLoginCenter.showHistoryAccounts), so its callback hears it.
        QuickLoginManager.getInstance().releaseInitLatch();
    }


    public static void exit(Activity activity, XYExitCallback callback) {
        DeviceUtils.showExitDialog(activity, callback);
    }

    /**
     * Picks the user id the same way as createRole, except that the cloud flag is not consulted.
     * The report therefore uses XYLoginCenter's user when present, and otherwise userInfo.id or
     * the uid argument. The event carries is_success true.
     */
    public static void gameTutorial(Activity activity, String uid, String serverid, String servername, String roleid, String rolename, String rolelevel, String rolevocation) {
        String userId = null;
        try {
            userId = userInfo.id;
        } catch (Exception e) {
            e.printStackTrace();
            userId = uid;
        }
        XYUserInfo user = XYLoginCenter.instance().getUserInfo();
        XYLoginCenter.instance().reportTutorial(activity, user != null ? user.id : userId, gameId, serverid, servername, roleid, rolename);
        final JSONObject json = new JSONObject();
        try {
            json.put("is_success", true);  //成员是否完成任务
        }catch (JSONException e){
            e.printStackTrace();
        }
        ToutiaoReporter.reportEvent(activity, "complete_tutorial", userId,serverid, roleid, rolename,json);
        GdtSdk.logTutorialFinish();

    }

    /**
     * Destroys any existing float items before creating and showing new ones for this activity.
     */
    public static void getFloatBall(Activity activity) {
        XYFloatingItems.destroy();
        XYFloatingItems.create(activity);
        XYFloatingItems.display();
    }

    public static void getFloatBallPermsion(Activity activity) {
    }

    /**
     * Fetched asynchronously on every call. handleNetworkCheck calls it during startup.
     */
    public static void getVerifyCodeImages(Context context){
        StringBuilder stringBuilder = new StringBuilder();
        String url = StringUtils.AESencryption(context, stringBuilder, "https://api.gamesdk.example/sdkv3/sdkinit/getVerifyCodeImages");
        Soul.loopGet(url).execute(new XYJsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, context) {
            @Override
            public void onSuccess(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
                XYCommonResp<TokenOrderBean> resp = response.body();
                if (response.body().isSuccess()) {//成功
                    TokenOrderBean result = resp.result;
                    String orderNo = result.orderNo;
                    String token = result.token;
                    String json = StringUtils.AESdecrypt(orderNo, token);
                    try {
                        XY2Pics = new Gson().fromJson(json, XY2Pics.class);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * The user center opens only after a user is loaded. Otherwise only an error is logged.
     */
    public static void getXYUserCenter(Activity activity){
        if(userInfo!=null){
            Intent intent = new Intent(activity, XYUserCenterActivity.class);
            activity.startActivity(intent);
        }else{
            Log.e("xysdk", "userInfo is null");
        }

    }
    /**
     * The request is asynchronous, so a call that finds settings null re-arms and sends it but
     * still returns null. The settings become available on a later call, once the answer has
     * arrived.
     */
    public static XY2Settings getSettings(Context context) {
        if (settings == null) {
            isSdkSettings = false;
            requestSdkSettings(context);
        }
        return settings;
    }

    public static boolean hasPermissionOnActivityResult(Context activity) {
        return FloatPermissionChecker.hasPermission(activity);
    }

    public static void helpService(Activity activity) {
        Log.e("XYSDK", "helpService");
        Intent intent = new Intent(activity, XYServiceActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Must run before the activity-level methods, and it blocks its caller until the config
     * request ends. The caller passes four waits in turn, each released at its tick or as soon as
     * the config answers, with a toast after each while the answer is still pending. It then waits
     * on configLatch, which opens only when requestSdkConfig returns. After that it may replace
     * aid with a channel from optional attribution libraries and sets up BaiduPayReporter from
     * config.
     */
    public static void init(final Application application, String appid, Boolean isDebug) {
        isDebugMode = isDebug;

        try{
            StringUtils.total_memory = String.valueOf(StringUtils.getTotalMemory(application));
            StringUtils.run_memory = String.valueOf(StringUtils.getAvailMemory(application));
            StringUtils.packageName = AppInfo.getPackageName(application);
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // The flags come from the xyconfig.json asset. optBoolean gives false for a missing
            // key, and a missing or malformed file skips the whole block, leaving the flags as
            // they were.
            String xyconfigjson = AssetThemeUtil.readAssetText(application,"xyconfig.json");
            Logger.logNotice("json = " + xyconfigjson);
            JSONObject json = new JSONObject(xyconfigjson);
            ToutiaoReporter.enabled = json.optBoolean("TTEvent");
            Logger.logNotice("TouTiaoUtils.onEvent = " + ToutiaoReporter.enabled);

            WechatLoginHelper.miniGameEnabled = json.optBoolean("WechatMiniGame");
            Logger.logNotice("WechatZdUtil.isMiniGame = " + WechatLoginHelper.miniGameEnabled);
            DouYinReporter.initialized = json.optBoolean("DouYinMiniGame");
            Logger.logNotice("DouYinMiniGameUtil.douYinMiniGame = " + DouYinReporter.initialized);

            hideAccountLogin = json.optBoolean("HideAccountLogin");
            Logger.logNotice("hideAccountLogin = " + hideAccountLogin);

            WechatLoginHelper.wechatLoginEnabled = json.optBoolean("WechatMiniGameWithAccountLogin");
            Logger.logNotice("WechatZdUtil.isMiniGameWithAccountLogin = " + WechatLoginHelper.wechatLoginEnabled);

        }catch (Exception e){
            e.printStackTrace();
        }

        // Delegates to the three-argument init with an empty appType. That sets gameId and the app
        // and channel ids the config request needs, before the request starts below.
        init(application,appid,"");
        Soul.litBonfire(application,false);

        // Only the "DY" channel lock checks for a cloud session, and a cloud session turns the
        // float ball off.
        if(TextUtils.equals("DY",StringUtils.channelLock)){
            try{
                isDouYinCloud =  GBCommonSDK.isRunningCloud();
                if (isDouYinCloud) {
                    XYSdk.setCloseFloatBall();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Online and offline reports are sent only when the started-activity count crosses
                // between 0 and 1, and only while a user is logged in.
                if (activeActivityCount == 0) {//app进入foreground
                    if (XYLoginCenter.getUser() != null) {
                        StringUtils.gameonlineout(activity,"1",userInfo.id,userInfo.token,false);
                    }
                }
                activeActivityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeActivityCount--;
                if (activeActivityCount == 0) {//app进入background
                    if (XYLoginCenter.getUser() != null) {
                        StringUtils.gameonlineout(activity,"0",userInfo.id,userInfo.token,false);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });


        // The config request and then the cloud-phone settings run one after the other on the same
        // background thread, so reqCPSdkSettings starts only after requestSdkConfig has returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                requestSdkConfig(application,true);
                reqCPSdkSettings(application);

            }
        }).start();

        // For example, a config answer at 12 s passes the 2 s and 10 s waits with a toast each. It
        // then opens latch20s and latch30s together, and the last two toasts are skipped because
        // configLatch is already open.
        try {
            latch2s.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        showNetworkUnstableToast(application);

        try {
            latch10s.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        showNetworkUnstableToast(application);
        try {
            latch20s.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        showNetworkUnstableToast(application);
        try {
            latch30s.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        showNetworkUnstableToast(application);

        try {
            // The timer stops at tick 31 without opening this latch, since only the end of
            // requestSdkConfig opens it. This wait therefore lasts as long as that HTTP call.
            configLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        DouyinSdkHelper.onApplicationCreate(application);

        // A failed config skips every step below.
        if (config != null) {
            // Replaces aid only when it is "0", the channel lock is "TT" and the config carries
            // its app name and id. HumeSDK is probed with Class.forName, so an absent class is
            // only logged. A digits-only channel such as "12345" becomes the aid, while empty or
            // non-numeric values such as "abc" are ignored.
            if (TextUtils.equals("TT", StringUtils.channelLock) && TextUtils.equals("0", StringUtils.aid)
                    && config.isTappname() && config.isTappid()) {
                //初始化字节参数
                boolean hasFindHumeClass = false;
                try {
                    Class.forName("com.bytedance.hume.readapk.HumeSDK");
                    hasFindHumeClass = true;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                if (hasFindHumeClass) {
                    String channel = "";
                    try {
                        channel = HumeSDK.getChannel(application);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("xysdk", "HumeSDK channel = " + channel);
                    if (!TextUtils.isEmpty(channel) && TextUtils.isDigitsOnly(channel)) {
                        StringUtils.aid = channel;
                    }

                }
            }

            // Applies the same rule for the "KS" lock, with TurboHelper as the source of the
            // channel.
            if (TextUtils.equals("KS", StringUtils.channelLock) && TextUtils.equals("0", StringUtils.aid)
                    && config.isKappid() && config.isKappname()) {
                boolean hasFindTurboClass = false;
                try {
                    Class.forName("com.kwai.monitor.payload.TurboHelper");
                    hasFindTurboClass = true;
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                if (hasFindTurboClass) {
                    String channel = "";
                    try {
                        channel = TurboHelper.getChannel(application);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e("xysdk", "TurboHelper channel = " + channel);
                    if (!TextUtils.isEmpty(channel) && TextUtils.isDigitsOnly(channel)) {
                        StringUtils.aid = channel;
                    }
                }
            }
            if (config.isBaiduAppid() && config.isBaiduAppname()) {
                Logger.logNotice("上报百度 init");
                // baiduappid must be numeric text, because it is parsed with Long.parseLong before
                // being passed on.
                BaiduPayReporter.init(application, Long.valueOf(Long.parseLong(config.baiduappid)),config.baiduappname);
            }

            if (config.isBaidusosoAppid() && config.isBaidusosoAppname()) {
                Logger.logNotice("上报百度凤巢 init");
                BaiduPayReporter.init(application, Long.valueOf(Long.parseLong(config.baidusosoappid)),config.baidusosoappname);
            }
        }
    }

    /**
     * Stores the game id and type, then reads the app id, aid and channel lock through
     * AppInfoHelper into StringUtils. A failure there is only printed and leaves the earlier
     * values.
     */
    public static void init(Application application, String appid, String appType) {
        gameId = appid;
        gameType = appType;
        try {
            StringUtils.appVersionName = AppInfo.getPackageVersion(application);
            StringUtils.appid = AppInfoHelper.getAppId(application);
            StringUtils.aid = AppInfoHelper.getAid(application);
            StringUtils.channelLock=AppInfoHelper.getXyLock(application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the oaid cached by ActivityStatistics first. Only when that is empty and the device
     * runs API 28 or later is OaidManager asked, asynchronously; its answer goes into StringUtils
     * and is saved for the next start. Below API 28, an empty cached value stays empty.
     */
    public static void initOaid(Activity activity) {
        try {
            StringUtils.oaid = ActivityStatistics.getOaid(activity.getApplicationContext());
            Logger.logNotice("======oaid" + StringUtils.oaid);
            if (TextUtils.isEmpty(StringUtils.oaid)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    OaidManager.getOaid(activity, new OaidListener() {
                        @Override
                        public void onGetOaid(String oaid) {
                            StringUtils.oaid = oaid;
                            Logger.logNotice("===oaid" + StringUtils.oaid);
                            ActivityStatistics.saveOaid(activity, StringUtils.oaid);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When public_show is "1", maps settings.trigger onto three show-window flags: "1" sets the
     * pay flag, "2" the login flag and "3" the float-ball flag, so ["1","3"] sets pay and float
     * ball. Unknown entries are ignored, and this method only sets flags, never clears them. It
     * expects settings to be non-null, as on requestSdkSettings' success path.
     */
    public static void initShowWindow() {
        if (settings.trigger != null && settings.public_show.equals("1")) {
            if (settings.trigger.size() > 0) {

                for (int i = 0, size = settings.trigger.size(); i < size; i++) {
                    switch (settings.trigger.get(i)) {
                        case "1":
                            StringUtils.isPayShowWindow = true;
                            break;
                        case "2":
                            StringUtils.isLoginShowWindow = true;
                            break;
                        case "3":
                            StringUtils.isFloatBallShowWindow = true;
                            break;
                    }
                }
            }
        }
    }



    /**
     * Dereferences config, so it only works once the config has arrived.
     */
    public static boolean isGDT(){
        return config.isGDTAppname() && config.isGDTAppid();
    }
    /**
     * If DouYinReporter.login takes over, only the callback is saved for XYLoginCenter. Otherwise
     * a new thread waits on XYLoginCenter's initCountDownLatch, so the caller's thread is not
     * blocked, then switches to the UI thread. A call that StringUtils.isFastClick(2000) rejects
     * stops there without using the callback. Cloud sessions store the callback in both places and
     * start the cloud login chain; all others go to XYLoginCenter.dispatchLogin.
     */
    public static void login(final Activity activity, final XYLoginCallback callback) {


        if(DouYinReporter.login(activity)){//抖音小程序登录，仅保存回调
            XYLoginCenter.callback = callback;
        }else{

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.e("tysdk","login await");
                        XYLoginCenter.instance().initCountDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (StringUtils.isFastClick(2000)) {
                                Log.e("tysdk","login await  222");

                                if(isDouYinCloud){
                                    loginCallback = callback;
                                    XYLoginCenter.callback = callback;
                                    Toast.makeText(activity, "登录中，请稍候...", Toast.LENGTH_LONG).show();
                                    cloudGameLogin(activity);
                                }else{
                                    XYLoginCenter.instance().dispatchLogin(activity,callback);
                                }

                            }
                        }
                    });

                }
            }).start();
        }


    }

    /**
     * Runs resetLogin on the UI thread, so logout can be called from any thread.
     */
    public static void logout(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XYLoginCenter.instance().resetLogin(activity);
            }
        });
    }

    /**
     * 小额充值
     */
    public static void mediumrecharge(Activity activity, String money, String orderId, String productId, String productName, String serviceId, String serviceName, String uid, String role_id, String role_name, String role_level, String guild_id, String guild_name) {

        // Falls back to the uid argument the same way the report methods do. The token below is
        // read directly from userInfo.
        String userId = null;
        try {
            userId = userInfo.id;
        } catch (Exception e) {
            e.printStackTrace();
            userId = uid;
        }
        final String tempUid = userId;

        String token = userInfo.token;

        // Parameters are sent in the order they are appended, with the guild id and name carried
        // as extra1 and extra2.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("&uid=" + userId);
        stringBuilder.append("&token=" + token);
        stringBuilder.append("&orderid=" + orderId);
        stringBuilder.append("&productid=" + productId);
        stringBuilder.append("&productname=" + productName);
        stringBuilder.append("&serverid=" + serviceId);
        stringBuilder.append("&servername=" + serviceName);
        stringBuilder.append("&roleid=" + role_id);
        stringBuilder.append("&rolename=" + role_name);
        stringBuilder.append("&level=" + role_level);
        stringBuilder.append("&extra1=" + guild_id);
        stringBuilder.append("&extra2=" + guild_name);
        stringBuilder.append("&money=" + money);
        // PaySendCallback receives the activity twice: once as the Context its base callback
        // needs, and once as the activity it reports on. It also gets the resolved user id and the
        // order details for the purchase report.
        Soul.loopGet(StringUtils.AESencryption(activity, stringBuilder, "https://api.gamesdk.example/sdkv3/mediapostback/paySend")).execute(new PaySendCallback(new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, activity, activity, tempUid, orderId, productId, productName));

        // Reuses the same builder as paySend, so both endpoints get identical parameters.
        Soul.loopGet(StringUtils.AESencryption(activity, stringBuilder, "https://api.gamesdk.example/sdkv3/mediapostback/sendLog")).execute(new StringCallback() {
            @Override
            public void onSuccess(com.ys.soul.model.Response<String> response) {
            }

            @Override
            public void onError(com.ys.soul.model.Response<String> response) {
            }
        });
    }

    /**
     * Per-activity startup, run after init. It loads bd_vid and oaid, then requests the cloud app
     * id. It sets StringUtils.gameActivity for the shake listener, and runs postSettingsInit and
     * quick login. Finally it stores the activity_control receiver under activity.toString(), so
     * onDestroy can find and unregister the same instance.
     */
    public static void onCreate(final Activity activity) {
        Log.e("xysdk", "onCreate");
        ActivityInitUtils.init(activity, isDebugMode);
        AppInfoHelper.loadBdVid(activity);
        initOaid(activity);

        if(isDouYinCloud){
            // Cloud sessions reuse the IMEI kept in preferences.
            StringUtils.imei = PreferenceUtils.getIMEI(activity);
        }

        StringBuilder stringBuilder = new StringBuilder();
        String url = StringUtils.AESencryption(activity, stringBuilder, "https://api.gamesdk.example/sdkv3/dyminisdk/getDyAppid");
        Soul.loopGet(url).execute(new XYJsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
                                                                                      },activity) {
                                         @Override
                                         public void onSuccess(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
                                             super.onSuccess(response);
                                             XYCommonResp<TokenOrderBean> resp = response.body();
                                             if (response.body().isSuccess()) {//成功
                                                 TokenOrderBean result = resp.result;
                                                 String json = StringUtils.AESdecrypt(result.orderNo,result.token);
                                                 try{
                                                     JSONObject jsonObject = new JSONObject(json);
                                                     // optString gives empty text when dyappid is absent.
                                                     // DouYinReporter.init runs either way, as long as
                                                     // the JSON parses.
                                                     DY_APPID = jsonObject.optString("dyappid");
                                                     DouYinReporter.init(activity);
                                                 }catch (Exception e){
                                                     e.printStackTrace();
                                                 }
                                             }
                                         }
                                     }
        );


        Soul.getUserAgent(activity.getApplication());
        StringUtils.gameActivity = activity;
        postSettingsInit(activity);
        QuickLoginManager.getInstance().initQuickLogin(activity);

        ActivityControlReceiver receiver = new ActivityControlReceiver(activity);
        activity.registerReceiver(receiver, new IntentFilter("activity_control"));
        activityReceivers.put(activity.toString(), receiver);
    }


    /**
     * Sends the offline report (last argument true) for a logged-in user. It then stops the config
     * timer, the shared shake listener and this activity's receiver, and lets XYLoginCenter and
     * DouYinLiveHelper clean up. Timer.cancel has no effect on a timer that is already stopped.
     */
    public static void onDestroy(Activity activity) {
        Logger.logNotice("===onDestroy");
        if (XYLoginCenter.getUser() != null) {
            StringUtils.gameonlineout(activity,"0",userInfo.id,userInfo.token,true);
        }
        if(sdkTimer!=null){
            sdkTimer.cancel();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(shakeListener);
        }


        ToastUtils.cancel(activity);
        // Wrapped in a try because unregisterReceiver throws IllegalArgumentException for a
        // receiver that is not registered, for example when onCreate never ran for this activity.
        try {
            String activityName = activity.toString();
            activity.unregisterReceiver(activityReceivers.get(activityName));
            activityReceivers.remove(activityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        XYLoginCenter.instance().onDestroy(activity);

        DouYinLiveHelper.stopLive(activity);
    }

    /**
     * userId starts as the uid argument and is replaced by userInfo.id when a user is loaded. The
     * role name comes from StringUtils.roleName, not from an argument.
     */
    public static void onEvent(Activity activity, String eventName, String uid, String gameId, String serverId, String roleId, JSONObject json) {

        String userId = uid;
        try {
            userId = userInfo.id;
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            ToutiaoReporter.reportEvent(activity, eventName, userId,serverId, roleId, StringUtils.roleName, json);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Pairs with onResume: the float ball is hidden here and shown again there.
     */
    public static void onPause(Activity activity) {
        Log.e("xysdk", "onPause");
        KuaishouSdk.reportPause(activity);
        XYLoginCenter.hideFloatball(activity);
        ToutiaoReporter.onStop(activity);
    }

    /**
     * Only the phone-state request code reruns postSettingsInit. Every result, whatever its code,
     * is forwarded to BaiduPayReporter once for each configured identifier pair.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Logger.logNotice("onRequestPermissionsResult");

        if (requestCode == XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
            postSettingsInit(activity);

        }
        if (config != null) {

            if (config.isBaiduAppid() && config.isBaiduAppname()) {
                Logger.logNotice("baidu onRequestPermissionsResult");
                BaiduPayReporter.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }

            if (config.isBaidusosoAppid() && config.isBaidusosoAppname()) {
                Logger.logNotice("baidu onRequestPermissionsResult");
                BaiduPayReporter.onRequestPermissionsResult(requestCode,permissions,grantResults);
            }
        }
    }

    public static void onResume(final Activity activity) {
        KuaishouSdk.reportResume(activity);
        Log.e("xysdk", "onResume");
        XYLoginCenter.showFloatball(activity);
        GdtSdk.logStartAppWithPermission(activity);
        ToutiaoReporter.onStart(activity);
    }

    /**
     * The splash activity is skipped. Below API 23, or on a simulator, the shake feature stays
     * off. Otherwise any earlier registration is removed first, so repeated onStart calls keep a
     * single registration. The accelerometer is then registered at SENSOR_DELAY_UI, or nothing is
     * registered if the device has no accelerometer.
     */
    public static void onStart(Activity activity) {
        Log.e("xysdk", "onStart 1");
        if(activity instanceof XYSplashActivty){
            Logger.logNotice("onStart  activity instanceof XYSplashActivty");
        }else{
            Log.e("xysdk", "onStart  activity.isDestroyed " + activity.isDestroyed()+"||isHadShake:"+StringUtils.isHadShake);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || StringUtils.isSimulator ) {
                StringUtils.isHadShake = false;
            } else {
                StringUtils.isHadShake = true;

                if (sensorManager != null && shakeSensor != null) {
                    sensorManager.unregisterListener(shakeListener);
                    sensorManager = null;
                    shakeSensor = null;
                }
                // 获取传感器管理者对象
                sensorManager = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
                if (sensorManager != null) {
                    // 获取加速度传感器对象
                    shakeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    if (shakeSensor != null) {
                        // 添加监听事件：
                        // 参数一：监听的对象
                        // 参数二：采集的传感器对象
                        // 参数三：采集的数据频率
                        sensorManager.registerListener(shakeListener, shakeSensor, SensorManager.SENSOR_DELAY_UI);
                    }
                }
                Log.e("xysdk", "onStart  end");
            }
        }

    }


    /**
     * Only productid, productName and orderNo are passed to GdtSdk.logViewContent.
     */
    public static void onViewContent(Activity activity, String roleid, String roleName, String serverid, String serverName, String accountid, String accountName, String productid, String productName, String orderNo, String price, String note) {
        GdtSdk.logViewContent(productid,productName,orderNo);
    }



    /**
     * Resolves the user id the same way as createRole, cloud user included. It then reports
     * entering the game with the role level and hands the role to RiskManager.
     */
    public static void playLog(Activity activity, String uid, String serverid, String servername, String roleid, String rolename, String rolelevel) {

        String userid = null;
        try {
            userid = userInfo.id;
        } catch (Exception e) {
            e.printStackTrace();
            userid = uid;
        }
        XYUserInfo user = XYLoginCenter.instance().getUserInfo();
        if(isDouYinCloud){
            user = userInfo;
        }
        XYLoginCenter.instance().reportEnterGame(activity, user != null ? user.id : userid, gameId, serverid, servername, roleid, rolename, rolelevel);
        RiskManager.getInstance().setRoleInfo(activity,roleid,rolename,serverid);
    }

    /**
     * Cloud sessions refuse payment with a toast and onPayError. Otherwise the order goes to
     * XYPayCenter.pay with the resolved user id and the stored gameId. The argument order differs
     * from this method's own: role_name comes before productId, and guild_id before gameId.
     */
    public static void recharge(Activity activity, final XYPayCallback xypaycallback, String money, String orderId, String productId, String productName, String serviceId, String serviceName, String uid, String role_id,String role_name, String role_level, String guild_id, String guild_name,String desc) {

        String userId = null;
        try {
            userId = userInfo.id;
        } catch (Exception e) {
            e.printStackTrace();
            userId = uid;
        }

        if (isDouYinCloud) {
            Toast.makeText(activity, "云端不支持支付", Toast.LENGTH_SHORT).show();
            xypaycallback.onPayError("云端不支持支付");
        } else {
            XYPayCenter.instance().pay(activity, xypaycallback, money, userId, role_name, productId, productName, role_id, serviceId, orderId, guild_id, gameId, guild_name, desc);
        }
    }

    /**
     * While isCPSdkSettings is false, requests the cloud-phone settings asynchronously using the
     * CP encryption helpers. Success means errNo "0", compared as text. A cloud_status of 1 starts
     * SDKConfigure and SDKCloudPhoneManager for the application. Any other value starts nothing,
     * and so does JSON that fails to parse, which leaves the earlier value (0 at first). A failed
     * answer or an error clears the flag, so a later call requests again.
     */
    public static void reqCPSdkSettings(final Application application) {
        if (!isCPSdkSettings) {
            StringBuilder stringBuilder = new StringBuilder();
            String url = StringUtils.CPAESencryption(application, stringBuilder, "https://api.gamesdk.example/cloudsdk/init/settings");
            Logger.logNotice("cpsdkSettings finalUrl = " + url);
            Soul.loopGet(url).execute(new XYJsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, application) {
                @Override
                public void onSuccess(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
                    XYCommonResp<TokenOrderBean> resp = response.body();
                    Logger.logNotice("cpsdkSettings result.errNo = " + resp.errNo);
                    if (TextUtils.equals("0", resp.errNo)) {//成功
                        isCPSdkSettings = true;
                        TokenOrderBean result = resp.result;
                        String orderNo = result.orderNo;
                        String token = result.token;
                        String json = StringUtils.CPAESdecrypt(orderNo, token);
                        Logger.logNotice("cpsdkSettings result = " + json);
                        try {
                            cpsdkSettings = new JSONObject(json).optInt("cloud_status", 0);
                            Logger.logNotice("cpsdkSettings cloud_status = " + cpsdkSettings);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (cpsdkSettings == 1) {
                            SDKConfigure.preInit(application);
                            SDKCloudPhoneManager.INSTANCE.initInApplication(application);
                        }

                    } else {
                        Logger.logNotice("cpsdkSettings result.errNo = " + resp.errNo);
                        isCPSdkSettings = false;
                    }
                }

                @Override
                public void onError(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
                    super.onError(response);
                    Logger.logNotice("cpsdkSettings req error");
                    isCPSdkSettings = false;
                }
            });
        }
    }

    /**
     * On API 23 and later, opens the overlay-permission settings screen for this package with
     * REQUEST_ALERT_WINDOW_PERMISSION, and hasPermissionOnActivityResult can check the outcome.
     * Below API 23 nothing happens. If the screen cannot be opened, a toast tells the user where
     * to grant the permission by hand.
     */
    public static void requestAlertWindowPermission(Activity activity) {
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StringUtils.getFloatBallPermsion(activity);
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, REQUEST_ALERT_WINDOW_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "请点击【权限管理】-打开【悬浮窗】权限", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Replaces settings directly. A non-null value also stops getSettings from requesting them.
     */
    public static void setSettings(XY2Settings settings) {
        XYSdkPresenter.settings = settings;
    }

    public static void setSubQdLevel(boolean switchopen, int level) {
        subQdEnabled = switchopen;
        subQdLevel = level;
    }

    public static void setUpdateCallBack(XYUpdateCallback xyUpdateCallback) {
        XYPayCenter.instance().xyUpdateCallback = xyUpdateCallback;
    }


    /**
     * Synchronized on the class, so concurrent callers see one noticeShown value. While the notice
     * is enabled, calls alternate. The first call shows the notice and sets noticeShown. The next
     * call clears it and, if StringUtils.isUserAgreem is set, dispatches login with a null
     * callback and resets that flag. With the notice off, that login dispatch happens on the first
     * call.
     */
    public static void showNotice(final Activity activity) {
        synchronized (XYSdkPresenter.class) {
            if (noticeShown) {    //公告已显示过
                if (StringUtils.isUserAgreem) {
                    XYLoginCenter.instance().isStartLoging = true;
                    XYLoginCenter.instance().dispatchLogin(activity, null);
                    StringUtils.isUserAgreem = false;
                }
                noticeShown = false;
            } else {
                if (settings != null && settings.notice_show != null && settings.notice_show.equals("1")) {
                    XYLoginCenter.instance().getNotice(activity, false);
                    noticeShown = true;
                } else {
                    if (StringUtils.isUserAgreem) {
                        XYLoginCenter.instance().isStartLoging = true;
                        XYLoginCenter.instance().dispatchLogin(activity, null);
                        StringUtils.isUserAgreem = false;
                    }
                }
            }
        }
    }


    /**
     * Opens the agreement screen with code "1". The overload below takes the code from the caller
     * instead.
     */
    public static void showUserAgreementPrivac(Activity activity) {
        Log.e("XYSDK", "XYUserAgreementPrivacyActivity");
        Intent intent = new Intent(activity, XYUserAgreementPrivacyActivity.class);
        intent.putExtra("code", "1");
        activity.startActivity(intent);
    }

    public static void showUserAgreementPrivac(Activity activity, String code) {
        Log.e("XYSDK", "XYUserAgreementPrivacyActivity");
        Intent intent = new Intent(activity, XYUserAgreementPrivacyActivity.class);
        intent.putExtra("code", code);
        activity.startActivity(intent);
    }
    /**
     * Saved by showUserAgrement and passed on by handleNetworkCheck once online, so a reconnect
     * retry still uses it.
     */
    private static XY2UserAgreementCallback userAgreementCallback;
    public static void showUserAgrement(Activity activity,XY2UserAgreementCallback callback) {
        userAgreementCallback = callback;
        Log.e("XYSDK", "showUserAgrement");
        handleNetworkCheck(activity, "2");
    }

    public static void showUserArengt(Activity activity, String uid) {

        if (settings != null && settings.agreementSet != null) {
            // agreementSet "2" with no stored agreement (0), or with a new agreement version, shows
            // the agreement and skips the notice. Every other case goes straight to showNotice.
            if (settings.agreementSet.equals("2") && (PreferenceUtils.getUserAgreem(activity) == 0 || StringUtils.isNewUserAgreem)) {
                XYLoginCenter.instance().userAgreement(activity, uid);
                return;
            }
        }
        showNotice(activity);
    }


    /**
     * Only the type douyin_zhuanduan triggers DouYinReporter.reportReward. Every other type is
     * only logged.
     */
    public static void submitReward(final Activity activity, final String type) {
        Logger.logForced("xysdk 上报奖励发放 type = " + type);
        if (TextUtils.equals("douyin_zhuanduan", type)) {//抖音赛道-成功发放奖励
            DouYinReporter.reportReward(activity);
        }

    }

    /**
     * The id is "" when no user is known. For example, rolelevel "35" with subQdEnabled true and
     * subQdLevel 30 sends the addiction event and level 35.0 in update_level. A non-numeric level
     * such as "abc" throws inside the try, which skips the addiction event and sends level 0.
     */
    public static void updateRoleGrade(Activity activity, String serverid, String servername, String rolelevel, String roleid, String rolename, int itemType, String itemId, String isTaskOrder) {
        XYUserInfo user = XYLoginCenter.instance().getUserInfo();
        if(isDouYinCloud){
            user = userInfo;
        }
        XYLoginCenter.instance().reportRoleGrade(activity, user != null ? user.id : "", serverid, servername, rolelevel, roleid, rolename, isTaskOrder);
        double levelDouble = 0;
        try {
            levelDouble = Double.parseDouble(rolelevel);
            if (subQdEnabled && levelDouble >= subQdLevel) {//满足条件
                Log.e("xysdk", (user != null ? user.id : "") + "   updateRoleGrade  = " + rolelevel);
                ToutiaoReporter.reportAddiction(activity, user != null ? user.id : "", rolelevel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final JSONObject json = new JSONObject();
        try {

            json.put("level", levelDouble);  //角色等级
            json.put("item_type", itemType);
            json.put("item_id", itemId);
        }catch (JSONException e){
            e.printStackTrace();
        }
        ToutiaoReporter.reportEvent(activity, "update_level", user != null ? user.id : "",serverid, roleid, rolename, json);
    }

    /**
     * Maps activity.toString() to the receiver registered in onCreate. onDestroy removes the entry
     * after unregistering.
     */
    private static final Map<String, BroadcastReceiver> activityReceivers = new HashMap<>();
}
