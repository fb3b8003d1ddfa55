/*
 * Runs the SDK login dialog as a set of numbered steps shown inside one layout: phone entry,
 * account login, registration, SMS code entry, success screens, phone binding and risk
 * verification. goToStep pushes the current step onto stepHistory. switchStep then rebuilds the
 * screen in a fixed order: updateTitleTip for the header, showStepView for the visible panel, and
 * requestUserStatus for the footer and the action button's click listener. handleBack pops the
 * history. A submission passes through ensureImei, the agreement prompt and riskCheckLogin, which
 * either opens a captcha or calls doLogin to send an encrypted request whose reply goes to a
 * callback object. onCreate binds the views, takes the first step and prefill values from the
 * Intent, attaches listeners, and may hand off to the account switcher when saved accounts exist.
 */
package com.xy.common.xysdk.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.RiskManager;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.AccountLoginUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.EditTextHelper;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.PermissionChecker;
import com.xy.common.xysdk.util.PermissionManager;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.RiskControlLogin;
import com.xy.common.xysdk.util.ScreenshotUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.util.WechatLoginHelper;
import com.xy.common.xysdk.widget.AccountHistoryStore;
import com.xy.common.xysdk.widget.CharLimitFilter;
import com.xy.common.xysdk.widget.XYSelectDialog;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses isFastClick, sendMobileCode, showCode, showLoadingNotCancelable and dismissLoading, which
 * it inherits from BaseControlActivity. Several fields are package-visible, such as accountEdit,
 * codeView, currentStep, codeToken and the pending values. The activity passes itself to listener
 * and callback classes such as RegisterCallback, RiskVerifyListener and BindMobileClickListener.
 */
public class XYLoginThemeActivity extends BaseControlActivity {
    private RelativeLayout mainLayout;
    private View backgroundView;
    private ImageView logoImage;
    private ImageView phoneIcon; //手机号icon
    private RelativeLayout phoneInputLayout; //手机输入部分
    /**
     * Made visible by the onShow hook that step 3 registers through
     * ViewStyleUtils.bindPasswordLevel.
     */
    LinearLayout safeLevelLayout;  //安全等级
    private RelativeLayout safeLevelRl; //安全等级
    private TextView titleText;  //中间提示
    private RelativeLayout topLayout;
    EditText accountEdit;
    EditText passwordEdit;
    private TextView orCodeText;
    TextView actionButton;
    private ImageView refreshButton;
    private CheckBox registerCheckBox;
    private TextView sendText;
    private TextView accountLoginText;
    private ImageView accountIcon; //账号icon
    private ImageView passwordIcon; //密码icon
    private TextView passwordLoginText;
    private CheckBox accountCheckBox; //账号模块单选框
    EditText phoneEdit;
    private TextView tipPageText;
    private LinearLayout accountLayout;
    private ImageView accountClearButton;
    private ImageView passwordClearButton;
    private ImageView eyeButton;
    private TextView accountTab;
    private TextView passwordTab;
    private TextView agreeLinkAccount;
    private RelativeLayout accountInputLayout;
    private RelativeLayout passwordInputLayout;
    private TextView forgetPwText;
    private TextView registerText;
    private View dividerView;
    private TextView safeLevelLow;
    private TextView safeLevelMiddle;
    private TextView safeLevelHigh;
    private TextView safeLevelLabel;
    private TextView showPasswordText;
    private LinearLayout loginSuccessLayout;
    TextView bindSuccessText;
    TextView tipText;
    private TextView loggingText;
    private TextView switchText;
    private TextView bindPhoneButton;
    private LinearLayout accountLoginButton;
    private LinearLayout oneClickLayout;
    private LinearLayout bottomLayout;
    private ImageView closeButton;
    private ImageView backButton;
    private TextView sendCodeText;
    /**
     * Step 7 sets this to true and step 3 clears it. While it is true, the next entry to step 5
     * clears it again and skips its screenshot, so coming back from a bind flow takes no second
     * capture.
     */
    private boolean bindPhoneFlag = false;
    private TextView bindTipText;
    private LinearLayout registerBottomLayout;
    private RelativeLayout accountBottomRl;
    private LinearLayout accountBottomLayout;
    private RelativeLayout phoneBottomRl;
    private LinearLayout phoneBottomLayout;
    private CheckBox phoneCheckBox;
    private TextView agreeLinkPhone;
    private TextView agreeLinkRegister;
    /**
     * When true at the next entry to step 2 or step 3, showStepView keeps the typed account and
     * password instead of prefilling, clearing or fetching a suggested account. showStepView sets
     * it back to false after each such entry, so it covers one entry only.
     */
    boolean keepInput = false;

    /**
     * The step now shown. It is 0 until applyTheme's first goToStep. refreshLoginButton, onResume
     * and the step-10 special case read it, so switchStep updates it before any redraw.
     */
    int currentStep = 0;

    /**
     * Back stack with the most recent earlier step at index 0. Example: opening on step 1 and then
     * tapping account login gives [1, 0] with currentStep 2. One back press returns to step 1 and
     * leaves [0]. The initial 0 always stays at the bottom, so handleBack treats a size of 1 as
     * having nothing left to go back to.
     */
    ArrayList<Integer> stepHistory = new ArrayList<>();
    /**
     * Copied from the isFromForgetPW Intent extra in applyTheme.
     */
    boolean fromForgetPassword = false;
    /**
     * Compared with the logged-in account on step 5. When the two are equal, the bind-phone button
     * is made invisible.
     */
    String showAccountName = "";
    private RelativeLayout codeLayout;
    private TextView phoneText; //二次验证手机号
    XY_CodeView codeView;
    /**
     * Both permissions are checked and requested together before the QR-code action.
     * onRequestPermissionsResult looks only at the first result, which belongs to CAMERA.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Request code that onRequestPermissionsResult matches for the QR-code permission request.
     */
    private static final int CAMERA_REQUEST_CODE = 4102;
    /**
     * Status of the last attempt passed to riskCheckLogin: 1 register, 2 account login, 3 SMS-code
     * login.
     */
    int pendingLoginType;


    /**
     * Account (or phone) and password (or SMS code) from the last riskCheckLogin call. They stay
     * on the activity after that call returns, while a captcha may still be open.
     */
    String pendingAccount = "", pendingPassword = "";

