/*
 * Account-recovery screen where the user confirms identity by completing a name and an ID number.
 * onCreate inflates the layout, collects the views, and styles them from XYTheme and asset images
 * while reading the "info", "account" and "uid" extras. It then wires the listeners. findViews
 * must run first because applyTheme and bindListeners both use the view fields. Submit checks that
 * both inputs are non-empty, appends each to the matching part held in ForgetAccountInfo, and
 * sends an encrypted GET through Soul. ForgetVerifyCallback handles the reply.
 */
package com.xy.common.xysdk.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.ForgetAccountInfo;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

public class XYVerifyIdCardActivity extends BaseControlActivity {
    private View backgroundView, dividerLine, dividerLine2;
    private LinearLayout mainLayout;
    private TextView titleText, submitButton, nameText, idCardText,accountTipText;
    private ImageView backImage, closeImage;
    private RelativeLayout nameLayout, idCardLayout;
    private EditText nameInput, idCardInput;
    /**
     * Filled from the "info" extra in applyTheme. Its name and idNumber are shown as fixed labels
     * and also placed in front of what the user types.
     */
    private ForgetAccountInfo accountInfo;
    /**
     * This and uid start empty but are overwritten by getStringExtra, which returns null when the
     * extra is missing. Both values go into the request string.
     */
    private String account = "";
    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view are looked up by string resource names through ResourceUtils,
        // so these names must match the layout resources.
        setContentView(ResourceUtils.getResId(this, "layout", "activity_xyforget_verify_idcard"));
        findViews();
        applyTheme();
        bindListeners();
    }

    private void findViews() {
        backgroundView = findViewById(ResourceUtils.getResId(this, "id", "xy_view_bg_forget_verify_idcard"));
        mainLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_ll_mainui_forget_verify_idcard"));
        submitButton = findViewById(ResourceUtils.getResId(this, "id", "xy_btn_action_forget_verify_idcard"));
        RelativeLayout titleLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_layout_top_forget_verify_idcard"));
        titleText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_title"));
        closeImage = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_close"));
        backImage = findViewById(ResourceUtils.getResId(this, "id", "iv_query_back"));
        accountTipText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_tipaccount_forget_verify_idcard"));
        nameLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_rl_name_forget_verify_idcard"));
        nameText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_name_forget_verify_idcard"));
        dividerLine = findViewById(ResourceUtils.getResId(this, "id", "xy_v_line_forget_verify_idcard"));
        nameInput = findViewById(ResourceUtils.getResId(this, "id", "xy_et_name_forget_verify_idcard"));
        idCardLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_rl_idcard_forget_verify_idcard"));
        idCardText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_idcard_forget_verify_idcard"));
        dividerLine2 = findViewById(ResourceUtils.getResId(this, "id", "xy_v_line2_forget_verify_idcard"));
        idCardInput = findViewById(ResourceUtils.getResId(this, "id", "xy_et_idcard_forget_verify_idcard"));
    }

    private void applyTheme() {
        // With the default asset directory the background view gets no image at all.
        if (!TextUtils.equals("xy3default/", AssetImages.assetDir)) {
            // Themed asset dir in portrait: empty asset name with the littledialog size. Themed in
            // landscape: the big background image at 450x370. Any other dir: the big background
            // image with the littledialog width and height.
            String assetName = AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this) ? "" : "xyyou2_bigdialogbackground.png";
            int width = (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) ? 450 : XYTheme.littledialogbackgroundColorWidth;
            int height = (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) ? 370 : XYTheme.littledialogbackgroundColorHeight;
            ViewStyleUtils.setBackgroundImage(this, backgroundView, width, height, assetName);
        }
        // Themed landscape gets a transparent rounded fill, every other case gets
        // XYTheme.backgroundColor, with the same size and radius.
        GradientDrawable mainBg = (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this))
                ? ViewStyleUtils.createRoundedBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius)
                : ViewStyleUtils.createRoundedBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius);
        mainLayout.setBackground(mainBg);
        // Uses the button image when the asset loads. Otherwise it draws a rounded shape in
        // XYTheme.mainColor.
        if (AssetImages.loadAssetBitmap(this, "xyyou2_clickbutton.png") != null)
            ViewStyleUtils.setBackgroundImage(this, submitButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        else {
            submitButton.setBackground(ViewStyleUtils.createRoundedBackground(this, submitButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        }
        ViewStyleUtils.setTextStyle(submitButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtils.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(accountTipText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(idCardText, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(nameText, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setInputStyle(idCardInput, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.secondaryColor);
        ViewStyleUtils.setInputStyle(nameInput, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.secondaryColor);
        // Color.parseColor throws IllegalArgumentException if the theme string is not a valid
        // color.
        dividerLine.setBackgroundColor(Color.parseColor(XYTheme.theDividerColor));
        dividerLine2.setBackgroundColor(Color.parseColor(XYTheme.theDividerColor));
        //加载新icon
        backImage.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_gray_back.png"));
        closeImage.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_new_cloes.png"));
        nameLayout.setBackground(AssetImages.loadDrawable(this, "xyyou2_inputbox_bg.png"));
        idCardLayout.setBackground(AssetImages.loadDrawable(this, "xyyou2_inputbox_bg.png"));
        titleText.setText("找回账号");
        backImage.setVisibility(View.VISIBLE);
        // The extras are read inside the try. If "info" is absent, accountInfo stays null, setText
        // throws, and the catch only logs it, leaving both labels unset.
        try {
            accountInfo = (ForgetAccountInfo) this.getIntent().getSerializableExtra("info");
            account = this.getIntent().getStringExtra("account");
            uid = this.getIntent().getStringExtra("uid");
            nameText.setText(accountInfo.name);
            idCardText.setText(accountInfo.idNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        // Local reference the anonymous listeners use for finish and for toasts.
        XYVerifyIdCardActivity activity = this;
        // The back and close icons behave the same: both just finish this screen.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                String idCard = idCardInput.getText().toString();
                // The name is checked before the ID number, so only one toast shows per tap.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast(activity, "请输入姓名", 2);
                } else if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.showToast(activity, "请输入身份证号", 2);
                } else {
                    // The shown label part goes first and the typed text is appended. For example,
                    // a stored name "AB" and typed "CD" send "ABCD". The ID number is joined the
                    // same way.
                    verifyRealName(accountInfo.name + name, accountInfo.idNumber + idCard);
                }
            }
        });
    }

    private void verifyRealName(String realName, String realId) {
        // Values are joined as they are. For example, realName "ABCD", realId "1234" and account
        // "acc" give "&name=ABCD&idNumber=1234&account=acc". "&uid=" plus uid is appended below.
        String params = "&name=" + realName + "&idNumber=" + realId + "&account=" + account;
        // AESencryption gets this context, the full parameter string and the endpoint. Its result
        // is used directly as the URL for Soul.loopGet.
        String urlparam = StringUtils.AESencryption(this, params + "&uid=" + uid, "https://api.sdk.example/sdkv3/forgotaccount/forgotAccountVerifyRealName");
        // The anonymous TypeToken subclass carries the full generic response type for Gson. This
        // activity is passed both as the callback's owner and as its Context.
        Soul.loopGet(urlparam).execute(new ForgetVerifyCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, this));
    }
}
