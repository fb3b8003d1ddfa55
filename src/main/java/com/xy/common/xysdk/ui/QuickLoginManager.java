/*
 * Drives one-click phone-number login through the QuickLogin SDK: SDK initialization, number
 * pre-fetch, the themed auth page and the server lookup of the authorized user. initQuickLogin
 * counts down XYLoginCenter's initCountDownLatch after a first successful init or when there is no
 * usable config. preLogin counts it down once per call, either at its end or from the pre-fetch
 * listener. startLogin applies the page built by buildUiConfig and then starts onePass, and
 * fetchAuthUserInfo sends a token and auth code to the server and hands the reply to
 * AuthInfoCallback. State passes between steps through static flags in StringUtils and
 * XYSdkPresenter such as isOneClickLogin, imei and isActiveSecondDone, and redirectToLogin is the
 * shared fallback to the regular login screens.
 */
package com.xy.common.xysdk.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.helper.UnifyUiConfig;
import com.netease.nis.quicklogin.listener.LoginListener;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.data.XY2Config;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.PermissionChecker;
import com.xy.common.xysdk.util.PermissionManager;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.widget.XYSelectDialog;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

/**
 * Process-wide singleton. The instance itself holds only the initialized flag, and everything else
 * it touches is static state in other classes.
 */
