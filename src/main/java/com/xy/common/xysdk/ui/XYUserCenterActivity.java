/*
 * Shows the user-centre panel. It picks one of three layouts by StringUtils.vipType, styles the
 * panel from XYTheme, fills a one-row menu grid from the float switch settings, and sends taps to
 * XYLoginCenter, VipServiceCenter or other activities. onCreate finds the views and then calls
 * applyTheme, which styles them, calls buildMenuItems (which calls setupMenuGrid) and finally
 * bindClickListeners, so every view must be found before these run. The menu rows live in two
 * static lists that every instance shares; buildMenuItems rebuilds them, and onItemClick reads the
 * numeric tag of the tapped row to choose an action. For vipType "1", loadUserStatus sends an
 * encrypted status request, and onResume repeats it and rewrites the account text.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.DouYinLiveHelper;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.adapter.UserCenterAdapter;
import com.xy.common.xysdk.bean.CodeLevelBean;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DensityUtils;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.DouYinReporter;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.floatingitem.FloatItemConfig;
import com.ys.soul.Soul;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity for the user-centre panel; it also serves as the menu grid's item click listener.
 */
public class XYUserCenterActivity extends BaseControlActivity implements AdapterView.OnItemClickListener {
    /**
     * Rows handed to the grid adapter, one map per cell, with keys img (drawable id), text
     * (caption), tag (numeric action level read by onItemClick) and icon (asset file name). The
     * list is static, so it outlives the activity and is shared with any other instance until
     * buildMenuItems clears it.
     */
    private static List<Map<String, Object>> menuDataList = new ArrayList<>();
    /**
     * Menu entries built by buildMenuItems from the settings, kept in settings order;
     * setupMenuGrid turns them into menuDataList rows. It is static as well and is emptied on each
     * rebuild.
     */
    private static List<CodeLevelBean> menuItems = new ArrayList<>();
    /**
     * A menu cell inflated in onCreate without a parent; setupMenuGrid gives it the 70 x 100 dp
     * params.
     */
    private View menuItemView;
    /**
     * uidText, uidButton, uidLayout, loginText, realNameText and realNameButton are looked up only
     * when vipType is "1", so otherwise they stay null. Each use of them in this class sits behind
     * the same vipType check or a null test.
     */
    private TextView uidText;
    private TextView accountText;
    private TextView accountHintText;
    private ImageView helpIcon;
    private ImageView closeIcon;
    private RelativeLayout switchButtonLayout;
    private RelativeLayout uidButton;
    private TextView switchText;
    private TextView loginText;
    private TextView phoneText;
    private RelativeLayout backgroundLayout;
    TextView realNameText;
    TextView tokenOldText;
    private RelativeLayout rootLayout;
    private RelativeLayout uidLayout;
    private RelativeLayout titleLayout;
    private TextView vipLevelText;
    private ImageView platformLoginIcon;
    private ImageView copyIcon;
    private RelativeLayout accountLayout;
    RelativeLayout realNameButton;
    private RelativeLayout realNameLayout;
    private RelativeLayout switchContainer;
    GridView gridView;
    private UserCenterAdapter gridAdapter;
    private RelativeLayout.LayoutParams gridLayoutParams;

