/*
 * Builds the account management screen with rows for the login phone, the security phone, the
 * login password and, when StringUtils.isAccountCancel is set, account cancellation. onCreate
 * looks up every view by resource name, styles it from XYTheme, then calls
 * loadAccountStatus(true). onResume calls it again with false, so the rows refresh without a
 * spinner whenever the user returns from a bind or password screen. The request's
 * ProfileStatusCallback writes the row texts and the static StringUtils phone and password fields.
 * The click handlers read those fields to choose which screen to open and what extras to pass.
 */
package com.xy.common.xysdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

public class XYAccountManagementActivity extends BaseControlActivity {

    private Context context;
    private LinearLayout loginPhoneButton;

    /**
     * Package-private so ProfileStatusCallback can rewrite these texts when the status arrives.
     */
    TextView loginPhoneValue;
    TextView loginPhoneAction;
    TextView encryptedPhoneValue;
    TextView encryptedPhoneAction;

    TextView passwordValue;
    TextView passwordAction;

    private ImageView closeIcon;
    private ImageView backIcon;
    private TextView titleView;
    private TextView encryptedPhoneTitle;
    private TextView loginPhoneTitle;
    private TextView passwordTitle;

    private TextView logoutTitle;
    private TextView logoutValue;
    private TextView logoutAction;
    private LinearLayout logoutButton;

    private RelativeLayout agreementBackground;
    private LinearLayout rootLayout;
    private View loginPhoneDivider;
    private View encryptedPhoneDivider;
    private View passwordDivider;
    private View logoutDivider;
    private LinearLayout encryptedPhoneButton;
    private LinearLayout passwordButton;
    private LinearLayout logoutLayout;


    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Immersive sticky mode hides the navigation bar and lets it reappear only briefly on a
        // swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(ResourceUtils.getResId(this, "layout", "xyyou_activity_account_management"));
        agreementBackground = findViewById(ResourceUtils.getResId(this,"id","xy_view_bg_user_agreement"));
        rootLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_account_management_bg"));
        closeIcon = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_close"));
        backIcon = findViewById(ResourceUtils.getResId(this, "id", "iv_query_back"));
        titleView = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_title"));

        LinearLayout loginPhoneLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_loginphone"));
        loginPhoneTitle = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_loginphone_titl"));
        loginPhoneValue = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_loginphone_prompt"));
        loginPhoneButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_loginphone_click"));
        loginPhoneAction = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_loginphone_click"));
        loginPhoneDivider = findViewById(ResourceUtils.getResId(this, "id", "xyyou_view_loginphone"));

        LinearLayout encryptedPhoneLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_encryptedphone"));
        encryptedPhoneTitle = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_encryptedphone_titl"));
        encryptedPhoneValue = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_encryptedphone_prompt"));
        encryptedPhoneButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_encryptedphone_click"));
        encryptedPhoneAction = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_encryptedphone_click"));
        encryptedPhoneDivider = findViewById(ResourceUtils.getResId(this, "id", "xyyou_view_encryptedphone"));


        LinearLayout passwordLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_loginpassword"));
        passwordTitle = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_loginpassword_titl"));
        passwordValue = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_loginpassword_prompt"));
        passwordButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_loginpassword_click"));
        passwordAction = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_loginpassword_click"));
        passwordDivider = findViewById(ResourceUtils.getResId(this, "id", "xyyou_view_loginpassword"));

        logoutLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_logoutaccount"));
        logoutTitle = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_logoutaccount_titl"));
        logoutValue = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_logoutaccount_prompt"));
        logoutButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_logoutaccount_click"));
        logoutAction = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_logoutaccount_click"));
        logoutDivider = findViewById(ResourceUtils.getResId(this, "id", "xyyou_view_logoutaccountone"));

