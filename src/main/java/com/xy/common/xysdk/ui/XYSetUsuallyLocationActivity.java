/*
 * Shows a themed dialog where the user either records a usual login location or skips that step.
 * onCreate inflates the layout, then runs findViews, applyTheme and bindListeners in that order,
 * because the later two use the view fields that findViews fills. The set button shows a
 * non-cancelable loader and sends an encrypted request carrying RiskControlLogin.lastUid, and
 * SetLocationCallback handles the reply. Skip and close both broadcast an "activity_control"
 * intent with close_all set to 12.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.RiskControlLogin;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

public class XYSetUsuallyLocationActivity extends BaseControlActivity {
    private TextView titleText;
    private ImageView closeButton;
    private TextView tipText;
    private TextView setLocationButton;
    private TextView skipButton;
    private LinearLayout rootLayout;
    private View bgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this, "layout", "activity_xysetusually_location"));
        findViews();
        applyTheme();
        bindListeners();
    }

    private void findViews() {
        bgView = findViewById(ResourceUtils.getResId(this, "id", "xy_view_bg_usually_location"));
        rootLayout = findViewById(ResourceUtils.getResId(this, "id", "xy_ll_mainui_usually_location"));
        setLocationButton = findViewById(ResourceUtils.getResId(this, "id", "xy_btn_set_usually_location"));
        skipButton = findViewById(ResourceUtils.getResId(this, "id", "xy_btn_skip_usually_location"));
        titleText = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_title"));
        closeButton = findViewById(ResourceUtils.getResId(this, "id", "xyyou_iv_close"));
        tipText = findViewById(ResourceUtils.getResId(this, "id", "xy_tv_tip_usually_location"));
    }

    /**
     * When the asset directory is the default "xy3default/", nothing is set on bgView. In a
     * directory containing StringUtils.XYThemeName, landscape uses the big dialog image at a fixed
     * 450 by 370, and portrait passes an empty image name at the XYTheme little-dialog size. Any
     * other directory uses the big dialog image at the little-dialog size.
     */
    private void applyTheme() {
        if (!TextUtils.equals("xy3default/", AssetImages.assetDir)) {
            String dialogBackgroundImage = (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this)) ? "" : "xyyou2_bigdialogbackground.png";
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                ViewStyleUtils.setBackgroundImage(this, bgView, 450, 370, dialogBackgroundImage);
            } else {
                ViewStyleUtils.setBackgroundImage(this, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, dialogBackgroundImage);
            }
        }
        // The themed landscape case fills the root with XYTheme.transparent instead of
        // XYTheme.backgroundColor, keeping the same size and corner radius.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            GradientDrawable gradientDrawable = ViewStyleUtils.createBackground(this, rootLayout,
                    XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius);
            rootLayout.setBackground(gradientDrawable);
        } else {
            GradientDrawable gradientDrawable = ViewStyleUtils.createBackground(this, rootLayout,
                    XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius);
            rootLayout.setBackground(gradientDrawable);
        }
        ViewStyleUtils.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(tipText, XYTheme.accountSize, XYTheme.secondaryColor);

        closeButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_new_cloes.png"));
        closeButton.setVisibility(View.VISIBLE);
        titleText.setText("设置常登录地");
    }

    private void bindListeners() {
        XYSetUsuallyLocationActivity activity = this;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close only broadcasts. Unlike skip, it never calls
                // RiskControlLogin.callback.
                Intent intent = new Intent("activity_control");
                intent.putExtra("close_all", 12);
                activity.sendBroadcast(intent);
            }
        });
        setLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestSetLocation();
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip follows the same steps as the success path in SetLocationCallback: the same
                // broadcast, then a success call with an empty string.
                Intent intent = new Intent("activity_control");
                intent.putExtra("close_all", 12);
                activity.sendBroadcast(intent);
                if (RiskControlLogin.callback != null) {
                    RiskControlLogin.callback.onSuccess("");
                }
            }
        });
    }

    private void requestSetLocation() {
        // The loader cannot be dismissed by the user, so it stays up until SetLocationCallback
        // hides it on success or error.
        showLoadingNotCancelable();
        // The uid parameter and the endpoint go through StringUtils.AESencryption, and its result
        // is what Soul.loopGet receives as the request.
        String parameters = StringUtils.AESencryption(this, new StringBuilder().append("&uid=" + RiskControlLogin.lastUid),
                "https://www.gamesupport.example/sdkv3/remotelogin/setCommonLoginLocations");
        Soul.loopGet(parameters).execute(new SetLocationCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, this));
    }
}
