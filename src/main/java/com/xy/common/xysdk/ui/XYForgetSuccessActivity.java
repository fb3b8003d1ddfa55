/*
 * Final screen of account recovery: it shows the recovered account and sends the user back to
 * login. onCreate binds views, styles them, reads the "account" extra and wires the close and
 * action buttons. Both buttons call returnToLogin, which broadcasts "activity_control" with
 * close_all 11, opens XYLoginThemeActivity with the account and finishes. The back key is
 * swallowed, so those buttons are the only way out. The account that setupUi stores is what
 * returnToLogin forwards, so setupUi must run before any click can happen.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

public class XYForgetSuccessActivity extends BaseControlActivity {

    private View backgroundView;
    private LinearLayout rootLayout;
    private TextView tipView;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView backButton;
    private TextView accountView;
    private TextView actionButton;
    /**
     * Starts empty and is replaced by the "account" extra in setupUi; it becomes null if that
     * extra is absent, and null is then sent to login.
     */
    private String account = "";

    /**
     * Empty body consumes the back key, so the screen stays until the close or action button is
     * tapped.
     */
    @Override
    public void onBackPressed() {

    }

    private void returnToLogin() {

        // sendBroadcast is asynchronous, so receivers of "activity_control" may run after the
        // login screen below has been started.
        Intent broadcast = new Intent("activity_control");
        broadcast.putExtra("close_all", 11);

        sendBroadcast(broadcast);


        Intent intent = new Intent(XYForgetSuccessActivity.this, XYLoginThemeActivity.class);
        // Login reads these extras by exact key, including the spelling "showAccout"; renaming any
        // key here breaks the prefill unless the reader changes too.
        intent.putExtra("code", 2);
        intent.putExtra("showAccout", account);
        intent.putExtra("isset", true);
        startActivity(intent);
        // Finished after the login start so this screen is not left on the back stack.
        XYForgetSuccessActivity.this.finish();
    }

    private void setupUi() {
        // Same theme rules as the list screen: the default directory skips the image, and themed
        // portrait passes an empty image name.
        if (!TextUtils.equals("xy3default/", AssetImages.assetDir)) {
            String bgImgName = "";

            if (AssetImages.assetDir.contains(StringUtils.XYThemeName)) {
                if (DeviceUtils.isLandscape(this)) {
                    bgImgName = "xyyou2_bigdialogbackground.png";
                }
            } else {
                bgImgName = "xyyou2_bigdialogbackground.png";
            }

            if (AssetImages.assetDir.contains(StringUtils.XYThemeName)) {
                // Themed landscape uses a fixed 450 by 370 image size instead of the theme's
                // dialog dimensions.
                if (DeviceUtils.isLandscape(this)) {
                    //平板窗口加大
                    ViewStyleUtils.setBackgroundImage(this, backgroundView, 450, 370, bgImgName);
                } else {
                    ViewStyleUtils.setBackgroundImage(this, backgroundView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, bgImgName);
                }
            } else {
                ViewStyleUtils.setBackgroundImage(this, backgroundView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, bgImgName);
            }
        }

        // Only themed landscape gets a transparent root; every other case uses the theme
        // background color.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName)) {
            if (DeviceUtils.isLandscape(this)) {
                rootLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, rootLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
            } else {
                rootLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, rootLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
            }
        } else {
            rootLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, rootLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }


        // The bitmap is loaded only to test that the asset exists. If present it becomes the
        // button image; otherwise a rounded shape in XYTheme.mainColor is drawn.
        if (AssetImages.loadAssetBitmap(this, "xyyou2_clickbutton.png") != null) {
            ViewStyleUtils.setBackgroundImage(this, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            actionButton.setBackground(ViewStyleUtils.createRoundedBackground(this, actionButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        }


        ViewStyleUtils.setTextStyle(actionButton, XYTheme.buttonSize, XYTheme.buttonColor);

        ViewStyleUtils.setTextStyle(titleView, XYTheme.loginTipSize, XYTheme.primaryColor);

        ViewStyleUtils.setTextStyle(accountView, XYTheme.buttonSize, XYTheme.primaryColor);

        ViewStyleUtils.setTextStyle(tipView, XYTheme.buttonSize, XYTheme.supportColor);

        Bitmap backimg = AssetImages.loadBitmap(this, "xyyou2_gray_back.png");
        backButton.setImageBitmap(backimg);

        Bitmap cloesimg = AssetImages.loadBitmap(this, "xyyou2_new_cloes.png");
        closeButton.setImageBitmap(cloesimg);

        String title = "找回成功";


        titleView.setText(title);

        // INVISIBLE rather than GONE keeps the back button's space, so the header layout matches
        // screens that show it.
        closeButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.INVISIBLE);


        try {
            Intent intent = getIntent();
            // getStringExtra returns null when the extra is missing; setText then shows nothing.
            account = intent.getStringExtra("account");
            accountView.setText(account);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupListeners() {

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                returnToLogin();
            }
        });


        actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                returnToLogin();
            }
        });
    }

    private void findViews() {
        // Ids are resolved by name at runtime; the title, close and back ids are shared with the
        // list screen's header.
        backgroundView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_view_bg_forgetaccountsuccess"));
        rootLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_ll_mainui_forgetaccountsuccess"));

        actionButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_btn_action_forgetaccountsuccess"));

        RelativeLayout relativeLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_layout_top_forgetaccountsuccess"));

        titleView = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_title"));
        closeButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        backButton = findViewById(ResourceUtils.getIdentifier(this, "id", "iv_query_back"));

        //提示语
        tipView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_tipaccount_forgetaccountsuccess"));

        accountView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_account_forgetaccountsuccess"));

        RelativeLayout relativeLayoutaccount = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_rl_account_forgetaccountsuccess"));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, since findViewById searches the inflated
        // content.
        setContentView(ResourceUtils.getIdentifier(this, "layout", "activity_xyforget_success"));
        // Order matters: setupUi and setupListeners use the fields findViews assigns.
        findViews();
        setupUi();

        setupListeners();
    }
}