    /**
     * Starts by showing topLayout and hiding the back button, close button, logo and title, then
     * turns on only what the step needs. Steps 1, 2, 3 and 5 show the logo. Steps 4, 8 and 10
     * share the SMS-code title with a back button. Steps 7 and 9 show a title with a close button,
     * and step 6 hides the whole header. Any other number leaves an empty but visible header.
     */
    private void updateTitleTip(int step) {
        topLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        switch (step) {
            case 1: {
                logoImage.setVisibility(View.VISIBLE);
                // Step 1 is often the first screen, so its back button appears only when the
                // Intent set isNeedBack. In that case handleBack finishes this screen rather than
                // offering to exit the game.
                if (needBack) {
                    backButton.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 2:
                backButton.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                backButton.setVisibility(View.VISIBLE);
                logoImage.setVisibility(View.VISIBLE);
                break;

            case 4:
            case 8:
            case 10:
                titleText.setText("输入短信验证码");
                titleText.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                logoImage.setVisibility(View.VISIBLE);
                break;
            case 6:
                topLayout.setVisibility(View.GONE);
                break;
            case 7:
                titleText.setText("输入手机号");
                titleText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                break;
            case 9:
                titleText.setText("绑定手机号");
                titleText.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


    }

    /**
     * Empty here; showStepView calls it for steps 1, 2 and 3.
     */
    private void onStepChanged(int step) {
    }

    /**
     * Forward navigation. The step being left is recorded so that handleBack can return to it.
     */
    final void goToStep(int step) {
        switchStep(step, true);
    }

    /**
     * Shared by the system back key, the back button and the close button. If an earlier step is
     * recorded, it cancels the step-5 screenshot countdown, shows stepHistory's head without
     * pushing anything, and then drops that head. If only the initial entry remains, it finishes
     * this screen when isNeedBack was set. Otherwise it opens DeviceUtils' exit dialog, and
     * confirming that dialog finishes StringUtils.gameActivity.
     */
    final void handleBack() {
        if (stepHistory != null && stepHistory.size() > 1) {
            if (screenshotTimer != null) {
                screenshotTimer.cancel();
            }
            // The step is read before it is removed. Passing save=false stops switchStep from
            // pushing the current step again, so the stack shrinks by exactly one.
            switchStep(stepHistory.get(0), false);
            stepHistory.remove(0);
        } else if (needBack) {
            finish();
        } else {
            DeviceUtils.showExitDialog(this, new XYExitCallback() {
                @Override
                public void onExitSuccess() {
                    StringUtils.gameActivity.finish();
                }

                @Override
                public void onExitCancel() {

                }
            });
        }
    }

    /**
     * Empty here; requestUserStatus calls it with 0 and with View.GONE.
     */
    private void clearStepLabel(int step) {
    }

    /**
     * Re-entering the step already shown changes nothing, except on step 10. There it clears the
     * code boxes, focuses the first box and restarts the 60-second resend countdown, which lets
     * the same screen start a new verification round.
     */
    private void switchStep(int targetStep, boolean save) {

        if (currentStep == targetStep) {
            if (currentStep == 10) {
                codeView.clearCode();
                codeView.setFocus(0);
                sendCodeTimer.cancel();
                sendCodeTimer.start();
            }

            return;
        }
        // Back navigation passes save=false, so a popped step is never pushed again. Forward moves
        // insert at index 0, keeping the newest entry on top.
        if (save) {
            stepHistory.add(0, currentStep);
        }
        // currentStep is set before the redraw because refreshLoginButton, called inside
        // requestUserStatus, decides the greyed button look from it.
        currentStep = targetStep;
        updateTitleTip(currentStep);
        showStepView(currentStep, save);
        requestUserStatus(currentStep);


    }

    /**
     * Hides every footer block, the bind-phone button and the age tip. Then, for the given step,
     * it shows the matching footer, sets actionButton's text and replaces actionButton's click
     * listener. The listener is swapped on every step change, so a tap always runs the current
     * step's action. This includes the performClick issued when the code view fills up.
     */
    private void requestUserStatus(int currentStep) {
        bottomLayout.setVisibility(View.VISIBLE);
        clearStepLabel(0);
        bindPhoneButton.setVisibility(View.GONE);
        phoneBottomRl.setVisibility(View.GONE);
        accountBottomRl.setVisibility(View.GONE);
        registerBottomLayout.setVisibility(View.GONE);
        accountBottomLayout.setVisibility(View.GONE);
        phoneBottomLayout.setVisibility(View.GONE);
        tipPageText.setVisibility(View.INVISIBLE);
        // Redraws the button for the new step. Steps 1, 2 and 3 then uncheck their own box and
        // redraw again.
        refreshLoginButton(phoneCheckBox.isChecked());
        switch (currentStep) {
            case 1: //手机号登录
                // Each visit to step 1 starts with the agreement box cleared, so consent has to be
                // given again after any navigation.
                phoneCheckBox.setChecked(false);
                refreshLoginButton(phoneCheckBox.isChecked());
                // The agreement footer appears only when settings are loaded and agreementSet is
                // neither empty nor "0". The same test gates the consent prompt and the greyed
                // button look. The INVISIBLE branch keeps the footer's space in the layout.
                if (XYSdkPresenter.getSettings(XYLoginThemeActivity.this) != null && !TextUtils.isEmpty(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet) && !TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet, "0")) {
                    phoneBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    phoneBottomLayout.setVisibility(View.INVISIBLE);
                }
                // When account login is hidden, the one-click block is centred by adding
                // CENTER_HORIZONTAL and removing its ALIGN_PARENT_END rule.
                if (WechatLoginHelper.miniGameEnabled || XYSdkPresenter.hideAccountLogin) {
                    accountLoginButton.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) oneClickLayout.getLayoutParams();
                    param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                    param.removeRule(RelativeLayout.ALIGN_PARENT_END);


                }
                // For example, a game_age_notice of "12" shows 本游戏适合12岁以上玩家. An empty value or "0"
                // keeps the tip invisible but still taking its space.
                if (XYSdkPresenter.getSettings(XYLoginThemeActivity.this) != null && !TextUtils.isEmpty(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).game_age_notice) && !TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).game_age_notice, "0")) {
                    tipPageText.setVisibility(View.VISIBLE);
                    tipPageText.setText("本游戏适合" + XYSdkPresenter.getSettings(XYLoginThemeActivity.this).game_age_notice + "岁以上玩家");
                } else {
                    tipPageText.setVisibility(View.INVISIBLE);
                }
                phoneBottomRl.setVisibility(View.VISIBLE);
                actionButton.setText("发送验证码");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ensureImei only ever calls onSuccess, so the onFail bodies in these
                        // callbacks are never reached from it.
                        ensureImei(new ResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                StringUtils.openisclick(XYLoginThemeActivity.this, "1", "", "SendSMS", "1");

                                String phone = phoneEdit.getText().toString().trim();
                                if (TextUtils.isEmpty(phone)) {
                                    ToastUtils.show(XYLoginThemeActivity.this, "请输入手机号", 1);
                                    return;
                                }
                                // Only the length is checked. Any 11-character entry goes on to
                                // the send, and a 10-character one stops here with the format
                                // toast.
                                if (phone.length() != 11) {
                                    ToastUtils.show(XYLoginThemeActivity.this, "手机号格式错误", 2);
                                    return;
                                }
                                // A code is sent only when sendText reads 重发验证码, the text written
                                // by sendCodeTimer's onFinish. During the 60-second countdown
                                // sendText shows the remaining seconds, so the too-frequent toast
                                // appears instead.
                                if (TextUtils.equals("重发验证码", sendText.getText().toString())) {
                                    if (XYSdkPresenter.getSettings(XYLoginThemeActivity.this) != null && !TextUtils.isEmpty(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet) && !TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet, "0")) {
                                        if (!phoneCheckBox.isChecked()) {
                                            // When consent is required but not given, nothing is
                                            // sent yet. The prompt's continuation ticks the box
                                            // and then sends the same type-1 code request for the
                                            // same phone.
                                            showAgreeTip(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    phoneCheckBox.setChecked(true);

                                                    // The phone captured before the dialog opened is
                                                    // used here, not the box's text at the moment of
                                                    // confirmation.
                                                    sendMobileCode("", phone, 1, "", "", "", "", new XY2CodeCallback() {

                                                        @Override
                                                        public void fail() {

                                                        }

                                                        @Override
                                                        public void success(String data) {
                                                            // On success the boxes are cleared and focus moves
                                                            // to the first one before step 4 opens. Step 4's
                                                            // showStepView then restarts the resend countdown. A
                                                            // failure keeps the user on step 1.
                                                            codeView.clearCode();
                                                            codeView.setFocus(0);
                                                            goToStep(4);
                                                        }
                                                    });

                                                }
                                            });
                                            return;
                                        }
                                    }

                                    sendMobileCode("", phone, 1, "", "", "", "", new XY2CodeCallback() {

                                        @Override
                                        public void fail() {

                                        }

                                        @Override
                                        public void success(String data) {
                                            codeView.clearCode();
                                            codeView.setFocus(0);
                                            goToStep(4);
                                        }
                                    });
                                } else {
                                    ToastUtils.show(XYLoginThemeActivity.this, "操作频繁，请一分钟后再试", 1);
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {

                            }
                        });
                    }
                });
                break;
            case 2: //登錄
                if (XYSdkPresenter.getSettings(XYLoginThemeActivity.this) != null && !TextUtils.isEmpty(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet) && !TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet, "0")) {
                    accountBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    accountBottomLayout.setVisibility(View.GONE);
                }
                // Step 2 also resets its agreement box on every entry, including the entry from
                // back navigation.
                accountCheckBox.setChecked(false);
                refreshLoginButton(accountCheckBox.isChecked());
                accountBottomRl.setVisibility(View.VISIBLE);
                actionButton.setText("登录");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isFastClick drops taps that come too soon after the previous one, before
                        // any checks or requests run.
                        if (isFastClick()) {
                            return;
                        }
                        ensureImei(new ResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                // Only emptiness is checked at this point. loginByAccount later
                                // rejects passwords outside 6 to 20 characters, after
                                // RiskControlLogin and riskCheckLogin have already run.
                                String account = accountEdit.getText().toString().trim();
                                String password = passwordEdit.getText().toString().trim();
                                if (TextUtils.isEmpty(account)) {
                                    ToastUtils.show(XYLoginThemeActivity.this, "请输入账号", 1);
                                    return;
                                }
                                if (TextUtils.isEmpty(password)) {
                                    ToastUtils.show(XYLoginThemeActivity.this, "请输入密码", 1);
                                    return;
                                }
                                // The keyboard is hidden before any consent dialog, captcha or
                                // loading dialog can appear over it.
                                EditTextHelper.hideKeyboard(accountEdit, XYLoginThemeActivity.this);
                                EditTextHelper.hideKeyboard(passwordEdit, XYLoginThemeActivity.this);

                                if (XYSdkPresenter.getSettings(XYLoginThemeActivity.this) != null && !TextUtils.isEmpty(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet) && !TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet, "0")) {
                                    if (!accountCheckBox.isChecked()) {
                                        showAgreeTip(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                accountCheckBox.setChecked(true);
                                                // Runs in two stages.
                                                // RiskControlLogin.riskControlLogin comes first, and
                                                // only its onSuccess continues to riskCheckLogin
                                                // with status 2. Its onFail does nothing here, so
                                                // the attempt ends at that point.
                                                RiskControlLogin.riskControlLogin(XYLoginThemeActivity.this, account, password, new ResultCallback() {
                                                    @Override
                                                    public void onSuccess(String result) {
                                                        riskCheckLogin(account, password, 2);
                                                    }

                                                    @Override
                                                    public void onFail(int code, String msg) {

                                                    }
                                                });
                                            }
                                        });
                                        return;
                                    }
                                }

                                // Same chain as the consent path, used when consent is not
                                // required or the box is already ticked.
                                RiskControlLogin.riskControlLogin(XYLoginThemeActivity.this, account, password, new ResultCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        riskCheckLogin(account, password, 2);
                                    }

                                    @Override
                                    public void onFail(int code, String msg) {

                                    }
                                });
                            }

                            @Override
                            public void onFail(int code, String msg) {

                            }
                        });
                    }
                });
                break;
            case 3: //注册
                // Entering step 3 clears the agreement box and the bind-phone flag, so the next
                // step-5 entry after a registration takes its screenshot.
                registerCheckBox.setChecked(false);
                refreshLoginButton(registerCheckBox.isChecked());
                bindPhoneFlag = false;
                if (XYSdkPresenter.getSettings(XYLoginThemeActivity.this) != null && !TextUtils.isEmpty(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet) && !TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet, "0")) {
                    registerBottomLayout.setVisibility(View.VISIBLE);
                } else {
                    registerBottomLayout.setVisibility(View.INVISIBLE);
                }
                actionButton.setText("一键注册");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ensureImei(new ResultCallback() {
                            @Override
                            public void onSuccess(String result) {
                                String account = accountEdit.getText().toString().trim();
                                String password = passwordEdit.getText().toString().trim();
                                if (TextUtils.isEmpty(account)) {
                                    ToastUtils.show(XYLoginThemeActivity.this, "请输入账号", 1);
                                    return;
                                }
                                if (TextUtils.isEmpty(password)) {
                                    ToastUtils.show(XYLoginThemeActivity.this, "请输入密码", 1);
                                    return;
                                }
                                // Both fields must be 6 to 20 characters. Example: an account of 5
                                // letters is rejected, and 6 to 20 is accepted. Spaces never get
                                // this far, because the text watchers strip them as they are
                                // typed.
                                if (account.length() > 20 || account.length() < 6) {
                                    ToastUtils.show(XYLoginThemeActivity.this, "账号格式错误", 2);
                                    return;
                                }
                                if (password.length() > 20 || password.length() < 6) {
                                    ToastUtils.show(XYLoginThemeActivity.this, "密码格式错误", 2);
                                    return;
                                }
                                // Rejects an all-digit account such as 123456, while abc123
                                // passes. An empty string would also match, but it was already
                                // caught above.
                                if (isNumeric(account)) {

                                    ToastUtils.show(XYLoginThemeActivity.this, "账号不能是纯数字", 2);
                                    return;
                                }
                                // The consent check comes last, after all format checks, so the
                                // dialog appears only for input that is otherwise valid.
                                if (XYSdkPresenter.getSettings(XYLoginThemeActivity.this) != null && !TextUtils.isEmpty(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet) && !TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet, "0")) {
                                    if (!registerCheckBox.isChecked()) {
                                        showAgreeTip(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                registerCheckBox.setChecked(true);
                                                // Registration skips RiskControlLogin and goes
                                                // straight to riskCheckLogin with status 1.
                                                riskCheckLogin(account, password, 1);
                                            }
                                        });
                                        return;
                                    }
                                }
                                riskCheckLogin(account, password, 1);
                            }

                            @Override
                            public void onFail(int code, String msg) {

                            }
                        });


                    }
                });

                break;

            // The phone comes from phoneEdit as typed on step 1, and the code comes from the
            // boxes. With status 3, riskCheckLogin later hands the code to mobileLogin in the
            // password position.
            case 4: { //短信验证码登录
                registerBottomLayout.setVisibility(View.INVISIBLE);
                clearStepLabel(View.GONE);
                actionButton.setText("完成");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isFastClick()) {
                            return;
                        }
                        String phone = phoneEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtils.show(XYLoginThemeActivity.this, "请输入手机号", 2);
                            return;
                        }
                        // An empty code is refused, but a partly filled code is sent as it is.
                        String code = codeView.getCodeText();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtils.show(XYLoginThemeActivity.this, "请输入短信验证码", 2);
                            return;
                        }
                        codeView.finishInput();
                        riskCheckLogin(phone, code, 3);
                    }
                });
                break;
            }
            case 8: { //绑定手机号
                registerBottomLayout.setVisibility(View.INVISIBLE);
                clearStepLabel(View.GONE);
                actionButton.setText("完成");
                // Bind confirmation is handled by BindMobileClickListener with this activity. The
                // codeToken stored by step 7 stays on the activity as a package-visible field.
                actionButton.setOnClickListener(new BindMobileClickListener(this));
                break;
            }

            // Start-game screen. The button stops the screenshot countdown and calls
            // StringUtils.openisclick with GameStart. If status is "0", it loads and saves the
            // user through XYLoginCenter. Any other status is parsed as an int and passed to
            // showCode together with verifyId, and that callback's success does the same load and
            // save.
            case 5: {//游戏返回成功界面
                actionButton.setText("开始游戏");

                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        screenshotTimer.cancel();
                        StringUtils.openisclick(XYLoginThemeActivity.this, "1", XYSdkPresenter.userInfo.id, "GameStart", "1");

                        if (TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
                            XYLoginCenter.instance().onUserLoadedWithToken(XYLoginThemeActivity.this, XYSdkPresenter.userInfo, "register");
                            XYLoginCenter.instance().saveUserInfo(XYLoginThemeActivity.this, XYSdkPresenter.userInfo);
                        } else {
                            showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "1", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
                                @Override
                                public void fail() {
                                    /*需要登录*/
                                    int curIndex = 0;
                                    // When showCode's callback asks for a login, the history is
                                    // trimmed up to and including the first 2, and step 2 is shown
                                    // without pushing. Example: [3, 2, 1, 0] has 2 at index 1, so
                                    // index 0 is removed twice, leaving [1, 0]. Back from step 2
                                    // then returns to step 1. If 2 is absent, indexOf returns -1
                                    // and nothing is removed.
                                    int index = stepHistory.indexOf(2);

                                    for (int i = 0; i <= index; i++) {
                                        stepHistory.remove(curIndex);
                                    }
                                    switchStep(2, false);
                                    // These values are set after switchStep because step 2's
                                    // showStepView clears both boxes when keepInput is false.
                                    accountEdit.setText(XYSdkPresenter.userInfo.account);
                                    passwordEdit.setText(XYSdkPresenter.userInfo.password);
                                }

                                @Override
                                public void success(String data) {
                                    XYLoginCenter.instance().onUserLoadedWithToken(XYLoginThemeActivity.this, XYSdkPresenter.userInfo, "register");
                                    XYLoginCenter.instance().saveUserInfo(XYLoginThemeActivity.this, XYSdkPresenter.userInfo);
                                }
                            });
                        }
                    }
                });


                // Visibility uses INVISIBLE rather than GONE, so the button's space stays in the
                // layout when it is hidden.
                if (TextUtils.equals(XYSdkPresenter.userInfo.account, showAccountName)) {
                    bindPhoneButton.setVisibility(View.INVISIBLE);
                } else {
                    bindPhoneButton.setVisibility(View.VISIBLE);
                }
                clearStepLabel(View.GONE);
                // If no storage permission is needed, the screenshot is taken at once. Otherwise
                // WRITE_EXTERNAL_STORAGE is requested first, and a refusal is only logged. On both
                // paths a pending bindPhoneFlag is used up in place of a capture.
                if (!XYSdkPresenter.isRequestWriteStoragePermission) {
                    if (!bindPhoneFlag) {
                        screenshotSaved = false;
                        takeScreenshot();

                    } else {
                        bindPhoneFlag = false;
                    }
                } else {
                    Logger.logDebug("xyloginthemeActivity  request 222");
                    PermissionManager.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, new ResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.logDebug("截图 onSuccess = " + bindPhoneFlag);
                            if (!bindPhoneFlag) {
                                screenshotSaved = false;
                                takeScreenshot();
                            } else {
                                bindPhoneFlag = false;
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            Logger.logDebug("截图 onFail = " + bindPhoneFlag);
                        }
                    });
                }

                break;
            }
            // The success pop-up has no footer or action button.
            case 6: {
                bottomLayout.setVisibility(View.GONE);
            }
            break;
            case 7: {//绑定手机号
                // Marks the bind flow, so the next return to step 5 skips its screenshot once.
                bindPhoneFlag = true;

                registerBottomLayout.setVisibility(View.INVISIBLE);

                clearStepLabel(View.GONE);

                actionButton.setText("确定");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only emptiness is checked here, unlike step 1's 11-character rule. The
                        // type-4 request carries the logged-in user's account, id and token. Its
                        // returned data is kept in codeToken before step 8 opens, and a failure
                        // only resets the code boxes.
                        String phone = phoneEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtils.show(XYLoginThemeActivity.this, "请输入手机号", 2);
                        } else {
                            /*绑定手机号验证码*/
                            sendMobileCode(XYSdkPresenter.userInfo.account, phone, 4, "", "", XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, new XY2CodeCallback() {
                                @Override
                                public void fail() {
                                    codeView.clearCode();
                                    codeView.setFocus(0);
                                }

                                @Override
                                public void success(String data) {
                                    codeView.clearCode();
                                    codeView.setFocus(0);
                                    codeToken = data; //获取验证码是token
                                    goToStep(8);
                                }
                            });


                        }
                    }
                });
            }
            break;
            case 9: {
                registerBottomLayout.setVisibility(View.INVISIBLE);
                clearStepLabel(View.GONE);
                actionButton.setText("确定");
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The boxes are cleared first, so the code screen that follows starts
                        // empty.
                        codeView.clearCode();
                        codeView.setFocus(0);

                        final String phone = phoneEdit.getText().toString().trim();
                        if (TextUtils.isEmpty(phone)) {
                            ToastUtils.show(XYLoginThemeActivity.this, "请输入手机号", 2);
                        } else {
                            // riskCheckLogin sets pendingPhone back to empty, so it holds a value
                            // only between this tap and the next login attempt.
                            pendingPhone = phone;
                            EditTextHelper.hideKeyboard(phoneEdit, XYLoginThemeActivity.this);
                            // The captcha dialog opens only when the risk-control platform is
                            // "yidun".
                            if (TextUtils.equals("yidun", StringUtils.risk_control_plat)) {
                                RiskManager.getInstance().initCaptchaDialog(XYLoginThemeActivity.this);
                            }
                        }
                    }
                });
            }
            break;

            case 10: {
                registerBottomLayout.setVisibility(View.INVISIBLE);
                clearStepLabel(View.GONE);
                actionButton.setText("完成");
                // Confirmation for the risk-verification code is handled by
                // RiskMobileClickListener with this activity.
                actionButton.setOnClickListener(new RiskMobileClickListener(this));
                break;
            }
        }
    }

    /**
     * Hides every content panel, repaints the dialog background, and then shows the panel for the
     * given step. The save flag matters only to step 9, which clears the phone box on a forward
     * entry but keeps it when reached by going back.
     */
    void showStepView(int step, boolean save) {
        phoneInputLayout.setVisibility(View.GONE);
        bindTipText.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);
        codeLayout.setVisibility(View.GONE);
        loginSuccessLayout.setVisibility(View.GONE);
        safeLevelRl.setVisibility(View.GONE);
        // For isOtherLogin, both the background image and the shape get 40 extra units of height,
        // keeping the two the same size.
        if (XYSdkPresenter.isOtherLogin) {
            ViewStyleUtils.setImageBackground(this,
                    backgroundView,
                    XYTheme.bigdialogbackgroundColorWidth,
                    XYTheme.bigdialogbackgroundColorHeight + 40,
                    "xyyou2_bigdialogbackground.png");
            mainLayout.setBackground(ViewStyleUtils.createShapeBackground(this,
                    mainLayout,
                    XYTheme.UIWidth, XYTheme.UIHeight + 40,
                    XYTheme.backgroundColor,
                    XYTheme.UIRadius));
        } else {
            String filePath = "xyyou2_bigdialogbackground.png";
            // When the asset directory contains the theme name, portrait passes an empty image
            // path, and landscape uses a fixed 680 by 370 image over a transparent shape. Every
            // other case uses the theme's sizes and background colour with the default dialog
            // image.
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this)) {
                filePath = "";
            }
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                ViewStyleUtils.setImageBackground(this, backgroundView, 680, 370, "xyyou3_logingametheme_bg.png");
                mainLayout.setBackground(ViewStyleUtils.createShapeBackground(this, mainLayout,
                        XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
            } else {
                mainLayout.setBackground(ViewStyleUtils.createShapeBackground(this, mainLayout,
                        XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
                ViewStyleUtils.setImageBackground(this, backgroundView, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, filePath);
            }
        }

        switch (step) {
            case 2: {//帐号登录界面
                onStepChanged(2);
                accountEdit.setHint("请输入账号或登录手机号");
                passwordEdit.setHint("请输入密码");
                // Account login always opens with the password masked and the eye tag false. The
                // eye listener reads that tag to decide which way to toggle.
                eyeButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_eyesclosed.png"));
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                eyeButton.setTag(false);
                accountLayout.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(accountEdit.getText().toString())) {
                    accountClearButton.setVisibility(View.GONE);
                } else {
                    accountClearButton.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    passwordClearButton.setVisibility(View.GONE);
                } else {
                    passwordClearButton.setVisibility(View.VISIBLE);
                }
                refreshButton.setVisibility(View.GONE);
                eyeButton.setVisibility(View.VISIBLE);
                accountEdit.setEnabled(true);
                passwordEdit.setEnabled(true);

                // Without keepInput, the showAccout extra prefills the account once and is then
                // emptied, so later visits start blank. The password is always cleared.
                if (!keepInput) {
                    if (!TextUtils.isEmpty(showAccountValue)) {
                        accountEdit.setText(showAccountValue);
                        showAccountValue = "";
                    } else {
                        accountEdit.setText("");
                    }
                    passwordEdit.setText("");
                }
                keepInput = false;
            }
            break;
            case 1:
                onStepChanged(1);
                phoneInputLayout.setVisibility(View.VISIBLE);
                break;
            case 3: {//注册界面
                safeLevelRl.setVisibility(View.VISIBLE);
                onStepChanged(3);
                accountEdit.setHint("6~20位字母数字");
                passwordEdit.setHint("6~20位字母数字符号");
                {
                    // The password-level views are bound on each entry to step 3. Only onShow
                    // acts, by revealing safeLevelLayout.
                    ViewStyleUtils.bindPasswordLevel(this, passwordEdit, safeLevelLow, safeLevelMiddle, safeLevelHigh, showPasswordText, new ViewStyleUtils.ViewStateListener() {
                        @Override
                        public void onShow() {
                            safeLevelLayout.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onChange() {

                        }

                        @Override
                        public void onHide() {

                        }
                    });
                }

                // Registration shows the password in clear text with the eye tag true, the
                // opposite of account login.
                eyeButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_eyesopen.png"));
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                eyeButton.setTag(true);
                if (!keepInput) {
                    // Without keepInput, a suggested account is requested from getRegAccount with
                    // the IMEI, behind a loading dialog that cannot be cancelled.
                    // RandomAccountFillCallback receives the TokenOrderBean reply.
                    showLoadingNotCancelable();
                    String api = StringUtils.AESencryption(XYLoginThemeActivity.this, new StringBuilder().append("&imei=" + StringUtils.imei),
                            "https://www.gamesdk.example/sdkv3/account/getRegAccount");

                    Soul.loopGet(api).execute(new RandomAccountFillCallback(XYLoginThemeActivity.this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
                    }, XYLoginThemeActivity.this));
                } else {
                    // Setting the same text again makes the EditText's TextWatchers fire for the
                    // kept password.
                    passwordEdit.setText(passwordEdit.getText().toString());
                }
                keepInput = false;


                accountLayout.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(accountEdit.getText().toString())) {
                    accountClearButton.setVisibility(View.GONE);
                } else {
                    accountClearButton.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                    passwordClearButton.setVisibility(View.GONE);
                } else {
                    passwordClearButton.setVisibility(View.VISIBLE);
                }
                // Only registration shows the refresh button. Its RandomAccountClickListener is
                // attached in bindListeners.
                refreshButton.setVisibility(View.VISIBLE);
                eyeButton.setVisibility(View.VISIBLE);
                accountEdit.setEnabled(true);
                passwordEdit.setEnabled(true);
            }

            break;
            case 4:
            case 8: {//短信验证码输入界面
                // Steps 4 and 8 both start with empty boxes and focus on the first box. They show
                // the phone from phoneEdit as formatted by StringUtils.getPhone, and restart the
                // 60-second resend countdown.
                codeView.clearCode();
                codeView.setFocus(0);
                codeLayout.setVisibility(View.VISIBLE);
                {
                    phoneText.setText(StringUtils.getPhone(phoneEdit.getText().toString().trim()));
                    sendCodeTimer.cancel();
                    sendCodeTimer.start();
                }
            }

            break;
            case 5:// 注册成功界面
                // The success panel reuses the account layout in read-only form: both boxes are
                // disabled and the clear, refresh and eye buttons are hidden. The boxes keep
                // whatever text they already hold.
                accountLayout.setVisibility(View.VISIBLE);

                accountClearButton.setVisibility(View.GONE);
                passwordClearButton.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
                eyeButton.setVisibility(View.GONE);
                accountEdit.setEnabled(false);
                passwordEdit.setEnabled(false);
                break;

            case 6: {//成功弹窗
                // The pop-up uses the smaller dialog sizes. isOtherLogin adds the same 40 units of
                // height used by the larger layout.
                if (XYSdkPresenter.isOtherLogin) {
                    ViewStyleUtils.setImageBackground(this,
                            backgroundView,
                            XYTheme.littledialogbackgroundColorWidth,
                            XYTheme.littledialogbackgroundColorHeight + 40,
                            "xyyou2_bigdialogbackground.png"
                    );
                    mainLayout.setBackground(ViewStyleUtils.createShapeBackground(this, mainLayout,
                            XYTheme.dialogWidth,
                            XYTheme.dialogHeight + 40,
                            XYTheme.backgroundColor, XYTheme.UIRadius));
                } else {
                    ViewStyleUtils.setImageBackground(this,
                            backgroundView,
                            XYTheme.littledialogbackgroundColorWidth,
                            XYTheme.littledialogbackgroundColorHeight,
                            "xyyou2_bigdialogbackground.png");
                    mainLayout.setBackground(ViewStyleUtils.createShapeBackground(this, mainLayout,
                            XYTheme.dialogWidth,
                            XYTheme.dialogHeight,
                            XYTheme.backgroundColor, XYTheme.UIRadius));
                }
                loginSuccessLayout.setVisibility(View.VISIBLE);
                // Step 6 continues on its own: message 0 calls saveUserInfo after 3000 ms. switchText
                // removes message 0 to cancel this.
                timeoutHandler.sendEmptyMessageDelayed(0, 3000);

            }
            break;
            case 7: {//绑定手机号
                phoneInputLayout.setVisibility(View.VISIBLE);
            }
            break;

            case 9:
                bindTipText.setVisibility(View.VISIBLE);
                // Only a forward entry clears the phone box, so going back to step 9 keeps what
                // was typed.
                if (save) {
                    phoneEdit.setText("");
                }
                phoneInputLayout.setVisibility(View.VISIBLE);
                break;
            case 10: {
                // Risk verification on "yidun" shows RiskManager's mobile when its type is "3",
                // and otherwise the typed phone. On other platforms phoneText is left as it was.
                // Every branch restarts the countdown.
                codeView.clearCode();
                codeView.setFocus(0);
                codeLayout.setVisibility(View.VISIBLE);

                if (TextUtils.equals("yidun", StringUtils.risk_control_plat)) {
                    if (TextUtils.equals("3", RiskManager.getInstance().getType())) {
                        phoneText.setText(StringUtils.getPhone(RiskManager.getInstance().getMobile()));
                        sendCodeTimer.cancel();
                        sendCodeTimer.start();
                    } else {
                        phoneText.setText(StringUtils.getPhone(phoneEdit.getText().toString().trim()));
                        sendCodeTimer.cancel();
                        sendCodeTimer.start();
                    }
                } else {
                    sendCodeTimer.cancel();
                    sendCodeTimer.start();
                }


                break;
            }
            default:
                break;

        }
    }


    /**
     * Continues the caller through callback.onSuccess and never calls onFail. If StringUtils.imei
     * is non-empty, it continues at once. Otherwise READ_PHONE_STATE is requested only when the
     * SDK flag is set and PermissionChecker agrees. sendImei runs whether that permission is
     * granted or denied, so a refusal never blocks login.
     */
    private void ensureImei(ResultCallback callback) {
        Logger.logDebug("StringUtils.imei = " + StringUtils.imei);
        if (!TextUtils.isEmpty(StringUtils.imei)) {
            callback.onSuccess(null);
        } else {
            if (!XYSdkPresenter.isRequestImeiPermission || !PermissionChecker.getInstance().shouldRequestPermission(XYLoginThemeActivity.this)) {
                sendImei(callback);
            } else {
                PermissionManager.getInstance().requestPermission(XYLoginThemeActivity.this, Manifest.permission.READ_PHONE_STATE, XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE, new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        sendImei(callback);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A denied permission continues the same way as a granted one.
                        sendImei(callback);
                    }
                });
            }
        }

    }

    /**
     * Continues the caller first. Then, until the activation request has succeeded once, it loads
     * the stored IMEI into StringUtils.imei and sends the activeSecond request with an empty
     * parameter builder. The continuation therefore runs before StringUtils.imei is reloaded here.
     */
    private void sendImei(ResultCallback callback) {
        callback.onSuccess(null);
        Logger.logDebug("xyloginthemeActivity sendIMEI");

        if (!XYSdkPresenter.isActiveSecondDone) {
            StringBuilder mapBuilder = new StringBuilder();

            StringUtils.imei = PreferenceUtils.getIMEI(XYLoginThemeActivity.this);
            Logger.logDebug("PreferenceUtils.getIMEI = " + StringUtils.imei);
            String activeSecondApi = StringUtils.AESencryption(XYLoginThemeActivity.this, mapBuilder,
                    "https://www.gamesdk.example/sdkv3/sdkinit/activeSecond");

            Soul.loopGet(activeSecondApi).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // The flag is set only on a successful reply, so a failed activation is sent
                    // again on the next call.
                    XYSdkPresenter.isActiveSecondDone = true;
                }
            });
        }
    }

    /**
     * Checks the fields again because doLogin reaches this method after the risk steps, and only
     * here must the password be 6 to 20 characters. The password is URL-encoded, for example
     * abc&12 becomes abc%2612, so it cannot split the query. The account is appended as typed.
     */
    private void loginByAccount(String account, String password) {
        String psw = "";
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(XYLoginThemeActivity.this, "请输入账号", 1);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(XYLoginThemeActivity.this, "请输入密码", 1);
            return;
        }
        if (password.length() > 20 || password.length() < 6) {
            ToastUtils.show(XYLoginThemeActivity.this, "密码格式错误", 2);
            return;
        }
        showLoadingNotCancelable();

        try {
            psw = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // The query fields are passed with the login endpoint to StringUtils.AESencryption, and
        // the returned address goes to Soul.loopGet. PasswordLoginCallback receives the raw
        // account and password along with the reply.
        String requestURL = "&account=" + account;
        requestURL += "&password=" + psw;


        requestURL += "&bd_vid=" + StringUtils.bdVid;
        requestURL += "&design_id=" + StringUtils.desginId;
        requestURL += "&model=" + Build.MODEL;
        requestURL += "&is_mini_game=" + 1;
        String api = StringUtils.AESencryption(this, new StringBuilder().append(requestURL),
                "https://www.gamesdk.example/sdkv3/account/login");

        Soul.loopGet(api).execute(new PasswordLoginCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, XYLoginThemeActivity.this, account, password));
    }

    /**
     * Phone number recorded by step 9 and cleared by riskCheckLogin.
     */
    String pendingPhone = "";

    // status: 1 注册，2 账号登录，3 手机号验证码登录
    private void riskCheckLogin(String account, String password, int status) {
        // Records the attempt before choosing a branch, so the pending fields describe this call
        // whether it ends in a captcha or in doLogin.
        pendingPhone = "";
        pendingAccount = account;
        pendingPassword = password;
        pendingLoginType = status;
        // Read once: while the settings are missing, each getSettings call sends a new request.
        XY2Settings settings = XYSdkPresenter.getSettings(XYLoginThemeActivity.this);
        Logger.logDebug("XYSdkPresenter.getSettings(XYLoginThemeActivity.this).risk_control_status = " + (settings == null ? null : settings.risk_control_status));
        // Risk control applies only when risk_control_status is "1" and the status appears,
        // matched as text, in the risk_control_select JSON array. Example: with a selection of
        // ["1","3"], or [1,3] since optString turns numbers into text, status 3 opens the captcha
        // on "yidun" with a RiskVerifyListener, while status 2 logs in directly. A parse failure,
        // or any platform other than "yidun", also goes straight to doLogin.
        if (settings != null && TextUtils.equals("1", settings.risk_control_status)) {
            boolean isSelected = false;
            try {
                JSONArray jsonArray = new JSONArray(XYSdkPresenter.getSettings(this).risk_control_select);
                for (int index = 0; index < jsonArray.length(); index++) {
                    String type = jsonArray.optString(index);
                    if (TextUtils.equals("" + status, type)) {
                        isSelected = true;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                doLogin(account, password, status);
                return;
            }

            if (isSelected) {
                if (TextUtils.equals("yidun", StringUtils.risk_control_plat)) {
                    RiskManager.getInstance().showCaptcha(XYLoginThemeActivity.this, account, password, StringUtils.risk_control_plat, status, new RiskVerifyListener(XYLoginThemeActivity.this, account, password, status));
                } else {
                    doLogin(account, password, status);
                }
            } else {
                doLogin(account, password, status);
            }
        } else {
            doLogin(account, password, status);
        }
    }

    /**
     * For status 3, the two arguments carry the phone and the SMS code. Any status other than 1, 2
     * or 3 sends nothing.
     */
    final void doLogin(String account, String password, int status) {
        switch (status) {
            case 2: {
                loginByAccount(account, password);
                break;
            }
            case 1: {
                register(account, password);
                break;
            }
            case 3: {
                mobileLogin(account, password);
                break;
            }

        }
    }

    /**
     * The second argument is the SMS code from step 4 and goes into the code parameter. The token
     * parameter is sent empty and type is fixed at 1. PhoneCodeLoginCallback receives the phone
     * for its handling.
     */
    private void mobileLogin(String phone, String token) {
        showLoadingNotCancelable();
        String requestURL = "&mobile=" + phone;
        requestURL += "&token=";
        requestURL += "&code=" + token;
        requestURL += "&type=" + 1;
        requestURL += "&bd_vid=" + StringUtils.bdVid;
        requestURL += "&design_id=" + StringUtils.desginId;

        String api = StringUtils.AESencryption(this, new StringBuilder().append(requestURL),
                "https://www.gamesdk.example/sdkv3/account/mobileLogin");

        Soul.loopGet(api).execute(new PhoneCodeLoginCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, XYLoginThemeActivity.this, phone));
    }

    /**
     * Encodes the password the same way as loginByAccount and adds the MAC address from
     * PreferenceUtils. RegisterCallback receives the account name. Length and format were already
     * checked by step 3's listener.
     */
    private void register(String account, String password) {
        showLoadingNotCancelable();
        String psw = "";
        try {
            psw = URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String requestURL = "&account=" + account;
        requestURL += "&password=" + psw;
        requestURL += "&bd_vid=" + StringUtils.bdVid;
        requestURL += "&design_id=" + StringUtils.desginId;
        requestURL += "&macaddr=" + PreferenceUtils.getMacAddr(this);

        String api = StringUtils.AESencryption(this, new StringBuilder().append(requestURL),
                "https://www.gamesdk.example/sdkv3/account/register");

        Soul.loopGet(api).execute(new RegisterCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, XYLoginThemeActivity.this, account));
    }

    /**
     * Data returned when step 7 requests a bind code. It stays on the activity for the step-8
     * confirmation.
     */
    String codeToken = "";

    /**
     * matches() requires the whole string to fit the pattern. So the result is true only when
     * every character is an ASCII digit, and also for an empty string.
     */
    private boolean isNumeric(String account) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(account).matches();
    }

    /**
     * A 60-second resend countdown with one-second ticks, restarted by steps 4, 8 and 10. The int
     * cast applies before the division: with 59870 ms left it gives 59 and shows 59秒后重发. sendText
     * cannot be clicked while the countdown runs. onFinish restores 重发验证码, the text step 1 checks
     * before sending.
     */
    CountDownTimer sendCodeTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendText.setClickable(false);
            sendText.setText((int) millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            sendText.setText("重发验证码");
            sendText.setClickable(true);
        }
    };


    /**
     * Changes only the button's look, never whether it is enabled. The greyed variant is used when
     * consent is required, the current step is 1, 2 or 3, and isChecked is false; all other cases
     * get the active variant. Taps on a greyed button still reach the step listener, which then
     * shows the consent prompt.
     */
    private void refreshLoginButton(boolean isChecked) {
        // The text style is reset on every call because the lzzxgame branch may have changed the
        // text colour on an earlier call.
        ViewStyleUtils.setTextStyle(actionButton, XYTheme.buttonSize, XYTheme.buttonColor);
        // The result of loading the clickbutton asset decides between image backgrounds (noclick
        // or clickbutton) and drawn shapes (thematicAuxiliaryColor or mainColor).
        if (AssetImages.loadAssetBitmap(this, "xyyou2_clickbutton.png") != null) {//根据配置文件显示按钮背景.
            if (XYSdkPresenter.getSettings(XYLoginThemeActivity.this) != null && !TextUtils.isEmpty(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet) && !TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet, "0")) {
                if ((currentStep == 3 || currentStep == 1 || currentStep == 2) && !isChecked) {
                    if (AssetImages.assetDir.contains("lzzxgame")) {
                        ViewStyleUtils.setTextStyle(actionButton, XYTheme.buttonSize, XYTheme.thematicAuxiliaryColor);
                    }
                    ViewStyleUtils.setImageBackground(this, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_noclickbutton.png");
                } else {
                    ViewStyleUtils.setImageBackground(this, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");

                }
            } else {
                ViewStyleUtils.setImageBackground(this, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");

            }

        } else {//若未配置按钮背景,显示默认颜色
            if (XYSdkPresenter.getSettings(XYLoginThemeActivity.this) != null && !TextUtils.isEmpty(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet) && !TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).agreementSet, "0")) {
                if ((currentStep == 3 || currentStep == 1 || currentStep == 2) && !isChecked) {
                    if (AssetImages.assetDir.contains("lzzxgame")) {
                        ViewStyleUtils.setTextStyle(actionButton, XYTheme.buttonSize, XYTheme.thematicAuxiliaryColor);
                    }
                    actionButton.setBackground(ViewStyleUtils.createShapeBackground(this, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.thematicAuxiliaryColor, XYTheme.buttonRadius));
                } else {
                    actionButton.setBackground(ViewStyleUtils.createShapeBackground(this, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));

                }
            } else {
                actionButton.setBackground(ViewStyleUtils.createShapeBackground(this, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
            }
        }
    }

    /**
     * Every message, whatever its what value, saves XYSdkPresenter.userInfo through XYLoginCenter.
     * Step 6 posts message 0 and the account-switch tap removes it. Returning false also lets
     * Handler.handleMessage run, which does nothing in the base class.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            XYLoginCenter.instance().saveUserInfo(XYLoginThemeActivity.this, XYSdkPresenter.userInfo);
            return false;
        }
    });
    /**
     * Set from the isNeedBack extra. It lets step 1 show a back button and lets handleBack finish
     * this screen instead of opening the exit dialog.
     */
    private boolean needBack = false;
    /**
     * Set from the isSearchAccount extra. loadHistoryAccounts looks for saved accounts only when
     * this is true.
     */
    private boolean searchAccount = false;
    /**
     * Set from the showAccout extra. It prefills the account once on step 2, and showStepView then
     * empties it.
     */
    private String showAccountValue = "";
    /**
     * Set from the toastMsg extra. It is shown when the screen opens and passed on to
     * XYChangeAccountActivity.
     */
    private String toastMessage = "";

    /**
     * 判断风控多选框里面是否有 风控验证选项
     */
    boolean isRiskControlSelected(String option) {
        // Matches option against each array element as a string; missing or malformed JSON yields
        // false.
        boolean isSelected = false;
        // If settings are null, the lookup also lands in the catch, so the result is false.
        // Example: a selection of ["2"] with option "2" gives true.
        try {
            JSONArray jsonArray = new JSONArray(XYSdkPresenter.getSettings(this).risk_control_select);
            for (int index = 0; index < jsonArray.length(); index++) {
                String type = jsonArray.optString(index);
                if (TextUtils.equals("" + option, type)) {
                    isSelected = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSelected;
    }

    /**
     * Reads the Intent extras, opens the first step, and then styles every view from XYTheme and
     * the asset images. It runs before bindListeners, so the setChecked(false) calls made while
     * opening the first step do not reach the checkbox listeners and leave
     * XYLoginCenter.isCheckAgree unchanged.
     */
    private void applyTheme() {


        int code = 1;
        boolean set = false;
        String phone = "";
        // A missing Intent or a failing extra read keeps the defaults: step 1, no prefill and no
        // back button.
        try {
            Intent data = getIntent();
            code = data.getIntExtra("code", 1);//1: 手机号,2 账号密码
            set = data.getBooleanExtra("isset", false);


            needBack = data.getBooleanExtra("isNeedBack", false);
            fromForgetPassword = data.getBooleanExtra("isFromForgetPW", false);
            searchAccount = data.getBooleanExtra("isSearchAccount", false);
            showAccountValue = data.getStringExtra("showAccout");
            phone = data.getStringExtra("showPhone"); //获取的手机号
            toastMessage = data.getStringExtra("toastMsg");
            Logger.logDebug("login toastMsg = " + toastMessage);
            if (!TextUtils.isEmpty(toastMessage)) {
                ToastUtils.show(XYLoginThemeActivity.this, toastMessage, 2);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // isset decides whether anything is prefilled: code 2 prefills the account and code 1
        // prefills the phone.
        if (code == 2 && set) {
            accountEdit.setText(showAccountValue);//初始赋值账号
        } else if (code == 1 && set) {
            phoneEdit.setText(phone);//初始赋值手机号
        }

        // For code 2, step 1 is opened first so that stepHistory becomes [1, 0] and back from
        // account login returns to phone login. Code 1 leaves the history at [0].
        if (code == 2) {
            goToStep(1);
        }
        goToStep(code);
        // The QR-code entry is shown only for PC login. Its permission check is in bindListeners.
        if (XYSdkPresenter.isPCLogin) {
            orCodeText.setVisibility(View.VISIBLE);
        }
        // One-click login is hidden unless the device is mobile, the SDK allows one-click, the
        // settings are loaded and yd_autologin is not "0"; the account button is then centered in
        // its place.
        if (!StringUtils.isMobile(XYLoginThemeActivity.this) || !StringUtils.isOneClickLogin || XYSdkPresenter.getSettings(XYLoginThemeActivity.this) == null || XYSdkPresenter.getSettings(XYLoginThemeActivity.this).yd_autologin.equals("0")) {
            oneClickLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) accountLoginButton.getLayoutParams();
            param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            param.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        ViewStyleUtils.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        // A remote logo is loaded only when logoIconSet is neither empty nor null. Otherwise
        // logoImage is left as it is.
        if (XYSdkPresenter.getSettings(XYLoginThemeActivity.this) != null && !TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).logoIconSet, "") && !TextUtils.equals(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).logoIconSet, null)) {

            Glide.with(this).load(XYSdkPresenter.getSettings(XYLoginThemeActivity.this).logoIconSet).into(logoImage);

        }
        backButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_gray_back.png"));
        closeButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_new_cloes.png"));
        // Each of the three checkboxes gets its own StateListDrawable and Drawables, because one
        // drawable instance keeps state for one view at a time.
        StateListDrawable drawable = new StateListDrawable();
        Drawable checked = AssetImages.loadDrawable(this, "xyyou2_pay_checked.png");
        drawable.addState(new int[]{android.R.attr.state_checked}, checked);
        Drawable noCheck = AssetImages.loadDrawable(this, "xyyou2_pay_uncheck.png");
        drawable.addState(new int[]{-android.R.attr.state_checked}, noCheck);


        StateListDrawable drawablephone = new StateListDrawable();
        Drawable checkedphone = AssetImages.loadDrawable(this, "xyyou2_pay_checked.png");
        drawablephone.addState(new int[]{android.R.attr.state_checked}, checkedphone);
        Drawable noCheckphone = AssetImages.loadDrawable(this, "xyyou2_pay_uncheck.png");
        drawablephone.addState(new int[]{-android.R.attr.state_checked}, noCheckphone);

        StateListDrawable drawableaccount = new StateListDrawable();
        Drawable checkedacount = AssetImages.loadDrawable(this, "xyyou2_pay_checked.png");
        drawableaccount.addState(new int[]{android.R.attr.state_checked}, checkedacount);
        Drawable noCheckaccount = AssetImages.loadDrawable(this, "xyyou2_pay_uncheck.png");
        drawableaccount.addState(new int[]{-android.R.attr.state_checked}, noCheckaccount);
        registerCheckBox.setBackground(drawable);
        phoneCheckBox.setBackground(drawablephone);
        accountCheckBox.setBackground(drawableaccount);

        ViewStyleUtils.setEditTextStyle(phoneEdit, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(sendText, XYTheme.buttonSize, XYTheme.mainColor);


        ViewStyleUtils.setTextStyle(accountLoginText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtils.setTextStyle(passwordLoginText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtils.setTextStyle(phoneText, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(bindTipText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(safeLevelLabel, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(showPasswordText, XYTheme.buttonSize, XYTheme.secondaryColor);
        if (AssetImages.assetDir.contains("lzzxgame")) {
            ViewStyleUtils.setTextStyle(tipPageText, XYTheme.giftSize, XYTheme.supportColor);
        } else {


            ViewStyleUtils.setTextStyle(tipPageText, XYTheme.buttonSize, XYTheme.supportColor);

        }
        setupAgreeLinkPhone();
        phoneInputLayout.setBackground(AssetImages.loadDrawable(this, "xyyou2_inputbox_bg.png"));
        phoneIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_account_bindphone.png"));
        accountIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou3_account_icon.png"));
        passwordIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou3_mianmi_icon.png"));
        setupAgreeLinkAccount();
        ViewStyleUtils.setTextStyle(accountTab, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(passwordTab, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setEditTextStyle(accountEdit, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.secondaryColor);
        ViewStyleUtils.setEditTextStyle(passwordEdit, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(forgetPwText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(registerText, XYTheme.buttonSize, XYTheme.secondaryColor);
        dividerView.setBackgroundColor(Color.parseColor(XYTheme.theDividerColor));
        ViewStyleUtils.setTextStyle(agreeLinkPhone, XYTheme.giftSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(agreeLinkAccount, XYTheme.giftSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(agreeLinkRegister, XYTheme.giftSize, XYTheme.secondaryColor);


        passwordEdit.setFilters(new InputFilter[]{new CharLimitFilter(20, 0)});//设置限制20个字符

        accountClearButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_new_cloes.png"));
        passwordClearButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_new_cloes.png"));

        refreshButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_refresh.png"));

        accountInputLayout.setBackground(AssetImages.loadDrawable(this, "xyyou2_inputbox_bg.png"));
        passwordInputLayout.setBackground(AssetImages.loadDrawable(this, "xyyou2_inputbox_bg.png"));

        eyeButton.setTag(false);
        eyeButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_eyesclosed.png"));

        setupAgreeLinkRegister();
        ViewStyleUtils.setTextStyle(sendCodeText, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(bindSuccessText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(tipText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(loggingText, XYTheme.buttonSize, XYTheme.mainColor);
        ViewStyleUtils.setTextStyle(switchText, XYTheme.buttonSize, XYTheme.supportColor);


        // isCheckAgree is shared through XYLoginCenter and holds whichever agreement box changed
        // last. That value, not the box just reset, sets the first button look.
        refreshLoginButton(XYLoginCenter.instance().isCheckAgree);
        ViewStyleUtils.setTextStyle(actionButton, XYTheme.buttonSize, XYTheme.buttonColor);//登录

        // The bind-phone text is coloured with mainColor from index 9 to its end. The string
        // resource must therefore be at least 9 characters long, or setSpan throws.
        bindPhoneButton.setText(ResourceUtils.getId(XYLoginThemeActivity.this, "string", "xyyou2_bindPhone"));
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(bindPhoneButton.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor(XYTheme.mainColor));
        spanBuilder.setSpan(span, 9, bindPhoneButton.getText().length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        bindPhoneButton.setText(spanBuilder);
    }

    /**
     * Runs only when the Intent set isSearchAccount. Local history from AccountHistoryStore is
     * copied into two parallel lists, account names from getPhone and login times, whose indices
     * match the history list. The first call in the process sets isPermissionRestricted. When
     * config.permission_strategy is "1" or "2", that call also merges accounts from
     * AccountLoginUtils.loadAccounts before calling showHistoryAccounts; every other case sends
     * local history straight there.
     */
    private void loadHistoryAccounts() {
        Logger.logDebug("xyloginthemeActivity requestSTORAGE");
        if (searchAccount) {
            List<XY_HistoryInfo> historyList = null;
            try {
                AccountHistoryStore store = new AccountHistoryStore(this);  //获取历史记录
                historyList = store.loadHistory();
            } catch (Exception e) {
                e.printStackTrace();

            }
            List<String> accountlist = new ArrayList<>();//账号
            List<Long> loginTimeList = new ArrayList<>();//登录时间
            if (historyList != null && historyList.size() > 0) {
                for (XY_HistoryInfo digest : historyList) {//获取本地历史记录
                    accountlist.add(digest.getPhone());
                    loginTimeList.add(digest.getTime());
                }
            }

            if (!XYSdkPresenter.isPermissionRestricted) {
                XYSdkPresenter.isPermissionRestricted = true;
                if (XYSdkPresenter.config != null && !TextUtils.isEmpty(XYSdkPresenter.config.permission_strategy) && (TextUtils.equals("2", XYSdkPresenter.config.permission_strategy) || TextUtils.equals("1", XYSdkPresenter.config.permission_strategy))) {
                    // When local history exists, the merge changes that same list; otherwise it
                    // builds into a new empty one, so the parallel indices still match.
                    List<XY_HistoryInfo> finalHistoryList = historyList != null ? historyList : new ArrayList<XY_HistoryInfo>();
                    AccountLoginUtils.loadAccounts(XYLoginThemeActivity.this, new ResultCallback() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONArray logAccount = new JSONArray(result);
                                if (logAccount.length() > 0) {
                                    for (int index = 0; index < logAccount.length(); index++) {
                                        JSONObject object = logAccount.getJSONObject(index);
                                        String account = object.optString("account");
                                        // A remote entry for an account already listed replaces
                                        // that entry's token and time only when its loginTime is
                                        // newer; for example, local 100 and remote 200 updates it.
                                        // New accounts are appended with an empty password and
                                        // ispasw "1". They are also added to both lists, so a
                                        // later duplicate in the same reply is matched against
                                        // them.
                                        if (accountlist.contains(account)) {
                                            Logger.logDebug("账号重复 跳过   = " + account);
                                            int findAccountPos = accountlist.indexOf(account);
                                            if (loginTimeList.get(findAccountPos) < object.optLong("loginTime")) {
                                                finalHistoryList.get(findAccountPos).setToken(object.optString("token"));
                                                finalHistoryList.get(findAccountPos).setTime(object.optLong("loginTime"));
                                            }

                                        } else {
                                            Logger.logDebug("账号 不重复 加入   = " + account);
                                            XY_HistoryInfo historyInfo = new XY_HistoryInfo();
                                            historyInfo.setPhone(account);
                                            historyInfo.setPassword("");
                                            historyInfo.setTime(object.optLong("loginTime"));
                                            historyInfo.setUid(object.optString("uid"));
                                            historyInfo.setToken(object.optString("token"));
                                            historyInfo.setType(object.optString("type"));
                                            historyInfo.setIspasw("1");
                                            finalHistoryList.add(historyInfo);
                                            accountlist.add(historyInfo.getPhone());
                                            loginTimeList.add(historyInfo.getTime());
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed reply stops the merge partway, but whatever was
                                // gathered is still shown.
                                e.printStackTrace();
                            }
                            showHistoryAccounts(finalHistoryList);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // If the remote load fails, only the local accounts are used.
                            showHistoryAccounts(finalHistoryList);
                        }
                    });
                } else {
                    showHistoryAccounts(historyList);
                }


            } else {
                showHistoryAccounts(historyList);
            }
        }
    }

    /**
     * With at least one saved account, this screen hands over to XYChangeAccountActivity, passes
     * the toast message on, and finishes. A null or empty list leaves the login steps in place.
     */
    private void showHistoryAccounts(List<XY_HistoryInfo> historyList) {
        if (historyList != null && historyList.size() > 0) {//有历史记录的话 就直接调取切换账号界面
            Log.e("tysdk", "realLogin XYChangeAccountActivity");
            startActivity(new Intent(XYLoginThemeActivity.this, XYChangeAccountActivity.class).putExtra("toastMsg", toastMessage));
            StringUtils.isHadHistoryAccount = true;
            finish();
        }
    }


    /**
     * True after a capture has been saved to the album. onResume retries the capture on step 5
     * while this is false and storage permission is granted.
     */
    private boolean screenshotSaved = false;

    /**
     * Shows the loading dialog. One second later, on the thread that called it, it captures the
     * activity and saves the image to the album. A successful save shows a toast and restarts the
     * 5-second screenshotTimer. A failed capture or save keeps the start-game label and suggests
     * taking a screenshot by hand.
     */
    private void takeScreenshot() {
        showLoadingNotCancelable();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                Bitmap bitmap = ScreenshotUtils.capture(XYLoginThemeActivity.this);

                screenshotSaved = bitmap != null && ScreenshotUtils.saveToAlbum(XYLoginThemeActivity.this, bitmap);
                if (screenshotSaved) {
                    // Toast errors are caught so that the countdown below still starts.
                    try {
                        ToastUtils.showText(XYLoginThemeActivity.this, "账号截图已保存到系统相册");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    screenshotTimer.cancel();
                    screenshotTimer.start();
                } else {
                    screenshotSaved = false;
                    actionButton.setText("开始游戏");
                    try {
                        ToastUtils.showText(XYLoginThemeActivity.this, "建议您截图保存账号");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 1000);
    }

    /**
     * Five seconds with one-second ticks, run by CountdownLoginTimer with this activity. In this
     * file it is started only after a saved screenshot, and it is cancelled by back navigation,
     * start game and bind phone.
     */
    CountDownTimer screenshotTimer = new CountdownLoginTimer(XYLoginThemeActivity.this, 5 * 1000, 1 * 1000);

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Tapping the text outside the links toggles the box. In the sentence, indices 8 to 12 cover
     * 用户协议 and indices 15 to 19 cover 隐私协议. They open XYUserAgreementPrivacyActivity with code "2"
     * and code "3" respectively.
     */
    private void setupAgreeLinkAccount() {
        agreeLinkAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountCheckBox.toggle();
            }
        });

        SpannableStringBuilder builder = new SpannableStringBuilder("我已阅读并同意《用户协议》及《隐私协议》");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(XYLoginThemeActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highLevelColor));
                ds.setUnderlineText(false);
            }
        }, 8, 12, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(XYLoginThemeActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "3"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highLevelColor));
                ds.setUnderlineText(false);//去掉下划线
            }
        }, 15, 19, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod delivers taps to the ClickableSpans, and the transparent highlight
        // colour removes the tap highlight.
        agreeLinkAccount.setMovementMethod(LinkMovementMethod.getInstance());
        agreeLinkAccount.setText(builder);
        agreeLinkAccount.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Same sentence, spans and codes as setupAgreeLinkAccount, wired to the phone step's agreement
     * box.
     */
    private void setupAgreeLinkPhone() {
        agreeLinkPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneCheckBox.toggle();
            }
        });

        SpannableStringBuilder builder = new SpannableStringBuilder("我已阅读并同意《用户协议》及《隐私协议》");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(XYLoginThemeActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highLevelColor));
                ds.setUnderlineText(false);
            }
        }, 8, 12, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(XYLoginThemeActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "3"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highLevelColor));
                ds.setUnderlineText(false);
            }
        }, 15, 19, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeLinkPhone.setMovementMethod(LinkMovementMethod.getInstance());
        agreeLinkPhone.setText(builder);
        agreeLinkPhone.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Same sentence, spans and codes as setupAgreeLinkAccount, wired to the registration agreement
     * box.
     */
    private void setupAgreeLinkRegister() {
        agreeLinkRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerCheckBox.toggle();
            }
        });

        SpannableStringBuilder builder = new SpannableStringBuilder("我已阅读并同意《用户协议》及《隐私协议》");
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(XYLoginThemeActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "2"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highLevelColor));
                ds.setUnderlineText(false);
            }
        }, 8, 12, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(XYLoginThemeActivity.this, XYUserAgreementPrivacyActivity.class).putExtra("code", "3"));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor(XYTheme.highLevelColor));
                ds.setUnderlineText(false);
            }
        }, 15, 19, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreeLinkRegister.setMovementMethod(LinkMovementMethod.getInstance());
        agreeLinkRegister.setText(builder);
        agreeLinkRegister.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Shows the consent question with 取消 and 确定 labels. Only the dialog's disagree-click hook runs
     * the given listener, and it dismisses the dialog first. The agree-click hook only dismisses,
     * and the pending action does not run. Callers pass a listener that ticks their box and then
     * continues the submission.
     */
    private void showAgreeTip(View.OnClickListener listener) {
        XYSelectDialog dialog = new XYSelectDialog.Builder(XYLoginThemeActivity.this,
                "请问您是否已阅读并同意用户协议及隐私协议内容？",
                "取消", "确定")
                .setType(1)
                .build();
        dialog.setAgreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        dialog.setDisagreeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        dialog.show();
    }

    /**
     * Looks up every view by name through ResourceUtils.getId. It must run before applyTheme and
     * bindListeners, which use these fields without null checks.
     */
    private void bindViews() {
        loginRootLayout = findViewById(ResourceUtils.getId(this, "id", "xy_rl_layout_login"));
        backgroundView = findViewById(ResourceUtils.getId(this, "id", "xy_view_bg_login"));
        mainLayout = findViewById(ResourceUtils.getId(this, "id", "xy_rl_mainui_login"));
        topLayout = findViewById(ResourceUtils.getId(this, "id", "xy_rl_top_login"));
        RelativeLayout middleLayout = findViewById(ResourceUtils.getId(this, "id", "xy_rl_middle_login"));
        bottomLayout = findViewById(ResourceUtils.getId(this, "id", "xy_ll_bottom_login"));
        logoImage = findViewById(ResourceUtils.getId(this, "id", "xy_iv_logo_login"));
        backButton = findViewById(ResourceUtils.getId(this, "id", "xy_btn_back_login"));
        closeButton = findViewById(ResourceUtils.getId(this, "id", "xy_btn_close_login"));
        titleText = findViewById(ResourceUtils.getId(this, "id", "xy_tv_title_login"));
        orCodeText = findViewById(ResourceUtils.getId(this, "id", "tv_or_code_login"));
        phoneInputLayout = findViewById(ResourceUtils.getId(this, "id", "xy_rl_inputphone_login"));
        phoneText = findViewById(ResourceUtils.getId(this, "id", "xy_tv_phone_login"));
        bindTipText = findViewById(ResourceUtils.getId(this, "id", "xy_tv_bindtip_login"));
        phoneIcon = findViewById(ResourceUtils.getId(this, "id", "xy_iv_icon_phonelogin"));

        sendText = findViewById(ResourceUtils.getId(this, "id", "xy_tv_send_login"));

        tipPageText = findViewById(ResourceUtils.getId(this, "id", "xy_tv_tipage_phonelogin"));
        accountLoginText = findViewById(ResourceUtils.getId(this, "id", "xy_btn_account_phonelogin"));
        passwordLoginText = findViewById(ResourceUtils.getId(this, "id", "xy_btn_mianmi_phonelogin"));
        accountIcon = findViewById(ResourceUtils.getId(this, "id", "xy_iv_accounticon_phonelogin"));
        passwordIcon = findViewById(ResourceUtils.getId(this, "id", "xy_iv_mianmiicon_phonelogin"));
        registerCheckBox = findViewById(ResourceUtils.getId(this, "id", "xy_cb_select_registerlogin"));
        phoneCheckBox = findViewById(ResourceUtils.getId(this, "id", "xy_cb_select_phonelogin"));
        accountLayout = findViewById(ResourceUtils.getId(this, "id", "xy_ll_account_login"));
        accountClearButton = findViewById(ResourceUtils.getId(this, "id", "xy_iv_accountclear_login"));
        passwordClearButton = findViewById(ResourceUtils.getId(this, "id", "xy_iv_pwclear_login"));
        refreshButton = findViewById(ResourceUtils.getId(this, "id", "xy_iv_refresh_login"));
        eyeButton = findViewById(ResourceUtils.getId(this, "id", "xy_iv_eye_login"));
        accountEdit = findViewById(ResourceUtils.getId(this, "id", "xy_et_account_login"));
        passwordEdit = findViewById(ResourceUtils.getId(this, "id", "xy_et_password_login"));
        phoneEdit = findViewById(ResourceUtils.getId(this, "id", "xy_et_phone_login"));
        accountTab = findViewById(ResourceUtils.getId(this, "id", "xy_tv_account_accountlogin"));
        passwordTab = findViewById(ResourceUtils.getId(this, "id", "xy_tv_pw_accountlogin"));
        accountBottomLayout = findViewById(ResourceUtils.getId(this, "id", "xy_ll_bottom_accountlogin"));
        accountCheckBox = findViewById(ResourceUtils.getId(this, "id", "xy_cb_select_accountlogin"));
        agreeLinkAccount = findViewById(ResourceUtils.getId(this, "id", "xy_tv_xieyi_accountlogin"));
        safeLevelLow = findViewById(ResourceUtils.getId(this, "id", "xy_tv_low_login"));
        safeLevelMiddle = findViewById(ResourceUtils.getId(this, "id", "xy_tv_middle_login"));
        safeLevelHigh = findViewById(ResourceUtils.getId(this, "id", "xy_tv_high_login"));
        safeLevelLabel = findViewById(ResourceUtils.getId(this, "id", "xy_tv_safelevel_login"));
        showPasswordText = findViewById(ResourceUtils.getId(this, "id", "xy_tv_show_login"));

        accountInputLayout = findViewById(ResourceUtils.getId(this, "id", "xy_rl_input_accountLogin"));
        passwordInputLayout = findViewById(ResourceUtils.getId(this, "id", "xy_rl_input_passwordLogin"));

        agreeLinkRegister = findViewById(ResourceUtils.getId(this, "id", "xy_tv_xieyi_registerlogin"));
        agreeLinkPhone = findViewById(ResourceUtils.getId(this, "id", "xy_tv_xieyi_phonelogin"));


        forgetPwText = findViewById(ResourceUtils.getId(this, "id", "xy_tv_forgetpw_login"));
        registerText = findViewById(ResourceUtils.getId(this, "id", "xy_tv_register_login"));
        dividerView = findViewById(ResourceUtils.getId(this, "id", "xy_v_line_accountlogin"));
        safeLevelLayout = findViewById(ResourceUtils.getId(this, "id", "xy_ll_safeLeveltext_login"));
        safeLevelRl = findViewById(ResourceUtils.getId(this, "id", "xy_rl_safeLeveltext_login"));
        codeLayout = findViewById(ResourceUtils.getId(this, "id", "xy_rl_code_login"));
        sendCodeText = findViewById(ResourceUtils.getId(this, "id", "xy_tv_codefasong_login"));
        codeView = findViewById(ResourceUtils.getId(this, "id", "xy_cv_code_login"));
        loginSuccessLayout = findViewById(ResourceUtils.getId(this, "id", "xy_ll_succlogin_login"));
        bindSuccessText = findViewById(ResourceUtils.getId(this, "id", "xy_tv_bindsucc_login"));
        tipText = findViewById(ResourceUtils.getId(this, "id", "xy_tv_tip_login"));
        loggingText = findViewById(ResourceUtils.getId(this, "id", "xy_tv_logining_login"));
        switchText = findViewById(ResourceUtils.getId(this, "id", "xy_tv_switch_login"));
        actionButton = findViewById(ResourceUtils.getId(this, "id", "xy_btn_action_login"));
        bindPhoneButton = findViewById(ResourceUtils.getId(this, "id", "xy_btn_bindPhone_login"));
        accountLoginButton = findViewById(ResourceUtils.getId(this, "id", "xy_ll_btnaccount_login"));
        oneClickLayout = findViewById(ResourceUtils.getId(this, "id", "xy_ll_mianmi_login"));

        phoneBottomRl = findViewById(ResourceUtils.getId(this, "id", "xy_rl_bottom_phonelogin"));
        accountBottomRl = findViewById(ResourceUtils.getId(this, "id", "xy_rl_bottom_accountlogin"));
        registerBottomLayout = findViewById(ResourceUtils.getId(this, "id", "xy_ll_bottom_registerlogin"));
        phoneBottomLayout = findViewById(ResourceUtils.getId(this, "id", "xy_ll_bottom_phonelogin"));
    }

    private void bindListeners() {
        // Tapping any footer row toggles its agreement box. Each box's change listener stores the
        // value in XYLoginCenter.isCheckAgree and redraws the button.
        phoneBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneCheckBox.toggle();
            }
        });
        accountBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                accountCheckBox.toggle();
            }
        });
        registerBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerCheckBox.toggle();
            }
        });

        registerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                XYLoginCenter.instance().isCheckAgree = isChecked;
                refreshLoginButton(isChecked);
            }
        });
        accountCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                XYLoginCenter.instance().isCheckAgree = isChecked;
                refreshLoginButton(isChecked);

            }
        });
        phoneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                XYLoginCenter.instance().isCheckAgree = isChecked;
                refreshLoginButton(isChecked);

            }
        });

        // Filling the last code box clicks actionButton, which runs the current step's listener:
        // step 4, 8 or 10.
        codeView.setOnCodeFinishListener(new XY_CodeView.CodeFinishListener() {
            @Override
            public void onCodeFinish(String code) {
                actionButton.performClick();
            }
        });
        // Account login opens step 2 only after the IMEI step, which always continues.
        accountLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureImei(new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        goToStep(2);

                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });

            }
        });

        // After the IMEI step, StringUtils.openisclick is called with OneclickLogin, and then
        // XYLoginCenter.tyOrJy is called with true.
        oneClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ensureImei(new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        StringUtils.openisclick(XYLoginThemeActivity.this, "1", "", "OneclickLogin", "1");

                        XYLoginCenter.instance().tyOrJy(XYLoginThemeActivity.this, true);
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
            }
        });


        // The forgot-password screen receives whatever is currently in the account box, even if it
        // is empty.
        forgetPwText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ensureImei(new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        StringUtils.openisclick(XYLoginThemeActivity.this, "1", "", "ForgetPsd", "1");

                        Intent intent = new Intent(XYLoginThemeActivity.this, XYForgetPWActivity.class);
                        intent.putExtra("account", accountEdit.getText().toString());
                        startActivity(intent);
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });

            }
        });
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToStep(3);
            }
        });
        accountClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountEdit.setText("");
            }
        });
        passwordClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordEdit.setText("");
            }
        });

        refreshButton.setOnClickListener(new RandomAccountClickListener(this));

        // The tag holds true while the password is shown. Changing the transformation method can
        // move the cursor, so it is put back at the end.
        eyeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(boolean) eyeButton.getTag()) {
                    eyeButton.setImageBitmap(AssetImages.loadBitmap(XYLoginThemeActivity.this, "xyyou2_eyesopen.png"));
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeButton.setTag(true);
                } else {
                    eyeButton.setImageBitmap(AssetImages.loadBitmap(XYLoginThemeActivity.this, "xyyou2_eyesclosed.png"));
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeButton.setTag(false);
                }

                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });
        bindPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenshotTimer.cancel();
                StringUtils.openisclick(XYLoginThemeActivity.this, "1", XYSdkPresenter.userInfo.id, "QuickBindPhone", "1");

                goToStep(7);
            }
        });
        // Removes spaces as they are typed or pasted. setText calls this watcher again, but the
        // new text has no spaces, so the second pass stops. Example: typing a space after ab gives
        // start 2, the text ab, and the cursor at 2.
        accountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined += parts[i];

                    }
                    accountEdit.setText(joined);
                    accountEdit.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while the box has text. This also runs for text set
                // by code, such as prefill.
                if (s.length() > 0) {
                    accountClearButton.setVisibility(View.VISIBLE);
                } else {
                    accountClearButton.setVisibility(View.GONE);
                }
            }
        });
        // Same space removal and clear-button rule as the account box.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined += parts[i];

                    }
                    passwordEdit.setText(joined);
                    passwordEdit.setSelection(start);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    passwordClearButton.setVisibility(View.VISIBLE);
                } else {
                    passwordClearButton.setVisibility(View.GONE);
                }
            }
        });


        sendText.setOnClickListener(new SendCodeClickListener(this));

        // Opens the account switcher with isBack and finishes this screen.
        switchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoadingNotCancelable();
                // Cancels the pending auto-continue from step 6 so saveUserInfo is not called after
                // leaving for the account switcher.
                timeoutHandler.removeMessages(0);
                startActivity(new Intent(XYLoginThemeActivity.this, XYChangeAccountActivity.class).putExtra("isBack", true));
                dismissLoading();
                finish();
            }
        });
        // 扫描二维码前检查相机与存储权限
        orCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // targetSdkVersion stays 0 if the package lookup fails, which skips the runtime
                // check and continues directly. Runtime permissions apply only when both the
                // device and the target SDK are at least M. In that case a missing camera or
                // storage grant requests both under CAMERA_REQUEST_CODE.
                int targetSdkVersion = 0;
                try {
                    final PackageInfo info = getPackageManager().getPackageInfo(
                            getPackageName(), 0);
                    targetSdkVersion = info.applicationInfo.targetSdkVersion;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        targetSdkVersion >= Build.VERSION_CODES.M) {

                    //miniSdk >= Android M, targetSdk >= Android M
                    if (ContextCompat.checkSelfPermission(XYLoginThemeActivity.this,
                            permissions[0]) != PackageManager.PERMISSION_GRANTED
                            ||
                            ContextCompat.checkSelfPermission(XYLoginThemeActivity.this,
                                    permissions[1]) != PackageManager.PERMISSION_GRANTED) {

                        requestPermissions(permissions, CAMERA_REQUEST_CODE);

                    } else {
                        onPermissionGranted();

                    }
                } else {
                    onPermissionGranted();

                }
            }
        });

    }

    /**
     * The order matters. Views are bound before the theme and first step use them, and listeners
     * are attached after the first step is shown. loadHistoryAccounts comes last because it may
     * finish this activity and open the account switcher.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getId(this, "layout", "activity_xylogin_theme"));
        bindViews();
        applyTheme();
        bindListeners();
        StringUtils.openisclick(XYLoginThemeActivity.this, "0", "", "Open", "1");
        loadHistoryAccounts();
        Logger.logDebug("login onCreate");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The one-click entry is hidden again on every resume while isHideLogin is set.
        if (StringUtils.isHideLogin) {
            oneClickLayout.setVisibility(View.GONE);
        }
        if (currentStep == 3) {
            registerCheckBox.setChecked(registerCheckBox.isChecked());
        }

        if (currentStep == 1) {
            phoneCheckBox.setChecked(phoneCheckBox.isChecked());
        }
        if (currentStep == 2) {
            accountCheckBox.setChecked(accountCheckBox.isChecked());
        }

        // Undoes onPause, which hides the root once activation and the permission-restriction flag
        // are both set.
        loginRootLayout.setVisibility(View.VISIBLE);
        // Retries the step-5 screenshot when an earlier capture did not save and storage
        // permission is now granted, for example after returning from a permission prompt.
        if (!screenshotSaved && currentStep == 5) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                takeScreenshot();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears XYLoginCenter's isLoading flag when this screen is destroyed.
        XYLoginCenter.instance().isLoading = false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides the dialog content while paused, but only after activation has succeeded and the
        // permission-restriction flag has been set. onResume shows it again.
        if (XYSdkPresenter.isActiveSecondDone && XYSdkPresenter.isPermissionRestricted) {
            loginRootLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    private RelativeLayout loginRootLayout;

    /**
     * Hides the keyboard for each code box in addition to the base behaviour. Every child of
     * codeView must be an EditText, or the cast throws.
     */
    @Override
    protected void hideSoftKeyboard(IBinder token) {
        super.hideSoftKeyboard(token);

        for (int i = 0, childCount = codeView.getChildCount(); i < childCount; i++) {
            EditText et = (EditText) codeView.getChildAt(i);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    /**
     * Handles only the QR-code request and checks only the first result, which is CAMERA because
     * it is first in permissions. A denial opens this app's system settings page in a new task and
     * shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.logDebug("onRequestPermissionsResult login");
        switch (requestCode) {
            case CAMERA_REQUEST_CODE: {
                if (permissions.length > 0) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        //  进行操作
                        onPermissionGranted();
                    } else {
                        //  授权拒绝
                        Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(settingsIntent);
                        ToastUtils.showText(XYLoginThemeActivity.this, "缺少权限无法扫描");
                    }
                }
                break;
            }

        }
    }

    private void onPermissionGranted() {
    }
}
