/*
 * Shows the quick-login screen and signs in silently with the most recently used saved account.
 * onCreate binds the views and applies the theme, and applyTheme also loads local history, sorts
 * it newest first and asks HistoryLoginCallback to refresh the top record's token.
 * loginWithHistory then picks the password or the token request. The response callbacks fill
 * XYSdkPresenter.userInfo and call enterGame, which saves history and a login record and, two
 * seconds later through the handler, reports the user to XYLoginCenter. The switch button cancels
 * that pending report and opens the account-switch screen instead.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.AccountLoginUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.util.WechatLoginHelper;
import com.xy.common.xysdk.widget.AccountHistoryStore;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class XYAutoLoginActivity extends BaseControlActivity {

    /**
     * 主背景
     */
    private RelativeLayout rootLayout;

    /**
     * 登录框背景图
     */
    private View bgView;

    /**
     * 绑定的账号
     */
    private TextView accountText;

    /**
     * 温馨提示
     */
    private TextView tipText;

    /**
     * 快速登录ing
     */
    private TextView loggingText;

    /**
     * 切换账号
     */
    private TextView switchButton;

    /**
     * Only enterGame posts here, with what 0 and a 2000 ms delay. Any message notifies
     * XYLoginCenter of userInfo and then saves it, and the delay leaves room for the switch button
     * to cancel.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            XYLoginCenter.instance().onUserLoaded(XYAutoLoginActivity.this, XYSdkPresenter.userInfo);
            XYLoginCenter.instance().saveUserInfo(XYAutoLoginActivity.this, XYSdkPresenter.userInfo);
            return false;
        }
    });

    /**
     * Back is swallowed, so this screen is left through the switch button or the login callbacks.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before applyTheme styles them. Because applyTheme also starts the
        // login, the history load runs only once the layout is ready.
        setContentView(ResourceUtils.getIdentifier(this, "layout", "activity_xyauto_login"));
        findViews();
        applyTheme();
        bindListeners();
    }

    void loginWithHistory(XY_HistoryInfo saveModel) {
        String greeting;
        // A non-empty type other than "0" shows the phone through StringUtils.getPhone; type "0"
        // or an empty type shows the stored value as is.
        if (!TextUtils.isEmpty(saveModel.getType()) && !TextUtils.equals(saveModel.getType(), "0")) {
            greeting = "亲爱的玩家 " + StringUtils.getPhone(saveModel.getPhone());
        } else {
            greeting = "亲爱的玩家 " + saveModel.getPhone();
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder(greeting);
        // Index 6 skips the five-character greeting plus its space, so only the account takes
        // mainColor. For 11 account characters the span covers 6 to 17.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(XYTheme.mainColor)), 6, greeting.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        accountText.setText(spannableString);

        // "0" is the type AutoLoginCallback stores for password accounts; every other type,
        // including empty, goes the token way.
        if (TextUtils.equals(saveModel.getType(), "0")) {
            loginByPassword(saveModel.getPhone(), saveModel.getUid(), saveModel.getToken(), saveModel.getPassword());
        } else {
            loginByToken(saveModel.getPhone(), saveModel.getUid(), saveModel.getToken());
        }
    }

    /**
     * 自动登录
     */
    private void loginByToken(String uname, String uid, String token) {
        // With a missing name or token nothing is sent and no loading is shown, so the screen
        // waits until the user switches account.
        if (!TextUtils.isEmpty(uname) && !TextUtils.isEmpty(token)) {
            showLoadingNotCancelable();
            Soul.loopGet(StringUtils.AESencryption(this, new StringBuilder().append("&uid=" + uid).append("&token=" + token).append("&bd_vid=" + StringUtils.bdVid).append("&design_id=" + StringUtils.desginId).append("&uname=" + uname), "https://www.gamesdk.example/sdkv3/account/sdkAutoLogin"))
                    .execute(new PhoneLoginCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
                    }, this, uname));
        }
    }

    private void loginByPassword(String uname, String uid, String token, String password) {
        showLoadingNotCancelable();
        // Sends the same request as loginByToken. The password is not sent, only carried to
        // AutoLoginCallback so it can be kept in userInfo and history.
        Soul.loopGet(StringUtils.AESencryption(this, new StringBuilder().append("&uid=" + uid).append("&token=" + token).append("&bd_vid=" + StringUtils.bdVid).append("&design_id=" + StringUtils.desginId).append("&uname=" + uname), "https://www.gamesdk.example/sdkv3/account/sdkAutoLogin"))
                .execute(new AutoLoginCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
                }, this, uname, password));
    }

    /**
     * 应用界面主题
     */
    private void applyTheme() {
        // Background images are applied only for themes other than the default asset directory.
        if (!TextUtils.equals("xy3default/", AssetImages.assetDir)) {
            // 设置登录框背景
            String bgImage = "xyyou2_bigdialogbackground.png";
            // In the named theme, portrait gets an empty image name, while landscape uses a fixed
            // 680x370 image below.
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this)) {
                bgImage = "";
            }
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                ViewStyleUtils.setBackgroundImage(this, bgView, 680, 370, "xyyou3_logingametheme_bg.png");
            } else {
                ViewStyleUtils.setBackgroundImage(this, bgView, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bgImage);
            }

        }

        // 登录框背景
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            // Themed landscape keeps the root transparent; every other case uses backgroundColor.
            rootLayout.setBackground(ViewStyleUtils.createRoundBackground(this, rootLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            rootLayout.setBackground(ViewStyleUtils.createRoundBackground(this, rootLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        // 应用登陆界面主题
        ViewStyleUtils.setTextStyle(accountText, XYTheme.loginTipSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(tipText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(loggingText, XYTheme.loginTipSize, XYTheme.mainColor);
        ViewStyleUtils.setTextStyle(switchButton, XYTheme.accountSize, XYTheme.highlightColor);
        // 加载数据
        List<XY_HistoryInfo> accounts = new AccountHistoryStore(XYAutoLoginActivity.this).loadHistory();
        // With no saved accounts the user goes to the account-switch screen, and the size check
        // below then skips the login.
        if (accounts.size() == 0) {
            startActivity(new Intent(XYAutoLoginActivity.this, XYChangeAccountActivity.class));
            finish();
        }

        Logger.logNotice("autologin === ");
        if (accounts != null && accounts.size() > 0) {
            // 最近登录的账号排在最前
            Collections.sort(accounts, new Comparator<XY_HistoryInfo>() {
                @Override
                public int compare(XY_HistoryInfo model1, XY_HistoryInfo model2) {
                    return Long.compare(model2.getTime(), model1.getTime());
                }
            });

            AccountLoginUtils.loadAccounts(this, new HistoryLoginCallback(this, accounts.get(0)));
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 点击切换账号
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingNotCancelable();
                // Clearing openId makes PhoneLoginCallback's empty-openId check apply afresh to
                // the next account.
                WechatLoginHelper.openId = "";
                // Drops a pending delayed onUserLoaded/saveUserInfo posted by enterGame.
                handler.removeMessages(0);
                startActivity(new Intent(XYAutoLoginActivity.this, XYChangeAccountActivity.class));
                dismissLoading();
                finish();
            }
        });
        // Hidden below API 23 or on a simulator. INVISIBLE still keeps the view's space in the
        // layout.
        if (Build.VERSION.SDK_INT < 23 || StringUtils.isSimulator) {
            tipText.setVisibility(View.INVISIBLE);
        } else {
            tipText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 查找视图
     */
    private void findViews() {
        bgView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_view_bg_autologin"));
        rootLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_rl_mainui_autologin"));
        accountText = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_account_autologin"));
        tipText = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_tip_autologin"));
        loggingText = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_logining_autologin"));
        switchButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_btn_switch_autologin"));
    }

    final void enterGame() {
        AccountHistoryStore store = new AccountHistoryStore(this);
        String name = XYSdkPresenter.userInfo.account;
        String pwd = XYSdkPresenter.userInfo.password;
        long time = System.currentTimeMillis();
        // The current time makes this record sort first on the next launch, and its type then
        // chooses password or token login.
        XY_HistoryInfo saveModel = new XY_HistoryInfo(name, pwd, time, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.type);
        saveModel.setAutoToken(XYSdkPresenter.userInfo.autotoken);
        store.insert(saveModel);
        // The remote login record's result is ignored whether it succeeds or fails.
        AccountLoginUtils.saveLoginRecord(StringUtils.gameActivity, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.account, XYSdkPresenter.userInfo.type, new ResultCallback() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFail(int code, String message) {

            }
        });
        // Message 0 is the one the switch button removes.
        handler.sendEmptyMessageDelayed(0, 2000);
    }
}
