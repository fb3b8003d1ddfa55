/*
 * Runs the set-password and change-password screen as a small state machine of step ids: 20 is the
 * entry view, 3 secure-phone verification, 0 SMS code entry, 2 original-password entry and 1
 * new-password entry. onCreate picks set or change mode from the "isetpass" extra. User actions
 * and server replies move between steps through switchStep, which pushes each forward step onto
 * stepStack so back navigation can redisplay the previous one. Each request builds a plain query
 * string, encrypts it with its endpoint through StringUtils.AESencryption, and hands the reply to
 * VerifyCodeCallback, PasswordVerifyCallback or PasswordEditCallback, which call back into this
 * activity. The verifyId, verifyType and password fields carry values from one request to the
 * next, and login state is shared through XYSdkPresenter.userInfo and static StringUtils fields.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.bean.XY_HistoryInfo;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.EditTextHelper;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.util.WechatLoginHelper;
import com.xy.common.xysdk.widget.AccountHistoryStore;
import com.xy.common.xysdk.widget.CharLimitFilter;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class XYSetthePasswordActivity extends BaseControlActivity {
        /**
         * Set to this in onCreate; the callback classes read it for toasts, and dialogs and
         * resource lookups use it.
         */
        Context context;
        private RelativeLayout backgroundLayout;
        private LinearLayout tileBgLayout;
        private LinearLayout phoneValidationLayout;
        private RelativeLayout securityLevelLayout;
        private TextView securityLevelCentre;
        private View loginPhoneDivider;
        private TextView titleText;
        private ImageView closeIcon;
        private ImageView backIcon;
        private TextView accountSafetyExplain;
        private ImageView phoneIcon;
        private TextView bindPhoneText;
        private Button bindPhoneButton;
        private LinearLayout inputCodeLayout;
        private TextView verificationCodeSent;
        private TextView codePhoneText;
        private XY_CodeView codeView;
        private Button sendCodeButton;
        private Button completeButton;
        private LinearLayout setNewPasswordLayout;
        private TextView originalPasswordLabel;
        private TextView newPasswordLabel;
        private RelativeLayout inputBoxBgLayout;
        private EditText passwordInput;
        private ImageView showPasswordIcon;
        private TextView securityLevelText;
        private TextView securityLevelBottom;
        private TextView securityLevelHigh;
        private TextView securityLevelExplain;
        private Button confirmButton;
        private LinearLayout changeOptionsLayout;
        private TextView selectAuthModeText;
        private RelativeLayout changePasswordLayout;
        private ImageView loginPasswordIcon;
        private TextView changeOptionsText;
        private ImageView loginPasswordBackIcon;
        private View setthePasswordDivider;
        private RelativeLayout changePhoneLayout;
        private ImageView loginPhoneIcon;
        private TextView loginPhoneText;
        private ImageView loginPhoneBackIcon;
        private LinearLayout secureCellphoneLayout;
        private TextView secureCellphoneText;
        private Button secureCellphoneButton;
        private TextView phoneVerificationText;
        private AlertDialog dialog;
        /**
         * Derived once in onCreate from whether the secure phone (StringUtils.pwdPhone) is null or
         * empty. It decides whether the secure-phone option can open step 3 and how step 20 labels
         * that option.
         */
        private boolean phoneBound = false; // 密保手机是否已经设置
        private RelativeLayout itemLayout;
        private TextView itemText;
        private ImageView itemCheckbox;
        private RelativeLayout itemLayoutOne;
        private TextView itemTextOne;
        private ImageView itemOneCheckbox;
        private TextView dialogOkText;
        private TextView dialogCancelText;
        private TextView dialogContentText;
        /**
         * History of visited step ids. onCreate seeds 20, and every pop requires at least two
         * entries, so the list is never empty when switchStep reads its last element. Example:
         * opening original-password entry and then passing it gives [20, 2, 1]; going back pops to
         * [20, 2] and redisplays step 2.
         */
        private ArrayList<Integer> stepStack = new ArrayList<>();

        /**
         * Trimmed text taken when the confirm button is pressed. verifyPassword and
         * submitNewPassword send it, the save methods record it in account history, and
         * returnToLogin copies it to userInfo. It is package-private so PasswordEditCallback can
         * read it.
         */
        String password;
        /**
         * Kept so that entering step 2 again removes the previous watcher before adding a new one;
         * otherwise space-stripping watchers would pile up on the same field.
         */
        private TextWatcher spaceWatcher;
        /**
         * True while the password field shows plain text; the eye icon click flips it together
         * with the transformation method and the icon.
         */
        private boolean passwordVisible;
        /**
         * Phone used for code requests and verification: the secure phone in change mode or the
         * bound phone in set mode, both read from StringUtils in onCreate.
         */
        private String phone = "";
        /**
         * Sixty-second resend lock ticking once a second. While it runs the resend button is
         * disabled and shows the seconds left. onFinish restores the text "重发验证码", and the bind
         * and secure-phone buttons compare against that exact text to decide whether a new code
         * may be sent, so the strings must stay identical.
         */
        private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                        sendCodeButton.setEnabled(false);
                        sendCodeButton.setTextColor(Color.parseColor(XYTheme.supportColor));
                        // Integer division truncates, so 59,999 ms left is shown as 59.
                        sendCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");

                }

                @Override
                public void onFinish() {
                        sendCodeButton.setTextColor(Color.parseColor(XYTheme.highlightColor));
                        sendCodeButton.setEnabled(true);
                        sendCodeButton.setText("重发验证码");
                }
        };

        /**
         * Stores a token login after a password change, and only when account is non-empty. It
         * writes the new token, the account and type "1" into the shared userInfo, records the
         * login in AccountHistoryStore with the current password and time, then refreshes the
         * account flags. An empty account leaves everything unchanged and skips the refresh.
         */
        void saveTokenLogin(String account, String token) {
                if (!TextUtils.isEmpty(account)) {
                        XYSdkPresenter.userInfo.token = token;
                        XYSdkPresenter.userInfo.account = account;
                        XYSdkPresenter.userInfo.type = "1";
                        if (!TextUtils.equals("1", "3")) {
                                AccountHistoryStore historyStore = new AccountHistoryStore(context);
                                // Built after the assignments above, so the history record carries
                                // the new token and type rather than the old session's values.
                                XY_HistoryInfo info = new XY_HistoryInfo(XYSdkPresenter.userInfo.account, password, System.currentTimeMillis(), XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.type);
                                info.setAutoToken(XYSdkPresenter.userInfo.autotoken);
                                historyStore.insert(info);
                                XYSdkPresenter.userInfo.password = password;
                        }
                        // Runs after the new token is stored, so the status request is made with
                        // the new session.
                        fetchUserStatus();
                }
        }

        /**
         * 帐号安全设置
         */
        private void fetchUserStatus() {
                // Refreshes the account's security flags after a new login. The query holds
                // bd_vid, design_id, the current token and uid in that order; it is encrypted
                // together with the endpoint, and the encrypted string is what the GET call
                // receives.
                String url = "https://www.xy.com/sdkv3/profile/getUserStatus";
                String encryParam = "bd_vid=" + StringUtils.bdVid + "&design_id=" + StringUtils.desginId + "&token=" + XYSdkPresenter.userInfo.token + "&uid=" + XYSdkPresenter.userInfo.id;
                StringBuilder builder = new StringBuilder(encryParam);
                String encryString = StringUtils.AESencryption(this, builder, url);
                Soul.loopGet(encryString).execute(new XYJsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
                }, context) {
                        @Override
                        public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
                                XYCommonResp commonResp = response.body();
                                if (response.body().isSuccess()) {
                                        TokenOrderBean tokenOrderBean = (TokenOrderBean) commonResp.result;
                                        String json = StringUtils.AESdecrypt(tokenOrderBean.orderNo, tokenOrderBean.token);
                                        XY2AccountManagement accountManagement = new Gson().fromJson(json, XY2AccountManagement.class);
                                        // Copies every flag into static StringUtils fields that
                                        // other screens read; step 20 in switchStep reads
                                        // StringUtils.isetpass. A failed reply keeps the previous
                                        // values and shows nothing.
                                        StringUtils.bindPhone = accountManagement.bindPhone;
                                        StringUtils.pwdPhone = accountManagement.pwdPhone;
                                        StringUtils.loginPhone = accountManagement.loginMobile;
                                        StringUtils.ismodify = accountManagement.ismodify;
                                        StringUtils.isetpass = accountManagement.isetpass;
                                        StringUtils.isbang = accountManagement.isbang;
                                        StringUtils.islogin = accountManagement.islogin;
                                }
                        }
                });
        }

        /**
         * Only a forward call to switchStep; the callbacks and click handlers use it to advance to
         * the given step.
         */
        protected void requestUserStatus(int step) {
                switchStep(step, false);

        }

        /**
         * Shows the layouts for step config. A forward move (isBack false) pushes config unless it
         * already tops stepStack, so a repeated entry such as step 0 after a resend does not add a
         * second copy. A back move has already popped the stack and only redraws. Several steps
         * reset the shared views differently depending on direction, so both branches need
         * updating when a step changes.
         */
        protected void switchStep(int config, boolean isBack) {
                if (!isBack) {
                        int i = stepStack.get(stepStack.size() - 1);
                        Logger.logDebug("config : " + config + "    i : " + i);
                        if (i != config) {
                                Logger.logDebug("add : " + config);
                                stepStack.add(config);
                        }

                } else {
                        Logger.logDebug("isBack : " + config);
                }
                // An id with no case below is still pushed by a forward move but changes nothing
                // on screen.
                switch (config) {
                        // Step 0, SMS code entry. A forward entry hides the phone prompt and
                        // secure-phone layouts, restarts the countdown and focuses the first code
                        // box. Returning from step 1 clears the typed code, hides the keyboard and
                        // hides the new-password layout.
                        case 0:
                                //输入绑定手机号验证码
                                inputCodeLayout.setVisibility(View.VISIBLE);
                                titleText.setText("输入短信验证码");
                                codePhoneText.setText(StringUtils.getPhone(phone));
                                if (!isBack) {
                                        inputCodeLayout.setVisibility(View.VISIBLE);
                                        titleText.setText("输入短信验证码");
                                        secureCellphoneLayout.setVisibility(View.GONE);
                                        // Cancel before start so a running countdown restarts from
                                        // 60 seconds. A resend click restarts it once itself and
                                        // again here when the send succeeds and sendVerifyCode
                                        // calls requestUserStatus(0).
                                        countDownTimer.cancel();
                                        countDownTimer.start();
                                        codeView.setFocus(0);
                                        phoneValidationLayout.setVisibility(View.GONE);
                                } else {
                                        codeView.clearCode();
                                        codeView.hideSoftInput();
                                        setNewPasswordLayout.setVisibility(View.GONE);
                                }

                                break;
                        // Step 1, new-password entry. Only a forward entry clears the field, shows
                        // it as plain text with the open-eye icon, shows the strength meter and
                        // hides the code layout.
                        case 1:
                                titleText.setText("请设置新密码");
                                setNewPasswordLayout.setVisibility(View.VISIBLE);
                                codeView.hideSoftInput();
                                if (!isBack) {

                                        passwordVisible = true;
                                        showPasswordIcon.setImageBitmap(AssetImages.loadBitmap(context, "xyyou3_eyesopen.png"));
                                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                        passwordInput.setFocusable(true);
                                        passwordInput.setFocusableInTouchMode(true);
                                        passwordInput.requestFocus();
                                        setHintText("支持6~20位数字字母符号");
                                        newPasswordLabel.setText("新密码");
                                        passwordInput.setText("");
                                        securityLevelLayout.setVisibility(View.VISIBLE);
                                        // Type "1" sessions show uname when it is non-empty and
                                        // fall back to account; all other types show account.
                                        if (TextUtils.equals(XYSdkPresenter.userInfo.type, "1")) {
                                                if (!TextUtils.isEmpty(XYSdkPresenter.userInfo.uname)) {
                                                        originalPasswordLabel.setText("登录账号 : " + XYSdkPresenter.userInfo.uname);
                                                } else {
                                                        originalPasswordLabel.setText("登录账号 : " + XYSdkPresenter.userInfo.account);
                                                }
                                        } else {
                                                originalPasswordLabel.setText("登录账号 : " + XYSdkPresenter.userInfo.account);
                                        }
                                        inputCodeLayout.setVisibility(View.GONE);
                                        // Hooks the strength labels to passwordInput each time
                                        // step 1 is entered going forward.
                                        ViewStyleUtils.bindPasswordStrength(this, passwordInput, securityLevelBottom, securityLevelCentre, securityLevelHigh, securityLevelExplain);
                                }

                                break;
                        // Step 2, original-password entry. The field is cleared and masked in both
                        // directions; only a forward entry goes on to hide the change-options and
                        // code layouts.
                        case 2:
                                titleText.setText("输入原密码");
                                passwordInput.removeTextChangedListener(spaceWatcher);
                                // Strips spaces as they are typed or pasted. The previous text had
                                // none, so start never exceeds the length of the stripped text and
                                // setSelection stays in range. The setText call fires this watcher
                                // again, but that pass finds no space and stops.
                                passwordInput.addTextChangedListener(spaceWatcher = new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                // 去掉输入中的空格
                                                String afterStr = "";
                                                // Splitting on " " and joining the parts drops every
                                                // space: "ab c" becomes "abc" and "a  b" becomes
                                                // "ab", with the cursor placed where the edit began.
                                                if (s.toString().contains(" ")) {
                                                        String[] str = s.toString().split(" ");
                                                        for (int i = 0; i < str.length; i++) {
                                                                afterStr += str[i];
                                                        }
                                                        passwordInput.setText(afterStr);
                                                        passwordInput.setSelection(start);
                                                }
                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {

                                        }
                                });
                                passwordInput.setText("");
                                showPasswordIcon.setImageBitmap(AssetImages.loadBitmap(context, "xyyou3_eyesclosed.png"));

                                if (!isBack) {
                                        setNewPasswordLayout.setVisibility(View.VISIBLE);
                                        passwordVisible = false;
                                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                        originalPasswordLabel.setText("原密码验证通过后即可设置新密码");
                                        newPasswordLabel.setText("原密码");
                                        setHintText("请输入当前登录密码");
                                        securityLevelLayout.setVisibility(View.GONE);
                                } else {
                                        securityLevelLayout.setVisibility(View.GONE);
                                        setNewPasswordLayout.setVisibility(View.VISIBLE);
                                        passwordVisible = false;
                                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                        originalPasswordLabel.setText("原密码验证通过后即可设置新密码");
                                        newPasswordLabel.setText("原密码");
                                        setHintText("请输入当前登录密码");
                                        // Returning early skips the two hides below, so on a back
                                        // move the change-options and code layouts keep their
                                        // current visibility.
                                        return;
                                }

                                changeOptionsLayout.setVisibility(View.GONE);

                                inputCodeLayout.setVisibility(View.GONE);
                                break;
                        // Step 3, secure-phone verification. A back move from step 0 hides the
                        // code layout and clears the typed code; a forward move from step 20 hides
                        // the change options.
                        case 3:
                                secureCellphoneLayout.setVisibility(View.VISIBLE);
                                titleText.setText("密保手机验证");

                                if (isBack) {
                                        inputCodeLayout.setVisibility(View.GONE);
                                        codeView.clearCode();
                                        codeView.hideSoftInput();
                                } else {
                                        changeOptionsLayout.setVisibility(View.GONE);
                                        inputCodeLayout.setVisibility(View.GONE);
                                }
                                break;

                        // Step 20, the entry view, shown when going back to the start. It reads
                        // StringUtils.isetpass, which fetchUserStatus may have refreshed, rather
                        // than the intent extra used in onCreate. "1" redisplays the change
                        // options; any other value redisplays the phone-bind prompt.
                        case 20:
                                if (!StringUtils.isetpass.equals("1")) {
                                        titleText.setText("设置密码");
                                        phoneValidationLayout.setVisibility(View.VISIBLE);
                                        inputCodeLayout.setVisibility(View.GONE);

                                } else {
                                        titleText.setText("修改密码");
                                        changeOptionsLayout.setVisibility(View.VISIBLE);
                                        secureCellphoneLayout.setVisibility(View.GONE);
                                        setNewPasswordLayout.setVisibility(View.GONE);
                                        if (phoneBound == false) {
                                                SpannableStringBuilder spannableString = new SpannableStringBuilder("密保手机  (未设置)");
                                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(XYTheme.supportColor));

                                                // The span starts at index 4, after the four
                                                // characters "密保手机", so the two spaces and "(未设置)"
                                                // take the support color.
                                                spannableString.setSpan(foregroundColorSpan, 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                loginPhoneText.setText(spannableString);
                                        } else {
                                                itemText.setText(StringUtils.getPhone(phone));
                                                itemLayout.setVisibility(View.VISIBLE);
                                                itemLayoutOne.setVisibility(View.GONE);
                                        }

                                }
                                // Going back to the entry view hides the code keyboard and clears
                                // the password field in both modes.
                                codeView.hideSoftInput();
                                passwordInput.setText("");
                                break;

                }
        }

        @Override
        protected void hideSoftKeyboard(IBinder binder) {
                super.hideSoftKeyboard(binder);
                // Besides the base behavior, hides the keyboard for every child of the code view.
                // Each child is cast to EditText, so the code view must contain only EditText
                // children.
                int childCount = codeView.getChildCount();
                for (int j = 0; j < childCount; j++) {
                        EditText et = (EditText) codeView.getChildAt(j);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
                }
        }

        public void setHintText(String hint) {
                // The span applies XYTheme.buttonSize in dip (the true flag), so the hint follows
                // the theme size independently of the field's text size.
                SpannableString ss = new SpannableString(hint);
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan(XYTheme.buttonSize, true);
                ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                passwordInput.setHint(new SpannedString(ss));
        }

        public void showReauthDialog() {
                // Ends the password change. With WechatLoginHelper.miniGameEnabled or
                // wechatLoginEnabled set, it closes the keyboard and finishes with no prompt.
                // Otherwise it shows a non-cancelable dialog: "好的" logs in again through
                // returnToLogin and "暂不" just closes the screen.
                if (WechatLoginHelper.miniGameEnabled || WechatLoginHelper.wechatLoginEnabled) {
                        StringUtils.closeSoftKeyboard(this);
                        finish();
                } else {
                        // The listener lines after this block use the dialog views it assigns.
                        // runOnUiThread runs the block at once when it is called on the UI thread,
                        // which keeps that order.
                        runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                        dialog = new AlertDialog.Builder(context, ResourceUtils.getResId(context, "style", "XYyouTranslucentDialogTheme")).create();
                                        dialog.show();
                                        DialogUtils.setupWindow(dialog);
                                        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(XYSetthePasswordActivity.this)) {
                                                dialog.getWindow().setLayout(DensityUtils.dip2px(context, 450), DensityUtils.dip2px(context, 370));
                                        }
                                        dialog.setContentView(ResourceUtils.getResId(context, "layout", "xyyou_dialog_select"));
                                        RelativeLayout dialogBackgroundLayout = dialog.getWindow().findViewById(ResourceUtils.getResId(context, "id", "rl_dialog_back"));
                                        RelativeLayout dialogContentLayout = dialog.getWindow().findViewById(ResourceUtils.getResId(context, "id", "xyyou_lly_content_dialog"));
                                        dialogContentText = dialog.getWindow().findViewById(ResourceUtils.getResId(context, "id", "xyyou_tv_content_dialog"));
                                        dialogOkText = dialog.getWindow().findViewById(ResourceUtils.getResId(context, "id", "xyyou_tv_ok_dialog"));
                                        dialogCancelText = dialog.getWindow().findViewById(ResourceUtils.getResId(context, "id", "xyyou_tv_cancel_dialog"));
                                        // The labels are crossed with the field names:
                                        // dialogOkText reads "暂不" and only dismisses, while
                                        // dialogCancelText reads "好的" and calls returnToLogin.
                                        dialogOkText.setText("暂不");
                                        String dialogbg = "";
                                        // Same rule as in onCreate: the big dialog image is used
                                        // unless the theme name is in AssetImages.assetDir and the
                                        // screen is in portrait.
                                        if (!AssetImages.assetDir.contains(StringUtils.XYThemeName) || DeviceUtils.isLandscape(XYSetthePasswordActivity.this)) {
                                                dialogbg = "xyyou2_bigdialogbackground.png";
                                        }
                                        // The themed landscape case uses a fixed 450 by 370 size
                                        // with a transparent inner panel; every other case uses
                                        // the theme's dialog size and background color.
                                        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(XYSetthePasswordActivity.this)) {
                                                ViewStyleUtils.setScaledBackgroundImage(context, dialogBackgroundLayout, 450, 370, dialogbg);
                                                dialogContentLayout.setBackground(ViewStyleUtils.createRoundRectDrawable(context, dialogContentLayout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));

                                        } else {
                                                ViewStyleUtils.setScaledBackgroundImage(context, dialogBackgroundLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, dialogbg);
                                                dialogContentLayout.setBackground(ViewStyleUtils.createRoundRectDrawable(context, dialogContentLayout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));

                                        }
                                        ViewStyleUtils.applyStyle(dialogCancelText, XYTheme.buttonSize, XYTheme.buttonColor);
                                        dialogCancelText.setBackground(ViewStyleUtils.createRoundRectDrawable(context, dialogCancelText, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
                                        dialogOkText.setBackground(ViewStyleUtils.createStrokeDrawable(context, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
                                        ViewStyleUtils.applyStyle(dialogOkText, XYTheme.buttonSize, XYTheme.mainColor);
                                        ViewStyleUtils.applyStyle(dialogContentText, XYTheme.loginTipSize, XYTheme.primaryColor);
                                        dialogCancelText.setText("好的");
                                        dialogContentText.setText("是否立即重新登录？");
                                        // Neither the back key nor a touch outside closes the
                                        // dialog, so one of the two buttons must be chosen.
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setCancelable(false);
                                }

                        });

                        dialogCancelText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        StringUtils.closeSoftKeyboard(XYSetthePasswordActivity.this);
                                        returnToLogin();
                                }
                        });
                        dialogOkText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        StringUtils.closeSoftKeyboard(XYSetthePasswordActivity.this);
                                        dialog.dismiss();
                                        finish();
                                }
                        });
                }
        }


        public void returnToLogin() {
                // Prepares a fresh login and closes the SDK screens. The name passed to the login
                // screen is uname for type "1" sessions when it is non-empty, otherwise account.
                // loginType is set to 2 and the new password is copied to userInfo before two
                // "activity_control" broadcasts with different close_all values. It must run after
                // showReauthDialog has built the dialog, because it dismisses it.
                if (TextUtils.equals(XYSdkPresenter.userInfo.type, "1")) {
                        if (!TextUtils.isEmpty(XYSdkPresenter.userInfo.uname)) {
                                StringUtils.changName = XYSdkPresenter.userInfo.uname;
                        } else {
                                StringUtils.changName = XYSdkPresenter.userInfo.account;
                        }
                } else {
                        StringUtils.changName = XYSdkPresenter.userInfo.account;
                }

                StringUtils.loginType = 2;
                XYSdkPresenter.userInfo.password = password;
                dialog.dismiss();
                Intent intent = new Intent("activity_control");
                intent.putExtra("close_all", 4);
                sendBroadcast(intent);
                Intent intent1 = new Intent("activity_control");
                intent1.putExtra("close_all", 9);
                sendBroadcast(intent1);

                // finish only schedules destruction, so context is still usable by resetLogin on
                // the next line.
                finish();
                XYLoginCenter.instance().resetLogin(context);
        }

        /**
         * 验证验证码
         */
        public void submitVerifyCode(int type) {
                // Checks the typed SMS code. The spinner cannot be cancelled and is dismissed by
                // VerifyCodeCallback. The query carries the code, uid, token, phone, the given
                // type and the verifyId from the last successful code send; unlike the password in
                // the other requests, none of these values is URL-encoded.
                showLoadingNotCancelable();
                String encryParam = "verifyToken=" + codeView.getCodeText() + "&uid=" + XYSdkPresenter.userInfo.id + "&token=" + XYSdkPresenter.userInfo.token + "&mobile=" + phone + "&type=" + type + "&verifyId=" + verifyId;
                String url = "https://www.xy.com/sdkv3/profile/verifyCode";

                StringBuilder builder = new StringBuilder(encryParam);
                String encryString = StringUtils.AESencryption(context, builder, url);
                Soul.loopGet(encryString).execute(new VerifyCodeCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
                }, context));
        }

        /**
         * 提交密码
         */
        public void submitNewPassword() {

                // Submits the new password. It is URL-encoded as UTF-8 first so characters such as
                // & and = cannot split the query, for example "a&b=c" is sent as "a%26b%3Dc". Java
                // always supports UTF-8, so the catch does not run in practice.
                showLoadingNotCancelable();
                String pwd = "";
                try {
                        pwd = URLEncoder.encode(password, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                // type is fixed at 2, and verifyId carries whichever value the earlier code send,
                // code check or password check stored.
                String encryParam = "password=" + pwd + "&uid=" + XYSdkPresenter.userInfo.id + "&token=" + XYSdkPresenter.userInfo.token + "&account=" + XYSdkPresenter.userInfo.account + "&type=" + 2 + "&verifyId=" + verifyId;
                String url = "https://www.xy.com/sdkv3/profile/pwdEdit";

                StringBuilder builder = new StringBuilder(encryParam);
                String encryString = StringUtils.AESencryption(context, builder, url);
                // PasswordEditCallback finishes the flow and calls saveAccountLogin or
                // saveTokenLogin on success.
                Soul.loopGet(encryString).execute(new PasswordEditCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
                }, context));
        }

        /**
         * 校验密碼
         */
        public void verifyPassword() {
                // Checks the original password, encoded the same way as in submitNewPassword but
                // sent with only uid and token. PasswordVerifyCallback stores the returned
                // verifyId and opens step 1.
                showLoadingNotCancelable();
                String pwd = "";
                try {
                        pwd = URLEncoder.encode(password, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                String encryParam = "password=" + pwd + "&uid=" + XYSdkPresenter.userInfo.id + "&token=" + XYSdkPresenter.userInfo.token;
                String url = "https://www.xy.com/sdkv3/profile/verifyPwd";

                StringBuilder builder = new StringBuilder(encryParam);
                String encryString = StringUtils.AESencryption(context, builder, url);

                Soul.loopGet(encryString).execute(new PasswordVerifyCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
                }, context));

        }

        @Override
        public void onBackPressed() {
                // Hardware back redisplays the previous step: with [20, 2, 1] the target is 2, and
                // the stack becomes [20, 2] before switchStep(2, true) runs. With one entry left
                // it defers to the superclass.
                if (stepStack != null && stepStack.size() > 1) {
                        int i = stepStack.get(stepStack.size() - 2);
                        Logger.logDebug("way : " + i);
                        stepStack.remove(stepStack.size() - 1);
                        StringUtils.closeSoftKeyboard(this);
                        switchStep(i, true);
                } else {
                        super.onBackPressed();
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                context = this;
                // Seeded before any switchStep call so the top-of-stack read there always finds an
                // entry.
                stepStack.add(20);

                // Immersive sticky mode keeps the navigation bar hidden until the user swipes it
                // back.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                // The layout and every view are resolved by name at runtime through
                // ResourceUtils.getResId rather than through generated ids, so renaming a resource
                // requires changing these strings.
                setContentView(ResourceUtils.getResId(this, "layout", "xyyou_activity_setthe_password"));

                tileBgLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_ll_tile_bg"));
                LinearLayout tile = findViewById(ResourceUtils.getResId(this, "id", "xyyou_ll_tile"));
//                首次绑定手机
                backgroundLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_view_bg_setthe_password"));
                RelativeLayout titleLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_payquery_title"));
                titleText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_title"));
                closeIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_close"));
                backIcon = findViewById(ResourceUtils.getResId(this, "id", "iv_query_back"));
                phoneValidationLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_validation_phone"));
                accountSafetyExplain = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_accountsafety_explain"));
                phoneIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_iphoneicon"));
                bindPhoneText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_inbind_phone"));
                bindPhoneButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_inbind_phone"));
//                验证验证码
                inputCodeLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_inputcode"));
                verificationCodeSent = findViewById(ResourceUtils.getResId(this, "id", "xyyou_verification_code_sent"));
                codePhoneText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_code_phone"));
                codeView = findViewById(ResourceUtils.getResId(this, "id", "xyyou_verificationcodeview"));
                sendCodeButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_send_code"));
                completeButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_complete"));
//                设置密码
                setNewPasswordLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_setnewpassword"));
                originalPasswordLabel = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_originalpassword"));
                newPasswordLabel = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_newpassword"));
                inputBoxBgLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_inputbox_bg"));
                passwordInput = findViewById(ResourceUtils.getResId(this, "id", "xyyou_edit_account_setnewpassword"));
                showPasswordIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_show_passwords"));
                securityLevelLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_securitylevel"));
                securityLevelText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_securitylevel"));
                securityLevelBottom = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_securitylevel_bottom"));
                securityLevelCentre = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_securitylevel_centre"));
                securityLevelHigh = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_securitylevel_high"));
                securityLevelExplain = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_securitylevel_explain"));
                confirmButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_confirm"));
//                修改密码

                changeOptionsLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_password_change_options"));
                selectAuthModeText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_selectauthenticationmode"));
                changePasswordLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_password_change_options_password"));
                loginPasswordIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_loginpassword_icon"));
                changeOptionsText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_password_change_options"));
                loginPasswordBackIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_loginpassword_backicon"));
                setthePasswordDivider = findViewById(ResourceUtils.getResId(this, "id", "xyyou_view_setthe"));
                changePhoneLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_password_change_options_phone"));
                loginPhoneIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_loginphone_icon"));
                loginPhoneText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_loginphone"));
                loginPhoneBackIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_loginphoneback"));
                loginPhoneDivider = findViewById(ResourceUtils.getResId(this, "id", "xyyou_view_loginphone"));
                /*******************************密保手机验证***********************************/
                secureCellphoneLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_securecellphoneverification"));
                secureCellphoneText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_securecellphoneverification"));
                itemLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_item"));
                itemText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_item_tv"));
                itemCheckbox = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_item_cb"));
                itemLayoutOne = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_itemone"));
                itemTextOne = findViewById(ResourceUtils.getResId(this, "id", "xyyou_item_tvone"));
                itemOneCheckbox = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_item_cbone"));
                secureCellphoneButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_bt_securecellphoneverification"));
                phoneVerificationText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_phoneverification"));

                // CharLimitFilter(20, 0) caps the field, matching the upper bound in the hint; the
                // six-character minimum is checked only on confirm.
                passwordInput.setFilters(new InputFilter[]{new CharLimitFilter(20, 0)});
                String bg = "";
                // The big dialog image is used unless the theme name is in AssetImages.assetDir
                // and the screen is in portrait; showReauthDialog repeats the same rule.
                if (!AssetImages.assetDir.contains(StringUtils.XYThemeName) || DeviceUtils.isLandscape(this)) {
                        bg = "xyyou2_bigdialogbackground.png";
                }
                /**
                 * 初始化UI
                 */
                if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                        ViewStyleUtils.setScaledBackgroundImage(this, backgroundLayout, 450, 370, bg);
                        tileBgLayout.setBackground(ViewStyleUtils.createRoundRectDrawable(context, tileBgLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));

                } else {
                        ViewStyleUtils.setScaledBackgroundImage(this, backgroundLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bg);
                        tileBgLayout.setBackground(ViewStyleUtils.createRoundRectDrawable(context, tileBgLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));

                }
                ViewStyleUtils.setBackgroundImage(this, inputBoxBgLayout, "xyyou2_inputbox_bg.png");
                backIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_gray_back.png"));
                closeIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou3_new_cloes.png"));
                phoneIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_account_bindphone.png"));
                loginPasswordIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_setup_password.png"));
                loginPasswordBackIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_back_right.png"));
                loginPhoneIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_account_bindphone.png"));
                loginPhoneBackIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_back_right.png"));
                itemCheckbox.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_pay_checked.png"));
                itemOneCheckbox.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_pay_uncheck.png"));
                ViewStyleUtils.applyStyle(secureCellphoneButton, XYTheme.buttonSize, XYTheme.buttonColor);

                ViewStyleUtils.applyStyle(confirmButton, XYTheme.buttonSize, XYTheme.buttonColor);
                ViewStyleUtils.applyStyle(completeButton, XYTheme.buttonSize, XYTheme.buttonColor);
                ViewStyleUtils.applyStyle(bindPhoneButton, XYTheme.buttonSize, XYTheme.buttonColor);
                // Buttons use the shared button image when that asset loads and otherwise fall
                // back to rounded rectangles in the main color.
                if (AssetImages.loadAssetBitmap(this, "xyyou2_clickbutton.png") != null) {
                        ViewStyleUtils.setScaledBackgroundImage(this, bindPhoneButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
                        ViewStyleUtils.setScaledBackgroundImage(this, completeButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
                        ViewStyleUtils.setScaledBackgroundImage(this, confirmButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
                        ViewStyleUtils.setScaledBackgroundImage(this, secureCellphoneButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
                } else {
                        bindPhoneButton.setBackground(ViewStyleUtils.createRoundRectDrawable(context, bindPhoneButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
                        completeButton.setBackground(ViewStyleUtils.createRoundRectDrawable(context, completeButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
                        confirmButton.setBackground(ViewStyleUtils.createRoundRectDrawable(context, confirmButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
                        secureCellphoneButton.setBackground(ViewStyleUtils.createRoundRectDrawable(context, secureCellphoneButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));

                }

                ViewStyleUtils.applyStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
                ViewStyleUtils.applyStyle(originalPasswordLabel, XYTheme.buttonSize, XYTheme.supportColor);
                ViewStyleUtils.applyStyle(accountSafetyExplain, XYTheme.buttonSize, XYTheme.supportColor);
                ViewStyleUtils.applyStyle(bindPhoneText, XYTheme.buttonSize, XYTheme.secondaryColor);
                ViewStyleUtils.applyStyle(verificationCodeSent, XYTheme.buttonSize, XYTheme.secondaryColor);
                ViewStyleUtils.applyStyle(codePhoneText, XYTheme.buttonSize, XYTheme.secondaryColor);
                ViewStyleUtils.applyStyle(sendCodeButton, XYTheme.buttonSize, XYTheme.mainColor);
                ViewStyleUtils.applyStyle(newPasswordLabel, XYTheme.buttonSize, XYTheme.secondaryColor);
                ViewStyleUtils.applyEditTextStyle(passwordInput, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.supportColor);

                ViewStyleUtils.applyStyle(selectAuthModeText, XYTheme.buttonSize, XYTheme.supportColor);
                ViewStyleUtils.applyStyle(changeOptionsText, XYTheme.buttonSize, XYTheme.primaryColor);
                ViewStyleUtils.applyStyle(loginPhoneText, XYTheme.buttonSize, XYTheme.primaryColor);

                ViewStyleUtils.applyStyle(securityLevelText, XYTheme.buttonSize, XYTheme.secondaryColor);
                ViewStyleUtils.applyStyle(securityLevelExplain, XYTheme.buttonSize, XYTheme.secondaryColor);
                ViewStyleUtils.applyStyle(setthePasswordDivider, 0, XYTheme.theDividerColor);
                ViewStyleUtils.applyStyle(loginPhoneDivider, 0, XYTheme.theDividerColor);
                ViewStyleUtils.applyStyle(secureCellphoneText, XYTheme.buttonSize, XYTheme.supportColor);
                ViewStyleUtils.applyStyle(phoneVerificationText, XYTheme.buttonSize, XYTheme.supportColor);

                // Phone choice rows are 290 by 40 with radius 5; the first row takes the selected
                // background and the second stays transparent.
                itemLayout.setBackground(ViewStyleUtils.createRoundRectDrawable(context, itemLayout, 290, 40, XYTheme.selectorbackgroundColor, 5f));
                itemLayoutOne.setBackground(ViewStyleUtils.createRoundRectDrawable(context, itemLayoutOne, 290, 40, XYTheme.transparent, 5f));
                ViewStyleUtils.applyStyle(itemText, XYTheme.accountSize, XYTheme.secondaryColor);
                ViewStyleUtils.applyStyle(itemTextOne, XYTheme.accountSize, XYTheme.secondaryColor);

                Intent intent = getIntent();
                // Callers must supply the "isetpass" extra because it is compared with equals
                // below. "1" opens change mode; any other value opens set mode.
                String isetpass = intent.getStringExtra("isetpass");
                Logger.logDebug("===isetpass" + isetpass);
                /**
                 * 初始化数据
                 */
                backIcon.setVisibility(View.VISIBLE);
                if (isetpass.equals("1")) {

                        // Change mode uses the secure phone. phoneBound is true only for a
                        // non-null, non-empty number, and it decides whether the phone row shows
                        // the number or the unset label.
                        phone = StringUtils.pwdPhone;
                        titleText.setText("修改密码");
                        changeOptionsLayout.setVisibility(View.VISIBLE);
                        if (phone == null || phone.equals("")) {
                                phoneBound = false;
                        } else {
                                phoneBound = true;
                        }
                        if (phoneBound == false) {
                                SpannableStringBuilder spannableString = new SpannableStringBuilder("密保手机  (未设置)");
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(XYTheme.supportColor));
                                spannableString.setSpan(foregroundColorSpan, 4, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                loginPhoneText.setText(spannableString);
                        } else {
                                itemText.setText(StringUtils.getPhone(phone));
                                itemLayout.setVisibility(View.VISIBLE);
                                itemLayoutOne.setVisibility(View.INVISIBLE);
                        }

                } else {
                        // Set mode uses the bound phone from StringUtils and shows the bind prompt
                        // with that number.
                        phone = StringUtils.bindPhone;
                        bindPhoneText.setText(StringUtils.getPhone(phone));
                        titleText.setText("设置密码");
                        phoneValidationLayout.setVisibility(View.VISIBLE);



                }

                /**
                 * 点击事件
                 */

                backIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Unlike hardware back, the back icon closes the whole screen on
                                // the new-password step instead of returning to the check that led
                                // there. Errors from hiding the keyboards are caught so finish
                                // still runs.
                                if (stepStack != null && stepStack.size() > 1) {
                                        if (!titleText.getText().toString().equals("请设置新密码")) {
                                                int i = stepStack.get(stepStack.size() - 2);
                                                Logger.logDebug("way : " + i);
                                                stepStack.remove(stepStack.size() - 1);
                                                StringUtils.closeSoftKeyboard(XYSetthePasswordActivity.this);
                                                switchStep(i, true);
                                        } else {
                                                try {
                                                        EditTextHelper.hideKeyboard(passwordInput, context);
                                                        codeView.hideSoftInput();
                                                } catch (Exception e) {
                                                        e.printStackTrace();
                                                }
                                                finish();
                                        }
                                } else {
                                        finish();
                                }
                        }
                });
                closeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                try {
                                        EditTextHelper.hideKeyboard(passwordInput, context);
                                        codeView.hideSoftInput();
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                                finish();
                        }
                });
                bindPhoneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // A code is sent only when the resend button shows "重发验证码", the
                                // text the countdown's onFinish sets. While the countdown shows
                                // seconds, the user gets a wait message instead. Type 2 is passed
                                // and remembered in verifyType.
                                if (sendCodeButton.getText().toString().equals("重发验证码")) {
                                        sendVerifyCode(2);
                                } else {
                                        ToastUtils.show(context, "操作频繁，请一分钟后再试", 1);
                                }
                        }
                });
                sendCodeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Resends with the last verifyType; the code is cleared and the
                                // countdown restarted before the request, whatever its outcome.
                                codeView.clearCode();
                                codeView.setFocus(0);
                                countDownTimer.cancel();
                                countDownTimer.start(); //发送验证码
                                sendVerifyCode(verifyType);
                        }
                });
                completeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                codeText = codeView.getCodeText();
                                // Accepts exactly six characters; anything else shows an error
                                // toast without making a request.
                                boolean aBoolean = codeText != null && !codeText.equals("") && codeText.length() == 6;
                                if (aBoolean) {
                                        submitVerifyCode(2);
                                } else {
                                        ToastUtils.show(context, "短信验证码错误", 2);
                                }
                        }
                });
                confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // The request depends on the title text that switchStep sets.
                                // "输入原密码" (step 2) verifies the old password, "请设置新密码" (step 1)
                                // submits the new one, and any other title does nothing. Passwords
                                // shorter than six characters after trimming are rejected locally,
                                // so "abc12" shows a format error.
                                password = passwordInput.getText().toString().trim();
                                if (titleText.getText().toString().equals("输入原密码")) {
                                        if (TextUtils.isEmpty(password)) {
                                                ToastUtils.show(context, "密码不可为空", 1);
                                        } else if (password.length() >= 6) {
                                                verifyPassword();
                                        } else {
                                                ToastUtils.show(context, "密码格式错误", 2);
                                        }
                                } else
                                if (titleText.getText().toString().equals("请设置新密码")) {
                                        if (TextUtils.isEmpty(password)) {
                                                ToastUtils.show(context, "密码不可为空", 1);
                                        } else if (password.length() >= 6) {
                                                submitNewPassword();
                                        } else {
                                                ToastUtils.show(context, "密码格式错误\n6~20位字母数字符号", 2);
                                        }
                                }

                        }
                });
                changePhoneLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // The secure-phone path (step 3) opens only when a secure phone is
                                // set.
                                if (phoneBound == false) {
                                        ToastUtils.show(context, "未设置密保手机", 1);
                                } else {
                                        requestUserStatus(3);
                                }
                        }
                });
                changePasswordLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Opens original-password entry (step 2).
                                requestUserStatus(2);
                        }
                });
                itemLayout.setOnClickListener(new View.OnClickListener() {     //选择了自己的密保手机
                        @Override
                        public void onClick(View view) {


                        }
                });
                itemLayoutOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                });


                secureCellphoneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Same resend gate as the bind button, sending type 2 for the
                                // secure phone.
                                if (sendCodeButton.getText().toString().equals("重发验证码")) {
                                        sendVerifyCode(2);
                                } else {
                                        ToastUtils.show(context, "操作频繁，请一分钟后再试", 1);
                                }
                        }
                });

                showPasswordIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                                // Switches between masked and plain text together with the icon
                                // and the flag, then moves the cursor to the end of the text.
                                if (passwordVisible) {//如果当前是可见
                                        showPasswordIcon.setImageBitmap(AssetImages.loadBitmap(context, "xyyou3_eyesclosed.png"));
                                        passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                        passwordVisible = false;
                                } else {
                                        passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                        showPasswordIcon.setImageBitmap(AssetImages.loadBitmap(context, "xyyou3_eyesopen.png"));
                                        passwordVisible = true;
                                }
                                passwordInput.setSelection(passwordInput.getText().length());
                        }
                });

                codeView.setOnCodeFinishListener(new XY_CodeView.CodeFinishListener() {
                        @Override
                        public void onCodeFinish(String code) {
                                // Fires when the code view reports a finished code. Empty or
                                // shorter codes show an error; six or more characters are
                                // submitted with type 2.
                                if (TextUtils.isEmpty(code) || code.length() < 6) {
                                        ToastUtils.show(context, "短信验证码错误", 2);
                                } else {
                                        submitVerifyCode(2);

                                }
                        }
                });
        }

        public void sendVerifyCode(int type) {
                // Stores type so the resend button repeats the same kind of request. On success
                // the returned verifyId is kept in both userInfo and this activity, and step 0
                // opens; a failure changes nothing here.
                verifyType = type;
                sendMobileCode(XYSdkPresenter.userInfo.account, phone, type, "", "", XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, new XY2CodeCallback() {
                        @Override
                        public void success(String verifyId) {
                                XYSdkPresenter.userInfo.verifyId = verifyId;
                                XYSetthePasswordActivity.this.verifyId = verifyId;
                                requestUserStatus(0);
                        }

                        @Override
                        public void fail() {

                        }
                });
        }


        @Override
        protected void onDestroy() {
                super.onDestroy();
                // Cancelling stops ticks from updating sendCodeButton after the activity is gone.
                if (countDownTimer != null) {
                        countDownTimer.cancel();
                }
        }

        /**
         * Identifier from the last code send, code check or password check. It is package-private
         * so the callbacks can set it and later requests can send it.
         */
        String verifyId;
        /**
         * Type passed to the last sendVerifyCode; the resend button and the callbacks' showCode
         * calls reuse it.
         */
        int verifyType;
        /**
         * Last value read by the complete button; submitVerifyCode reads the code view again
         * instead of using it.
         */
        private String codeText;

        /**
         * 保存账号密码登录信息
         */
        final void saveAccountLogin(final String account, final String password, final String accessToken) {
                // Stores an account login after a password change. The token, account and type "0"
                // go into the shared userInfo, a history record with the current time is inserted,
                // and the account flags are refreshed. The history record and the final
                // userInfo.password come from the activity's password field, which replaces the
                // password argument set two lines below.
                XYSdkPresenter.userInfo.token = accessToken;
                XYSdkPresenter.userInfo.account = account;
                XYSdkPresenter.userInfo.password = password;
                XYSdkPresenter.userInfo.type = "0";
                if (!XYSdkPresenter.userInfo.type.equals("3")) {
                        AccountHistoryStore history = new AccountHistoryStore(context);
                        XY_HistoryInfo XYHistoryInfo = new XY_HistoryInfo(XYSdkPresenter.userInfo.account, this.password, System.currentTimeMillis(), XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.type);
                        XYHistoryInfo.setAutoToken(XYSdkPresenter.userInfo.autotoken);
                        history.insert(XYHistoryInfo);
                        XYSdkPresenter.userInfo.password = this.password;
                }
                // Runs last so the status request uses the access token stored at the top of this
                // method.
                fetchUserStatus();
        }
}
