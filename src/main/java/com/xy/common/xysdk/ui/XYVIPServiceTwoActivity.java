/*
 * Shows the customer-service screen. It applies the theme, wires the buttons and requests the
 * service list from the server as soon as it is created. ServiceListCallback puts the reply into
 * serviceItems and calls bindServiceItems. That method maps entries by position (0 phone, 1 help,
 * 2 VIP) into phoneItem, atItem and vipItem and sets their texts. The phone and VIP button
 * listeners read those fields, so before a reply arrives they only show a toast. Tapping the phone
 * button opens a confirmation dialog whose confirm button opens the dialer with phoneItem.details.
 */
package com.xy.common.xysdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.CServiceListBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.DialogUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

import java.util.ArrayList;
import java.util.List;

public class XYVIPServiceTwoActivity extends BaseControlActivity {
    /**
     * Entry 0 of the service list. It stays null until a reply with two or three entries arrives.
     * Its details field becomes the dial URI in showCallDialog.
     */
    CServiceListBean.Displaylist phoneItem;
    /**
     * Entry 1 of the service list. Only its title and btnTitle are shown. The help button itself
     * goes through XYLoginCenter.
     */
    CServiceListBean.Displaylist atItem;
    /**
     * Entry 2 of the service list, set only when the reply has exactly three entries. Its details
     * field is passed to VipServiceCenter.openUrl.
     */
    CServiceListBean.Displaylist vipItem;
    private RelativeLayout userCenterLayout;
    /**
     * Hidden for a two-entry reply and shown for a three-entry reply.
     */
    private RelativeLayout wxServiceLayout;

    private RelativeLayout userCenterBg;
    private TextView titleText;
    /**
     * Starts as an empty list so that bindServiceItems' size checks work before any reply.
     * ServiceListCallback replaces it.
     */
    List<CServiceListBean.Displaylist> serviceItems = new ArrayList<>();
    private TextView servicePhoneText;
    private TextView serviceAtText;
    private TextView serviceVipText;
    private TextView callPhoneText;
    private TextView getHelpText;
    private TextView openWxText;
    private ImageView backImage;
    private ImageView closeImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up by resource name at runtime through
        // ResourceUtils.
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_service_two"));
        userCenterLayout = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_usercenter"));
        userCenterBg = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_rl_usercenter_bg"));
        wxServiceLayout = findViewById(ResourceUtils.getResourceId(this, "id", "rl_serivce_wx"));

        titleText = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_title"));

        openWxText = findViewById(ResourceUtils.getResourceId(this, "id", "tv_open_wx"));
        getHelpText = findViewById(ResourceUtils.getResourceId(this, "id", "tv_get_help"));

        servicePhoneText = findViewById(ResourceUtils.getResourceId(this, "id", "tv_service_phone"));
        serviceAtText = findViewById(ResourceUtils.getResourceId(this, "id", "tv_service_at"));
        serviceVipText = findViewById(ResourceUtils.getResourceId(this, "id", "tv_servic_vip"));

