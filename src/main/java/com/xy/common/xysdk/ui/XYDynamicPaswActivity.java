/*
 * Runs the SMS-code login step for the account held in the static XYSdkPresenter.userInfo.
 * onCreate binds the views by resource name, and only then does initDatas style them from XYTheme
 * and call setListeners, since the styling code needs the views present. The confirm button and
 * the code view's finish listener both call submitLogin, which sends the account, token, entered
 * code and verifyId to secureLogin and leaves the reply to LoginResultCallback. The get-code
 * button launches the package com.xy.mobiletoken when installed, otherwise starts its download
 * flow, whose permission result arrives in onRequestPermissionsResult.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.ApkDownloader;
import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.AppUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

/**
 * 短信认证界面
 */
public class XYDynamicPaswActivity extends BaseControlActivity{

    private TextView promptText;
    private XY_CodeView codeView;
    private TextView titleText;
    private TextView accountText;
    private Button getCodeButton;
    private Button okButton;
    private ImageView backButton;
    private ImageView closeButton;
    private String inputCode;
    /**
     * Package-visible so LoginResultCallback can show toasts through it. It is set in onCreate and
     * stays usable after finish is called.
     */
    Context activityContext;
    private LinearLayout rootLayout;
    private RelativeLayout backgroundLayout;
    /**
     * Created lazily on the first granted permission result and reused after that.
     */
    private ApkDownloader apkDownloader;

    @Override
    protected void hideSoftKeyboard(IBinder windowToken) {
        super.hideSoftKeyboard(windowToken);
        // Each child of the code view is its own input, so each one's window token is passed to
        // hideSoftInputFromWindow. The cast requires every child of codeView to be an EditText.
        for (int i = 0; i < codeView.getChildCount(); i++) {
            EditText editText = (EditText) codeView.getChildAt(i);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }


    public void openMobileToken() {
        if (AppUtils.getInstance().isAppInstalled(activityContext, "com.xy.mobiletoken")) {
            AppUtils.getInstance().launchApp(XYDynamicPaswActivity.this, "com.xy.mobiletoken");
            // Reports the click through StringUtils.openisclick with event name "CodeClick" for
            // the current user id.
            StringUtils.openisclick(activityContext, "1", XYSdkPresenter.userInfo.id, "CodeClick", "1");
        } else {
            // When the app is missing, XYLoginCenter handles the download. The permission reply
            // for it comes back to onRequestPermissionsResult.
            XYLoginCenter.instance().getVDownload(XYDynamicPaswActivity.this);
        }
    }


    public void submitLogin() {
        inputCode = codeView.getCodeText();
        // The parameters are joined as key=value pairs separated by &, for example
        // account=a&uid=1&password=t&code=123456. password is the current userInfo.token, and
        // verifyId is whatever LoginResultCallback last stored.
        StringBuilder params = new StringBuilder()
                .append("account=" + XYSdkPresenter.userInfo.account)
                .append("&uid=" + XYSdkPresenter.userInfo.id)
                .append("&password=" + XYSdkPresenter.userInfo.token)
                .append("&code=" + inputCode)
                .append("&bd_vid=" + StringUtils.bdVid)
                .append("&design_id=" + StringUtils.desginId)
                .append("&verifyId=" + XYSdkPresenter.userInfo.verifyId);
        // AESencryption turns the parameters and the secureLogin URL into the request target. The
        // typed TokenOrderBean reply goes to LoginResultCallback.
        Soul.loopGet(StringUtils.AESencryption(this, params, "https://sdk.gamehub.example/sdkv3/account/secureLogin")).execute(new LoginResultCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_dynamic_pasw"));
        activityContext = XYDynamicPaswActivity.this;

        rootLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_lly_xydynamic_bg"));
        backgroundLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_rl_xydynamic_bg"));
        promptText = findViewById(ResourceUtils.getResourceId(this, "id", "tv_prompt"));
        codeView = (XY_CodeView) findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_verification_codeview"));
        titleText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_title"));
        accountText = findViewById(ResourceUtils.getResourceId(this, "id", "tv_account"));
        getCodeButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_bt_get_pasw"));
        okButton = findViewById(ResourceUtils.getResourceId(this, "id", "bt_ok"));
        backButton = findViewById(ResourceUtils.getResourceId(this, "id", "iv_query_back"));
        closeButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_close"));
        initDatas();
    }

    @Override
    public void initDatas() {
        String backImage;

        // backImage is empty only when the current theme name is among the asset directories and
        // the screen is portrait. Every other case uses the default big dialog image.
        if ((AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this))) {
            backImage = "";
        } else {
            backImage = "xyyou2_bigdialogbackground.png";
        }

        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            ViewStyleUtils.applyBackgroundImage(this, rootLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, "xyyou2_bigdialogbackground.png");
            // Landscape always leads to the default image on 360, so in this branch the root gets
            // that image twice, the later call at a fixed 450 by 370. The rounded panel here is
            // transparent, while the other branch fills it with XYTheme.backgroundColor.
            ViewStyleUtils.applyBackgroundImage(this, rootLayout, 450, 370, backImage);

            // 初始化圆角背景
            backgroundLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, backgroundLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            // In portrait with the theme present, backImage is empty here.
            ViewStyleUtils.applyBackgroundImage(this, rootLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, backImage);

            // 初始化圆角背景
            backgroundLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, backgroundLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }

        // 初始化获取验证码按钮背景
        getCodeButton.setBackground(ViewStyleUtils.createButtonBackground(this, getCodeButton, 60, 20, 1, XYTheme.mainColor, XYTheme.transparent, 2, 2, 2, 2));

        // 应用获取验证码按钮的文本样式
        ViewStyleUtils.applyTextStyle(getCodeButton, XYTheme.buttonSize, XYTheme.mainColor);

        // 设置标题文本
        titleText.setText(getString(ResourceUtils.getResourceId(this, "string", "xyyou_dynamic_code")));

        // 设置返回按钮图像
        backButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_gray_back.png"));
        backButton.setVisibility(View.VISIBLE);

        // 隐藏关闭按钮
        closeButton.setVisibility(View.GONE);

        // 应用标题文本样式
        ViewStyleUtils.applyTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);