        // All four buttons get their background from calls with identical arguments, so they share
        // one outlined look in XYTheme.mainColor.
        loginPhoneButton.setBackground(ViewStyleUtils.createStrokeBackground(context,loginPhoneButton,92, 25, 1, XYTheme.mainColor, XYTheme.transparent,5,5,5,5));
        encryptedPhoneButton.setBackground(ViewStyleUtils.createStrokeBackground(context,loginPhoneButton,92, 25, 1, XYTheme.mainColor, XYTheme.transparent,5,5,5,5));
        passwordButton.setBackground(ViewStyleUtils.createStrokeBackground(context,loginPhoneButton,92, 25, 1, XYTheme.mainColor, XYTheme.transparent,5,5,5,5));
        logoutButton.setBackground(ViewStyleUtils.createStrokeBackground(context,loginPhoneButton,92, 25, 1, XYTheme.mainColor, XYTheme.transparent,5,5,5,5));
        String backoundImageName = "";
        // The image name is set when the theme is not found in the asset directory or the device
        // is landscape; it stays empty only for a found theme in portrait.
        if(!AssetImages.assetDir.contains(StringUtils.XYThemeName) || DeviceUtils.isLandscape(XYAccountManagementActivity.this)) {
            backoundImageName = "xyyou2_bigdialogbackground.png";
        }
        // A found theme in landscape gets a fixed 450 by 370 image and a transparent root. Every
        // other case uses the theme's dialog background size and XYTheme.backgroundColor for the
        // root. For example, a found theme in portrait gets no image name, and a missing theme
        // gets the big dialog image at theme size.
        if(AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(XYAccountManagementActivity.this)) {
            ViewStyleUtils.setBackgroundImage(this,agreementBackground,450, 370,backoundImageName);
            rootLayout.setBackground(ViewStyleUtils.createRoundBackground(this,rootLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        }else {
            ViewStyleUtils.setBackgroundImage(this,agreementBackground,XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight,backoundImageName);
            rootLayout.setBackground(ViewStyleUtils.createRoundBackground(this,rootLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        // Only the back icon is shown; the close bitmap is still loaded below, but its view stays
        // hidden.
        closeIcon.setVisibility(View.GONE);
        backIcon.setVisibility(View.VISIBLE);
        titleView.setText("账号管理");

        backIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_gray_back.png"));
        closeIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_new_cloes.png"));

        ViewStyleUtils.setTextStyle(titleView, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(loginPhoneTitle, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(encryptedPhoneTitle, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(passwordTitle, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(logoutTitle, XYTheme.buttonSize, XYTheme.primaryColor);

        ViewStyleUtils.setTextStyle(loginPhoneValue,XYTheme.giftSize,XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(encryptedPhoneValue,XYTheme.giftSize,XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(passwordValue,XYTheme.giftSize,XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(logoutValue,XYTheme.giftSize,XYTheme.supportColor);

        ViewStyleUtils.setTextStyle(loginPhoneAction, XYTheme.buttonSize, XYTheme.mainColor);
        ViewStyleUtils.setTextStyle(encryptedPhoneAction, XYTheme.buttonSize, XYTheme.mainColor);
        ViewStyleUtils.setTextStyle(passwordAction, XYTheme.buttonSize, XYTheme.mainColor);
        ViewStyleUtils.setTextStyle(logoutAction, XYTheme.buttonSize, XYTheme.mainColor);

        ViewStyleUtils.setViewColor(loginPhoneDivider, 0, XYTheme.theDividerColor);
        ViewStyleUtils.setViewColor(encryptedPhoneDivider, 0, XYTheme.theDividerColor);
        ViewStyleUtils.setViewColor(passwordDivider, 0, XYTheme.theDividerColor);
        ViewStyleUtils.setViewColor(logoutDivider, 0, XYTheme.theDividerColor);
        // A first open sends this request with a non-cancelable spinner, and onResume, which the
        // lifecycle runs right after onCreate, sends a second one without it.
        loadAccountStatus(true);
        // When cancellation is not enabled, the row keeps whatever visibility the layout gives it.
        if (StringUtils.isAccountCancel){
            logoutLayout.setVisibility(View.VISIBLE);
        }


        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /** * 手机号绑定*/
        loginPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the extra from the static phones set by the last status response: code 4
                // when there is no login phone but a security phone exists, and code 2 otherwise,
                // including when both are present or both are empty.
                if (TextUtils.isEmpty(StringUtils.loginPhone) && !TextUtils.isEmpty(StringUtils.bindPhone)){
                    startActivity(new Intent(context, XYIsBindPhoneActivity.class).putExtra("code","4"));
                }else {
                    startActivity(new Intent(context, XYIsBindPhoneActivity.class).putExtra("code","2"));
                }
            }
        });

        /** * 密保手机*/
        encryptedPhoneAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Here, as for the password, the listener sits on the action text rather than its
                // enclosing button layout, and it always passes code 3.
                startActivity(new Intent(context, XYIsBindPhoneActivity.class).putExtra("code","3"));
            }
        });

        /** * 登录密码*/
        passwordAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the isetpass value stored by the last status response; "1" is the value
                // ProfileStatusCallback treats as a password already set.
                startActivity(new Intent(context, XYSetthePasswordActivity.class).putExtra("isetpass",StringUtils.isetpass));
            }
        });

        /** * 账号注销申请*/
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancellation screen builds its own URL from the presenter settings, so no
                // extras are passed.
                startActivity(new Intent(context, XYAccountCancelActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Runs on every resume, including the first one after onCreate; any exception while
            // building or sending the request is printed instead of breaking the resume.
            loadAccountStatus(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 获取用户当前账户的状态接口
     */
    private void loadAccountStatus(Boolean isDismiss) {
        // With no user info, nothing is sent and no spinner is shown, so the rows keep their
        // layout text.
        if (XYSdkPresenter.userInfo != null) {
            if (isDismiss){
                showLoadingNotCancelable();
            }
            // The plain parameters come in a fixed order, bd_vid, design_id, token, uid, joined
            // with &; for example, uid 42 ends the string with &uid=42. AESencryption then turns
            // it, together with the profile status endpoint, into the string passed to
            // Soul.loopGet.
            StringBuilder param_src = new StringBuilder().append("bd_vid=" + StringUtils.bdVid)
                    .append("&design_id=" + StringUtils.desginId).append("&token=" + XYSdkPresenter.userInfo.token)
                    .append("&uid=" + XYSdkPresenter.userInfo.id);
            String encode = StringUtils.AESencryption(context, param_src, "https://sdk.example/sdkv3/profile/getUserStatus");
            // The anonymous TypeToken subclass keeps the full generic type
            // XYCommonResp<TokenOrderBean> for Gson; isDismiss is passed on so the callback
            // dismisses the spinner only when this call showed one.
            Soul.loopGet(encode)
                    .execute(new ProfileStatusCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
                    }, context, isDismiss));
        }
    }
}