        callPhoneText = findViewById(ResourceUtils.getResourceId(this, "id", "tv_call_phone"));
        backImage = findViewById(ResourceUtils.getResourceId(this, "id", "iv_query_back"));
        closeImage = findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_iv_close"));
        // applyTheme and setListeners use the views found above, so they must run after the
        // lookups.
        applyTheme();
        setListeners();
        //query service list
        relaunchApp(this);

    }

    private void applyTheme() {
        backImage.setImageBitmap(AssetImages.loadBitmap(this, "xyyou2_gray_back.png"));
        backImage.setVisibility(View.VISIBLE);
        closeImage.setVisibility(View.GONE);

        // The background image is empty only for the named theme in portrait. Every other case
        // uses the big dialog background image.
        String bgImage="";
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && !DeviceUtils.isLandscape(this))
        {
            bgImage="";
        }else{
            bgImage = "xyyou2_bigdialogbackground.png";
        }
        // The named theme in landscape uses a fixed 450x370 image with a transparent panel. All
        // other cases use the theme's big dialog size and background colour. For example, the
        // named theme in portrait gives an empty image at XYTheme.bigdialogbackgroundColorWidth by
        // Height over the themed colour.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName) && DeviceUtils.isLandscape(this))
        {
            ViewStyleUtils.setBackgroundImage(this, userCenterLayout, 450, 370, bgImage);
            userCenterBg.setBackground(ViewStyleUtils.createRoundedBackground(this,userCenterBg, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent,XYTheme.UIRadius));
        }else {
            ViewStyleUtils.setBackgroundImage(this, userCenterLayout, XYTheme.bigdialogbackgroundColorWidth, XYTheme.bigdialogbackgroundColorHeight, bgImage);
            userCenterBg.setBackground(ViewStyleUtils.createRoundedBackground(this,userCenterBg, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor,XYTheme.UIRadius));
        }

        titleText.setText("客服");

        ViewStyleUtils.setTextStyle(titleText, XYTheme.loginTipSize, XYTheme.primaryColor);

        ViewStyleUtils.setTextStyle(servicePhoneText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(serviceAtText, XYTheme.accountSize, XYTheme.secondaryColor);
        ViewStyleUtils.setTextStyle(serviceVipText, XYTheme.accountSize, XYTheme.secondaryColor);

        ViewStyleUtils.setTextStyle(callPhoneText, XYTheme.buttonSize, XYTheme.buttonColor);//拨打电话
        callPhoneText.setBackground(ViewStyleUtils.createRoundedBackground(XYVIPServiceTwoActivity.this,callPhoneText,0,0,XYTheme.mainColor,XYTheme.inputRadius));

        ViewStyleUtils.setTextStyle(getHelpText,XYTheme.buttonSize, XYTheme.buttonColor);//获取帮助
        getHelpText.setBackground(ViewStyleUtils.createRoundedBackground(XYVIPServiceTwoActivity.this,getHelpText,0,0,XYTheme.mainColor,XYTheme.inputRadius));

        ViewStyleUtils.setTextStyle(openWxText,XYTheme.buttonSize, XYTheme.buttonColor);//打开微信
        openWxText.setBackground(ViewStyleUtils.createRoundedBackground(XYVIPServiceTwoActivity.this,openWxText,0,0,XYTheme.mainColor,XYTheme.inputRadius));
    }

    @Override
    public void setListeners() {
        // The anonymous listeners use this reference for toasts and for calls that need the
        // activity.
        final XYVIPServiceTwoActivity activity = this;

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

       callPhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two checks separate "no entry yet" from "entry without a number" in the log.
                // The user sees the same toast for both.
                if(phoneItem == null){
                    Log.e("xysdk", "XYVIPServiceTwoActivity tv_call_phone is null ");
                    ToastUtils.showToast(activity, "未获取到客服电话！", 2);
                }
                else if(TextUtils.isEmpty(phoneItem.details)){
                    Log.e("xysdk", "XYVIPServiceTwoActivity tv_call_phone.details is null ");
                    ToastUtils.showToast(activity, "未获取到客服电话！", 2);
                }else {
                    Log.e("xysdk", "XYVIPServiceTwoActivity tv_call_phone : " + phoneItem.details);
                    // Reached only with a non-empty phoneItem.details, which showCallDialog relies
                    // on.
                    showCallDialog();
                }
            }
        });

        getHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button does not depend on atItem, so it works before the service list
                // arrives.
                XYLoginCenter.instance().getHelpService(activity);
            }
        });

        openWxText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // vipItem is null when no reply has arrived or the reply had only two entries.
                if(vipItem == null){
                    Log.e("xysdk", "XYVIPServiceTwoActivity openWX is null ");
                    ToastUtils.showToast(activity, "未获取到云帆专属客服！", 2);
                }else if(TextUtils.isEmpty(vipItem.details)){
                    ToastUtils.showToast(activity, "未获取到云帆专属客服！", 2);
                    Log.e("xysdk", "XYVIPServiceTwoActivity openWX.details is null ");
                }else {
                    VipServiceCenter.getInstance().openUrl(activity,vipItem.details);
                }
            }
        });

    }
    private void showCallDialog(){
        final AlertDialog dialog;
        // Builds the dialog with the translucent theme looked up by resource name.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceUtils.getResourceId(this, "style", "XYyouTranslucentDialogTheme"));
        dialog = builder.create();
        // The dialog is shown before its content is set. The view lookups that follow run on the
        // window after setContentView.
        dialog.show();
        DialogUtils.setupWindow(dialog);
        dialog.setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_dialog_phone"));
        TextView tv_ok_dialog = dialog.getWindow().findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_ok_dialog"));
        TextView tv_cancle_dialog = dialog.getWindow().findViewById(ResourceUtils.getResourceId(this, "id", "xyyou_tv_cancel_dialog"));
        // The label drops the first six characters of details, so details must be at least six
        // characters long or substring throws. For example, an eight-character value "abcdef12"
        // gives the label "呼叫 12".
        tv_ok_dialog.setText("呼叫 " + phoneItem.details.substring(6, phoneItem.details.length()));
        // Hides the navigation bar while the dialog is up.
        dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Re-applies the hiding flags whenever the system UI visibility changes, so bars that the
        // user brings back are hidden again.
        dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override

            public void onSystemUiVisibilityChange(int visibility) {

                int flags;

                int kitkatVersion = Build.VERSION_CODES.KITKAT;

                // IMMERSIVE_STICKY exists from API 19 (KitKat). Older versions use LOW_PROFILE in
                // its place with the same other flags.
                if (Build.VERSION.SDK_INT >= kitkatVersion) {

                    flags =

                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

                                    | View.SYSTEM_UI_FLAG_FULLSCREEN

                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                } else {

                    flags =

                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION

                                    | View.SYSTEM_UI_FLAG_FULLSCREEN

                                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;

                }
                dialog.getWindow().getDecorView().setSystemUiVisibility(flags);

            }

        });
        tv_cancle_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        final XYVIPServiceTwoActivity activity = this;
        tv_ok_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call. The full details string, prefix included, is parsed as the URI.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneItem.details));
                // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the query from bd_vid, design_id, the logged-in user's token and id, and the VIP
     * membership level. StringUtils.AESencryption combines it with the endpoint, and its result is
     * the URL Soul.loopGet fetches. XYSdkPresenter.userInfo must already be set. The same context
     * goes to the callback for its base class and for its toasts.
     */
    public void relaunchApp(final Context context) {
        Soul.loopGet(StringUtils.AESencryption(context,
                        new StringBuilder()
                                .append("bd_vid=" + StringUtils.bdVid)
                                .append("&design_id=" + StringUtils.desginId)
                                .append("&token=" + XYSdkPresenter.userInfo.token)
                                .append("&uid=" + XYSdkPresenter.userInfo.id)
                                .append("&membershipLevel=" + VipServiceCenter.getInstance().membershipLevel), "https://api.sdk.example/sdkv3/profile/CServiceList"))
                .execute(new ServiceListCallback(this,new TypeToken<XYCommonResp<TokenOrderBean>>() {
                },context,context));
    }

    /**
     * Only lists of exactly two or three entries are bound. Any other size leaves the fields,
     * texts and WeChat row unchanged. A two-entry list leaves vipItem null and hides the WeChat
     * row.
     */
    public void bindServiceItems()
    {
        //phone at vip
        if(serviceItems.size() == 2)
        {
            phoneItem = serviceItems.get(0);
            atItem = serviceItems.get(1);
            servicePhoneText.setText(phoneItem.title);
            serviceAtText.setText(atItem.title);
            callPhoneText.setText(phoneItem.btnTitle);
            getHelpText.setText(atItem.btnTitle);
            //隐藏专属微信客服
            wxServiceLayout.setVisibility(View.GONE);
        }
        else if(serviceItems.size()==3)
        {
            // With three entries, entry 2 becomes the VIP item and the WeChat row is shown.
            phoneItem = serviceItems.get(0);
            atItem = serviceItems.get(1);
            vipItem = serviceItems.get(2);
            servicePhoneText.setText(phoneItem.title);
            serviceAtText.setText(atItem.title);
            serviceVipText.setText(vipItem.title);
            callPhoneText.setText(phoneItem.btnTitle);
            getHelpText.setText(atItem.btnTitle);
            openWxText.setText(vipItem.btnTitle);
            //显示专属微信客服
            wxServiceLayout.setVisibility(View.VISIBLE);
        }
    }
}
