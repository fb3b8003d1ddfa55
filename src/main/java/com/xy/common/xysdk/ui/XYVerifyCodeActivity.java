/*
 * Runs the code step of account recovery. It reads the phone number from the "phone" extra, sends
 * an SMS code on start, and submits the entered code when the button is tapped or the code view
 * reports it is complete. SendCodeCallback restarts resendTimer only after a send succeeds.
 * AccountListCallback handles the check, and on finding accounts it opens the account list screen
 * and finishes this one. Both callbacks read phoneNumber from this activity.
 */
package com.xy.common.xysdk.ui;

import android.graphics.drawable.GradientDrawable;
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
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

public class XYVerifyCodeActivity extends BaseControlActivity {

  private LinearLayout xy_ll_mainui_forget_verify_code;
  private TextView titleText;
  private ImageView closeImage;
  private ImageView backImage;
  private View xy_view_bg_forget_verify_code;
  private XY_CodeView xy_cv_code_forget_verify_code;

  private TextView xy_tv_tipaccount_forget_verify_code;
  private TextView xy_tv_phone_forget_verify_code;
  private TextView xy_tv_resend_forget_verify_code;

  private TextView xy_btn_action_forget_verify_code;
  /**
   * Set from the intent in applyTheme and read by both requests and by AccountListCallback.
   */
  String phoneNumber = "";


  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(ResourceUtils.getResourceId(this, "layout", "activity_xyforget_verify_code"));
    findViews();
    // applyTheme also reads the phone extra and sends the first SMS, so it must run after
    // findViews has found the views it styles.
    applyTheme();
    bindListeners();
  }


  private void findViews() {
    xy_view_bg_forget_verify_code = findViewById(ResourceUtils.getResourceId(this, "id", "xy_view_bg_forget_verify_code"));
    xy_ll_mainui_forget_verify_code = findViewById(ResourceUtils.getResourceId(this, "id", "xy_ll_mainui_forget_verify_code"));
    xy_btn_action_forget_verify_code = findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_action_forget_verify_code"));


    RelativeLayout xy_layout_top_forget_verify_code = findViewById(ResourceUtils.getResourceId(this, "id", "xy_layout_top_forget_verify_code"));
    titleText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_title"));
    closeImage = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_close"));
    backImage = findViewById(ResourceUtils.getResourceId(this, "id", "iv_query_back"));

    xy_tv_tipaccount_forget_verify_code = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_tipaccount_forget_verify_code"));
    xy_tv_phone_forget_verify_code = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_phone_forget_verify_code"));
    xy_tv_resend_forget_verify_code = findViewById(ResourceUtils.getResourceId(this, "id", "xy_tv_resend_forget_verify_code"));


    xy_cv_code_forget_verify_code = findViewById(ResourceUtils.getResourceId(this, "id", "xy_cv_code_forget_verify_code"));

  }

  private void bindListeners() {
    final XYVerifyCodeActivity activity=this;

    backImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    xy_btn_action_forget_verify_code.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Manual submit. An empty code only shows a toast and sends no request.
        String code = xy_cv_code_forget_verify_code.getCodeText();
        if (TextUtils.isEmpty(code)) {
          ToastUtils.showToast(activity, "请输入验证码", 2);
        } else {
          verifyCode(code);
        }
      }
    });

    xy_cv_code_forget_verify_code.setOnCodeFinishListener(new XY_CodeView.CodeFinishListener() {
      @Override
      public void onCodeFinish(String shortcode) {
        // Submits automatically once the code view reports the code is complete.
        verifyCode(shortcode);
      }
    });

    xy_tv_resend_forget_verify_code.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        sendSmsCode();
      }
    });
  }

  private void applyTheme() {
    // Skips the background image entirely for the "xy3default/" asset directory.
    if (!TextUtils.equals("xy3default/", AssetImages.assetDir)) {
      String bgImage="";
      if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this))
      {
        bgImage="";
      }else{
        bgImage = "xyyou2_bigdialogbackground.png";
      }
      // The named theme in landscape uses a fixed 450x370 image. Otherwise the theme's small
      // dialog size is used.
      if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this))
      {
        ViewStyleUtils.setBackgroundImage(this, xy_view_bg_forget_verify_code, 450, 370, bgImage);
      }else{
        ViewStyleUtils.setBackgroundImage(this, xy_view_bg_forget_verify_code, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, bgImage);
      }
    }

    GradientDrawable background;
    // The panel is transparent for the named theme in landscape so the image shows through.
    // Otherwise it takes the theme background colour.
    if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
      background = ViewStyleUtils.createRoundedBackground(this, xy_ll_mainui_forget_verify_code, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius);
    } else {
      background = ViewStyleUtils.createRoundedBackground(this, xy_ll_mainui_forget_verify_code, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius);
    }
    xy_ll_mainui_forget_verify_code.setBackground(background);

    // Uses the button image if the asset loads. Otherwise it falls back to a rounded button in the
    // main colour.
    if (AssetImages.loadAssetBitmap(this,"xyyou2_clickbutton.png") != null)
    {
      ViewStyleUtils.setBackgroundImage(this, xy_btn_action_forget_verify_code, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
    }else{
      xy_btn_action_forget_verify_code.setBackground(ViewStyleUtils.createRoundedBackground(this,xy_btn_action_forget_verify_code,XYTheme.buttonWidth,XYTheme.buttonHeight,XYTheme.mainColor,XYTheme.buttonRadius));
    }
    ViewStyleUtils.setTextStyle(xy_btn_action_forget_verify_code, XYTheme.buttonSize, XYTheme.buttonColor);

    ViewStyleUtils.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
    ViewStyleUtils.setTextStyle(xy_tv_tipaccount_forget_verify_code, XYTheme.buttonSize, XYTheme.primaryColor);
    ViewStyleUtils.setTextStyle(xy_tv_phone_forget_verify_code, XYTheme.buttonSize, XYTheme.primaryColor);
    ViewStyleUtils.setTextStyle(xy_tv_resend_forget_verify_code, XYTheme.buttonSize, XYTheme.mainColor);

    backImage.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_gray_back.png"));
    closeImage.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_new_cloes.png"));
    titleText.setText("输入短信验证码");

    backImage.setVisibility(View.VISIBLE);

    try {
      // getStringExtra gives null when the extra is absent. Any exception while formatting the
      // number is only printed, and the SMS is still sent below.
      phoneNumber = getIntent().getStringExtra("phone");
      xy_tv_phone_forget_verify_code.setText(StringUtils.getPhone(phoneNumber));
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The first code is sent as soon as the screen is themed. Later codes come only from the
    // resend label once the timer re-enables it.
    sendSmsCode();

  }

  private void sendSmsCode()
  {
    // StringUtils.AESencryption turns the mobile query and endpoint into the request URL. The
    // reply goes to SendCodeCallback, which starts the countdown only on success.
    Soul.loopGet(StringUtils.AESencryption(this,
                    new StringBuilder()
                            .append("&mobile=" + phoneNumber), "https://api.sdk.example/sdkv3/forgotaccount/forgotAccountSendMobileCode"))
            .execute(new SendCodeCallback(this,new TypeToken<XYCommonResp<TokenOrderBean>>() {
            },this));
  }




  private void verifyCode(String shortcode) {
    String url = StringUtils.AESencryption(this,
                    new StringBuilder()
                            .append("&mobile=" + phoneNumber)
                            .append("&code=" + shortcode), "https://api.sdk.example/sdkv3/forgotaccount/forgotAccountVerifyCode");

    // Clears the shared list before each check. AccountListCallback writes it only when accounts
    // are found, so a previous result is not left behind.
    XYSdkPresenter.FORGET_ACCOUNT_LIST_DATA="";
    Soul.loopGet(url)
            .execute(new AccountListCallback(this,new TypeToken<XYCommonResp<TokenOrderBean>>() {
            },this));
  }

  /**
   * A 60-second countdown that ticks every second. It starts only from SendCodeCallback after a
   * successful send.
   */
  CountDownTimer resendTimer=new CountDownTimer(60* 1000, 1000) {
    @Override
    public void onTick(long millisUntilFinished) {
      // Keeps resend disabled while counting down. With 45,000 ms left the label reads "45秒后重发".
      xy_tv_resend_forget_verify_code.setClickable(false);
      xy_tv_resend_forget_verify_code.setText((int)millisUntilFinished/1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
      xy_tv_resend_forget_verify_code.setText("重发验证码");
      // Re-enables resend once the minute has passed.
      xy_tv_resend_forget_verify_code.setClickable(true);
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops the countdown so that its ticks do not touch the views of a destroyed activity.
    resendTimer.cancel();
  }
}
