/*
 * Shows a risk-control notice with the phone number taken from the launching intent, and offers
 * three actions: close the flow, verify by SMS, or contact service. onCreate sets the layout and
 * then calls findViews, applyTheme and bindListeners in that order. The later two steps
 * dereference the views that findViews stores, so they cannot run first. applyTheme also fills the
 * shared phone field, which the verify click later forwards to XYAllopatryRiskVerifyCodeActivity.
 * Backgrounds depend on whether AssetImages.assetDir is the default directory, whether it contains
 * StringUtils.XYThemeName, and the screen orientation.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

public class XYAllopatryRiskActivity extends BaseControlActivity {
    private View bgView;
    private LinearLayout mainLayout;
    private TextView verifyButton;
    private TextView serviceButton;
    private TextView titleView;
    private ImageView closeButton;
    private TextView tipView;
    private TextView phoneView;
    /**
     * Starts as an empty string, but applyTheme replaces it with the "phone" extra.
     * Intent.getStringExtra returns null when that extra is absent, so this can be null when the
     * verify button forwards it.
     */
    private String phone = "";

    /**
     * Must run after findViews, because every listener is set on a view field that findViews
     * assigns.
     */
    private void bindListeners() {
        final XYAllopatryRiskActivity activity = this;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does not call finish here. Closing depends on the "activity_control" broadcast
                // with close_all 12, the same broadcast the verify-code screen and its verify
                // callback send.
                Intent intent = new Intent("activity_control");
                intent.putExtra("close_all", 12);
                activity.sendBroadcast(intent);
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the phone on under the same "phone" key that
                // XYAllopatryRiskVerifyCodeActivity reads in its own applyTheme.
                Intent intent = new Intent(activity, XYAllopatryRiskVerifyCodeActivity.class);
                intent.putExtra("phone", phone);
                activity.startActivity(intent);
            }
        });
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, XYServiceActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    private void findViews() {
        bgView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_view_bg_allopatry_risk"));
        mainLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_ll_mainui_allopatry_risk"));
        verifyButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_btn_verify_allopatry_risk"));
        serviceButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_btn_service_allopatry_risk"));
        titleView = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_title"));
        closeButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        tipView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_tip_allopatry_risk"));
        phoneView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_phone_allopatry_risk"));

    }

    /**
     * Reads the phone first so that the later setText on phoneView shows it. If reading throws,
     * the exception is printed and phone keeps its previous value.
     */
    private void applyTheme() {
        try {
            phone = getIntent().getStringExtra("phone");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The background image is set only for a non-default asset directory. Themed directory in
        // portrait gives an empty image name. Themed directory in landscape gives the big dialog
        // image at 450 by 370. Any other directory gives the big dialog image at the theme's
        // little-dialog width and height.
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
        // The main panel gets the same size and corner radius in both branches. In themed
        // landscape the fill is XYTheme.transparent, otherwise it is XYTheme.backgroundColor.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            mainLayout.setBackground(ViewStyleUtils.createRoundBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight,
                    XYTheme.transparent, XYTheme.UIRadius));
        } else {
            mainLayout.setBackground(ViewStyleUtils.createRoundBackground(this, mainLayout, XYTheme.UIWidth, XYTheme.UIHeight,
                    XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        ViewStyleUtils.setTextStyle(titleView, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(tipView, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(phoneView, XYTheme.loginTipSize, XYTheme.primaryColor);
        // The number is displayed through StringUtils.getPhone, not as the raw extra.
        phoneView.setText(StringUtils.getPhone(phone));
        closeButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_new_cloes.png"));
        closeButton.setVisibility(View.VISIBLE);
        titleView.setText("风控提示");
    }

    /**
     * setContentView must come before findViews, or every findViewById lookup returns null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "activity_xyallopatry_risk"));
        findViews();
        applyTheme();
        bindListeners();
    }
}
