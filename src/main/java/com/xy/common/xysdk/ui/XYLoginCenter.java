package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.data.GameOpenid;
import com.xy.common.xysdk.data.LoginGift;
import com.xy.common.xysdk.data.XY2AntiAddiction;
import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.data.XYUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

// Method bodies run through Utils.rL, which receives the arguments followed by a method index and a key.
public class XYLoginCenter {
    /**
     * One shared slot for the whole process. The constructor is private, so instance() is the only
     * way code outside this class gets an XYLoginCenter.
     */
    private static XYLoginCenter instance;
    public static XYLoginCallback callback;
    public static XY2AntiAddiction antiAddiction;

    /**
     * Two slots, both 0 until something writes them.
     */
    private static long[] times = new long[2];
    private static boolean isTourists;
    /**
     * Starts as an empty string rather than null, so it is non-null before any user is set.
     */
    private static String userId = "";
    /**
     * Enabled from class load until something sets it false.
     */
    protected static boolean isEnabled = true;
    public TextView tv_touristshide;
    public TextView tv_touristshideone;
    public XYOtherLoginCallback xyOtherLoginCallback;
    //登录标志
    public boolean isStartLoging = false;
    public boolean isXYTheme = false;
    public boolean isCheckAgree = false;
    /**
     * Null until assigned. Calling await() or countDown() before that throws NullPointerException.
     */
    protected CountDownLatch loadLatch = null;
    /**
     * Created with a count of 3, so await() returns only after three countDown() calls. A latch
     * never resets, so once it reaches zero it stays open for the life of the instance.
     */
    public CountDownLatch initCountDownLatch = new CountDownLatch(3);

    protected boolean isLoading = false;

    /**
     * Starts as an empty list, not null.
     */
    public List<LoginGift.MLoginGift> giftList = new ArrayList<>();
    public int currentPostion = 0;
    private Handler handler;
    private View flowerView;
    /**
     * Null until assigned, unlike giftList.
     */
    protected ArrayList<XYAccount> accountList;
    private XYLoginCallback loginCallback;
    /**
     * Static, so every instance sees the same current user.
     */
    private static XYUserInfo currentUser;

    /**
     * Private so that no second instance can be made from outside the class.
     */
    private XYLoginCenter() {
    }

    /**
     * The dispatcher result is cast. A non-null result of any other type throws ClassCastException
     * here, and a null result comes back as null.
     */
    public static XYLoginCenter instance() {
        // Static methods pass null in the first slot because they have no receiver. Instance
        // methods pass this.
        return (XYLoginCenter) Utils.rL(new Object[]{null, 179, 1768972631820L});
    }

    public static void isShowWindow(final Context context, String listen) {
        // In every call shown, the key equals the method index plus 1768972631641. For example,
        // 180 gives 1768972631821 and 47 gives 1768972631688.
        Utils.rL(new Object[]{null, context, listen, 180, 1768972631821L});
    }

    public static void checkChannelLock() {
        Utils.rL(new Object[]{null, 168, 1768972631809L});
    }

    //显示悬浮窗
    public static void showFloatball(Activity activity) {
        Utils.rL(new Object[]{null, activity, 181, 1768972631822L});
    }

    //隐藏悬浮窗
    public static void hideFloatball(Activity activity) {
        Utils.rL(new Object[]{null, activity, 177, 1768972631818L});
    }

    public void AntiAddictionDialog(Activity context, int duration, int numduration, int isvaild, int isOnline, int limitDay) {
        // Arguments are packed in parameter order, and the five ints are autoboxed to Integer.
        // Reordering the parameters changes which value sits at each position of the array.
        Utils.rL(new Object[]{this, context, duration, numduration, isvaild, isOnline, limitDay, 182, 1768972631823L});
    }

    public void init(Context context) {
        Utils.rL(new Object[]{this, context, 224, 1768972631865L});
    }

    public void dingxiang(final Activity act) {
        Utils.rL(new Object[]{this, act, 204, 1768972631845L});
    }

    public void XYTheme(final Context activity, final String status) {
        Utils.rL(new Object[]{this, activity, status, 183, 1768972631824L});
    }