public class QuickLoginManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static QuickLoginManager instance;

    private QuickLoginManager() {
    }

    public static QuickLoginManager getInstance() {
        if (instance == null)
            instance = new QuickLoginManager();
        return instance;
    }


    /**
     * Set only after QuickLogin.init returns, so later initQuickLogin calls return at once.
     */
    private boolean initialized = false;

    /**
     * 释放初始化锁
     */
    public void releaseInitLatch() {
        // Counts down the latch owned by XYLoginCenter. Any exception is printed and swallowed, so
        // callers never fail here.
        try {
            XYLoginCenter.instance().initCountDownLatch.countDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化闪验
     */
    public void initQuickLogin(Context context) {
        // Any exception from the SDK init is printed and swallowed. In that case initialized stays
        // false, so a later call tries again.
        try {
            if (initialized) {
                return;
            } else {
                // With no config or no YD appid there is nothing to initialize. The latch is
                // released on both branches so code waiting on it is not left blocked.
                if (XYSdkPresenter.config == null || !XYSdkPresenter.config.isYDAppid()) {
                    releaseInitLatch();
                    return;
                }
                // Init uses the ydappid from the shared config. The flag and the latch release
                // happen only after init and setDebugMode return without throwing.
                QuickLogin.getInstance().init(context, XYSdkPresenter.config.ydappid);
                QuickLogin.getInstance().setDebugMode(false);
                Log.e("ydsdk", "init");
                initialized = true;
                releaseInitLatch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 拉起登录界面
     */
    public void startLogin(BaseControlActivity baseControlActivity) {
        // The UI config has to be in place before onePass so the auth page uses this theme. A
        // fresh config is built on every call.
        QuickLogin.getInstance().setUnifyUiConfig(buildUiConfig(baseControlActivity));
        startOnePassLogin(baseControlActivity);
    }


    private void startOnePassLogin(BaseControlActivity baseControlActivity) {

        // The SDK reports the one-pass outcome to OnePassListener, which is given this manager and
        // the activity.
        QuickLogin.getInstance().onePass(new OnePassListener(this, baseControlActivity));
    }


    /**
     * Defaults are set first and then overridden by the asset-directory checks. The checks are
     * independent ifs, so the last matching one wins: a directory name containing both "sgccbgame"
     * and "qiji4game" gets the qiji4game background. A directory containing "nslkzwgame" ignores
     * these locals and uses its own fixed values. Both branches share the dialog size from
     * XYTheme, the protocol links from the settings and the same privacy listener.
     */
    private UnifyUiConfig buildUiConfig(Context context) {
        // Width and height are used only for the dialog-mode size of the auth page.
        int width = XYTheme.UIWidth;
        int height = XYTheme.UIHeight;
        // 按游戏资源目录选择授权页主题
        String bg_img = "login_yd_bg_white";
        String navBackIcon = "xyyou2_gray_back";
        String loginButtonBg = "login_yd_auth_bt";
        String sloganColor = "#848484";
        String checkbox_checked = "xyyou2_pay_checked_default";
        String checkbox_unchecked = "xyyou2_pay_uncheck_default";
        String sloganTitle = "#333333";
        String linkColor = "#FF5D13";
        String norTextColor = "#ffffff";

        if (AssetImages.assetDir.contains("sgccbgame")) {
            bg_img = "login_yd_bg_sgccb";
            navBackIcon = "xyyou2_gray_back_sgccb";
            sloganTitle = "#EAB251";
            sloganColor = "#FFFFFF";
            loginButtonBg = "login_yd_auth_bt_sgccb";
            linkColor = "#EAB251";
            checkbox_unchecked = "xyyou2_pay_unchecked_sgccb";
            checkbox_checked = "xyyou2_pay_checked_sgccb";
            norTextColor = "#0b0505";
        }
        // Unlike the sgccbgame theme, this one swaps in its own background and unchecked-box image
        // but reuses the sgccb back icon, button and checked-box image.
        if (AssetImages.assetDir.contains("qiji4game")) {
            bg_img = "xyyou2_bigdialogbackground_qiji4game";
            navBackIcon = "xyyou2_gray_back_sgccb";

            sloganColor = "#FFFFFF";
            loginButtonBg = "login_yd_auth_bt_sgccb";
            linkColor = "#EAB251";
            sloganTitle = "#EAB251";
            checkbox_unchecked = "xyyou2_pay_unchecked_qiji4";
            checkbox_checked = "xyyou2_pay_checked_sgccb";
            norTextColor = "#0b0505";
        }
        // Same values as the qiji4game theme except for the background image.
        if (AssetImages.assetDir.contains("qijichunjiegame")) {
            bg_img = "xyyou2_bigdialogbackground_qijichunjiegame";
            navBackIcon = "xyyou2_gray_back_sgccb";
            loginButtonBg = "login_yd_auth_bt_sgccb";
            sloganTitle = "#EAB251";
            sloganColor = "#FFFFFF";
            linkColor = "#EAB251";
            norTextColor = "#0b0505";
            checkbox_unchecked = "xyyou2_pay_unchecked_qiji4";
            checkbox_checked = "xyyou2_pay_checked_sgccb";
        }

        UnifyUiConfig.Builder builder = null;
        if (AssetImages.assetDir.contains("nslkzwgame")) {
            // Fixed theme. It has a taller navigation bar (80 against 48), a 20 by 20 back icon,
            // and smaller offsets for the number, slogan and button (20, 60 and 90 against 40, 90
            // and 130). It uses its own images and link colour, and none of the colour locals
            // above are read. The login button gets both a background resource and a drawable
            // loaded from assets. The page starts with the privacy box unchecked and the back key
            // disabled.
            builder = new UnifyUiConfig.Builder()
                    // 设置状态栏颜色
                    .setStatusBarColor(Color.parseColor("#ffffff"))
                    // 设置状态栏深色模式，即状态栏中的文字是否是深色
                    .setStatusBarDarkColor(true)
                    .setNavigationHeight(80)
                    // 设置导航栏标题
                    .setNavigationTitle("免密登录")
                    .setNavTitleSize(XYTheme.loginTipSize)
                    // 设置导航栏标题文字颜色
                    .setNavigationTitleColor(Color.parseColor("#848484"))
                    // 设置导航栏返回按钮
                    .setNavigationIcon("xyyou2_gray_back_nslkzw")
                    // 设置导航栏返回按钮宽度
                    .setNavigationBackIconWidth(20)
                    // 设置导航栏返回按钮高度
                    .setNavigationBackIconHeight(20)
                    // 设置导航栏返回按钮位置
                    .setNavigationIconGravity(Gravity.END)
                    // 设置导航栏标题字体是否加粗
                    .setNavTitleBold(true)
                    // 设置logo是否隐藏
                    .setHideLogo(true)
                    // 设置号码颜色
                    .setMaskNumberColor(Color.parseColor("#848484"))
                    // 设置号码字号
                    .setMaskNumberSize(25)
                    // 设置号码字体
                    .setMaskNumberTypeface(Typeface.SERIF)
                    // 设置号码相对于导航栏底部y偏移
                    .setMaskNumberTopYOffset(20)
                    // 设置slogan字号
                    .setSloganSize(13)
                    //设置slogan字体颜色
                    .setSloganColor(Color.parseColor("#848484"))
                    // 设置slogan相对于号码底部y偏移
                    .setSloganTopYOffset(60)
                    // 设置登录按钮文字
                    .setLoginBtnText("本机号码一键登录")
                    // 设置登录按钮文字颜色
                    .setLoginBtnTextColor(Color.parseColor("#FFFFFF"))
                    // 设置登录按钮背景
                    .setLoginBtnBackgroundRes("login_yd_auth_bt_nslkzw")
                    // 设置登录按钮宽度
                    .setLoginBtnWidth(240)
                    // 设置登录按钮高度
                    .setLoginBtnHeight(45)
                    // 设置登录按钮文字大小
                    .setLoginBtnTextSize(XYTheme.buttonSize)
                    // 设置登录按钮背景
                    .setLoginBtnBackgroundDrawable(AssetImages.loadDrawable(context, "xyyou2_clickbutton.png"))
                    // 设置登录按钮相对于导航栏底部y偏移
                    .setLoginBtnTopYOffset(90)
                    // 设置隐私文字
                    .setPrivacyTextStart("我已阅读并同意")
                    .setProtocolText("用户协议")
                    .setProtocolLink(XYSdkPresenter.getSettings(context).agreementUrl)
                    .setProtocol2Text("隐私协议")
                    .setProtocol2Link(XYSdkPresenter.getSettings(context).privacyUrl)

                    .setPrivacyTextEnd("")
                    // 设置隐私文字字体颜色
                    .setPrivacyTextColor(Color.parseColor("#848484"))
                    // 设置隐私文字可点击文字颜色
                    .setPrivacyProtocolColor(Color.parseColor("#07bd48"))
                    .setPrivacySize(13)
                    // 设置隐私文字相对于底部y的偏移
                    .setPrivacyBottomYOffset(24)
                    // 设置隐私文字相对于底部左边起始位置
                    .setPrivacyMarginLeft(40)
                    // 设置隐私文字相对于底部右边起始位置
                    .setPrivacyMarginRight(40)
                    // 设置隐私文字checkbox距离左边margin
                    .setPrivacyTextMarginLeft(8)
                    // 设置隐私文字居中
                    .setPrivacyTextGravityCenter(true)
                    // 隐私布局居中
                    .setPrivacyTextLayoutGravity(Gravity.CENTER)
                    // 设置隐私文字checkbox宽度
                    .setPrivacyCheckBoxWidth(20)
                    // 设置隐私文字checkbox高度
                    .setPrivacyCheckBoxHeight(20)
                    // 设置隐藏隐私标点符号
                    .setHidePrivacySmh(true)
                    // 设置隐私状态
                    .setPrivacyState(false)
                    // 设置勾选框选中图片
                    .setCheckedImageName("xyyou2_pay_checked_nslkzw")
                    // 设置勾选框未选中图片
                    .setUnCheckedImageName("xyyou2_pay_unchecked_nslkzw")
                    // 设置协议的导航栏标题
                    .setProtocolPageNavTitle("移动服务及隐私协议", "联通服务及隐私协议", "电信服务及隐私协议")
                    // 设置协议的导航栏颜色
                    .setProtocolPageNavColor(Color.parseColor("#FFFFFF"))
                    // 设置dialog模式
                    .setDialogMode(true, width, height, 0, 0, false)
                    // 设置协议窗口的dialog模式
                    .setProtocolDialogMode(false)
                    // 设置公共的背景图
                    .setBackgroundImage("xyyou2_bigdialogbackground_nslkzwgame")
                    // 设置协议页背景图
                    .setProtocolBackgroundImage("xyyou2_bigdialogbackground_nslkzwgame")
                    .setActivityTranslateAnimation("yd_dialog_fade_in", "yd_dialog_fade_out")
                    .setLoginListener(new LoginListener() {

                        @Override
                        public boolean onDisagreePrivacy(TextView privacyView, final Button loginButton) {

                            boolean handle = true;

                            if (loginButton != null && loginButton.getContext() instanceof Activity) {

                                final XYSelectDialog selectDialog = new XYSelectDialog.Builder(loginButton.getContext(), "请问您是否已阅读并同意用户协议及隐私协议内容？", "取消", "确定").setType(1).build();

                                selectDialog.setAgreeClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectDialog.dismiss();
                                    }
                                });
                                selectDialog.setDisagreeClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectDialog.dismiss();
                                        QuickLogin.getInstance().setPrivacyState(true);
                                        loginButton.performClick();
                                    }
                                });
                                selectDialog.show();
                            } else {
                                // Without a button or an Activity context, no dialog is shown and
                                // the default LoginListener handling decides the result.
                                handle = super.onDisagreePrivacy(privacyView, loginButton);
                            }

                            return handle;
                        }
                    })
                    .setBackPressedAvailable(false)
                    .setPrivacyDialogAuto(true);


        } else {
            // Themed default. Colours and images come from the locals chosen above, so the three
            // asset themes and the plain theme share this layout and offsets.
            builder = new UnifyUiConfig.Builder()
                    // 设置状态栏颜色
                    .setStatusBarColor(Color.parseColor("#ffffff"))
                    // 设置状态栏深色模式，即状态栏中的文字是否是深色
                    .setStatusBarDarkColor(true)
                    .setNavigationHeight(48)
                    // 设置导航栏标题
                    .setNavigationTitle("免密登录")
                    .setNavTitleSize(XYTheme.loginTipSize)
                    // 设置导航栏标题文字颜色
                    .setNavigationTitleColor(Color.parseColor(sloganTitle))
                    // 设置导航栏返回按钮
                    .setNavigationIcon(navBackIcon)
                    // 设置导航栏返回按钮位置
                    .setNavigationIconGravity(Gravity.END)
                    // 设置导航栏标题字体是否加粗
                    .setNavTitleBold(true)
                    // 设置logo是否隐藏
                    .setHideLogo(true)
                    // 设置号码颜色
                    .setMaskNumberColor(Color.parseColor(sloganTitle))
                    // 设置号码字号
                    .setMaskNumberSize(25)
                    // 设置号码字体
                    .setMaskNumberTypeface(Typeface.SERIF)
                    // 设置号码相对于导航栏底部y偏移
                    .setMaskNumberTopYOffset(40)
                    // 设置slogan字号
                    .setSloganSize(13)
                    //设置slogan字体颜色
                    .setSloganColor(Color.parseColor(sloganColor))
                    // 设置slogan相对于号码底部y偏移
                    .setSloganTopYOffset(90)
                    // 设置登录按钮文字
                    .setLoginBtnText("本机号码一键登录")
                    // 设置登录按钮文字颜色
                    .setLoginBtnTextColor(Color.parseColor(norTextColor))
                    // 设置登录按钮背景
                    .setLoginBtnBackgroundRes(loginButtonBg)
                    // 设置登录按钮宽度
                    .setLoginBtnWidth(240)
                    // 设置登录按钮高度
                    .setLoginBtnHeight(45)
                    // 设置登录按钮文字大小
                    .setLoginBtnTextSize(XYTheme.buttonSize)
                    // 设置登录按钮相对于导航栏底部y偏移
                    .setLoginBtnTopYOffset(130)
                    // 设置隐私文字
                    .setPrivacyTextStart("我已阅读并同意")
                    .setProtocolText("用户协议")
                    .setProtocolLink(XYSdkPresenter.getSettings(context).agreementUrl)
                    .setProtocol2Text("隐私协议")
                    .setProtocol2Link(XYSdkPresenter.getSettings(context).privacyUrl)

                    .setPrivacyTextEnd("")
                    // 设置隐私文字字体颜色
                    .setPrivacyTextColor(Color.parseColor(sloganColor))
                    // 设置隐私文字可点击文字颜色
                    .setPrivacyProtocolColor(Color.parseColor(linkColor))
                    .setPrivacySize(13)
                    // 设置隐私文字相对于底部y的偏移
                    .setPrivacyBottomYOffset(24)
                    // 设置隐私文字相对于底部左边起始位置
                    .setPrivacyMarginLeft(40)
                    // 设置隐私文字相对于底部右边起始位置
                    .setPrivacyMarginRight(40)
                    // 设置隐私文字checkbox距离左边margin
                    .setPrivacyTextMarginLeft(8)
                    // 设置隐私文字居中
                    .setPrivacyTextGravityCenter(true)
                    // 隐私布局居中
                    .setPrivacyTextLayoutGravity(Gravity.CENTER)
                    // 设置隐私文字checkbox宽度
                    .setPrivacyCheckBoxWidth(20)
                    // 设置隐私文字checkbox高度
                    .setPrivacyCheckBoxHeight(20)
                    // 设置隐藏隐私标点符号
                    .setHidePrivacySmh(true)
                    // 设置隐私状态
                    .setPrivacyState(false)
                    // 设置勾选框选中图片
                    .setCheckedImageName(checkbox_checked)
                    // 设置勾选框未选中图片
                    .setUnCheckedImageName(checkbox_unchecked)
                    // 设置协议的导航栏标题
                    .setProtocolPageNavTitle("移动服务及隐私协议", "联通服务及隐私协议", "电信服务及隐私协议")
                    // 设置协议的导航栏颜色
                    .setProtocolPageNavColor(Color.parseColor("#FFFFFF"))
                    // 设置dialog模式
                    .setDialogMode(true, width, height, 0, 0, false)
                    // 设置协议窗口的dialog模式
                    .setProtocolDialogMode(false)
                    // 设置公共的背景图
                    .setBackgroundImage(bg_img)
                    // 设置协议页背景图
                    .setProtocolBackgroundImage(bg_img)
                    .setActivityTranslateAnimation("yd_dialog_fade_in", "yd_dialog_fade_out")
                    .setLoginListener(new LoginListener() {

                        // Same handling as the fixed theme's listener: a confirmation dialog whose
                        // disagree listener accepts privacy and clicks login again.
                        @Override
                        public boolean onDisagreePrivacy(TextView privacyView, final Button loginButton) {

                            boolean handle = true;

                            if (loginButton != null && loginButton.getContext() instanceof Activity) {

                                final XYSelectDialog selectDialog = new XYSelectDialog.Builder(loginButton.getContext(), "请问您是否已阅读并同意用户协议及隐私协议内容？", "取消", "确定").setType(1).build();

                                selectDialog.setAgreeClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectDialog.dismiss();
                                    }
                                });
                                selectDialog.setDisagreeClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectDialog.dismiss();
                                        QuickLogin.getInstance().setPrivacyState(true);
                                        loginButton.performClick();
                                    }
                                });
                                selectDialog.show();
                            } else {
                                handle = super.onDisagreePrivacy(privacyView, loginButton);
                            }

                            return handle;
                        }
                    })
                    .setBackPressedAvailable(false)
                    .setPrivacyDialogAuto(true);
        }
        // builder is assigned on both branches, so it is never null here.
        return builder.build(context);
    }

    /**
     * 闪验预取号
     */
    public void preLogin(final Context context) {
        // Pre-fetches the phone number so the one-click option can be offered, and records the
        // outcome in StringUtils.isOneClickLogin. The latch is released once per call: by the
        // listener when a pre-fetch starts, otherwise at the end. With a connected network but no
        // config, the flag keeps its previous value.
        Log.e("ydsdk", "preLogin start ");
        // 调用预取号接口前判断网络环境
        if (StringUtils.isNetworkConnected((Activity) context)) {
            XY2Config config = XYSdkPresenter.config;
            if (config != null) {
                if (config.isYDAppid()) {
                    // The early return leaves the latch release to the listener, on success and on
                    // error alike.
                    QuickLogin.getInstance().prefetchMobileNumber(new QuickLoginPreMobileListener() {

                        @Override
                        public void onGetMobileNumberSuccess(String yd_token, String msg) {
                            // Only a successful pre-fetch enables one-click login. The token
                            // received here is not kept.
                            StringUtils.isOneClickLogin = true;
                            Log.e("ydsdk", "预取号成功 ");
                            releaseInitLatch();
                        }

                        @Override
                        public void onGetMobileNumberError(String yd_token, String msg) {
                            StringUtils.isOneClickLogin = false;
                            Log.e("ydsdk", "预取号失败 token:" + yd_token + "||msg:" + msg);
                            releaseInitLatch();
                        }

                    });
                    return;
                }
                // There is a config but no ydappid, so one-click login is unavailable.
                StringUtils.isOneClickLogin = false;
            }
        } else {
            StringUtils.isOneClickLogin = false;
        }
        releaseInitLatch();
    }

    /**
     * 验证授权信息
     */
    final void fetchAuthUserInfo(BaseControlActivity baseControlActivity, String token, String authCode) {
        // Parameters are joined as plain text: token "t1" and code "c1" give
        // "&ydtoken=t1&ydauthCode=c1", and a null value becomes the text "null".
        // StringUtils.AESencryption then turns them, with the activity and the endpoint, into the
        // request URL.
        StringBuilder sb = new StringBuilder("&ydtoken=" + token);
        sb.append("&ydauthCode=" + authCode);
        String url = StringUtils.AESencryption(baseControlActivity,
                sb, "https://www.gamesdk.example/sdkapi/autoLogin/getAuthUserInfo");
        // The anonymous TypeToken subclass keeps the generic type, so JsonCallback can parse the
        // body as XYCommonResp<TokenOrderBean> before AuthInfoCallback sees it.
        Soul.loopGet(url).execute(new AuthInfoCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, baseControlActivity));
    }


    /**
     * Loads the stored IMEI into StringUtils.imei, then makes sure the activeSecond request has
     * been sent. The callback gets onSuccess(null) whether the request succeeds, fails or is
     * skipped, so the flow never stops here. Only a success sets isActiveSecondDone, so after a
     * failure the request is sent again on the next call.
     */
    private void activateSdk(Context context, final ResultCallback resultCallback) {
        Logger.logNotice("tj sendIMEI");
        StringUtils.imei = PreferenceUtils.getIMEI(context);
        Logger.logNotice("PreferenceUtils.getIMEI = " + StringUtils.imei);
        if (XYSdkPresenter.isActiveSecondDone) {
            resultCallback.onSuccess(null);
        } else {
            Soul.loopGet(StringUtils.AESencryption(context, new StringBuilder(),
                    "https://www.gamesdk.example/sdkv3/sdkinit/activeSecond")).execute(new StringCallback() {

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    resultCallback.onSuccess(null);
                }

                @Override
                public void onSuccess(Response<String> response) {
                    XYSdkPresenter.isActiveSecondDone = true;
                    resultCallback.onSuccess(null);
                }
            });
        }
    }

    /**
     * An IMEI already in memory calls onSuccess at once without activateSdk. Otherwise
     * READ_PHONE_STATE is requested first when XYSdkPresenter allows it and the checker says it is
     * needed. activateSdk runs whatever the user answers, so the callback is reached on every
     * path.
     */
    void ensureImei(final Context context, final ResultCallback resultCallback) {
        Logger.logNotice("StringUtils.imei = " + StringUtils.imei);
        if (!TextUtils.isEmpty(StringUtils.imei)) {
            resultCallback.onSuccess(null);
        } else if (XYSdkPresenter.isRequestImeiPermission && PermissionChecker.getInstance().shouldRequestPermission(context)) {
            // context must be an Activity here, since it is cast for the permission request.
            PermissionManager.getInstance().requestPermission((Activity) context, Manifest.permission.READ_PHONE_STATE, XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE, new ResultCallback() {

                @Override
                public void onSuccess(String data) {
                    activateSdk(context, resultCallback);
                }

                @Override
                public void onFail(int code, String msg) {
                    activateSdk(context, resultCallback);
                }
            });
        } else {
            activateSdk(context, resultCallback);
        }
    }

    /**
     * Fallback to the normal login UI, used by AuthInfoCallback. preLogin runs first so the
     * one-click flag and the latch are refreshed. The next screen is then chosen from
     * isHadHistoryAccount, msg goes along as toastMsg, and the current activity is finished.
     */
    void redirectToLogin(Activity activity, String msg) {
        preLogin(activity);
        Logger.logNotice("bcakLogin msg = " + msg);
        Intent intent;
        if (StringUtils.isHadHistoryAccount) {
            Logger.logNotice("进入历史账号页面");
            intent = new Intent(activity, XYChangeAccountActivity.class);
        } else {
            // Reached only when isHadHistoryAccount is false, so isNeedBack is always false here.
            intent = new Intent(activity, XYLoginThemeActivity.class);
            intent.putExtra("isNeedBack", StringUtils.isHadHistoryAccount);
            intent.putExtra("isSearchAccount", true);
        }
        intent.putExtra("toastMsg", msg);
        activity.startActivity(intent);
        activity.finish();
    }
}
