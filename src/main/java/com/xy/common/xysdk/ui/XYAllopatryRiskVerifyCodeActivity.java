/*
 * Runs SMS verification for the risk-control flow. onCreate calls findViews, then applyTheme, then
 * bindListeners. applyTheme reads the phone from the intent, shows it, and immediately calls
 * sendCode, so each creation of the screen sends one code request. XYAllopatryRiskSendCodeCallback
 * starts the countdown when the code is sent. verifyCode posts the entered code, which
 * XYAllopatryRiskVerifyCallback handles. The timer and phone fields are package-visible because
 * those two callbacks read them.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.RiskControlLogin;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

public class XYAllopatryRiskVerifyCodeActivity extends BaseControlActivity {

    private View bgView;
    private LinearLayout mainLayout;
    private TextView verifyButton;
    private ImageView backButton;
    private TextView accountTipView;
    private TextView phoneView;
    private TextView resendButton;
    private XY_CodeView codeView;
    private TextView titleView;

    private ImageView closeButton;
    /**
     * Counts down 60000 ms in ticks of 1000 ms. For example, 59999 ms left gives 59999 / 1000 = 59
     * by integer division, so the button shows "59秒后重发". The resend button is unclickable during
     * ticks and made clickable again in onFinish.
     */
    CountDownTimer countDownTimer = new CountDownTimer(1000 * 60, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            resendButton.setClickable(false);
            resendButton.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            resendButton.setText("重发验证码");
            resendButton.setClickable(true);
        }
    };
    /**
     * Filled in applyTheme before sendCode runs. XYAllopatryRiskVerifyCallback reads it to pass on
     * to the next screen.
     */
    String phone = "";

    /**
     * Builds a query string that begins with '&', for example
     * "&mobile=<phone>&code=1234&uid=<lastUid>". StringUtils.AESencryption turns it into request
     * data together with the verify endpoint, and Soul.loopGet sends that data.
     */
    private void verifyCode(String code) {
        StringBuilder userNamePwdBuilder = new StringBuilder();
        userNamePwdBuilder.append("&mobile=" + phone).
                append("&code=" + code)
                .append("&uid=" + RiskControlLogin.lastUid);
        String data = StringUtils.AESencryption(this, userNamePwdBuilder, "https://sdk.example/sdkv3/remotelogin/differentPlaceLoginVerify");
        Soul.loopGet(data).execute(new XYAllopatryRiskVerifyCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, this));
    }

    private void applyTheme() {
        if (!TextUtils.equals("xy3default/", AssetImages.assetDir)) {
            String bgImage;
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this)) {
                bgImage = "";
            } else {
                bgImage = "xyyou2_bigdialogbackground.png";
            }
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                ViewStyleUtils.setBackgroundImage(this, bgView, 450, 370, bgImage);
            } else {
                ViewStyleUtils.setBackgroundImage(this, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, bgImage);
            }
        }
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            mainLayout.setBackground(ViewStyleUtils.createRoundBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight
                    , XYTheme.transparent, XYTheme.UIRadius));
        } else {
            mainLayout.setBackground(ViewStyleUtils.createRoundBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight
                    , XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        // Uses the button image when the asset loads. When it returns null, the button falls back
        // to a rounded XYTheme.mainColor background of the same size.
        if (AssetImages.loadAssetBitmap(this, "xyyou2_clickbutton.png") != null) {
            ViewStyleUtils.setBackgroundImage(this, verifyButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            verifyButton.setBackground(ViewStyleUtils.createRoundBackground(this, verifyButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        }
        ViewStyleUtils.setTextStyle(verifyButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtils.setTextStyle(titleView, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(accountTipView, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(phoneView, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(resendButton, XYTheme.buttonSize, XYTheme.mainColor);
        backButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_gray_back.png"));
        closeButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_new_cloes.png"));
        titleView.setText("输入短信验证码");
        backButton.setVisibility(View.VISIBLE);
        // This must come before sendCode, because sendCode puts phone into its payload. If reading
        // throws, phone keeps its previous value and the code request is still sent.
        try {
            phone = getIntent().getStringExtra("phone");
            phoneView.setText(StringUtils.getPhone(phone));
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendCode();
    }

    private void bindListeners() {
        final XYAllopatryRiskVerifyCodeActivity activity = this;
        // Back does not just finish this screen: it sends the close-all broadcast, which ends the
        // whole flow.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("activity_control");
                intent.putExtra("close_all", 12);
                activity.sendBroadcast(intent);
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeView.getCodeText();
                // An empty code only shows a toast and sends no request.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(XYAllopatryRiskVerifyCodeActivity.this, "请输入验证码", 2);
                    return;
                }
                verifyCode(code);
            }
        });
        // Completing the code view verifies automatically. The button is a second path into the
        // same verifyCode.
        codeView.setOnCodeFinishListener(new XY_CodeView.CodeFinishListener() {
            @Override
            public void onCodeFinish(String content) {
                verifyCode(content);
            }
        });
        // While the countdown runs, onTick sets the button unclickable, so this listener mainly
        // fires before the first countdown or after onFinish.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });
    }

    private void findViews() {
        bgView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_view_bg_forget_risk_verify_code"));
        mainLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_ll_mainui_forget_risk_verify_code"));
        verifyButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_btn_action_forget_risk_verify_code"));
        RelativeLayout topLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_layout_top_forget_risk_verify_code"));
        titleView = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_title"));
        closeButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        backButton = findViewById(ResourceUtils.getIdentifier(this, "id", "iv_query_back"));
        accountTipView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_tipaccount_forget_risk_verify_code"));
        phoneView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_phone_forget_risk_verify_code"));
        resendButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_resend_forget_risk_verify_code"));
        codeView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_cv_code_forget_risk_verify_code"));
    }

    /**
     * The payload holds only the mobile number. The countdown starts only after the callback
     * reports success, not when the request is sent.
     */
    private void sendCode() {
        StringBuilder userNamePwdBuilder = new StringBuilder();
        userNamePwdBuilder.append("&mobile=" + phone);
        String data = StringUtils.AESencryption(this, userNamePwdBuilder, "https://sdk.example/sdkv3/remotelogin/sendMobileCode");
        Soul.loopGet(data).execute(new XYAllopatryRiskSendCodeCallback(this, new TypeToken<XYCommonResp>() {
        }, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "activity_xyallopatryrisk_verify_code"));
        findViews();
        applyTheme();
        bindListeners();
    }

    /**
     * Cancelling stops further onTick and onFinish calls from updating resendButton after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
