/*
 * Shows the stored real-name verification as read-only text. The name comes from
 * StringUtils.realname through stringName, and the ID number from StringUtils.realcard masked with
 * StringUtils.getString. The dialog background follows the same theme and orientation rule as the
 * privacy screen. Labels get the primary colour and values the secondary colour. Closing finishes
 * the dialog and shows the floating ball over the game activity.
 */
package com.xy.common.xysdk.ui;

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

public class XYRealNamedActivity extends BaseControlActivity {
    private RelativeLayout rootLayout;
    private LinearLayout contentLayout;
    private ImageView closeButton;
    private TextView nameText;
    private TextView idText;
    private TextView titleText;
    private TextView realNameText;
    private TextView idNumberText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_dialog_identitycard"));
        closeButton = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_close"));
        rootLayout = findViewById(ResourceUtils.getResourceId(this, "id", "rl_realNamed"));
        contentLayout = findViewById(ResourceUtils.getResourceId(this, "id", "ll_realNamed"));
        nameText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_identitycard_name"));
        idText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_identitycard_id"));
        titleText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_title"));
        realNameText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_realname"));
        idNumberText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_idnumber"));


        boolean isBackground = false;
        // isBackground is true only for the themed asset directory in portrait, which gives an
        // empty drawable name below.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this)) {
            isBackground = true;
        }
        String drawableName = (isBackground) ? "" : "xyyou2_bigdialogbackground.png";
        // Themed landscape uses a fixed 450 by 370 root and a transparent content background;
        // other cases use the theme's dialog size and backgroundColor.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            ViewStyleUtils.applyBackground(this, rootLayout, 450, 370, drawableName);
            contentLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, contentLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.applyBackground(this, rootLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, drawableName);
            contentLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, contentLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }
        // An empty or null stored name leaves the view's layout text in place.
        if (!TextUtils.isEmpty(StringUtils.realname)) {
            nameText.setText(StringUtils.stringName(StringUtils.realname));
        }
        if (!TextUtils.isEmpty(StringUtils.realcard)) {
            // An 18-character number gets a 14-asterisk mask, and 14 + 2 + 2 = 18. Any other
            // length gets 11 asterisks with the same 2 and 2, totalling 15.
            if (StringUtils.realcard.length() == 18) {
                idText.setText(StringUtils.getString(StringUtils.realcard, "**************", 2, 2));
            } else {
                idText.setText(StringUtils.getString(StringUtils.realcard, "***********", 2, 2));
            }
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // instance() is called before the static showFloatball, which is given the game
                // activity rather than this dialog.
                XYLoginCenter.instance();
                XYLoginCenter.showFloatball(StringUtils.gameActivity);
            }
        });

        ViewStyleUtils.applyTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        // Title and field labels use the primary colour; the name and ID values below use the
        // secondary colour.
        ViewStyleUtils.applyTextStyle(realNameText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.applyTextStyle(idNumberText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.applyTextStyle(nameText, XYTheme.loginTipSize, XYTheme.secondaryColor);
        ViewStyleUtils.applyTextStyle(idText, XYTheme.loginTipSize, XYTheme.secondaryColor);

        // The close button shows the gray back-arrow image.
        closeButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_gray_back.png"));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