        // 应用提示文本样式
        ViewStyleUtils.applyTextStyle(promptText, XYTheme.buttonSize, XYTheme.supportColor);

        // 应用账号文本样式
        ViewStyleUtils.applyTextStyle(accountText, XYTheme.buttonSize, XYTheme.primaryColor);

        // If the button asset cannot be loaded, the button falls back to a rounded shape in the
        // theme's main colour.
        if (AssetImages.loadAssetBitmap(this, "xyyou2_clickbutton.png") != null) {
            // 应用图片背景到按钮
            ViewStyleUtils.applyBackgroundImage(this, okButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            // 将方形按钮设置为圆角背景
            okButton.setBackground(ViewStyleUtils.createRoundedBackground(this, okButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        }

        // 设置按钮文本和颜色
        ViewStyleUtils.applyTextStyle(okButton, XYTheme.buttonSize, XYTheme.buttonColor);


        // Without user info, the account line keeps its layout default.
        if (XYSdkPresenter.userInfo != null) {
            accountText.setText("当前账号：" + XYSdkPresenter.userInfo.account);
        }

        setListeners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is judged only by StringUtils.permissionsREAD, so requestCode and
        // grantResults are not consulted. When granted, the download starts with the shared
        // downloadUrl and fileMd5; otherwise an authorisation-failed toast is shown.
        if (StringUtils.hasPermissions(this, StringUtils.permissionsREAD)) {
            if (apkDownloader == null) {
                apkDownloader = new ApkDownloader(this, StringUtils.downloadUrl, "Demo游戏会员", "", StringUtils.fileMd5);
            }
            apkDownloader.startDownload();
        } else {
            ToastUtils.show(activityContext, "授权失败", 2);
        }

    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back reports failure to loginCallBack before closing, so the caller learns
                // the step was abandoned.
                StringUtils.loginCallBack.fail();
                finish();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button requires exactly 6 characters, while the finish listener on 465
                // accepts 6 or more. A 5-digit code such as "12345" shows the error toast on both
                // paths.
                if (codeView.getCodeText().length() == 6) {
                    submitLogin();
                } else {
                    ToastUtils.show(XYDynamicPaswActivity.this, "短信验证码错误", 2);
                }
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMobileToken();
            }
        });

        // Completing the code submits it automatically, so a user who then also taps the confirm
        // button sends the same code a second time.
        codeView.setOnCodeFinishListener(new XY_CodeView.CodeFinishListener() {
            @Override
            public void onCodeFinish(String code) {
                if (!TextUtils.isEmpty(code) && code.length() >= 6) {
                    submitLogin();
                } else {
                    ToastUtils.show(XYDynamicPaswActivity.this, "短信验证码错误", 2);
                }
            }
        });


    }

}
