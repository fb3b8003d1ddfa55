package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.common.xysdk.UpdateDialog;
import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.data.GameOpenid;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.data.XY2AntiAddiction;
import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.util.AccountLoginUtils;
import com.xy.common.xysdk.util.AssetThemeUtil;
import com.xy.common.xysdk.util.DouYinReporter;
import com.xy.common.xysdk.util.DouyinSdkHelper;
import com.xy.common.xysdk.util.GdtSdk;
import com.xy.common.xysdk.util.GismReporter;
import com.xy.common.xysdk.util.KuaishouSdk;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.SharedPreferencesUtil;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ToutiaoReporter;
import com.xy.common.xysdk.util.WechatLoginHelper;
import com.xy.common.xysdk.widget.AccountHistoryStore;
import com.ys.soul.Soul;
import com.ys.soul.callback.AbsCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class XYLoginCenter {
    private static XYLoginCenter instance;
    public static XYLoginCallback callback;
    public static XY2AntiAddiction antiAddiction;

    private static long[] times = new long[2];
    private static boolean isTourists;
    private static String userId = "";
    protected static boolean isEnabled = true;
    public TextView tv_touristshide;
    public TextView tv_touristshideone;
    public XYOtherLoginCallback xyOtherLoginCallback;
    //登录标志
    public boolean isStartLoging = false;
    public boolean isXYTheme = false;
    public boolean isCheckAgree = false;
    protected CountDownLatch loadLatch = null;
    /**
     * Created with a count of 3, so await() returns only after three countDown() calls. A latch
     * never resets, so once it reaches zero it stays open for the life of the instance.
     */
    public CountDownLatch initCountDownLatch = new CountDownLatch(3);

    protected boolean isLoading = false;

    public List<LoginGift.MLoginGift> giftList = new ArrayList<>();
    public int currentPostion = 0;
    private Handler handler;
    private View touristBar;
    protected ArrayList<XYAccount> accountList;
    private XYLoginCallback loginCallback;
    private static XYUserInfo currentUser;

    private XYLoginCenter() {
    }

    public static XYLoginCenter instance() {
        if (instance == null) {
            instance = new XYLoginCenter();
            instance.handler = new Handler(Looper.getMainLooper());
        }
        return instance;
    }

    /**
     * listen is the trigger of XYSdkPresenter.initShowWindow: "1" pay, "2" login, "3" float ball.
     * When the settings ask for the public window on that trigger, the gift list is loaded, and
     * its first gift is shown.
     */
    public static void isShowWindow(final Context context, String listen) {
        boolean show = false;
        if (TextUtils.equals("1", listen)) {
            show = StringUtils.isPayShowWindow;
        } else if (TextUtils.equals("2", listen)) {
            show = StringUtils.isLoginShowWindow;
        } else if (TextUtils.equals("3", listen)) {
            show = StringUtils.isFloatBallShowWindow;
        }
        if (show && getUser() != null) {
            VipServiceCenter.getInstance().loadLoginGifts(context, null);
        }
    }

    public static void checkChannelLock() {
        Logger.logNotice("channelLock = " + StringUtils.channelLock);
    }

    //显示悬浮窗
    public static void showFloatball(Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(new ShowFloatBallRunnable(activity));
        }
    }

    //隐藏悬浮窗
    public static void hideFloatball(Activity activity) {
        XYFloatingItems.disappear();
    }

    /**
     * Play time in minutes: duration played today against numduration allowed. Once the time is
     * used up (or isOnline is 0) the game can only be left, through close_all 1.
     */
    public void AntiAddictionDialog(Activity activity, int duration, int numduration, int isvaild, int isOnline, int limitDay) {
        String message;
        if (isvaild != 1) {
            message = "根据国家防沉迷规定，请先完成实名认证。";
        } else if (duration >= numduration || isOnline == 0) {
            message = "根据国家防沉迷规定，您今日的游戏时间已用完，请注意休息。";
        } else {
            message = "根据国家防沉迷规定，您今日已游戏" + duration + "分钟，剩余" + (numduration - duration) + "分钟。";
        }
        if (limitDay == 1) {
            message = message + "\n今日为限制游戏日。";
        }
        if (duration >= numduration || isOnline == 0) {
            showTipsDialog(activity, "防沉迷提示", message, "退出游戏", "", "", "", false);
        } else {
            showTipsDialog(activity, "防沉迷提示", message, "我知道了", "", "", "", true);
        }
    }

    /**
     * Runs on every postSettingsInit. Its own step is the history check; the one-click prefetch
     * is posted so it runs after QuickLoginManager.initQuickLogin.
     */
    public void init(Context context) {
        List<XY_HistoryInfo> history = new AccountHistoryStore(context).loadHistory();
        StringUtils.isHadHistoryAccount = history != null && history.size() > 0;
        handler.post(new PreLoginRunnable(this, context));
    }

    public void dingxiang(final Activity act) {
        act.startActivity(new Intent(act, dingxiang.class));
    }

    /**
     * Runs once per process, when the settings answer (or fail). The login screens are drawn
     * from the theme.
     */
    public void loadTheme(final Context context, final String theme) {
        AssetThemeUtil.loadTheme(context, theme);
        isXYTheme = true;
    }

    public void showPublicCenter(final Activity activity) {
        activity.startActivity(new Intent(activity, XYPublicCenterActivity.class));
    }

    /**
     * A bar over the top of the activity telling a guest to bind the account. It goes away by
     * itself after 5 seconds.
     */
    public void touristsToast(final Activity activity) {
        deltouristsToast();
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER);
        bar.setBackgroundColor(Color.parseColor("#99000000"));
        tv_touristshide = new TextView(activity);
        tv_touristshide.setText("您当前为游客账号，为保障账号安全请及时绑定");
        tv_touristshide.setTextColor(Color.WHITE);
        tv_touristshideone = new TextView(activity);
        tv_touristshideone.setText("  去绑定");
        tv_touristshideone.setTextColor(Color.YELLOW);
        tv_touristshideone.setOnClickListener(new BindAccountClickListener(this, activity));
        bar.addView(tv_touristshide);
        bar.addView(tv_touristshideone);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        touristBar = bar;
        isTourists = true;
        handler.postDelayed(new HideTouristBarRunnable(this), 5000);
    }

    public void deltouristsToast() {
        if (touristBar != null && touristBar.getParent() != null) {
            ((ViewGroup) touristBar.getParent()).removeView(touristBar);
        }
        touristBar = null;
        tv_touristshide = null;
        tv_touristshideone = null;
        isTourists = false;
    }

    /**
     * Login through a third-party account: the usual login screens, flagged for the presenter.
     */
    public void otherLogin(final Context context) {
        XYSdkPresenter.isOtherLogin = true;
        dispatchLogin(context, null);
    }


    public void setXyOtherLoginCallback(XYOtherLoginCallback xyOtherLoginCallback) {
        this.xyOtherLoginCallback = xyOtherLoginCallback;
    }

    /**
     * The agreement the settings ask for before login (agreementSet "2"). Agreeing stores it with
     * the settings' version and goes on to the notice and login; refusing leaves the game.
     */
    public void userAgreement(Activity activity, String type) {
        showAgreementDialog(activity, "用户协议与隐私政策", "请您阅读并同意《用户协议》和《隐私政策》后开始游戏。", "同意", "不同意", "1", "2");
    }

    public void switchAccount(Context context, XYLoginCallback callback) {
        switchAccount(context, callback, true);
    }



    public boolean isLogined() {
        return currentUser != null;
    }

    /**
     * Same report as StringUtils.openisclick: type, uid, event and value, in that order.
     */
    public void openisclick(final Context context, String type, String uid, String event, String value) {
        StringUtils.openisclick(context, type, uid, event, value);
    }

    /**
     * Opens the login page with the callback kept for the result. isonlyopenpost "1" opens the
     * account page, anything else the phone page.
     */
    private static void startLoginPage(Activity activity, XYLoginCallback callback, String isonlyopenpost, String nickName, String messgge, int screenmode) {
        if (callback != null) {
            XYLoginCenter.callback = callback;
        }
        Intent intent = new Intent(activity, XYLoginThemeActivity.class);
        intent.putExtra("code", TextUtils.equals("1", isonlyopenpost) ? 2 : 1);
        intent.putExtra("showAccout", nickName);
        intent.putExtra("toastMsg", messgge);
        intent.putExtra("isSearchAccount", true);
        activity.startActivity(intent);
    }

    public void accountManagement(final Activity context) {
        context.startActivity(new Intent(context, XYAccountManagementActivity.class));
    }


    /**
     * event is what the help screen reports (the "10001" extra).
     */
    public void getAppHelp(final Activity mContext, String event) {
        mContext.startActivity(new Intent(mContext, XYHelpActivity.class).putExtra("10001", event));
    }


    /**
     * The token app is not installed: UpdateDialog offers it, and its ok button downloads it.
     */
    public void getVDownload(final Activity mContext) {
        new UpdateDialog(mContext).show();
    }

    /*实名认证*/
    public void getRealName(final Activity mContext) {
        hideFloatball(mContext);
        LinearLayout form = new LinearLayout(mContext);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText nameInput = new EditText(mContext);
        nameInput.setHint("请输入真实姓名");
        final EditText idCardInput = new EditText(mContext);
        idCardInput.setHint("请输入身份证号");
        form.addView(nameInput);
        form.addView(idCardInput);
        new AlertDialog.Builder(mContext)
                .setTitle("实名认证")
                .setView(form)
                .setCancelable(false)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameInput.getText().toString().trim();
                        String idCard = idCardInput.getText().toString().trim();
                        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                            com.xy.common.xysdk.ToastUtils.showToast(mContext, "请输入姓名和身份证号", 2);
                            getRealName(mContext);
                            return;
                        }
                        StringBuilder params = new StringBuilder().append("&uid=" + XYSdkPresenter.userInfo.id).append("&token=" + XYSdkPresenter.userInfo.token)
                                .append("&realname=" + name).append("&realcard=" + idCard);
                        Soul.loopGet(StringUtils.AESencryption(mContext, params, "https://www.sdkhost.example/sdkv3/profile/bindIDcard"))
                                .execute(new CenterJsonCallback(XYLoginCenter.this, new BindIdCardTypeToken(XYLoginCenter.this), mContext, mContext));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringUtils.isFromManger = false;
                        if (StringUtils.loginCallBack != null) {
                            StringUtils.loginCallBack.fail();
                        }
                        showFloatball(mContext);
                    }
                })
                .show();
    }

    /*
     *公告
     *
     * */
    public void getNotice(final Activity mContext, Boolean isFirst) {
        mContext.startActivity(new Intent(mContext, XYAnnouncementActivity.class));
    }

    /*
     *联系客服
     * */
    public void getHelpServiceTwo(final Activity mContext) {
        mContext.startActivity(new Intent(mContext, XYVIPServiceTwoActivity.class));
    }

    /*
     *联系客服
     * */
    public void getHelpService(final Activity mContext) {
        mContext.startActivity(new Intent(mContext, XYServiceActivity.class));
    }

    /*
     *获取权限
     * */
    public void getPesmisonActivity(final Activity mContext) {
        mContext.startActivity(new Intent(mContext, XYPermisonActivity.class));
    }

    public void getDynamic(final Activity mContext) {
        mContext.startActivity(new Intent(mContext, XYDynamicPaswActivity.class));
    }


    public void getGift(final Activity mContext) {
        mContext.startActivity(new Intent(mContext, XYGiftActivity.class));
    }


    /**
     * Copies the account's status (real name, phones, password set) into StringUtils.
     */
    public void getuserstatus(final Context mContext) {
        requestUserStatus(mContext, new TokenJsonCallback(this, new UserStatusTypeToken(this), mContext));
    }

    /*是否绑定手机接口*/
    public void isbindphone(final Activity mContext) {
        requestUserStatus(mContext, new ErrorAwareCallback(this, new BindPhoneStatusTypeToken(this), mContext));
    }

    /**
     * Asks for the logged-in account's status; the callback reads the reply.
     */
    private void requestUserStatus(Context mContext, AbsCallback<?> callback) {
        if (XYSdkPresenter.userInfo == null) {
            return;
        }
        StringBuilder params = new StringBuilder().append("bd_vid=" + StringUtils.bdVid).append("&design_id=" + StringUtils.desginId)
                .append("&token=" + XYSdkPresenter.userInfo.token).append("&uid=" + XYSdkPresenter.userInfo.id);
        Soul.loopGet(StringUtils.AESencryption(mContext, params, "https://www.sdkhost.example/sdkv3/profile/getUserStatus")).execute(callback);
    }

    protected void onLoginStart(Context context) {
        isStartLoging = true;
        PreferenceUtils.setUserLogout(context, false);
    }

    /**
     * Logs in a legacy saved account (name and password) through the account login.
     */
    protected void onAccountSelected(Context context, XYAccount account) {
        StringBuilder params = new StringBuilder().append("&uname=" + account.account).append("&password=" + account.password)
                .append("&bd_vid=" + StringUtils.bdVid).append("&design_id=" + StringUtils.desginId);
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://www.gamesdk.example/sdkv3/account/login"))
                .execute(new AccountDataCallback(this, new AccountLoginTypeToken(this), account, context));
    }

    public void getLoginGift(Context mActivity) {
        VipServiceCenter.getInstance().loadLoginGifts(mActivity, null);
    }

    /**
     * Asks how long the user has played today; the reply may raise the anti-addiction dialog,
     * and the question is asked again every 5 minutes while a user is logged in.
     */
    public void getGameOnlineTimeInfo(final Context mActivity) {
        if (XYSdkPresenter.userInfo == null || getUser() == null) {
            return;
        }
        StringBuilder params = new StringBuilder().append("&uid=" + XYSdkPresenter.userInfo.id).append("&token=" + XYSdkPresenter.userInfo.token);
        Soul.loopGet(StringUtils.AESencryption(mActivity, params, "https://www.sdkhost.example/sdkv3/profile/getGameOnlineTime"))
                .execute(new CenterContextCallback(this, new OnlineTimeTypeToken(this), mActivity, mActivity));
        times[0] = System.currentTimeMillis();
        handler.postDelayed(new OnlineTimeRunnable(this, mActivity), 5 * 60 * 1000);
    }

    public void showLoginGift(Activity mContext) {
        showThinkUI(mContext, 0);
    }

    /**
     * Pay limits for a minor: the server answers the single and total limits for the order.
     */
    public void getSurPayNum(Context context, String order) {
        if (XYSdkPresenter.userInfo == null) {
            return;
        }
        StringBuilder params = new StringBuilder().append("&uid=" + XYSdkPresenter.userInfo.id).append("&token=" + XYSdkPresenter.userInfo.token).append("&orderid=" + order);
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://api.gamesdk.example/sdkv3/pay/getSurPayNum"))
                .execute(new UserInfoCallback(this, new PayLimitTypeToken(this), XYSdkPresenter.userInfo, context));
    }

    /**
     * One-click login (XYEmptyActivity runs it). Without a prefetched number it falls back to the
     * phone login page.
     */
    public void tyOrJy(Context context, boolean islogin) {
        Intent intent;
        if (StringUtils.isOneClickLogin) {
            intent = new Intent(context, XYEmptyActivity.class);
        } else {
            intent = new Intent(context, XYLoginThemeActivity.class);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void showThinkUI(final Activity mContext, int position) {
        VipServiceCenter center = VipServiceCenter.getInstance();
        if (center.giftList.size() > position) {
            center.giftIndex = position;
            center.showVipType(center.giftList.get(position).id, mContext, false);
        }
    }

    /**
     * time 0: the automatic VIP window, at most once a day per user; time 1: the float ball click,
     * every time.
     */
    public void getCacheTime(final Activity context, int time) {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        String key = "vipServiceShowDay" + (XYSdkPresenter.userInfo != null ? XYSdkPresenter.userInfo.id : "");
        if (time == 0 && TextUtils.equals(today, (String) SharedPreferencesUtil.getParam(context, key, ""))) {
            VipServiceCenter.getInstance().loadLoginGifts(context, null);
            return;
        }
        SharedPreferencesUtil.setParam(context, key, today);
        context.startActivity(new Intent(context, XYVIPServiceTwoActivity.class));
    }

    /**
     * The account logs in a second time in this process: a login report only.
     */
    public void loginMultiple(Context context, XYUserInfo info) {
        StringBuilder params = new StringBuilder().append("&uid=" + info.id).append("&token=" + info.token).append("&event=loginMultiple");
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://api.gamesdk.example/sdkv3/sdklog/roleLog")).execute(new ReplyStringCallback(this));
    }

    public void onDestroy(Activity mContext) {
        if (mContext == StringUtils.gameActivity) {
            handler.removeCallbacksAndMessages(null);
            deltouristsToast();
            XYFloatingItems.destroy();
        }
    }

    public void registerLog(Context mContext, String event) {
        if (XYSdkPresenter.userInfo != null) {
            handler.post(new RegisterLogRunnable(this, event, XYSdkPresenter.userInfo));
        }
    }

    public void getVipService(final Context mContext, int type) {
        VipServiceCenter.getInstance().loadMembershipLevel(mContext, null, true, true);
    }

    public void getVIPServiceGetSuccess(final Activity mContext, LoginGift.MLoginGift item, String cdk) {
        Intent intent = new Intent(mContext, XYVIPServiceGetSuccessActivity.class);
        intent.putExtra("title", item.title);
        intent.putExtra("cdk", cdk);
        intent.putExtra("id", item.id);
        mContext.startActivity(intent);
    }

    public void getVIPServiceHolidy(final Activity mContext) {
        VipServiceCenter.getInstance().loadGiftImageThenStart(mContext, XYVIPServiceHolidyActivity.class);
    }

    public void getVIPServiceRegreesion(final Activity mContext) {
        VipServiceCenter.getInstance().loadGiftImageThenStart(mContext, XYVIPServiceRegressionActivity.class);
    }

    public void getVIPServiceBirthdayGift(final Activity mContext) {
        VipServiceCenter.getInstance().loadGiftImageThenStart(mContext, XYVIPServiceBirthdayGiftActivity.class);
    }

    XYUserInfo getUserInfo() {
        return currentUser;
    }

    /**
     * Sends the order to the pay service on the main thread (PaymentRunnable); its answer opens
     * the pay page in AlipayTargetActivity.
     */
    void startPayment(Activity activity, String token, String orderId, String uid, String payType, String money, String productName, String noticeUrl) {
        Logger.logNotice("startPayment noticeUrl = " + noticeUrl);
        handler.post(new PaymentRunnable(this, activity, token, orderId, uid, payType, money, productName));
    }

    /**
     * Keeps the game's callback (a null one keeps the callback before it) and opens the login
     * screen the history and settings call for.
     */
    void dispatchLogin(Context context, XYLoginCallback callback) {
        if (callback != null) {
            XYLoginCenter.callback = callback;
            loginCallback = callback;
        }
        loginWithCallback(context, callback, true);
    }

    /**
     * A login finished: the channel reports. The session itself is set by saveUserInfo.
     */
    protected void onUserLoaded(Context mActivity, XYUserInfo info) {
        ToutiaoReporter.reportLogin();
        GdtSdk.login();
        DouyinSdkHelper.reportLogin(info.account);
        DouYinReporter.reportLogin(mActivity);
    }

    /**
     * A register finished (sign is "register"): the channel reports and the register log. Like
     * onUserLoaded it leaves the session alone.
     */
    protected void onUserLoadedWithToken(Context mActivity, XYUserInfo info, String sign) {
        ToutiaoReporter.reportRegister(sign);
        GdtSdk.logRegister(mActivity, info.account, info.id, XYSdkPresenter.gameId, "", "");
        KuaishouSdk.reportRegister();
        GismReporter.reportRegister(info.id);
        DouyinSdkHelper.reportRegister(info.account);
        handler.post(new RegisterLogRunnable(this, sign, info));
    }

    /**
     * The one-click token was checked: a failed check sends the user to the other logins.
     */
    protected void onTokenChecked(Context mActivity, Boolean isInitSuccess) {
        if (isInitSuccess == null || !isInitSuccess) {
            StringUtils.isOneClickLogin = false;
            dispatchLogin(mActivity, null);
        }
    }

    protected void onLoginChecked(Context mActivity, Boolean isChecked) {
        isCheckAgree = isChecked != null && isChecked;
    }

    protected void onUserUpdated(Context mActivity, XYUserInfo info) {
        cacheUserInfo(mActivity, info);
    }

    /**
     * The newest legacy account kept in the preferences, or null.
     */
    protected XYAccount loadAccount(Context context) {
        accountList = PreferenceUtils.getAccountList(context);
        if (accountList == null || accountList.size() == 0) {
            return null;
        }
        return accountList.get(accountList.size() - 1);
    }

    private void checkTourist(Context mActivity) {
        if (currentUser != null && TextUtils.equals("2", currentUser.type) && mActivity instanceof Activity) {
            touristsToast((Activity) mActivity);
        }
    }

    /**
     * The finish step of every login: the user becomes the session's user, the account goes into
     * the history, the login screens close, the game hears of it and the float ball shows.
     */
    void saveUserInfo(Context context, XYUserInfo userInfo) {
        currentUser = userInfo;
        XYSdkPresenter.userInfo = userInfo;
        userId = userInfo.id;
        StringUtils.isLogined = true;
        isLoading = false;
        cacheUserInfo(context, userInfo);
        XY_HistoryInfo history = new XY_HistoryInfo(userInfo.account, userInfo.password, System.currentTimeMillis(), userInfo.id, userInfo.token, userInfo.type);
        history.setAutoToken(userInfo.autotoken);
        new AccountHistoryStore(context).insert(history);
        StringUtils.isHadHistoryAccount = true;
        WechatLoginHelper.saveOpenId(context, userInfo.id);
        AccountLoginUtils.saveLoginRecord(context, userInfo.id, userInfo.token, userInfo.account, userInfo.type, new LogOnlyResultListener(this, context));
        int[] codes = {2, 3, 7, 8, 10, 11, 13};
        for (int code : codes) {
            Intent intent = new Intent("activity_control");
            intent.putExtra("close_all", code);
            context.sendBroadcast(intent);
        }
        if (callback != null) {
            callback.onLoginSuccess(userInfo);
        }
        handler.post(new AfterLoginRunnable(this, context));
    }

    private void cacheUserInfo(Context context, XYUserInfo userInfo) {
        PreferenceUtils.setUid(context, userInfo.id);
        PreferenceUtils.setToken(context, userInfo.token);
        PreferenceUtils.setLastUserLogin(context, userInfo.account);
        PreferenceUtils.setUserLogout(context, false);
    }

    private void reportLogin(Context context) {
        if (currentUser != null) {
            onUserLoaded(context, currentUser);
        }
    }

    /**
     * Ends the session (logout, switch account, password changed, account cancelled), tells the
     * game and opens login again. loginType 2 reopens the account page with changName filled in.
     */
    protected void resetLogin(Context context) {
        clearSession(context);
        if (callback != null) {
            callback.onLoginCancel();
        }
        if (StringUtils.loginType == 2) {
            Intent intent = new Intent(context, XYLoginThemeActivity.class);
            intent.putExtra("code", 2);
            intent.putExtra("isset", true);
            intent.putExtra("showAccout", StringUtils.changName);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } else {
            dispatchLogin(context, null);
        }
        StringUtils.loginType = 0;
    }

    /**
     * gameTutorial's role report: the arguments come as uid, gameId, serverid, servername, roleid,
     * rolename.
     */
    void reportTutorial(Context mActivity, String uid, String gameId, String serverid, String servername, String roleid, String
            rolename) {
        roleLog(mActivity, "tutorial", uid, serverid, servername, roleid, rolename, "");
    }

    /**
     * title and message over two buttons; the urls name the pages a third button opens in the
     * agreement screen ("1" user agreement, "2" privacy policy). Agreeing stores the agreement and
     * goes on to the notice and login; refusing leaves the game.
     */
    void showAgreementDialog(Context context, String title, String message, String positiveText, String negativeText, String firstUrl,
            String secondUrl) {
        final Activity activity = (Activity) context;
        final String page = firstUrl;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferenceUtils.setUserAgreem(activity, true);
                        if (XYSdkPresenter.getSettings(activity) != null) {
                            PreferenceUtils.setAgreementVersion(activity, XYSdkPresenter.getSettings(activity).agreementVersion);
                        }
                        StringUtils.isUserAgreem = true;
                        StringUtils.isNewUserAgreem = false;
                        XYSdkPresenter.showNotice(activity);
                    }
                })
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityControlReceiver.exitToHome(activity);
                    }
                })
                .setNeutralButton("查看协议", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XYSdkPresenter.showUserAgreementPrivac(activity, page);
                        userAgreement(activity, page);
                    }
                })
                .show();
    }

    /**
     * A notice with a link: the positive button opens firstUrl (secondUrl when type is "2").
     */
    void showNoticeDialog(Context context, String title, String message, String positiveText, String negativeText, String firstUrl,
            String secondUrl, String type) {
        final Activity activity = (Activity) context;
        final String url = TextUtils.equals("2", type) ? secondUrl : firstUrl;
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!TextUtils.isEmpty(url)) {
                            VipServiceCenter.getInstance().openUrl(activity, url);
                        }
                    }
                })
                .setNegativeButton(negativeText, null)
                .show();
    }

    /**
     * A tip with one button. When it cannot be cancelled, its button leaves the game (close_all 1).
     */
    void showTipsDialog(Context context, String title, String message, String positiveText, String negativeText, String firstUrl,
            String secondUrl, boolean cancelable) {
        final Context owner = context;
        final boolean leave = !cancelable;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (leave) {
                            Intent intent = new Intent("activity_control");
                            intent.putExtra("close_all", 1);
                            owner.sendBroadcast(intent);
                        }
                    }
                })
                .show();
    }

    /**
     * Asks whether to log in with the mini-game account (MiniGameLoginChoice takes the answer).
     */
    private void loginWithOpenid(Context context, GameOpenid gameOpenid) {
        final MiniGameLoginChoice listener = new MiniGameLoginChoice(this, context, gameOpenid);
        new AlertDialog.Builder(context)
                .setMessage("检测到您的小游戏账号，是否使用该账号登录？")
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton("其他方式登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    private void loginWithCallback(Context context, XYLoginCallback callback, boolean loadOpenid) {
        handler.post(new OpenLoginRunnable(this, context, callback, loadOpenid));
    }

    /**
     * A message the login server sends with a token (a kick-out, a notice); shown as a toast.
     */
    private void handleLoginMessage(Context context, String token) {
        if (XYSdkPresenter.userInfo == null) {
            return;
        }
        StringBuilder params = new StringBuilder().append("&uid=" + XYSdkPresenter.userInfo.id).append("&token=" + token);
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://www.gamesdk.example/sdkv3/account/loginMessage"))
                .execute(new CommonJsonCallback(this, new LoginMessageTypeToken(this), context, context, token));
    }

    /**
     * The login entry: with saved accounts, auto-login of the newest (isLoad) or the account list;
     * without, one-click login when the settings and the prefetch allow it, else the login page.
     */
    void showHistoryAccounts(Context context, List<XY_HistoryInfo> list, boolean isMainActivity, boolean isLoad) {
        StringUtils.isHadHistoryAccount = list != null && list.size() > 0;
        Intent intent;
        if (StringUtils.isHadHistoryAccount) {
            Collections.sort(list, new Comparator<XY_HistoryInfo>() {
                @Override
                public int compare(XY_HistoryInfo model1, XY_HistoryInfo model2) {
                    return Long.compare(model2.getTime(), model1.getTime());
                }
            });
            intent = new Intent(context, isLoad ? XYAutoLoginActivity.class : XYChangeAccountActivity.class);
        } else if (StringUtils.isOneClickLogin && XYSdkPresenter.getSettings(context) != null
                && !TextUtils.equals("0", XYSdkPresenter.getSettings(context).yd_autologin)) {
            intent = new Intent(context, XYEmptyActivity.class);
        } else {
            intent = new Intent(context, XYLoginThemeActivity.class);
            intent.putExtra("isNeedBack", false);
            intent.putExtra("isSearchAccount", true);
            isLoading = true;
        }
        if (!isMainActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Asks whether to open the login page, with nickName as the title and messgge as the message.
     */
    private static void showAuthDialog(Activity mActivity, String isonlyopenpost, String nickName, String messgge, int screenmode) {
        StringBuilder params = new StringBuilder().append("&type=" + isonlyopenpost);
        Soul.loopGet(StringUtils.AESencryption(mActivity, params, "https://www.gamesdk.example/sdkv3/account/authNotice"))
                .execute(new ActivityJsonCallback(new AuthNoticeTypeToken(), mActivity, mActivity, nickName, messgge, screenmode));
    }

    public void switchAccount(Context mActivity, XYLoginCallback callback, boolean isStart) {
        if (callback != null) {
            XYLoginCenter.callback = callback;
            loginCallback = callback;
        }
        StringUtils.loginType = 1;
        if (isStart) {
            resetLogin(mActivity);
        } else {
            clearSession(mActivity);
        }
    }


    private void clearSession(Context context) {
        if (currentUser != null && StringUtils.gameActivity != null) {
            StringUtils.gameonlineout(StringUtils.gameActivity, "0", currentUser.id, currentUser.token, false);
        }
        currentUser = null;
        XYSdkPresenter.userInfo = null;
        userId = "";
        StringUtils.isLogined = false;
        StringUtils.isbang = "";
        StringUtils.agestatus = "";
        PreferenceUtils.setUserLogout(context, true);
        XYFloatingItems.destroy();
        deltouristsToast();
        handler.removeCallbacksAndMessages(null);
    }



    /**
     * The pay channels open to the user for rechargeMode.
     */
    public static void getPayUser(Context context, final String XYUid, String rechargeMode) {
        StringBuilder params = new StringBuilder().append("&uid=" + XYUid).append("&rechargeMode=" + rechargeMode);
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://api.gamesdk.example/sdkv3/pay/getPayUser"))
                .execute(new PayUserCallback(new PayUserTypeToken(), XYUid, context));
    }

    public static XYUserInfo getUser() {
        return currentUser;
    }


    private void refreshGifts(Context context) {
        VipServiceCenter.getInstance().loadLoginGifts(context, new LogOnlyResultListener(this, context));
    }

    /**
     * With a user, asks the server whether the token still holds (ContextJsonCallback ends the
     * session when not); without one, opens login.
     */
    private void checkLoginState(Context context) {
        if (currentUser == null) {
            dispatchLogin(context, null);
            return;
        }
        StringBuilder params = new StringBuilder().append("&uid=" + currentUser.id).append("&token=" + currentUser.token);
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://www.gamesdk.example/sdkv3/account/checkToken"))
                .execute(new ContextJsonCallback(this, new CheckTokenTypeToken(this), context, context, currentUser.token));
    }

    void showRegister(Context context) {
        Intent intent = new Intent(context, XYLoginThemeActivity.class);
        intent.putExtra("code", 2);
        intent.putExtra("isSearchAccount", false);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Role reports from the game (create role, enter game, level up, tutorial): the role becomes
     * the one support and reports name, and the server gets the event.
     */
    private void roleLog(Context context, String event, String uid, String serverid, String servername, String roleid, String rolename, String rolelevel) {
        StringUtils.sid = serverid;
        StringUtils.roleId = roleid;
        StringUtils.roleName = rolename;
        StringBuilder params = new StringBuilder().append("&event=" + event).append("&uid=" + uid).append("&serverid=" + serverid)
                .append("&servername=" + servername).append("&roleid=" + roleid).append("&rolename=" + rolename).append("&rolelevel=" + rolelevel);
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://api.gamesdk.example/sdkv3/sdklog/roleLog")).execute(new StringResponseCallback(this));
    }

    /**
     * createRole's report.
     */
    void reportCreateRole(Activity activity, String uid, String gameId, String serverid, String servername, String roleid, String rolename) {
        roleLog(activity, "createRole", uid, serverid, servername, roleid, rolename, "");
        KuaishouSdk.reportCreateRole(roleid);
        GismReporter.reportCreateRole(uid);
    }

    /**
     * playLog's report: the role enters the game, and the online time starts being watched.
     */
    void reportEnterGame(Activity activity, String uid, String gameId, String serverid, String servername, String roleid, String rolename, String rolelevel) {
        roleLog(activity, "enterGame", uid, serverid, servername, roleid, rolename, rolelevel);
        getGameOnlineTimeInfo(activity);
    }

    /**
     * updateRoleGrade's report.
     */
    void reportRoleGrade(Activity activity, String uid, String serverid, String servername, String rolelevel, String roleid, String rolename, String isTaskOrder) {
        roleLog(activity, "levelUp", uid, serverid, servername, roleid, rolename, rolelevel);
        try {
            KuaishouSdk.reportUpgradeRole((int) Double.parseDouble(rolelevel));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