    /**
     * Asks for the logged-in user's status and returns without a request when userInfo is null.
     * The query string of bd_vid, design_id, token and uid goes to StringUtils.AESencryption
     * together with the endpoint, and Soul.loopGet sends the result. UserCenterStatusCallback
     * receives the reply as XYCommonResp<TokenOrderBean>, and showLoading is passed on to it as
     * well. Its callers are applyTheme and onResume, and each calls it only for vipType "1".
     */
    private void loadUserStatus(Boolean showLoading) {
        if (XYSdkPresenter.userInfo == null) {
            return;
        }
        // When showLoading is true, a loading indicator that cannot be cancelled is shown first;
        // both callers in this class pass false.
        if (showLoading) {
            showLoadingNotCancelable();
        }
        // Example: for uid 1001 and token abc, the text ends with &token=abc&uid=1001 before it is
        // encrypted.
        StringBuilder requestData = new StringBuilder().append("bd_vid=" + StringUtils.bdVid)
                .append("&design_id=" + StringUtils.desginId).append("&token=" + XYSdkPresenter.userInfo.token)
                .append("&uid=" + XYSdkPresenter.userInfo.id);
        String encryptedData = StringUtils.AESencryption(this, requestData, "https://www.sdk.example/sdkv3/profile/getUserStatus");
        // The anonymous TypeToken subclass keeps the full generic type
        // XYCommonResp<TokenOrderBean> at runtime. Gson needs that type to build the nested
        // TokenOrderBean, and a plain class literal would lose it.
        Soul.loopGet(encryptedData).execute(new UserCenterStatusCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, this, showLoading));
    }

    /**
     * Turns menuItems into menuDataList rows, then attaches a new UserCenterAdapter, touch
     * handling that blocks scrolling, and this activity's click listener to gridView. Its only
     * caller is buildMenuItems.
     */
    private void setupMenuGrid() {
        // menuDataList is static; buildMenuItems clears it with menuItems, so each opening builds
        // the rows afresh from the current settings.
        if (menuDataList.size() == 0) {
            // With more than four items only the first three are shown, followed by a "more" entry
            for (int i = 0; i < menuItems.size(); i++) {
                // Worked example: with 6 items, rows are made for indexes 0 to 2 and then the more
                // cell is added, giving 4 cells. With exactly 4 items all 4 rows are made, and
                // with 3 or fewer every item gets a row.
                if (menuItems.size() > 4) {
                    if (i > 2) break;
                } else if (menuItems.size() == 4) {
                    if (i > 3) break;
                }

                Map<String, Object> item = new HashMap<>();
                item.put("img", menuItems.get(i).code);
                item.put("text", menuItems.get(i).label);
                item.put("tag", menuItems.get(i).level);
                item.put("icon", menuItems.get(i).desc);
                menuDataList.add(item);
            }

            // The more cell gets tag 88, which onItemClick maps to XYUserCenterMoreActivity. Its
            // img is a drawable id, just like the code values of the built rows.
            if (menuItems.size() > 4) {
                int moreIconId = ResourceUtils.getResId(this, "drawable", "xyyou3_usercenter_more");
                Map<String, Object> moreItem = new HashMap<>();
                moreItem.put("img", moreIconId);
                moreItem.put("text", "更多功能");
                moreItem.put("tag", 88);
                moreItem.put("icon", "xyyou3_usercenter_more.png");
                menuDataList.add(moreItem);
            }
        }

        Logger.logDetail("dataList.size():" + menuDataList.size());
        int imgId = ResourceUtils.getResId(this, "id", "iv_usercener_icon");
        int textId = ResourceUtils.getResId(this, "id", "tv_usercener_txt");
        int layoutId = ResourceUtils.getResId(this, "layout", "xyyou2_item_usercenter");

        // The keys img and text are listed in the same order as imgId and textId, which pairs the
        // drawable id with the icon view and the caption with the text view. tag is bound to no
        // view and is read back in onItemClick.
        gridAdapter = new UserCenterAdapter(this, menuDataList, layoutId,
                new String[]{"img", "text"}, new int[]{imgId, textId});

        // Swallow move events so the grid does not scroll
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and up events return false, so they still reach the grid and item clicks
                // keep working.
                return MotionEvent.ACTION_MOVE == event.getAction();
            }
        });

        // useFloatGrid comes from the raw floatSwitchSet size in buildMenuItems, not from the
        // filtered row count. With at most 4 switches, every cell sits in one row: 3 rows give 3
        // columns. With more switches, setNumColumns is not called here. For example, 5 switches
        // where one is code "2" give 4 rows, yet useFloatGrid is true.
        if (!FloatItemConfig.useFloatGrid) {
            gridView.setNumColumns(menuDataList.size());
        }

        // A ColorDrawable of colour 0 is fully transparent, so pressed cells show no selector
        // highlight.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setAdapter(gridAdapter);
        // Taps go to onItemClick, which finds the tapped row through its position in menuDataList.
        gridView.setOnItemClickListener(this);

        // Each cell is 70 dp wide and 100 dp tall, vertically centred. These params go on the
        // menuItemView inflated in onCreate.
        gridLayoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(this, 70.0F), DensityUtils.dip2px(this, 100.0F));
        gridLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        menuItemView.setLayoutParams(gridLayoutParams);
    }

    /**
     * Reads floatSwitchSet from the settings and turns each known code into a CodeLevelBean. code
     * holds the drawable id, label the caption, level the numeric action code and desc the asset
     * file name. Entries keep settings order, and unknown codes are dropped. If the settings or
     * their floatSwitchSet are null, it returns before clearing the static lists or calling
     * setupMenuGrid, so the grid gets no adapter from this activity.
     */
    private void buildMenuItems() {
        if (XYSdkPresenter.getSettings(this) == null) return;
        if (XYSdkPresenter.getSettings(this).floatSwitchSet == null) return;

        // More than four switches select the float grid mode that setupMenuGrid checks. The count
        // includes codes that are skipped below.
        if (XYSdkPresenter.getSettings(this).floatSwitchSet.size() > 4) {
            FloatItemConfig.useFloatGrid = true;
        } else {
            FloatItemConfig.useFloatGrid = false;
        }

        // Both static lists are emptied together, because setupMenuGrid fills menuDataList only
        // while it is empty; old rows left in it would keep the previous menu.
        menuItems.clear();
        menuDataList.clear();
        for (int j = 0; j < XYSdkPresenter.getSettings(this).floatSwitchSet.size(); j++) {
            CodeLevelBean menuItem = new CodeLevelBean();
            String floatType = XYSdkPresenter.getSettings(this).floatSwitchSet.get(j);
            String iconFileName = "";

            // Cases that break reach the shared add at the end of the loop, while cases that
            // continue skip it. Codes 2 and 10 never add a cell, code 1 is dropped once
            // DouYinReporter.initialized is set, and code 13 appears only when channelLock equals
            // DY.
            switch (floatType) {
                case "1":
                    if (DouYinReporter.initialized) {
                        continue;
                    }
                    menuItem.code = ResourceUtils.getResId(this, "drawable", "xyyou3_usercenter_account");
                    menuItem.label = StringUtils.account;
                    iconFileName = "xyyou3_usercenter_account.png";
                    menuItem.level = 1;
                    break;
                case "2":
                    continue;
                case "3":
                    menuItem.code = ResourceUtils.getResId(this, "drawable", "xyyou3_usercenter_gift");
                    menuItem.label = "游戏礼包";
                    iconFileName = "xyyou3_usercenter_gift.png";
                    menuItem.level = 3;
                    break;
                case "4":
                    menuItem.code = ResourceUtils.getResId(this, "drawable", "xyyou3_usercenter_help");
                    menuItem.label = "客服";
                    iconFileName = "xyyou3_usercenter_help.png";
                    menuItem.level = 4;
                    break;
                case "5":
                    menuItem.code = ResourceUtils.getResId(this, "drawable", "xyyou3_usercenter_gamehelp");
                    menuItem.label = "游戏助手";
                    iconFileName = "xyyou3_usercenter_gamehelp.png";
                    menuItem.level = 5;
                    break;
                case "6":
                    menuItem.code = ResourceUtils.getResId(this, "drawable", "xyyou3_usercenter_home");
                    menuItem.label = "首页";
                    iconFileName = "xyyou3_usercenter_home.png";
                    menuItem.level = 6;
                    break;
                case "7":
                    menuItem.code = ResourceUtils.getResId(this, "drawable", "xyyou3_usercenter_refresh");
                    menuItem.label = "刷新";
                    iconFileName = "xyyou3_usercenter_refresh.png";
                    menuItem.level = 7;
                    break;
                case "8":
                    menuItem.code = ResourceUtils.getResId(this, "drawable", "xyyou3_usercenter_realname");
                    menuItem.label = "实名认证";
                    iconFileName = "xyyou3_usercenter_realname.png";
                    menuItem.level = 8;
                    break;
                case "9":
                    // Code 9 adds no cell; it only sets StringUtils.isAccountCancel, and this
                    // class never sets it back to false.
                    StringUtils.isAccountCancel = true;
                    continue;
                case "10":
                    continue;
                case "11":
                    menuItem.code = ResourceUtils.getResId(this, "drawable", "xyyou3_usercenter_xieyi");
                    menuItem.label = "协议说明";
                    iconFileName = "xyyou3_usercenter_xieyi.png";
                    menuItem.level = 11;
                    break;
                // Codes 12 and 13 add their bean and log inside their own case, then continue, so
                // they skip the shared add below and are not added twice.
                case "12":
                    menuItem.code = ResourceUtils.getResId(this, "drawable", "xyyou3_usercenter_share");
                    menuItem.label = "分享";
                    iconFileName = "xyyou3_usercenter_share.png";
                    menuItem.level = 12;
                    menuItem.desc = iconFileName;
                    menuItems.add(menuItem);
                    Logger.logDetail("dataList.size():" + menuItem.label);
                    continue;
                case "13":
                    if (!TextUtils.equals("DY", StringUtils.channelLock)) {
                        continue;
                    }
                    menuItem.code = ResourceUtils.getResId(this, "drawable", "xyyou3_usercenter_live");
                    menuItem.label = "开始直播";
                    iconFileName = "xyyou3_usercenter_live.png";
                    menuItem.level = 13;
                    menuItem.desc = iconFileName;
                    menuItems.add(menuItem);
                    Logger.logDetail("dataList.size():" + menuItem.label);
                    continue;
                default:
                    continue;
            }
            // Reached only by cases that break: 1, 3 to 8, and 11. Each one stores its asset file
            // name in desc, which becomes the row's icon value.
            menuItem.desc = iconFileName;
            menuItems.add(menuItem);
        }

        // menuItems is now filled in settings order, and menuDataList is empty, ready for the new
        // rows.
        setupMenuGrid();
    }

    /**
     * Styles the views found in onCreate from XYTheme and vipType and sets which panels show. For
     * vipType "1" it loads the status, and then it builds the menu and binds the listeners. It
     * runs once per onCreate and uses the views found there, so it must come after the
     * findViewById calls.
     */
    private void applyTheme() {
        gridView.setVisibility(View.VISIBLE);
        tokenOldText.setVisibility(View.GONE);

        if (StringUtils.vipType.equals("2")) {
            titleLayout.setBackground(AssetImages.loadDrawable(this, "xyyou3_rl_vip_back.png"));
        }
        if (StringUtils.vipType.equals("3")) {
            titleLayout.setBackground(AssetImages.loadDrawable(this, "xyyou3_vip_levels.png"));
        }
        switchContainer.setBackground(ViewStyleUtils.createRoundedBackground(this, switchContainer, 90, 20, 0, "", XYTheme.mainColor, 9.0F, 9.0F, 9.0F, 9.0F));
        // An alpha of 20 out of 255 leaves the rounded switch background about 8 percent opaque.
        switchContainer.getBackground().setAlpha(20);

        if (StringUtils.vipType.equals("1")) {
            uidLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, uidLayout, 120, 20, 0, "", XYTheme.mainColor, 9.0F, 9.0F, 9.0F, 9.0F));
            realNameLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, realNameLayout, 60, 20, 0, "", XYTheme.mainColor, 9.0F, 9.0F, 9.0F, 9.0F));
        }

        // The big dialog background file is used unless the theme's assets exist and the device is
        // in portrait; in that themed portrait case the file name stays empty.
        String euForumLogo = "";
        if (!AssetImages.assetDir.contains(StringUtils.XYThemeName) || DeviceUtils.isLandscape(this)) {
            euForumLogo = "xyyou2_bigdialogbackground.png";
        }

        // Themed landscape puts a fixed 450 x 370 image on the root and a transparent panel over
        // it. Every other case sizes the image from XYTheme and fills the panel with
        // backgroundColor. The nslkzwgame asset dir under vipType "2" is the one case sized by
        // UIWidth and UIHeight.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            ViewStyleUtils.setBackgroundImage(this, rootLayout, 450, 370, euForumLogo);
            backgroundLayout.setBackground(ViewStyleUtils.createBackground(this, backgroundLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            if (TextUtils.equals("nslkzwgame/", AssetImages.assetDir) && StringUtils.vipType.equals("2")) {
                ViewStyleUtils.setBackgroundImage(this, rootLayout, XYTheme.UIWidth, XYTheme.UIHeight, euForumLogo);
            } else {
                ViewStyleUtils.setBackgroundImage(this, rootLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, euForumLogo);
            }
            backgroundLayout.setBackground(ViewStyleUtils.createBackground(this, backgroundLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }

        // When ischild is "1", the menu grid and the real-name row are hidden and accountLayout is
        // shown. A null, empty or any other value does the reverse; TextUtils.isEmpty treats null
        // as empty.
        if (TextUtils.isEmpty(XYSdkPresenter.userInfo.ischild) || !XYSdkPresenter.userInfo.ischild.equals("1")) {
            gridView.setVisibility(View.VISIBLE);
            if (StringUtils.vipType.equals("1")) {
                realNameLayout.setVisibility(View.VISIBLE);
            }
            accountLayout.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.GONE);
            if (StringUtils.vipType.equals("1")) {
                realNameLayout.setVisibility(View.GONE);
            }
            accountLayout.setVisibility(View.VISIBLE);
        }

        // Only the vipType "1" layout has the UID and real-name views, so this block and the
        // status request are limited to it.
        if (StringUtils.vipType.equals("1")) {
            uidText.setText("UID " + XYSdkPresenter.userInfo.id);
            loadUserStatus(false);
            ViewStyleUtils.setTextStyle(loginText, XYTheme.loginTipSize, XYTheme.mainColor);
            ViewStyleUtils.setTextStyle(uidText, XYTheme.buttonSize, XYTheme.buttonColor);
            ViewStyleUtils.setTextStyle(realNameText, XYTheme.buttonSize, XYTheme.buttonColor);
        }

        ViewStyleUtils.setTextStyle(accountHintText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(accountText, XYTheme.buttonSize, XYTheme.mainColor);
        ViewStyleUtils.setTextStyle(tokenOldText, XYTheme.buttonSize, XYTheme.supportColor);
        helpIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou3_usercenter_help.png"));
        closeIcon.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_new_cloes.png"));

        // For account type "3", the login text shows DouYinReporter.extraId, or 抖音登录 when that is
        // empty. The platform icon appears, and a copy icon copies DouYinReporter.openId. The null
        // checks let layouts without these views pass.
        if (TextUtils.equals("3", XYSdkPresenter.userInfo.type)) {
            ViewStyleUtils.setTextStyle(phoneText, XYTheme.buttonSize, XYTheme.secondaryColor);
            if (loginText != null) {
                ViewStyleUtils.setTextStyle(loginText, XYTheme.buttonSize, XYTheme.mainColor);
                loginText.setText(TextUtils.isEmpty(DouYinReporter.extraId) ? "抖音登录" : DouYinReporter.extraId);
            }
            if (platformLoginIcon != null) {
                platformLoginIcon.setImageResource(ResourceUtils.getResId(this, "drawable", "xyyou2_dy_account"));
                platformLoginIcon.setVisibility(View.VISIBLE);
            }
            if (copyIcon != null) {
                copyIcon.setVisibility(View.VISIBLE);
                copyIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StringUtils.copyText(DouYinReporter.openId, XYUserCenterActivity.this, "openid已复制");
                    }
                });
            }
        } else {
            ViewStyleUtils.setTextStyle(phoneText, XYTheme.loginTipSize, XYTheme.secondaryColor);
        }

        ViewStyleUtils.setTextStyle(switchText, XYTheme.buttonSize, XYTheme.mainColor);
        // The menu is built after the visibility choices above, and the listeners are bound last,
        // once every view has its styling.
        buildMenuItems();
        bindClickListeners();
    }

    /**
     * Opens XYRealNamedActivity on top of this one without finishing it, so onResume runs again
     * when that screen closes.
     */
    public void openRealNameActivity() {
        startActivity(new Intent(this, XYRealNamedActivity.class));
    }

    /**
     * Asks for confirmation before switching accounts. The background follows the same themed and
     * landscape rules as applyTheme, but the panel is sized from XYTheme.systemWidth and
     * systemHeight.
     */
    public void showSwitchAccountDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this, ResourceUtils.getResId(this, "style", "XYyouTranslucentDialogTheme")).create();
        // show() is called before setupWindow, setLayout and setContentView, so the dialog's
        // window already exists; the views below are then looked up in that window.
        dialog.show();
        DialogUtils.setupWindow(dialog);
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            // 450 x 370 dp matches the fixed background image used for themed landscape.
            dialog.getWindow().setLayout(DensityUtils.dip2px(this, 450.0F), DensityUtils.dip2px(this, 370.0F));
        }
        dialog.setContentView(ResourceUtils.getResId(this, "layout", "xyyou_dialog_select"));
        RelativeLayout dialogBackground = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "rl_dialog_back"));
        RelativeLayout dialogContent = (RelativeLayout) dialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "xyyou_lly_content_dialog"));
        String euForumLogo = "";
        if (!AssetImages.assetDir.contains(StringUtils.XYThemeName) || DeviceUtils.isLandscape(this)) {
            euForumLogo = "xyyou2_bigdialogbackground.png";
        }
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            ViewStyleUtils.setBackgroundImage(this, dialogBackground, 450, 370, euForumLogo);
            dialogContent.setBackground(ViewStyleUtils.createBackground(this, dialogContent, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.transparent, XYTheme.UIRadius));
        } else {
            ViewStyleUtils.setBackgroundImage(this, dialogBackground, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, euForumLogo);
            dialogContent.setBackground(ViewStyleUtils.createBackground(this, dialogContent, XYTheme.systemWidth, XYTheme.systemHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }

        TextView dialogTitle = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_content_dialog"));
        TextView dialogOkButton = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_ok_dialog"));
        TextView dialogCancelButton = (TextView) dialog.getWindow().findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_cancel_dialog"));
        ViewStyleUtils.setTextStyle(dialogTitle, XYTheme.loginTipSize, XYTheme.primaryColor);
        // The view with the ok id is labelled 取消 (cancel) and only dismisses the dialog. The view
        // with the cancel id is labelled 确定 (confirm) and carries out the switch, so the listeners
        // below follow the labels, not the ids.
        dialogOkButton.setText("取消");
        dialogCancelButton.setText("确定");
        ViewStyleUtils.setTextStyle(dialogCancelButton, XYTheme.buttonSize, XYTheme.buttonColor);
        dialogCancelButton.setBackground(ViewStyleUtils.createBackground(this, dialogCancelButton, 0, 0, XYTheme.mainColor, XYTheme.UIRadius));
        dialogOkButton.setBackground(ViewStyleUtils.createSolidBackground(this, 1, XYTheme.mainColor, "", XYTheme.UIRadius));
        ViewStyleUtils.setTextStyle(dialogOkButton, XYTheme.buttonSize, XYTheme.mainColor);
        dialogTitle.setText("确定切换其他账号？");

        final XYUserCenterActivity activity = this;
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // loginType is set to 1 first. The dialog is dismissed before the activity
                // finishes, so its window is not left attached to a finishing activity. resetLogin
                // is then called with this activity.
                StringUtils.loginType = 1;
                dialog.dismiss();
                activity.finish();
                XYLoginCenter.instance().resetLogin(activity);
            }
        });

        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Attaches click handlers once applyTheme has styled the views. The UID and real-name handlers
     * are bound only for vipType "1", where those views exist. The title card handler is bound
     * only for vipType "2" or "3", and the two differ only in the reported event name.
     */
    public void bindClickListeners() {
        final XYUserCenterActivity activity = this;
        switchButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showSwitchAccountDialog();
            }
        });

        if (StringUtils.vipType.equals("1")) {
            uidButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringUtils.copyText(XYSdkPresenter.userInfo.id, activity, "UID已复制");
                }
            });

            // Same branching as menu level 8 in onItemClick, but without the click report. When
            // isbang is "1", the float ball is hidden and the real-name screen opens; otherwise
            // isFromManger is set and getRealName is called.
            realNameButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if ("1".equals(StringUtils.isbang)) {
                        XYLoginCenter.instance();
                        XYLoginCenter.hideFloatball(activity);
                        activity.openRealNameActivity();
                    } else {
                        StringUtils.isFromManger = true;
                        XYLoginCenter.instance().getRealName(activity);
                    }
                }
            });
        }

        closeIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.finish();
            }
        });

        // The help icon calls getHelpService, while menu level 4 calls getHelpServiceTwo; both
        // report BallFunction_support.
        helpIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                XYLoginCenter.instance().getHelpService(activity);
                StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "BallFunction_support", "1");
            }
        });

        if (StringUtils.vipType.equals("2")) {
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipServiceCenter.getInstance().jumpToUserCenter(activity);
                    VipServiceCenter.getInstance().reportGiftClick(activity, "clickInviteCard");
                }
            });
        }

        if (StringUtils.vipType.equals("3")) {
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VipServiceCenter.getInstance().jumpToUserCenter(activity);
                    VipServiceCenter.getInstance().reportGiftClick(activity, "clickPrivilegeCard");
                }
            });
        }
    }

    /**
     * Picks the layout by vipType: "3" gives activity_usercenter_vip, "2" gives
     * activity_usercenter_getvip, and any other value gives activity_usercenter. It then finds the
     * views and hands over to applyTheme. Views common to every layout are looked up without
     * conditions, and the vip-specific ones only under their vipType.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = ResourceUtils.getResId(this, "layout", StringUtils.vipType.equals("3") ? "activity_usercenter_vip" : (StringUtils.vipType.equals("2") ? "activity_usercenter_getvip" : "activity_usercenter"));
        setContentView(layoutId);
        rootLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_usercenter"));
        backgroundLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_usercenter_bg"));
        realNameLayout = findViewById(ResourceUtils.getResId(this, "id", "rl_usercenter_realname"));
        accountLayout = findViewById(ResourceUtils.getResId(this, "id", "rl_zi_account"));
        switchContainer = findViewById(ResourceUtils.getResId(this, "id", "rl_usercenter_switch"));
        switchButtonLayout = findViewById(ResourceUtils.getResId(this, "id", "rl_usercenter_switch_bck"));
        gridView = findViewById(ResourceUtils.getResId(this, "id", "gird_usercenter"));
        menuItemView = LayoutInflater.from(this).inflate(ResourceUtils.getResId(this, "layout", "xyyou2_item_usercenter"), null);
        TextView menuText = menuItemView.findViewById(ResourceUtils.getResId(this, "id", "tv_usercener_txt"));
        tokenOldText = findViewById(ResourceUtils.getResId(this, "id", "tv_token_old"));
        ImageView menuIcon = menuItemView.findViewById(ResourceUtils.getResId(this, "id", "iv_usercener_icon"));
        helpIcon = findViewById(ResourceUtils.getResId(this, "id", "iv_zi_account"));
        closeIcon = findViewById(ResourceUtils.getResId(this, "id", "iv_usercenter_switch"));
        switchText = findViewById(ResourceUtils.getResId(this, "id", "tv_usercenter_switch"));
        phoneText = findViewById(ResourceUtils.getResId(this, "id", "tv_usercenter_phone"));
        accountText = findViewById(ResourceUtils.getResId(this, "id", "tv_zi_account"));
        accountHintText = findViewById(ResourceUtils.getResId(this, "id", "tv_zi_account_txt"));
        platformLoginIcon = findViewById(ResourceUtils.getResId(this, "id", "iv_plat_usercenter_login"));
        copyIcon = findViewById(ResourceUtils.getResId(this, "id", "iv_copy_usercenter_login"));

        if (StringUtils.vipType.equals("1")) {
            uidButton = findViewById(ResourceUtils.getResId(this, "id", "rl_usercenter_uid_bck"));
            uidLayout = findViewById(ResourceUtils.getResId(this, "id", "rl_usercenter_uid"));
            loginText = findViewById(ResourceUtils.getResId(this, "id", "tv_usercenter_login"));
            uidText = findViewById(ResourceUtils.getResId(this, "id", "tv_usercenter_uid_name"));
            realNameText = findViewById(ResourceUtils.getResId(this, "id", "tv_usercenter_relaname"));
            realNameButton = findViewById(ResourceUtils.getResId(this, "id", "rl_usercenter_realname_bck"));
            realNameButton.setVisibility(View.VISIBLE);
        }

        titleLayout = findViewById(ResourceUtils.getResId(this, "id", "xyyou_rl_usercenter_title"));
        if (StringUtils.vipType.equals("3")) {
            vipLevelText = findViewById(ResourceUtils.getResId(this, "id", "tv_vip_level"));
            if (TextUtils.equals("nslkzwgame/", AssetImages.assetDir)) {
                // 0xFFFFFFFF is opaque white, used only for the nslkzwgame asset dir.
                vipLevelText.setTextColor(0xFFFFFFFF);
            }
            // Shows the membership level after a V, so level 5 gives V5.
            vipLevelText.setText("V" + XYSdkPresenter.userInfo.membershipLevel);
        }

        // applyTheme must come last, because it uses the views found above.
        applyTheme();
    }

    /**
     * Reads the tag of the row at the tapped position and runs the matching action. Tags come from
     * CodeLevelBean.level, or are 88 for the more cell. Most actions also report a BallFunction
     * event through StringUtils.openisclick. Levels 11, 12 and 13 go through the nested switch,
     * and any other unknown level shows its number in a toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast unboxes the Integer stored under tag. Positions match menuDataList because the
        // adapter was built from that same list.
        int level = (Integer) menuDataList.get(position).get("tag");
        switch (level) {
            case 1:
                // The root is hidden while account management is open, and onResume shows it again
                // when this screen returns.
                rootLayout.setVisibility(View.INVISIBLE);
                XYLoginCenter.instance().accountManagement(this);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_account", "1");
                return;
            case 2:
                ToastUtils.showToast(this, "该功能已下架", 2);
                return;
            case 3:
                XYLoginCenter.instance().getGift(this);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_Gift", "1");
                return;
            case 4:
                XYLoginCenter.instance().getHelpServiceTwo(this);
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_support", "1");
                return;
            case 5:
                XYLoginCenter.instance().getAppHelp(this, "BallFunction_DownApp_Android");
                return;
            case 6:
                XYLoginCenter.instance();
                XYLoginCenter.callback.indexWeb();
                StringUtils.openisclick(this, "0", XYSdkPresenter.userInfo.id, "BallFunction_home", "1");
                return;
            case 7:
                XYLoginCenter.instance();
                XYLoginCenter.callback.refresh();
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_refresh", "1");
                return;
            case 8:
                if ("1".equals(StringUtils.isbang)) {
                    XYLoginCenter.instance();
                    XYLoginCenter.hideFloatball(this);
                    openRealNameActivity();
                } else {
                    StringUtils.isFromManger = true;
                    XYLoginCenter.instance().getRealName(this);
                }
                StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "BallFunction_realname", "1");
                return;
            case 88:
                Intent intent = new Intent(this, XYUserCenterMoreActivity.class);
                startActivity(intent);
                return;
            default:
                switch (level) {
                    case 11:
                        Intent protocolIntent = new Intent(this, XYPrivatDescriptionActivity.class);
                        startActivity(protocolIntent);
                        return;
                    case 12:
                        // A non-empty share URL is copied and a toast confirms it; a null or empty
                        // shareUrl only logs an error.
                        if (!TextUtils.isEmpty(XYSdkPresenter.getSettings(this).shareUrl)) {
                            StringUtils.copyText(XYSdkPresenter.getSettings(this).shareUrl, this);
                            ToastUtils.showToast(this, "游戏下载链接已复制，快去分享给好友吧~", 3);
                        } else {
                            Log.e("xysdk", "shareUrl is null");
                        }
                        return;
                    case 13:
                        DouYinLiveHelper.showLiveDialog(this);
                        return;
                    default:
                        Toast.makeText(this, level + "", Toast.LENGTH_SHORT).show();
                        return;
                }
        }
    }

    /**
     * Runs each time the screen returns to the foreground: it refreshes the status for vipType
     * "1", shows the root again if menu level 1 hid it, and rewrites the account text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (StringUtils.vipType.equals("1")) {
            loadUserStatus(false);
        }
        if (rootLayout.getVisibility() == View.INVISIBLE) {
            rootLayout.setVisibility(View.VISIBLE);
        }

        // For type "1" or an account that is a mobile number, the middle is masked and only the
        // first 3 and last 4 characters are kept, so 13812345678 becomes 138****5678. Any other
        // account is shown as it is.
        if (XYSdkPresenter.userInfo.type.equals("1") || StringUtils.isMobileNO(XYSdkPresenter.userInfo.account)) {
            String phone = XYSdkPresenter.userInfo.account;
            String maskedPhone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, XYSdkPresenter.userInfo.account.length());
            phoneText.setText(maskedPhone);
        } else {
            phoneText.setText(XYSdkPresenter.userInfo.account);
        }
    }
}
