/*
 * Shows a centered, non-cancelable two-button dialog with no dimming, taking its message and
 * button labels from a Builder. The private constructor works in a fixed order: it sets up the
 * window, inflates a layout looked up by resource name, then styles the views from XYTheme values.
 * Later, show sizes the window using the same theme-and-orientation test that the styling step
 * used. Callers attach the button handlers after build. show, hide and dismiss print any exception
 * instead of throwing it.
 */
package com.xy.common.xysdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;

public class XYSelectDialog extends Dialog {

    private TextView contentText;
    private TextView agreeButton;
    private TextView disagreeButton;
    private RelativeLayout backLayout;
    private RelativeLayout contentLayout;
    /**
     * These empty defaults are always replaced by the builder's values in the constructor.
     */
    private String message="";
    private String agreeText="";
    private String disagreeText="";
    private Context context;

    /**
     * Holds the dialog's text. build hands the builder itself to the private constructor, which
     * copies the message and both labels out of it.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String agreeText;
        private String disagreeText;
        private int type=0;
        public Builder(Context context, String message, String agreeText, String disagreeText) {
            this.context = context;
            this.message = message;
            this.agreeText = agreeText;
            this.disagreeText = disagreeText;
        }

        public Builder setType(int type){
            this.type = type;
            return this;
        }

        public XYSelectDialog build(){
            return new XYSelectDialog(context,this);
        }
    }

    /**
     * Order matters here. setupWindow requests FEATURE_NO_TITLE, which Android accepts only before
     * content is set, and initViews sets the content. applyTheme then reads the view fields that
     * initViews fills.
     */
    private XYSelectDialog(Context context,Builder builder) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.message = builder.message;
        this.agreeText = builder.agreeText;
        this.disagreeText = builder.disagreeText;
        setupWindow();
        initViews();
        applyTheme();
    }

    private void applyTheme() {
        // The image name is empty only when the theme name appears in the asset directory and the
        // device is in portrait. In every other case the big dialog background file is named.
        String dialogImage = (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(context)) ? "" : "xyyou2_bigdialogbackground.png";
        // Themed landscape gets a fixed 450 by 370 background and a transparent content panel.
        // Every other case, including themed portrait with the empty image name, uses the theme's
        // big-dialog size and the theme background color.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(context)) {
            ViewStyleUtils.setBackgroundImage(context, backLayout, 450, 370, dialogImage);
            contentLayout.setBackground(ViewStyleUtils.createRoundBackground(context, contentLayout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.setBackgroundImage(context, backLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, dialogImage);
            contentLayout.setBackground(ViewStyleUtils.createRoundBackground(context, contentLayout, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }

        agreeButton.setText(agreeText);
        disagreeButton.setText(disagreeText);
        // The buttons are styled as a pair. Disagree is filled with mainColor and uses buttonColor
        // text. Agree gets a width-1 mainColor stroke and mainColor text.
        ViewStyleUtils.setTextStyle(disagreeButton, XYTheme.buttonSize, XYTheme.buttonColor);
        disagreeButton.setBackground(ViewStyleUtils.createRoundBackground(context, disagreeButton, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        agreeButton.setBackground(ViewStyleUtils.createStrokeBackground(context, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
        ViewStyleUtils.setTextStyle(agreeButton, XYTheme.buttonSize, XYTheme.mainColor);

        contentText.setText(message);
        ViewStyleUtils.setTextStyle(contentText, XYTheme.loginTipSize, XYTheme.primaryColor);
    }

    private void setupWindow() {
        this.setCancelable(false);//默认值为true按返回键可取消,若改为false则按返回键取消无效
        this.setCanceledOnTouchOutside(false); //默认值为true 表示点击对话框外部
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);  //设置对话框的位置
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent); //设置window背景
        // Zero dim leaves the screen behind undimmed. With the transparent window background, only
        // the inflated layout shows.
        dialogWindow.setDimAmount(0);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);//隐藏title
    }

    private void initViews() {
        // The layout and every view id are resolved by name at runtime, so these names must match
        // resources packaged with the app. The view is inflated without a parent.
        View contentView = LayoutInflater.from(this.context).inflate(ResourceUtils.getResourceId(this.context, "layout", "xyyou_dialog_select"), null);
        backLayout = contentView.findViewById(ResourceUtils.getResourceId(this.context, "id", "rl_dialog_back"));
        contentLayout = contentView.findViewById(ResourceUtils.getResourceId(this.context, "id", "xyyou_lly_content_dialog"));
        contentText = contentView.findViewById(ResourceUtils.getResourceId(this.context, "id", "xyyou_tv_content_dialog"));
        agreeButton = contentView.findViewById(ResourceUtils.getResourceId(this.context, "id", "xyyou_tv_ok_dialog"));
        disagreeButton = contentView.findViewById(ResourceUtils.getResourceId(this.context, "id", "xyyou_tv_cancel_dialog"));
        this.setContentView(contentView);
    }

    @Override
    public void dismiss() {
        // Any exception from the platform dismiss is printed and swallowed, so callers never see
        // it.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        try {
            super.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Since back presses and outside touches don't cancel the dialog, a listener that should close
     * it has to call dismiss itself.
     */
    public void setAgreeClickListener(View.OnClickListener listener) {
        this.agreeButton.setOnClickListener(listener);
    }

    public void setDisagreeClickListener(View.OnClickListener listener) {
        this.disagreeButton.setOnClickListener(listener);
    }

    @Override
    public void show() {
        try {
            super.show();
            // The window is sized after super.show, using the same test as applyTheme. Themed
            // landscape gets 450 by 370 dp. Otherwise the theme's big-dialog width and height are
            // used, converted from dp to pixels.
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(context)) {
                this.getWindow().setLayout(DensityUtils.dip2px(context,450.0F),DensityUtils.dip2px(context,370.0F));
            } else {
                this.getWindow().setLayout(DensityUtils.dip2px(context, XYTheme.bigdialogbackgroundColorWidth), DensityUtils.dip2px(context, XYTheme.bigdialogbackgroundColorHeight));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
