/*
 * Shows a choice between two game roles received in the intent extras, placing the role with the
 * newer login time in the first row. onCreate runs findViews, initData and setupListeners in that
 * order. initData writes latestRole and the row labels, the row taps write selectedRole, and the
 * enter button compares the two to decide whether WechatLoginHelper.openId is set. The enter
 * button then finishes and reports success through WechatLoginHelper.loginCallback. The back
 * button only finishes, and reports a cancel through XYLoginCenter.callback when the screen was
 * opened from one-key login.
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
import com.xy.common.xysdk.data.MiniGameInfoResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.xy.common.xysdk.util.WechatLoginHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 角色登录界面
 */
public class XYLoginRoleActivity extends BaseControlActivity{
    //数据
    private MiniGameInfoResp roleInfo;//两个角色信息
    /**
     * Records which source object was put in the first row, so a row number can later be mapped
     * back to miniPlayerInfo or playerInfo.
     */
    private int latestRole = 1;//登录时间较新的角色 1：miniPlayerInfo 2：playerInfo
    /**
     * Holds a row position, not a source object. It starts at 1, so if the user never taps a row,
     * the first row counts as chosen even though both boxes show unchecked.
     */
    private int selectedRole = 1;//当前选中的栏 1：第一栏 2：第二栏
    private boolean fromOneKeyLogin = false;//是否是从一键登录界面跳转过来的

    //控件
    private View bgView;
    private LinearLayout mainLayout;//界面框
    private TextView loginButton;//进入游戏按钮
    private RelativeLayout roleOneLayout;//角色一的选择栏
    private RelativeLayout roleTwoLayout;//角色二的选择栏
    private TextView titleText; // 标题
    private ImageView backButton; // 返回键
    private TextView nameOneText;//角色一的名称
    private TextView timeOneText;//角色一的最后一次登录时间
    private TextView nameTwoText;//角色二的名称
    private TextView timeTwoText;//角色二的最后一次登录时间
    private ImageView checkOneImage; // 角色一的选中按钮
    private ImageView checkTwoImage; // 角色二的选中按钮

