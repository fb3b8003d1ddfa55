// Stand-in for the NetEase Yidun one-click login SDK's UnifyUiConfig (com.netease.nis.quicklogin): the
// authorisation page is never shown here, so the builder takes the settings and keeps none.
package com.netease.nis.quicklogin.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.netease.nis.quicklogin.listener.LoginListener;

public class UnifyUiConfig {

    public static class Builder {

        public Builder setStatusBarColor(int value) { return this; }
        public Builder setNavigationHeight(int value) { return this; }
        public Builder setNavTitleSize(int value) { return this; }
        public Builder setNavigationTitleColor(int value) { return this; }
        public Builder setNavigationBackIconWidth(int value) { return this; }
        public Builder setNavigationBackIconHeight(int value) { return this; }
        public Builder setNavigationIconGravity(int value) { return this; }
        public Builder setMaskNumberColor(int value) { return this; }
        public Builder setMaskNumberSize(int value) { return this; }
        public Builder setMaskNumberTopYOffset(int value) { return this; }
        public Builder setSloganSize(int value) { return this; }
        public Builder setSloganColor(int value) { return this; }
        public Builder setSloganTopYOffset(int value) { return this; }
        public Builder setLoginBtnTextColor(int value) { return this; }
        public Builder setLoginBtnWidth(int value) { return this; }
        public Builder setLoginBtnHeight(int value) { return this; }
        public Builder setLoginBtnTextSize(int value) { return this; }
        public Builder setLoginBtnTopYOffset(int value) { return this; }
        public Builder setPrivacyTextColor(int value) { return this; }
        public Builder setPrivacyProtocolColor(int value) { return this; }
        public Builder setPrivacySize(int value) { return this; }
        public Builder setPrivacyBottomYOffset(int value) { return this; }
        public Builder setPrivacyMarginLeft(int value) { return this; }
        public Builder setPrivacyMarginRight(int value) { return this; }
        public Builder setPrivacyTextMarginLeft(int value) { return this; }
        public Builder setPrivacyTextLayoutGravity(int value) { return this; }
        public Builder setPrivacyCheckBoxWidth(int value) { return this; }
        public Builder setPrivacyCheckBoxHeight(int value) { return this; }
        public Builder setProtocolPageNavColor(int value) { return this; }
        public Builder setStatusBarDarkColor(boolean value) { return this; }
        public Builder setNavTitleBold(boolean value) { return this; }
        public Builder setHideLogo(boolean value) { return this; }
        public Builder setPrivacyTextGravityCenter(boolean value) { return this; }
        public Builder setHidePrivacySmh(boolean value) { return this; }
        public Builder setPrivacyState(boolean value) { return this; }
        public Builder setProtocolDialogMode(boolean value) { return this; }
        public Builder setBackPressedAvailable(boolean value) { return this; }
        public Builder setPrivacyDialogAuto(boolean value) { return this; }
        public Builder setNavigationTitle(String value) { return this; }
        public Builder setNavigationIcon(String value) { return this; }
        public Builder setLoginBtnText(String value) { return this; }
        public Builder setLoginBtnBackgroundRes(String value) { return this; }
        public Builder setPrivacyTextStart(String value) { return this; }
        public Builder setProtocolText(String value) { return this; }
        public Builder setProtocolLink(String value) { return this; }
        public Builder setProtocol2Text(String value) { return this; }
        public Builder setProtocol2Link(String value) { return this; }
        public Builder setPrivacyTextEnd(String value) { return this; }
        public Builder setCheckedImageName(String value) { return this; }
        public Builder setUnCheckedImageName(String value) { return this; }
        public Builder setBackgroundImage(String value) { return this; }
        public Builder setProtocolBackgroundImage(String value) { return this; }
        public Builder setMaskNumberTypeface(Typeface typeface) { return this; }
        public Builder setLoginBtnBackgroundDrawable(Drawable drawable) { return this; }
        public Builder setProtocolPageNavTitle(String mobileTitle, String unicomTitle, String telecomTitle) { return this; }
        public Builder setDialogMode(boolean dialogMode, int width, int height, int x, int y, boolean bottom) { return this; }
        public Builder setActivityTranslateAnimation(String enterAnimation, String exitAnimation) { return this; }
        public Builder setLoginListener(LoginListener listener) { return this; }

        public UnifyUiConfig build(Context context) {
            return new UnifyUiConfig();
        }
    }
}
