/*
 * Shows the accounts linked to a phone number and lets the user pick one to recover. onCreate
 * inflates the layout and binds the widgets. It then styles them for the current theme and
 * orientation, fills the list from the JSON string in XYSdkPresenter.FORGET_ACCOUNT_LIST_DATA, and
 * wires the back button. Tapping a row calls requestAccountInfo. That method encrypts the query
 * with the endpoint through StringUtils.AESencryption and issues a GET. ForgetAccountCallback
 * turns the reply into the next screen.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.Adapter.ForgetAccountAdapter;
import com.xy.common.xysdk.data.ForgetAccount;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.util.DeviceUtils;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class XYForgetAccountListActivity extends BaseControlActivity {
    private View backgroundView;
    private LinearLayout rootLayout;
    private TextView tipView;
    private TextView titleView;
    private ImageView closeButton;
    private ImageView backButton;
    private ListView listView;
    private ForgetAccountAdapter adapter;
    /**
     * Filled once in setupUi and handed to the adapter; row positions from the click listener
     * index into this same list.
     */
    private ArrayList<ForgetAccount> accounts = new ArrayList<>();

    /**
     * Sends the row's aes_account rather than its plain account; both values also go to the
     * callback so it can forward them if the account is verified.
     */
    private void requestAccountInfo(String aes_account, String uid) {

        // Each parameter begins with "&", so aes_account "abc" and uid "42" give
        // "&account=abc&uid=42"; the builder itself, not a string, is passed to the encryption
        // helper.
        StringBuilder param = new StringBuilder()
                .append("&account=" + aes_account)
                .append("&uid=" + uid);
        String url = "https://api.example/sdkv3/forgotaccount/forgotAccountInfo";
        String encodeURL = StringUtils.AESencryption(this, param, url);

        // The callback keeps a reference to this activity, which it uses to start the next screen
        // and show error toasts.
        Soul.loopGet(encodeURL)
                .execute(new ForgetAccountCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
                }, this, aes_account, uid));


    }


    private void setupUi() {
        // The default asset directory "xy3default/" gets no background image at all, only the
        // rounded root background below.
        if (!TextUtils.equals("xy3default/", AssetImages.assetDir)) {
            // Stays empty only for a themed directory in portrait; every other case uses the big
            // dialog image.
            String bgImgName = "";

            if (AssetImages.assetDir.contains(StringUtils.XYThemeName)) {
                if (DeviceUtils.isLandscape(this)) {
                    bgImgName = "xyyou2_bigdialogbackground.png";
                }
            } else {
                bgImgName = "xyyou2_bigdialogbackground.png";
            }

            if (AssetImages.assetDir.contains(StringUtils.XYThemeName)) {
                // Themed landscape uses a fixed 450 by 370 size instead of the theme's
                // little-dialog dimensions.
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

        // The root fill is transparent only for themed landscape; every other case paints
        // XYTheme.backgroundColor with the same size and radius.
        if (AssetImages.assetDir.contains(StringUtils.XYThemeName)) {
            if (DeviceUtils.isLandscape(this)) {
                rootLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, rootLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.transparent, XYTheme.UIRadius));
            } else {
                rootLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, rootLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
            }
        } else {
            rootLayout.setBackground(ViewStyleUtils.createRoundedBackground(this, rootLayout, XYTheme.UIWidth, XYTheme.UIHeight, XYTheme.backgroundColor, XYTheme.UIRadius));
        }


        ViewStyleUtils.setTextStyle(titleView, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(tipView, XYTheme.buttonSize, XYTheme.supportColor);


        Bitmap backimg = AssetImages.loadBitmap(this, "xyyou2_gray_back.png");
        backButton.setImageBitmap(backimg);

        Bitmap cloesimg = AssetImages.loadBitmap(this, "xyyou2_new_cloes.png");
        closeButton.setImageBitmap(cloesimg);

        String title = "找回账号";

        titleView.setText(title);

        backButton.setVisibility(View.VISIBLE);


        // The phone extra goes through StringUtils.getPhone before the suffix is appended; any
        // exception is printed and the tip keeps its layout text.
        try {
            String notice = "";
            Intent intent = getIntent();
            String tel = intent.getStringExtra("phone");
            notice = StringUtils.getPhone(tel) + "关联如下账号：";
            tipView.setText(notice);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            Logger.logNotice("info = " + XYSdkPresenter.FORGET_ACCOUNT_LIST_DATA);
            // Null or empty data leaves the list empty. A malformed string throws from the
            // JSONArray constructor before any row is added. A non-object entry makes
            // optJSONObject return null and stops the loop, keeping the rows added so far.
            if (!TextUtils.isEmpty(XYSdkPresenter.FORGET_ACCOUNT_LIST_DATA)) {
                JSONArray array = new JSONArray(XYSdkPresenter.FORGET_ACCOUNT_LIST_DATA);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject infoObject = array.optJSONObject(i);
                    ForgetAccount item = new ForgetAccount();
                    // optString yields an empty string for a missing key, so row fields are never
                    // null.
                    item.uid = infoObject.optString("uid");
                    item.aes_account = infoObject.optString("aes_account");
                    item.account = infoObject.optString("account");
                    accounts.add(item);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Created after the loop so the adapter starts with every parsed row.
        adapter = new ForgetAccountAdapter(this, accounts);
        adapter.setClickListener(new ForgetAccountAdapter.ClickListener() {
            @Override
            public void onClick(int position) {

                // The position indexes the same list the adapter was built from, so row and
                // account always match.
                ForgetAccount object = accounts.get(position);
                requestAccountInfo(object.aes_account, object.uid);

            }
        });
        listView.setAdapter(adapter);


    }

    private void setupListeners() {


        final XYForgetAccountListActivity activity = this;

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the back button gets a listener here; finishing returns to whichever screen
                // started this one.
                activity.finish();

            }
        });


    }

    private void findViews() {
        // Ids are resolved by name through ResourceUtils; the title, close and back ids are the
        // same names the success screen looks up.
        backgroundView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_view_bg_forgetaccountlist"));
        rootLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_ll_mainui_forgetaccountlist"));
        RelativeLayout relativeLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_layout_top_forgetaccountlist"));

        //提示语
        tipView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_tipaccount_forgetaccountlist"));
        titleView = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_title"));
        closeButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        backButton = findViewById(ResourceUtils.getIdentifier(this, "id", "iv_query_back"));
        listView = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_lv_list_forgetaccountlist"));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "activity_xyforget_list_account"));
        // Order matters: setupUi and setupListeners use the fields findViews assigns.
        findViews();
        setupUi();

        setupListeners();
    }
}