    public void showPublicCenter(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 234, 1768972631875L});
    }

    public void touristsToast(final Activity activity) {
        Utils.rL(new Object[]{this, activity, 238, 1768972631879L});
    }

    public void deltouristsToast() {
        Utils.rL(new Object[]{this, 203, 1768972631844L});
    }

    public void otherLogin(final Context context) {
        Utils.rL(new Object[]{this, context, 230, 1768972631871L});
    }


    public void setXyOtherLoginCallback(XYOtherLoginCallback xyOtherLoginCallback1) {
        Utils.rL(new Object[]{this, xyOtherLoginCallback1, 232, 1768972631873L});
    }

    public void userAgreement(Activity activity, String type) {
        Utils.rL(new Object[]{this, activity, type, 240, 1768972631881L});
    }

    /**
     * This two-argument overload routes to index 236. The three-argument overload with isStart
     * routes to 237, so the two overloads run separate bodies.
     */
    public void switchAccount(Context context, XYLoginCallback callback) {
        Utils.rL(new Object[]{this, context, callback, 236, 1768972631877L});
    }



    public boolean isLogined() {
        // The cast unboxes to boolean. If the dispatcher returns null, this line throws
        // NullPointerException instead of returning false.
        return (Boolean) Utils.rL(new Object[]{this, 225, 1768972631866L});
    }

    public void openisclick(final Context context, String name, String tel, String QQnum, String websiteurl) {
        Utils.rL(new Object[]{this, context, name, tel, QQnum, websiteurl, 229, 1768972631870L});
    }

    /**
     * Private and static, so it passes null as the receiver and can be called only from inside
     * this class.
     */
    private static void startLoginPage(Activity activity, XYLoginCallback callback, String isonlyopenpost, String nickName, String messgge, int screenmode) {
        Utils.rL(new Object[]{null, activity, callback, isonlyopenpost, nickName, messgge, screenmode, 150, 1768972631791L});
    }

    public void accountManagement(final Activity context) {
        Utils.rL(new Object[]{this, context, 195, 1768972631836L});
    }


    public void getAppHelp(final Activity mContext, String token) {
        Utils.rL(new Object[]{this, mContext, token, 205, 1768972631846L});
    }


    public void getVDownload(final Activity mContext) {
        Utils.rL(new Object[]{this, mContext, 217, 1768972631858L});
    }

    /*实名认证*/
    public void getRealName(final Activity mContext) {
        Utils.rL(new Object[]{this, mContext, 215, 1768972631856L});
    }

    /*
     *公告
     *
     * */
    public void getNotice(final Activity mContext, Boolean isFirst) {
        // isFirst is a boxed Boolean, so a null value goes into the array as null rather than as
        // false.
        Utils.rL(new Object[]{this, mContext, isFirst, 213, 1768972631854L});
    }

    /*
     *联系客服
     * */
    public void getHelpServiceTwo(final Activity mContext) {
        Utils.rL(new Object[]{this, mContext, 211, 1768972631852L});
    }

    /*
     *联系客服
     * */
    public void getHelpService(final Activity mContext) {
        Utils.rL(new Object[]{this, mContext, 210, 1768972631851L});
    }

    /*
     *获取权限
     * */
    public void getPesmisonActivity(final Activity mContext) {
        Utils.rL(new Object[]{this, mContext, 214, 1768972631855L});
    }

    public void getDynamic(final Activity mContext) {
        Utils.rL(new Object[]{this, mContext, 207, 1768972631848L});
    }


    public void getGift(final Activity mContext) {
        Utils.rL(new Object[]{this, mContext, 209, 1768972631850L});
    }


    public void getuserstatus(final Context mContext) {
        Utils.rL(new Object[]{this, mContext, 223, 1768972631864L});
    }

    /*是否绑定手机接口*/
    public void isbindphone(final Activity mContext) {
        Utils.rL(new Object[]{this, mContext, 226, 1768972631867L});
    }

    protected void onLoginStart(Context context) {
        Utils.rL(new Object[]{this, context, 186, 1768972631827L});
    }

    protected void onAccountSelected(Context context, XYAccount XYAccount) {
        Utils.rL(new Object[]{this, context, XYAccount, 187, 1768972631828L});
    }

    public void getLoginGift(Context mActivity) {
        Utils.rL(new Object[]{this, mActivity, 212, 1768972631853L});
    }

    public void getGameOnlineTimeInfo(final Context mActivity) {
        Utils.rL(new Object[]{this, mActivity, 208, 1768972631849L});
    }

    public void showLoginGift(Activity mContext) {
        Utils.rL(new Object[]{this, mContext, 233, 1768972631874L});
    }

    public void getSurPayNum(Context context, String order) {
        Utils.rL(new Object[]{this, context, order, 216, 1768972631857L});
    }

    public void tyOrJy(Context context, boolean islogin) {
        Utils.rL(new Object[]{this, context, islogin, 239, 1768972631880L});
    }

    public void showThinkUI(final Activity mContext, int poststion) {
        Utils.rL(new Object[]{this, mContext, poststion, 235, 1768972631876L});
    }

    public void getCacheTime(final Activity context, int time) {
        Utils.rL(new Object[]{this, context, time, 206, 1768972631847L});
    }

    public void loginMultiple(Context context, XYUserInfo info) {
        Utils.rL(new Object[]{this, context, info, 227, 1768972631868L});
    }

    public void onDestroy(Activity mContext) {
        Utils.rL(new Object[]{this, mContext, 228, 1768972631869L});
    }

    public void registerLog(Context mContext, String token) {
        Utils.rL(new Object[]{this, mContext, token, 231, 1768972631872L});
    }

    public void getVipService(final Context mContext, int type) {
        Utils.rL(new Object[]{this, mContext, type, 222, 1768972631863L});
    }

    public void getVIPServiceGetSuccess(final Activity mContext, LoginGift.MLoginGift item, String gogeupNum) {
        Utils.rL(new Object[]{this, mContext, item, gogeupNum, 219, 1768972631860L});
    }

    public void getVIPServiceHolidy(final Activity mContext) {
        Utils.rL(new Object[]{this, mContext, 220, 1768972631861L});
    }

    public void getVIPServiceRegreesion(final Activity mContext) {
        Utils.rL(new Object[]{this, mContext, 221, 1768972631862L});
    }

    public void getVIPServiceBirthdayGift(final Activity mContext) {
        Utils.rL(new Object[]{this, mContext, 218, 1768972631859L});
    }

    /**
     * Package-private, so it can be called only from classes in this package. A null result passes
     * the cast and is returned as null.
     */
    XYUserInfo getUserInfo() {
        return (XYUserInfo) Utils.rL(new Object[]{this, 184, 1768972631825L});
    }

    /**
     * Eight arguments go in declared order. PaymentRunnable keeps six of them, token through name,
     * in numbered fields.
     */
    void startPayment(Activity activity, String token, String paramId, String XYUid, String type, String price, String name, String noticeUrl) {
        Utils.rL(new Object[]{this, activity, token, paramId, XYUid, type, price, name, noticeUrl, 185, 1768972631826L});
    }

    void dispatchLogin(Context context, XYLoginCallback callback) {
        Utils.rL(new Object[]{this, context, callback, 190, 1768972631831L});
    }

    protected void onUserLoaded(Context mActivity, XYUserInfo info) {
        Utils.rL(new Object[]{this, mActivity, info, 188, 1768972631829L});
    }

    protected void onUserLoadedWithToken(Context mActivity, XYUserInfo info, String sign) {
        Utils.rL(new Object[]{this, mActivity, info, sign, 189, 1768972631830L});
    }

    /**
     * isInitSuccess is boxed, so null can reach the dispatched body.
     */
    protected void onTokenChecked(Context mActivity, Boolean isInitSuccess) {
        Utils.rL(new Object[]{this, mActivity, isInitSuccess, 191, 1768972631832L});
    }

    protected void onLoginChecked(Context mActivity, Boolean isChecked) {
        Utils.rL(new Object[]{this, mActivity, isChecked, 198, 1768972631839L});
    }

    protected void onUserUpdated(Context mActivity, XYUserInfo info) {
        Utils.rL(new Object[]{this, mActivity, info, 201, 1768972631842L});
    }

    /**
     * A null result passes the cast, so callers must handle a missing account.
     */
    protected XYAccount loadAccount(Context context) {
        return (XYAccount) Utils.rL(new Object[]{this, context, 200, 1768972631841L});
    }

    private void checkTourist(Context mActivity) {
        Utils.rL(new Object[]{this, mActivity, 172, 1768972631813L});
    }

    void saveUserInfo(Context context, XYUserInfo userInfo) {
        Utils.rL(new Object[]{this, context, userInfo, 197, 1768972631838L});
    }

    private void cacheUserInfo(Context context, XYUserInfo userInfo) {
        Utils.rL(new Object[]{this, context, userInfo, 169, 1768972631810L});
    }

    private void reportLogin(Context context) {
        Utils.rL(new Object[]{this, context, 171, 1768972631812L});
    }

    protected void resetLogin(Context context) {
        Utils.rL(new Object[]{this, context, 196, 1768972631837L});
    }

    void showPrivacyDialog(Context mActivity, String exitTitle, String loginTitle, String exitMssage, String loginMssage, String isInitSuccess, String
            game_appid) {
        // Seven arguments after the receiver. The String isInitSuccess here is unrelated to the
        // Boolean of the same name in onTokenChecked.
        Utils.rL(new Object[]{this, mActivity, exitTitle, loginTitle, exitMssage, loginMssage, isInitSuccess, game_appid, 192, 1768972631833L});
    }

    void showAgreementDialog(Context context, String title, String message, String positiveText, String negativeText, String firstUrl,
            String secondUrl) {
        Utils.rL(new Object[]{this, context, title, message, positiveText, negativeText, firstUrl, secondUrl, 199, 1768972631840L});
    }

    void showNoticeDialog(Context context, String title, String message, String positiveText, String negativeText, String firstUrl,
            String secondUrl, String type) {
        Utils.rL(new Object[]{this, context, title, message, positiveText, negativeText, firstUrl, secondUrl, type, 193, 1768972631834L});
    }

    void showTipsDialog(Context context, String title, String message, String positiveText, String negativeText, String firstUrl,
            String secondUrl, boolean cancelable) {
        // The boolean cancelable is boxed and packed last before the index and key.
        Utils.rL(new Object[]{this, context, title, message, positiveText, negativeText, firstUrl, secondUrl, cancelable, 194, 1768972631835L});
    }

    private void loginWithOpenid(Context context, GameOpenid gameOpenid) {
        Utils.rL(new Object[]{this, context, gameOpenid, 152, 1768972631793L});
    }

    private void loginWithCallback(Context context, XYLoginCallback callback, boolean loadOpenid) {
        // loadOpenid is boxed to Boolean. LoginCallbackRunnable keeps the same flag under the name
        // enabled.
        Utils.rL(new Object[]{this, context, callback, loadOpenid, 153, 1768972631794L});
    }

    private void handleLoginMessage(Context context, String token) {
        Utils.rL(new Object[]{this, context, token, 154, 1768972631795L});
    }

    private void showHistoryAccounts(Context context, List<XY_HistoryInfo> list, boolean isMainActivity, boolean isLoad) {
        Utils.rL(new Object[]{this, context, list, isMainActivity, isLoad, 155, 1768972631796L});
    }

    private static void showAuthDialog(Activity mActivity, String isonlyopenpost, String nickName, String messgge, int screenmode) {
        Utils.rL(new Object[]{null, mActivity, isonlyopenpost, nickName, messgge, screenmode, 163, 1768972631804L});
    }

    public void switchAccount(Context mActivity, XYLoginCallback callback, boolean isStart) {
        Utils.rL(new Object[]{this, mActivity, callback, isStart, 237, 1768972631878L});
    }


    private void clearSession(Context context) {
        Utils.rL(new Object[]{this, context, 173, 1768972631814L});
    }



    public static void getPayUser(Context context, final String XYUid, String rechargeMode) {
        Utils.rL(new Object[]{null, context, XYUid, rechargeMode, 174, 1768972631815L});
    }

    public static XYUserInfo getUser() {
        // Static, with a null receiver. A null result passes the cast and is returned as null.
        return (XYUserInfo) Utils.rL(new Object[]{null, 175, 1768972631816L});
    }


    private void refreshGifts(Context context) {
        Utils.rL(new Object[]{this, context, 176, 1768972631817L});
    }

    private void checkLoginState(Context context) {
        Utils.rL(new Object[]{this, context, 178, 1768972631819L});
    }

    void showRegister(Context context) {
        Utils.rL(new Object[]{this, context, 202, 1768972631843L});
    }

}