    /**
     * 将秒级时间戳格式化为日期，时间为0时返回空串
     */
    private String formatDate(long loginTime){
        // Stays empty for a zero time and also when formatting throws.
        String timeStr = "";
        if(loginTime!=0){
            try {
                // 秒*1000 : 毫秒
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                // Multiplies as a long, so seconds such as 1700000000 become 1700000000000 ms
                // without int overflow. The day is rendered in the device's default time zone.
                timeStr = sdf.format(new Date(loginTime*1000));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return timeStr;
    }

    private void initData(){
        try {
            Bundle intentBundle = getIntent().getExtras();
            // 检测是不是从一键登录界面跳转过来的
            fromOneKeyLogin = intentBundle != null && intentBundle.getBoolean("wechatRoleLogin_isFromOneKeyLogin", false);
            // A missing extra, or one of another type whose cast throws and is caught, leaves
            // roleInfo null.
            roleInfo = intentBundle != null ? (MiniGameInfoResp) intentBundle.getSerializable("wechatRoleLogin_role") : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without role data there is nothing to choose, so success is reported with a null
        // argument and the activity finishes at once.
        if (roleInfo == null) {
            if (WechatLoginHelper.loginCallback != null) {
                WechatLoginHelper.loginCallback.onSuccess(null);
            }
            finish();
        }else{
            long miniPlayerInfolastTime = 0;//角色一的登录时间
            long playerInfolastTime = 0;//角色二的登录时间
            try{
                // If the first conversion throws, both times stay 0. If the second throws, only
                // playerInfolastTime stays 0. A missing info object also throws here and is
                // caught.
                miniPlayerInfolastTime = new Long(roleInfo.miniPlayerInfo.loginTime);
                playerInfolastTime = new Long(roleInfo.playerInfo.loginTime);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Ties go to miniPlayerInfo. For example, mini 200 and player 100 give latestRole 1,
            // while mini 100 and player 200 give latestRole 2 with playerInfo shown first. A zero
            // time shows the label with no date after it.
            if(miniPlayerInfolastTime>=playerInfolastTime){
                latestRole = 1;//miniPlayerInfo 的登录时间较新，放在第一栏
                nameOneText.setText(roleInfo.miniPlayerInfo.rName);
                timeOneText.setText("上次登录  "+formatDate(miniPlayerInfolastTime));
                nameTwoText.setText(roleInfo.playerInfo.rName);
                timeTwoText.setText("上次登录  "+formatDate(playerInfolastTime));
            }else{
                latestRole = 2;//playerInfo 的登录时间较新，放在第一栏
                nameOneText.setText(roleInfo.playerInfo.rName);
                timeOneText.setText("上次登录  "+formatDate(playerInfolastTime));
                nameTwoText.setText(roleInfo.miniPlayerInfo.rName);
                timeTwoText.setText("上次登录  "+formatDate(miniPlayerInfolastTime));
            }
        }
        //设置主题相关
        if (!TextUtils.equals("xy3default/", AssetImages.assetDir)){
            String bgImg = "";
            // The large dialog image is chosen when the directory lacks the theme name or the
            // device is in landscape.
            if (!AssetImages.assetDir.contains(StringUtils.XYThemeName) || DeviceUtils.isLandscape(this)) {
                bgImg = "xyyou2_bigdialogbackground.png";
            }
            // The themed landscape case uses a fixed 450 by 370 size instead of the small-dialog
            // size from XYTheme.
            if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
                ViewStyleUtils.setBackgroundImage(this, bgView, 450, 370, bgImg);
            } else {
                ViewStyleUtils.setBackgroundImage(this, bgView, XYTheme.littledialogbackgroundColorWidth, XYTheme.littledialogbackgroundColorHeight, bgImg);
            }
        }
        // In themed landscape the main frame is transparent, so the bgView image set above shows
        // through. Other cases fill it with the theme background colour.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this)) {
            mainLayout.setBackground(ViewStyleUtils.createBackground(this, mainLayout,
                        XYTheme.UIWidth, XYTheme.UIHeight,
                        XYTheme.transparent,
                        XYTheme.UIRadius));
        } else {
            mainLayout.setBackground(ViewStyleUtils.createBackground(this, mainLayout,
                        XYTheme.UIWidth, XYTheme.UIHeight,
                        XYTheme.backgroundColor,
                        XYTheme.UIRadius));
        }

        // The button uses the image asset when it can be loaded and otherwise falls back to a
        // rounded shape in the main colour.
        if (AssetImages.loadAssetBitmap(this, "xyyou2_clickbutton.png") != null) {
            ViewStyleUtils.setBackgroundImage(this, loginButton, XYTheme.buttonWidth, XYTheme.buttonHeight, "xyyou2_clickbutton.png");
        } else {
            loginButton.setBackground(ViewStyleUtils.createBackground(this, loginButton, XYTheme.buttonWidth, XYTheme.buttonHeight, XYTheme.mainColor, XYTheme.buttonRadius));
        }
        ViewStyleUtils.setTextStyle(loginButton, XYTheme.buttonSize, XYTheme.buttonColor);
        ViewStyleUtils.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(nameOneText, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(timeOneText, XYTheme.buttonSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(nameTwoText, XYTheme.buttonSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(timeTwoText, XYTheme.buttonSize, XYTheme.supportColor);

        // Both boxes begin unchecked. Only the row listeners switch them to checked.
        checkOneImage.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_pay_uncheck.png"));
        checkTwoImage.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_pay_uncheck.png"));
        backButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_gray_back.png"));

        titleText.setText("请选择要登录的角色");
        backButton.setVisibility(View.VISIBLE);

    }

    private void setupListeners(){
        final XYLoginRoleActivity activity = this;
        // Finishes first, then reports a cancel only for the one-key login path. Otherwise no
        // callback fires.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                if (fromOneKeyLogin) {
                    if (XYLoginCenter.callback != null) {
                        XYLoginCenter.callback.onLoginCancel();
                    }
                }
            }
        });
        //角色一的点击事件
        roleOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row tap checks its own box and unchecks the other, so at most one box shows
                // as checked.
                checkOneImage.setImageBitmap(AssetImages.loadBitmap(activity, "xyyou2_pay_checked.png"));
                checkTwoImage.setImageBitmap(AssetImages.loadBitmap(activity, "xyyou2_pay_uncheck.png"));
                selectedRole = 1;
            }
        });
        //角色二的点击事件
        roleTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkOneImage.setImageBitmap(AssetImages.loadBitmap(activity, "xyyou2_pay_uncheck.png"));
                checkTwoImage.setImageBitmap(AssetImages.loadBitmap(activity, "xyyou2_pay_checked.png"));
                selectedRole = 2;
            }
        });
        //进入游戏的点击事件
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because both fields only take 1 or 2, this is true exactly when the chosen row
                // holds the newer role. For example, latestRole 2 with selectedRole 2 sets openId,
                // while latestRole 1 with selectedRole 2 leaves openId as it was.
                if((latestRole == 1) && (selectedRole == 1) || (latestRole == 2) && (selectedRole == 2)){
                    WechatLoginHelper.openId = roleInfo.openId;
                }
                // Success with a null argument is reported whichever role was chosen. Only the
                // openId assignment above differs.
                activity.finish();
                if (WechatLoginHelper.loginCallback != null) {
                    WechatLoginHelper.loginCallback.onSuccess(null);
                }
            }
        });
    }

    private void findViews() {
        // Views are found through ids resolved by name at runtime, so the names must match those
        // in the activity_xylogin_role layout.
        bgView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_view_bg_rolelogin"));
        mainLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_ll_mainui_rolelogin"));
        loginButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_btn_action_rolelogin"));
        RelativeLayout topLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_layout_top_rolelogin"));
        titleText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_title"));
        backButton = findViewById(ResourceUtils.getIdentifier(this, "id", "iv_query_back"));
        roleOneLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_rl_one_rolelogin"));
        nameOneText = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_name_one_rolelogin"));
        timeOneText = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_time_one_rolelogin"));
        checkOneImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_iv_box_one_rolelogin"));
        findViewById(ResourceUtils.getIdentifier(this, "id", "xy_v_line_rolelogin"));
        roleTwoLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_rl_two_rolelogin"));
        nameTwoText = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_name_two_rolelogin"));
        timeTwoText = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_time_two_rolelogin"));
        checkTwoImage = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_iv_box_two_rolelogin"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is also looked up by name, and it must be set before findViews can find any
        // of these ids.
        setContentView(ResourceUtils.getIdentifier(this, "layout", "activity_xylogin_role"));
        // Must run before initData, which writes to these views, and before setupListeners, which
        // attaches handlers to them.
        findViews();
        initData();
        setupListeners();
    }
}
