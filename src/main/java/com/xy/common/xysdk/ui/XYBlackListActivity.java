/*
 * Shows the blocked-account notice with three actions: close it, open the appeal screen, or unbind
 * the phone to create a new account. onCreate looks up the views, reads whether the screen came
 * from one-key login while styling it, and only then wires the buttons, so fromOneKeyLogin is set
 * before any click reads it. When the screen came from one-key login, closing it and a successful
 * unbind route the user on through the same branch. That branch calls tyOrJy under one-click
 * login, opens the account switcher when history exists, and otherwise opens the theme login
 * screen. The unbind request carries the shared user's id and token through
 * StringUtils.AESencryption and Soul.loopGet.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

/**
 * 黑名单界面
 */

public class XYBlackListActivity extends BaseControlActivity {
    private View bgView;
    private LinearLayout mainLayout;
    private TextView complaintButton;
    private TextView newAccountButton;
    private TextView titleText;
    private ImageView closeButton;
    private TextView tipText;
    private TextView tip2Text;

    /**
     * Set in applyTheme from the isFromOneKeyLogin extra. When false, the close button and a
     * successful unbind just finish this screen.
     */
    boolean fromOneKeyLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "activity_xyblack_list"));
        // findViews must run first, because applyTheme and bindListeners both dereference the
        // fields it fills.
        findViews();
        applyTheme();
        bindListeners();
    }

    private void bindListeners() {
        final XYBlackListActivity activity = this;

        // 关闭按钮
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Outside one-key login this only finishes. Inside it, one of three next steps
                // runs first.
                if (fromOneKeyLogin) {
                    if (StringUtils.isOneClickLogin){
                        XYLoginCenter.instance().tyOrJy(activity,false);
                    }else{
                        // With history the account switcher opens and the return skips finish, so
                        // this screen stays underneath it.
                        if (StringUtils.isHadHistoryAccount) {
                            Intent intent = new Intent(activity, XYChangeAccountActivity.class);
                            activity.startActivity(intent);
                            return;
                        } else {
                            Intent intent = new Intent(activity, XYLoginThemeActivity.class);
                            // isNeedBack receives the history flag, which is false on this branch;
                            // the theme login screen is then opened and this one is finished.
                            intent.putExtra("isNeedBack", StringUtils.isHadHistoryAccount);
                            intent.putExtra("isSearchAccount", false);
                            activity.startActivity(intent);
                        }
                    }
                }

                finish();
            }
        });

        // 申诉按钮
        this.complaintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An appeal opens the service screen and leaves this one in place.
                Intent intent = new Intent(activity, XYServiceActivity.class);
                activity.startActivity(intent);
            }
        });

        // 创建新号
        this.newAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindMobile();
            }
        });
    }

    private void unbindMobile() {
        // The non-cancelable loader is dismissed in both the error and the success callback.
        showLoadingNotCancelable();

        // Parameters are built as "&key=value" pairs from the shared user and passed with the
        // endpoint to AESencryption. Its result is the only argument loopGet receives.
        String xyuid = "&uid=" + XYSdkPresenter.userInfo.id;
        String xytoken = "&token=" + XYSdkPresenter.userInfo.token;
        String url = "https://www.gamesdk.example/sdkv3/blacklist/unbindMoblie";
        String body = StringUtils.AESencryption(this, new StringBuilder().append(xyuid).append(xytoken), url);

        Soul.loopGet(body)
                .execute(
                        new XYJsonCallback<XYCommonResp<TokenOrderBean>>
                                (new TypeToken<XYCommonResp<TokenOrderBean>>() {
                                }, XYBlackListActivity.this) {

                            @Override
                            public void onError(
                                    Response<XYCommonResp<TokenOrderBean>> response) {
                                // On error only the loader is cleared; the screen stays open so
                                // the user can try again.
                                super.onError(response);
                                XYBlackListActivity.this.dismissLoading();
                            }

                            @Override
                            public void onSuccess(
                                    Response<XYCommonResp<TokenOrderBean>> response) {
                                XYBlackListActivity.this.dismissLoading();
                                // On success a toast shows first, then the same routing as the
                                // close button. With history, the return again leaves this screen
                                // open under the switcher.
                                if (response.body().isSuccess()) {
                                    Toast.makeText(XYBlackListActivity.this, "创建新号成功", Toast.LENGTH_SHORT).show();
                                    if (fromOneKeyLogin){
                                        if (StringUtils.isOneClickLogin){
                                            XYLoginCenter.instance().tyOrJy(XYBlackListActivity.this,false);
                                        }else{
                                            if (StringUtils.isHadHistoryAccount) {
                                                Intent intent = new Intent(XYBlackListActivity.this, XYChangeAccountActivity.class);
                                                XYBlackListActivity.this.startActivity(intent);
                                                return;
                                            } else {
                                                Intent intent = new Intent(XYBlackListActivity.this, XYLoginThemeActivity.class);
                                                intent.putExtra("isNeedBack", StringUtils.isHadHistoryAccount);
                                                intent.putExtra("isSearchAccount", false);
                                                XYBlackListActivity.this.startActivity(intent);
                                            }
                                        }
                                    }
                                    XYBlackListActivity.this.finish();
                                } else {
                                    // A refused unbind shows the server's msg and keeps the screen
                                    // open.
                                    Toast.makeText(XYBlackListActivity.this, response.body().msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
    }

    private void applyTheme() {
        try {
            // Read here rather than in onCreate, so applyTheme must run before bindListeners. Any
            // exception is printed and styling continues.
            fromOneKeyLogin = getIntent().getBooleanExtra("isFromOneKeyLogin", false);
            if (fromOneKeyLogin) {
                // From one-key login, the activity_control broadcast is sent with close_all set to
                // 8 before any styling.
                Intent intent = new Intent("activity_control");
                intent.putExtra("close_all", 8);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The dialog background is set only when the asset directory is not xy3default/. A themed
        // directory in portrait gets an empty image name; every other case gets the big dialog
        // image.
        if (!TextUtils.equals("xy3default/", AssetImages.assetDir)) {
            String dialogBack;
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this)){
                dialogBack = "";
            }else{
                dialogBack = "xyyou2_bigdialogbackground.png";
            }
            // Themed landscape uses a fixed 450 by 370 size, and every other case uses the XYTheme
            // little-dialog size.
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)){
                ViewStyleUtils.setDialogBackground(this,this.bgView, 450, 370,dialogBack);
            }else{
                ViewStyleUtils.setDialogBackground(this,this.bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight,dialogBack);
            }

        }
        // In themed landscape the main panel is drawn with XYTheme.transparent; otherwise it takes
        // the theme background colour, with the same size and radius in both cases.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)){
            this.mainLayout.setBackground(ViewStyleUtils.createBackground(this,this.mainLayout,XYTheme.UIWidth,XYTheme.UIHeight,XYTheme.transparent,XYTheme.UIRadius));
        }else{
            this.mainLayout.setBackground(ViewStyleUtils.createBackground(this,this.mainLayout,XYTheme.UIWidth,XYTheme.UIHeight,XYTheme.backgroundColor,XYTheme.UIRadius));
        }

        // Title, main tip and second tip use three different theme sizes and colours.
        ViewStyleUtils.setTextStyle(this.titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(this.tipText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(this.tip2Text, XYTheme.buttonSize, XYTheme.supportColor);
        // The close button always gets its image and is made visible, so the user can leave from
        // either entry path.
        this.closeButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_new_cloes.png"));
        this.closeButton.setVisibility(View.VISIBLE);
        this.titleText.setText("账号提示");
    }

    private void findViews() {
        // Each view id is resolved through ResourceUtils by name, so these strings must match the
        // layout inflated in onCreate.
        this.bgView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_view_bg_blacklist"));
        this.mainLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_ll_mainui_blacklist"));
        this.complaintButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_btn_shensu_blacklist"));
        this.newAccountButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_btn_new_blacklist"));
        this.titleText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_title"));
        this.closeButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        this.tipText = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_tip_blacklist"));
        this.tip2Text = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_tip2_blacklist"));

    }
}
