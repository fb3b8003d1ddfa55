/*
 * Screen for recovering an account from a phone number. onCreate inflates the layout, resolves its
 * views by resource name, styles them from XYTheme and asset images, then wires the buttons.
 * Confirm requires a non-empty entry and passes it as the "phone" extra to XYVerifyCodeActivity.
 * Back finishes this screen.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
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
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

/**
 * 忘记账号
 */
public class XYForgetAccountActivity extends BaseControlActivity {

    private View backgroundView;
    private LinearLayout mainLayout;
    private TextView confirmButton;
    private TextView titleText;
    private ImageView closeIcon;
    private ImageView backIcon;
    private TextView tipAccountText;
    private LinearLayout inputLayout;
    private ImageView accountIcon;
    private EditText accountInput;

    /**
     * Chooses backgrounds from the asset directory and orientation. Dialog images are skipped for
     * "xy3default/". A themed directory in landscape uses 450x370 with the big dialog image. A
     * themed directory in portrait gets an empty image name. Any other directory uses the theme's
     * small-dialog size with that image.
     */
    private void applyTheme() {
        if (!TextUtils.equals("xy3default/", AssetImages.assetDir)) {
            String bgImage = "";
            if (!(AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this))) {
                bgImage = "xyyou2_bigdialogbackground.png";
            }
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                //平板
                ViewStyleUtils.setImageBackground(this, backgroundView, 450, 370, bgImage);
            } else {
                //手机
                ViewStyleUtils.setImageBackground(this, backgroundView, XYTheme.littledialogbackgroundColorWidth,
                        XYTheme.littledialogbackgroundColorHeight, bgImage);
            }
        }

        // In themed landscape the main layout is transparent so the dialog image shows through;
        // otherwise it is filled with backgroundColor.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            //平板
            mainLayout.setBackground(
                    ViewStyleUtils.createBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight,
                            XYTheme.transparent, XYTheme.UIRadius)
            );
        } else {
            //手机
            mainLayout.setBackground(
                    ViewStyleUtils.createBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight,
                            XYTheme.backgroundColor, XYTheme.UIRadius)
            );
        }

        // Uses the button image when that asset loads; otherwise it draws a rounded mainColor
        // shape at the same size.
        if (AssetImages.loadAssetBitmap(this, "xyyou2_clickbutton.png") != null) {
            ViewStyleUtils.setImageBackground(this, confirmButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            confirmButton.setBackground(
                    ViewStyleUtils.createBackground(this, confirmButton, XYTheme.buttonWidth, XYTheme.buttonHeight,
                            XYTheme.mainColor, XYTheme.buttonRadius)
            );
        }
        ViewStyleUtils.setTextStyle(confirmButton, XYTheme.buttonSize, XYTheme.buttonColor);

        ViewStyleUtils.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);

        ViewStyleUtils.setTextStyle(tipAccountText, XYTheme.buttonSize, XYTheme.supportColor);

        ViewStyleUtils.setEditTextStyle(accountInput, XYTheme.buttonSize, XYTheme.primaryColor, XYTheme.secondaryColor);

        backIcon.setImageBitmap(AssetImages.loadBitmap(this,"xyyou2_gray_back.png"));

        closeIcon.setImageBitmap(AssetImages.loadBitmap(this,"xyyou2_new_cloes.png"));

        inputLayout.setBackground(AssetImages.loadDrawable(this,"xyyou2_inputbox_bg.png"));

        accountIcon.setImageBitmap(AssetImages.loadBitmap(this,"xyyou2_account_bindphone.png"));

        // Shows the back arrow and sets the title, since this screen shares its top bar views with
        // other screens.
        titleText.setText("找回账号");
        backIcon.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        final XYForgetAccountActivity activity = this;
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the text is passed on as typed.
                String account = accountInput.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToast(activity, "请输入手机号", 2);
                    return;
                }
                Intent intent = new Intent(activity, XYVerifyCodeActivity.class);
                intent.putExtra("phone", account);
                // This screen is not finished, so backing out of verification returns here.
                startActivity(intent);

            }
        });

    }

    /**
     * Every ID is looked up by name at runtime through ResourceUtils, so the layout must define
     * each of these names.
     */
    private void bindViews() {
        backgroundView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_view_bg_forgetaccount"));
        mainLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_ll_mainui_forgetaccount"));
        confirmButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_btn_action_forgetaccount"));

        RelativeLayout topLayout = findViewById(ResourceUtils.getIdentifier(this,"id", "xy_layout_top_forgetaccount"));

        titleText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_title"));
        closeIcon = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        backIcon = findViewById(ResourceUtils.getIdentifier(this, "id", "iv_query_back"));

        LinearLayout accountLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_ll_account_forgetaccount"));
        tipAccountText = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_tipaccount_forgetaccount"));
        inputLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_ll_inputaccount_forgetaccount"));
        accountIcon = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_iv_accounticon_forgetaccount"));
        accountInput = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_et_account_forgetaccount"));
    }

    /**
     * The layout has to be set before bindViews, and bindViews has to run before applyTheme and
     * bindListeners, which use the fields it fills.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "activity_xyforget_account"));

        bindViews();
        applyTheme();
        bindListeners();
    }

}
