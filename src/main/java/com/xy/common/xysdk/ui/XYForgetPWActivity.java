/*
 * Drives the forgot-password flow on one screen that switches between sections rather than opening
 * new activities. goToStep shows one section per step and reassigns the shared action button's
 * click listener, while stepHistory records visited steps so the back arrow and the back key can
 * return. Package-visible fields (account, phone, password, hasBoundPhone, codeView, sendCodeText,
 * countDownTimer, handler) hold state that the listener and callback classes read and write as the
 * flow moves from account entry through phone verification and a new password to success. The
 * success step runs an optional captcha and then posts message 0 to handler, whose LoginHandler
 * logs in.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.RiskManager;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.CharLimitFilter;
import com.xy.common.xysdk.widget.XY_CodeView;

import java.util.ArrayList;

import org.json.JSONArray;

public class XYForgetPWActivity extends BaseControlActivity {

    /**
     * Receives the dialog background image; every step resizes it through
     * ViewStyleUtils.setBackgroundImage.
     */
    private View dialogBackground;

    private LinearLayout mainLayout;
    private TextView actionButton;
    private RelativeLayout topLayout;
    private TextView titleText;
    private ImageView closeImage;
    private ImageView backImage;
    private LinearLayout selectLayout;
    private LinearLayout accountLayout;
    private RelativeLayout verifyLayout;
    private LinearLayout passwordLayout;
    private RelativeLayout successLayout;
    private TextView tipSelectText;
    private LinearLayout selfHelpLayout;
    private TextView phoneSelectText;
    private ImageView phoneIcon;
    private LinearLayout manualLayout;
    private TextView manualSelectText;
    private ImageView manualIcon;
    private LinearLayout appLayout;
    private TextView appSelectText;
    private ImageView appIcon;
    private View spacer1;
    private View spacer2;
    private TextView tipAccountText;
    private TextView passThroughText;
    private TextView showAccountText;
    private TextView statusText;
    private TextView phoneText;
    /**
     * Not private because its text also serves as the resend throttle checked by
     * FindAccountClickListener; only the countdown writes that text.
     */
    TextView sendCodeText;
    /**
     * Read by VerifyCodeClickListener and cleared and refocused by the code-sending callbacks, so
     * it is package-visible.
     */
    XY_CodeView codeView;
    private TextView securityText;
    private TextView accountSetPwText;
    private ImageView lockIcon;
    private ImageView eyeImage;
    private TextView strengthLowText;
    private TextView strengthMiddleText;
    private TextView strengthHighText;
    private TextView showSafeText;
    private TextView resetText;
    private TextView loggingInText;
    private TextView changeAccountText;
    private ImageView accountIcon;
    private LinearLayout inputAccountLayout;
    /**
     * Read by the click listeners at click time; accountInput may be prefilled from the launching
     * intent's "account" extra.
     */
    EditText accountInput;
    private RelativeLayout passwordInputLayout;
    EditText passwordInput;
    private RelativeLayout bottomLayout;
    private TextView forgetAccountText;
    private TextView manualServiceText;
    private View divider1;
    private View divider2;
    private View divider;

    /**
     * Boxed Boolean that starts false; AccountLookupCallback sets it before showing step 3, and
     * goToStep unboxes it there to pick the bound or unbound view.
     */
    Boolean hasBoundPhone = false;
    /**
     * account, phone and password start empty and are filled step by step. account is set on the
     * lookup click, phone from the lookup reply and password on the submit click, and the
     * code-check, password-set and login requests all read them from here.
     */
    String account = "";
    String phone = "";
    String password = "";
    /**
     * Read only by onBackPressed, to block the back key on step 5.
     */
    private int currentStep = 0;

    /**
     * Visited steps in order, with the last entry being the current step; back navigation removes
     * the last entry and shows the one before without adding it again.
     */
    private ArrayList<Integer> stepHistory = new ArrayList<>();

    /**
     * The dialog and its views are created on the first showOpenAppDialog call and reused after
     * that.
     */
    private AlertDialog appDialog;
    private View dialogView;
    private RelativeLayout dialogBgLayout;
    private RelativeLayout contentLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before applyTheme and bindListeners use them; requestUserStatus(2)
        // then opens on account entry and makes it the first history entry.
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this, "layout", "activity_xyforget_pw"));
        bindViews();
        applyTheme();
        bindListeners();
        requestUserStatus(2);
    }

    /**
     * Entry point the callbacks use to change steps; it always records the step in stepHistory.
     */
    void requestUserStatus(int type) {
        goToStep(type, false);
    }

    // Steps: 1 method select, 2 account input, 3 phone verify, 4 new password, 5 success and auto login
    private void goToStep(int step, boolean isFromBack) {
        // Back navigation passes isFromBack=true so the step it returns to is not pushed again;
        // for example history [2,3,4] becomes [2,3] when going back to 3.
        if (!isFromBack) {
            stepHistory.add(step);
        }
        currentStep = step;

        // Every call first hides all sections, the bottom bar and both header icons, and the
        // chosen step then turns on only what it needs. A view that a step does not show therefore
        // stays hidden.
        topLayout.setVisibility(View.VISIBLE);
        selectLayout.setVisibility(View.GONE);
        accountLayout.setVisibility(View.GONE);
        verifyLayout.setVisibility(View.GONE);
        passwordLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        actionButton.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.GONE);
        closeImage.setVisibility(View.GONE);
        backImage.setVisibility(View.GONE);

        titleText.setText("忘记密码");

        // The image name is empty only for a themed asset folder in portrait; every other case
        // uses the big dialog image.
        String data = "";
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this)) {
            data = "";
        } else {
            data = "xyyou2_bigdialogbackground.png";
        }

        // Steps 1 and 5 use the little dialog size and steps 2 to 4 the big one, except that a
        // themed landscape layout always uses 450 by 370.
        if (step == 1) {
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBackground, 450, 370, data);
            } else {
                ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBackground, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, data);
            }
            selectLayout.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            backImage.setVisibility(View.VISIBLE);
        } else if (step == 2) {
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBackground, 450, 370, data);
            } else {
                ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBackground, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, data);
            }
            accountLayout.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            // The one action button gets a new listener on each step: lookup on step 2, code check
            // on step 3 and password submit on step 4. Steps 1 and 5 hide it.
            actionButton.setOnClickListener(new FindAccountClickListener(this));
        } else if (step == 3) {
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBackground, 450, 370, data);
            } else {
                ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBackground, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, data);
            }
            verifyLayout.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.VISIBLE);
            showAccountText.setText(account);

            // A bound phone shows the number formatted by StringUtils.settingphone and an empty,
            // focused code input. An unbound account shows the notice text and hides the code
            // input, the resend label and the action button.
            if (hasBoundPhone) {
                statusText.setText("密保手机验证");
                phoneText.setText(StringUtils.settingphone(phone));
                sendCodeText.setVisibility(View.VISIBLE);
                codeView.clearCode();
                codeView.setVisibility(View.VISIBLE);
                codeView.setFocus(0);

                actionButton.setText("完成验证");
                actionButton.setVisibility(View.VISIBLE);
            } else {
                statusText.setText("该账号未绑定手机");
                phoneText.setText(ResourceUtils.getResId(XYForgetPWActivity.this, "string", "xyyou2_bindPhone_tip"));
                sendCodeText.setVisibility(View.GONE);
                codeView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
            }
            actionButton.setOnClickListener(new VerifyCodeClickListener(this));
        } else if (step == 4) {
            titleText.setText("设置新密码");
            // Entering step 4, including by going back, always clears the typed password and
            // focuses the field.
            passwordInput.setText("");
            accountSetPwText.setText("登录账号：" + account);
            passwordInput.setFocusable(true);
            passwordInput.setFocusableInTouchMode(true);
            passwordInput.requestFocus();
            ViewStyleUtils.bindPasswordStrength(XYForgetPWActivity.this, passwordInput, strengthLowText, strengthMiddleText, strengthHighText, showSafeText);
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBackground, 450, 370, data);
            } else {
                ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBackground, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, data);
            }
            passwordLayout.setVisibility(View.VISIBLE);
            backImage.setVisibility(View.VISIBLE);
            actionButton.setOnClickListener(new PasswordSubmitClickListener(this));
        } else if (step == 5) {
            Intent intent = new Intent("activity_control");
            intent.putExtra("close_all", 2);
            sendBroadcast(intent);

            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBackground, 450, 370, data);
            } else {
                ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBackground, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, data);
            }
            successLayout.setVisibility(View.VISIBLE);
            // Step 5 also hides the header with its back arrow, and onBackPressed ignores the back
            // key while currentStep is 5.
            topLayout.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            // Flag 2 is the value looked up in the server's risk_control_select list to decide
            // whether the captcha runs before this login.
            verifyRiskControl(account, password, 2);
        }
    }

    private void verifyRiskControl(String account, String password, int flag) {
        // The captcha is considered only when settings exist and risk_control_status is "1";
        // otherwise execution falls through to the plain 3 s delayed login at the end.
        if (XYSdkPresenter.getSettings(XYForgetPWActivity.this) != null && TextUtils.equals("1", XYSdkPresenter.getSettings(XYForgetPWActivity.this).risk_control_status)) {
            try {
                boolean has = false;
                // The list is parsed as a JSON array and flag is compared as text; for example
                // ["1","2"] or [1,2] with flag 2 sets has, since optString turns 2 into "2".
                JSONArray jArrayChildren = new JSONArray(XYSdkPresenter.getSettings(XYForgetPWActivity.this).risk_control_select);
                for (int k = 0; k < jArrayChildren.length(); k++) {
                    String sss = jArrayChildren.optString(k);
                    if (TextUtils.equals("" + flag, sss)) {
                        has = true;
                    }
                }

                if (!has) {
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 3000);
                    return;
                }
            } catch (Exception e) {
                // A missing or malformed list is handled like an unlisted flag: the captcha is
                // skipped and the login follows after 3 s.
                e.printStackTrace();
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 3000);
                return;
            }

            // The captcha is shown only when the platform string matches, and the method then
            // returns without scheduling the login, leaving that to RiskControlListener. Any other
            // platform value falls through to the delayed login.
            if (TextUtils.equals("yidun", StringUtils.risk_control_plat)) {
                RiskManager.getInstance().showCaptcha(XYForgetPWActivity.this, account, password, "yidun", flag, new RiskControlListener(this));
                return;
            }
        }
        // removeMessages(0) before the delayed send keeps at most one login pending, so entering
        // step 5 again does not queue a second one.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Returns true when the package manager knows the package; getPackageInfo throws for an
     * unknown name, and the catch leaves false.
     */
    private boolean isAppInstalled(String packageName) {
        boolean install = false;
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            install = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return install;
    }

    private void applyTheme() {
        // The first background is applied only when the asset folder is not "xy3default/";
        // goToStep applies a background again on every step regardless.
        if (!TextUtils.equals("xy3default/", AssetImages.assetDir)) {
            String data = "";
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this)) {
                data = "";
            } else {
                data = "xyyou2_bigdialogbackground.png";
            }
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBackground, 450, 370, data);
            } else {
                ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBackground, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, data);
            }
        }

        GradientDrawable background;
        // Themed landscape layouts get a transparent main panel, and all others use the theme
        // background color.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            background = ViewStyleUtils.createShapeDrawable(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent,
                    XYTheme.UIRadius);
        } else {
            background = ViewStyleUtils.createShapeDrawable(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor,
                    XYTheme.UIRadius);
        }
        mainLayout.setBackground(background);

        // The button uses the asset image when it loads, and otherwise a rounded shape in the
        // theme's main color.
        if (AssetImages.loadAssetBitmap(this, "xyyou2_clickbutton.png") != null) {
            ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            GradientDrawable buttonBackground = ViewStyleUtils.createShapeDrawable(this, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius);
            actionButton.setBackground(buttonBackground);
        }
        ViewStyleUtils.setTextStyle(actionButton, XYTheme.buttonSize, XYTheme.buttonColor);

        inputAccountLayout.setBackground(AssetImages.loadDrawable(this, "xyyou2_inputbox_bg.png"));
        passwordInputLayout.setBackground(AssetImages.loadDrawable(this, "xyyou2_inputbox_bg.png"));

        backImage.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_gray_back.png"));
        closeImage.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_new_cloes.png"));

        phoneIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_phone_forget.png"));
        manualIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_artificial_forget.png"));
        appIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_app_forget.png"));
        lockIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_lock.png"));
        accountIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou3_forgetpw_account.png"));
        // The tag holds a Boolean read by the eye click handler. The closed state set here is
        // replaced further down, so the screen opens with the eye open.
        eyeImage.setTag(false);
        eyeImage.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_eyesclosed.png"));

        backImage.setVisibility(View.VISIBLE);

        ViewStyleUtils.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);

        ViewStyleUtils.setTextStyle(tipSelectText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(phoneSelectText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtils.setTextStyle(manualSelectText, XYTheme.buttonSize, XYTheme.highlightColor);
        ViewStyleUtils.setTextStyle(appSelectText, XYTheme.buttonSize, XYTheme.highlightColor);

        ViewStyleUtils.setTextStyle(tipAccountText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(passThroughText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(showAccountText, XYTheme.buttonSize, XYTheme.primaryColor);

        ViewStyleUtils.setTextStyle(statusText, XYTheme.buttonSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(phoneText, XYTheme.buttonSize, XYTheme.primaryColor);

        ViewStyleUtils.setTextStyle(sendCodeText, XYTheme.buttonSize, XYTheme.mainColor);

        ViewStyleUtils.setTextStyle(accountSetPwText, XYTheme.buttonSize, XYTheme.secondaryColor);

        ViewStyleUtils.setTextStyle(showSafeText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(securityText, XYTheme.buttonSize, XYTheme.supportColor);

        ViewStyleUtils.setTextStyle(resetText, XYTheme.loginTipSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(loggingInText, XYTheme.loginTipSize, XYTheme.mainColor);
        ViewStyleUtils.setTextStyle(changeAccountText, XYTheme.buttonSize, XYTheme.highlightColor);

        ViewStyleUtils.setInputStyle(accountInput, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.secondaryColor);
        ViewStyleUtils.setInputStyle(passwordInput, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.secondaryColor);

        ViewStyleUtils.setTextStyle(forgetAccountText, XYTheme.buttonSize, XYTheme.secondaryColor);

        ViewStyleUtils.setTextStyle(manualServiceText, XYTheme.buttonSize, XYTheme.secondaryColor);

        divider1.setBackgroundColor(Color.parseColor(XYTheme.mainColor));
        divider2.setBackgroundColor(Color.parseColor(XYTheme.mainColor));
        divider.setBackgroundColor(Color.parseColor(XYTheme.theDividerColor));

        // The password field's input filter is set once here through CharLimitFilter(20, 0).
        passwordInput.setFilters(new InputFilter[]{new CharLimitFilter(20, 0)});

        // Final starting state: eye open, tag true, password shown as plain text.
        eyeImage.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_eyesopen.png"));
        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        eyeImage.setTag(true);

        titleText.setText("忘记密码");

        try {
            // A non-empty "account" extra prefills the account field; any exception while reading
            // it is only logged.
            String account = getIntent().getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                accountInput.setText(account);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The app option appears only when settings exist and floatSwitchSet contains "5", and the
        // two spacers are visible exactly when it is hidden.
        if (XYSdkPresenter.getSettings(this) != null && XYSdkPresenter.getSettings(this).floatSwitchSet.contains("5")) {
            appLayout.setVisibility(View.VISIBLE);
            spacer1.setVisibility(View.GONE);
            spacer2.setVisibility(View.GONE);
        } else {
            appLayout.setVisibility(View.GONE);
            spacer1.setVisibility(View.VISIBLE);
            spacer2.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        manualServiceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.openisclick(XYForgetPWActivity.this, "1", "", "ForgetMethod-support", "1");
                Intent intent = new Intent(XYForgetPWActivity.this, XYServiceActivity.class);
                startActivity(intent);
            }
        });

        forgetAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XYForgetPWActivity.this, XYForgetAccountActivity.class);
                startActivity(intent);
            }
        });

        selfHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.openisclick(XYForgetPWActivity.this, "1", "", "ForgetMethod-selfHelp", "1");
                // Self-help pushes step 2 onto stepHistory like any forward move.
                requestUserStatus(2);
            }
        });

        manualLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.openisclick(XYForgetPWActivity.this, "1", "", "ForgetMethod-support", "1");
                Intent intent = new Intent(XYForgetPWActivity.this, XYServiceActivity.class);
                startActivity(intent);
            }
        });

        appLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.openisclick(XYForgetPWActivity.this, "1", "", "ForgetMethod-app", "1");
                // Installed: a dialog offers to open the app. Not installed:
                // XYLoginCenter.getAppHelp is called with the help key. Each branch first reports
                // its case through openisclick.
                if (isAppInstalled("com.xy.mobiletoken")) {
                    StringUtils.openisclick(XYForgetPWActivity.this, "1", "", "VipAppInstalled-installed", "1");
                    showOpenAppDialog();
                } else {
                    StringUtils.openisclick(XYForgetPWActivity.this, "1", "", "VipAppInstalled-null", "1");
                    XYLoginCenter.instance().getAppHelp(XYForgetPWActivity.this, "ForgetVipApp_Android");
                }
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With two or more history entries the arrow reopens the previous step without
                // recording it again, and with one entry it closes the screen; for example [2]
                // finishes, while [2,3] goes back to 2 and leaves [2].
                if (stepHistory != null && stepHistory.size() > 1) {
                    int previousStep = stepHistory.get(stepHistory.size() - 2);
                    stepHistory.remove(stepHistory.size() - 1);
                    goToStep(previousStep, true);
                } else {
                    finish();
                }
            }
        });

        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same arguments as the first send in AccountLookupCallback. While the
                // countdown runs, onTick keeps this label unclickable, which limits resends to one
                // per 60 s.
                sendMobileCode(account, phone, 2, "", "", "", "", new XY2CodeCallback() {
                    @Override
                    public void fail() {

                    }

                    @Override
                    public void success(String orderNo) {
                        codeView.clearCode();
                        codeView.setFocus(0);
                        countDownTimer.cancel();
                        countDownTimer.start();
                    }
                });
            }
        });

        changeAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending auto-login message is removed first, so leaving for the account
                // switcher does not also log this account in.
                handler.removeMessages(0);
                Intent intent = new Intent(XYForgetPWActivity.this, XYChangeAccountActivity.class);
                startActivity(intent);
                finish();
            }
        });

        eyeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false tag means the password is hidden, so the click shows it and sets true; a
                // true tag hides it again and sets false.
                if (!((boolean) eyeImage.getTag())) {
                    eyeImage.setImageBitmap(AssetImages.loadBitmap(XYForgetPWActivity.this, "xyyou2_eyesopen.png"));
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    eyeImage.setTag(true);
                } else {
                    eyeImage.setImageBitmap(AssetImages.loadBitmap(XYForgetPWActivity.this, "xyyou2_eyesclosed.png"));
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    eyeImage.setTag(false);
                }
                // Places the caret at the end of the text after every toggle.
                passwordInput.setSelection(passwordInput.getText().length());
            }
        });

        // codeView's finish event sends the code on its own through SmsCodeFinishListener,
        // alongside the button path.
        codeView.setOnCodeFinishListener(new SmsCodeFinishListener(this));
    }

    private void bindViews() {
        // Every view is found by name through ResourceUtils.getResId, so layout ids must keep
        // these exact names; passwordInput's id ends in _login rather than _forgetpw.
        dialogBackground = findViewById(ResourceUtils.getResId(this, "id", "xy_view_bg_forgetpw"));

        mainLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_ll_mainui_forgetpw"));
        actionButton = findViewById(ResourceUtils.getResId(this, "id", "xy_btn_action_forgetpw"));
        topLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_layout_top_forgetpw"));
        titleText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_title"));
        closeImage = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_close"));
        backImage = findViewById(ResourceUtils.getResId(this, "id", "iv_query_back"));
        selectLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_ll_select_forgetpw"));
        accountLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_ll_account_forgetpw"));
        verifyLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_rl_verify_forgetpw"));
        passwordLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_ll_password_forgetpw"));
        inputAccountLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_ll_inputaccount_forgetpw"));
        successLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_rl_succ_forgetpw"));

        tipSelectText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_tipselect_forgetpw"));
        phoneSelectText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_phoneselect_forgetpw"));
        manualSelectText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_rengongselect_forgetpw"));
        appSelectText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_appselect_forgetpw"));

        phoneIcon = findViewById(ResourceUtils.getResId(this, "id", "xy_iv_phoneselect_forgetpw"));
        manualIcon = findViewById(ResourceUtils.getResId(this, "id", "xy_iv_rengongelect_forgetpw"));
        appIcon = findViewById(ResourceUtils.getResId(this, "id", "xy_iv_appselect_forgetpw"));

        tipAccountText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_tipaccount_forgetpw"));
        passThroughText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_tongguo_forgetpw"));
        showAccountText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_showaccount_forgetpw"));

        statusText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_status_forgetpw"));
        phoneText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_phone_forgetpw"));
        sendCodeText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_send_forgetpw"));
        codeView = findViewById(ResourceUtils.getResId(this, "id", "xy_cv_code_forgetpw"));

        securityText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_anquan_forgetpw"));
        accountSetPwText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_accountsetpw_forgetpw"));

        lockIcon = findViewById(ResourceUtils.getResId(this, "id", "xy_iv_lock_forgetpw"));
        eyeImage = findViewById(ResourceUtils.getResId(this, "id", "xy_iv_eye_forgetpw"));

        strengthLowText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_low_forgetpw"));
        strengthMiddleText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_middle_forgetpw"));
        strengthHighText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_high_forgetpw"));
        showSafeText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_showsafe_forgetpw"));

        resetText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_chongzhi_forgetpw"));
        loggingInText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_logining_forgetpw"));
        changeAccountText = findViewById(ResourceUtils.getResId(this, "id", "xy_btn_changeAccount_forgetpw"));

        accountIcon = findViewById(ResourceUtils.getResId(this, "id", "xy_iv_accounticon_forgetpw"));
        selfHelpLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_btn_zizhu_forgetpw"));
        manualLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_btn_rengong_forgetpw"));
        appLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_btn_app_forgetpw"));
        spacer1 = findViewById(ResourceUtils.getResId(this, "id", "xy_tianchong1_forgetpw"));
        spacer2 = findViewById(ResourceUtils.getResId(this, "id", "xy_tianchong2_forgetpw"));
        accountInput = findViewById(ResourceUtils.getResId(this, "id", "xy_et_account_forgetpw"));
        passwordInputLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_rl_password_forgetpw"));

        passwordInput = findViewById(ResourceUtils.getResId(this, "id", "xy_et_password_login"));

        divider1 = findViewById(ResourceUtils.getResId(this, "id", "xy_v_line1_forgetpw"));
        divider2 = findViewById(ResourceUtils.getResId(this, "id", "xy_v_line2_forgetpw"));
        bottomLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_rl_bottom_forgetpw"));
        forgetAccountText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_forgetaccount_forgetpw"));
        divider = findViewById(ResourceUtils.getResId(this, "id", "xy_v_line_forgetpw"));
        manualServiceText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_rengong_forgetpw"));
    }

    private void showOpenAppDialog() {
        // Built once; later calls only show the stored dialog again with the same dialogView.
        if (appDialog == null) {
            appDialog = new AlertDialog.Builder(this, ResourceUtils.getResId(this, "style", "XYyouTranslucentDialogTheme")).create();

            dialogView = LayoutInflater.from(this).inflate(ResourceUtils.getResId(this, "layout", "xyyou_dialog_select"), null);
            final TextView tv_content = dialogView.findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_content_dialog"));
            // tv_cancel is bound to the view with the ok id and tv_ok to the one with the cancel
            // id. Texts, styles and listeners follow the variable names, so a layout change must
            // keep this pairing.
            final TextView tv_cancel = dialogView.findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_ok_dialog"));
            final TextView tv_ok = dialogView.findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_cancel_dialog"));
            ViewStyleUtils.setTextStyle(tv_content, XYTheme.loginTipSize, XYTheme.primaryColor);
            dialogBgLayout = dialogView.findViewById(ResourceUtils.getResId(this, "id", "rl_dialog_back"));
            contentLayout = dialogView.findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_content_dialog"));

            tv_cancel.setText("取消");
            tv_ok.setText("打开");
            ViewStyleUtils.setTextStyle(tv_ok, XYTheme.buttonSize, XYTheme.buttonColor);
            tv_cancel.setBackground(ViewStyleUtils.createStrokeDrawable(this, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
            ViewStyleUtils.setTextStyle(tv_cancel, XYTheme.buttonSize, XYTheme.mainColor);
            tv_ok.setBackground(ViewStyleUtils.createShapeDrawable(XYForgetPWActivity.this, tv_ok, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));

            tv_content.setText("是否打开“示例游戏会员”APP ？");

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the package through its launch intent and closes the dialog.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.xy.mobiletoken");
                    startActivity(intent);
                    appDialog.dismiss();
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appDialog.dismiss();
                }
            });
        }
        // The custom view is set after show(), because AlertDialog installs its own layout while
        // it is first shown. The window size is set in between for themed landscape.
        appDialog.show();
        DialogUtils.setupWindow(appDialog);
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            // Themed landscape dialogs are sized to 450 by 370 dp, converted with dip2px.
            appDialog.getWindow().setLayout(DensityUtils.dip2px(this, 450.0F), DensityUtils.dip2px(this, 370.0F));
        }
        appDialog.setContentView(dialogView);

        String data = "";
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this)) {
            data = "";
        } else {
            data = "xyyou2_bigdialogbackground.png";
        }

        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBgLayout, 450, 370, data);
            // contentLayout is transparent in themed landscape and uses the theme background color
            // otherwise, matching the main panel set in applyTheme.
            contentLayout.setBackground(ViewStyleUtils.createShapeDrawable(this, contentLayout, XYTheme.systemWidth, XYTheme.systemHeight,
                    XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.setBackgroundImage(XYForgetPWActivity.this, dialogBgLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, data);
            contentLayout.setBackground(ViewStyleUtils.createShapeDrawable(this, contentLayout, XYTheme.systemWidth, XYTheme.systemHeight,
                    XYTheme.backgroundColor, XYTheme.UIRadius));
        }
    }

    /**
     * A 60 s countdown that ticks every second. onTick shows the remaining whole seconds and
     * disables clicks, so 42700 ms left shows "42秒后重发". onFinish restores the resend text that
     * FindAccountClickListener checks and makes the label clickable.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeText.setClickable(false);
            sendCodeText.setText((int) (millisUntilFinished / 1000) + "秒后重发");
        }

        @Override
        public void onFinish() {
            sendCodeText.setText("重发验证码");
            sendCodeText.setClickable(true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled on destroy, so ticks stop writing into the views of a finished activity.
        countDownTimer.cancel();
    }

    /**
     * Message 0 on this handler is the auto-login trigger, and LoginHandler sends the login
     * whatever the message holds. Callers in this flow remove pending 0 messages before posting a
     * new one with a 3000 ms delay.
     */
    Handler handler = new Handler(new LoginHandler(this));


    @Override
    protected void hideSoftKeyboard(IBinder windowToken) {
        super.hideSoftKeyboard(windowToken);
        // Also hides the keyboard for each code cell; every child of codeView must be an EditText
        // or the cast throws.
        for (int i = 0; i < codeView.getChildCount(); i++) {
            EditText et = (EditText) codeView.getChildAt(i);

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 10022 is started by RiskControlListener and RiskRetryCallback; only result 22001
        // schedules the 3 s login, and other results do nothing here.
        if (requestCode == 10022) {
            if (resultCode == 22001) {
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    }

    @Override
    public void onBackPressed(){
        // On step 5 the back key does nothing. On other steps it moves through history like the
        // back arrow, and with a single entry the default back closes the screen.
        if (currentStep == 5) {
        } else if (stepHistory != null && stepHistory.size() > 1) {
            int previousStep = stepHistory.get(stepHistory.size() - 2);
            stepHistory.remove(stepHistory.size() - 1);
            goToStep(previousStep, true);
        } else {
            super.onBackPressed();
        }
    }
}
