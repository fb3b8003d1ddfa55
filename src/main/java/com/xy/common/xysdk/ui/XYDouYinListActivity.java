/*
 * Completes a third-party login from the authorisation code in the "code" extra. requestOpenId
 * exchanges the code for an encrypted JSON payload that holds a union id and an openid_list. A
 * single entry logs in straight away; more entries go to chooseAccount, which either picks one
 * entry or fills the two-row picker. Every login goes through loginWithUnionAndOpenId, whose
 * UnionLoginCallback hides loadingBar and finishes this screen. The unionId, openId1 and openId2
 * fields are shared between the network callbacks and the click handlers, and the check box tags
 * set in findViews record which row is selected.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYTheme;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.DouYinReporter;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.ViewStyleUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class XYDouYinListActivity extends BaseControlActivity {
    private RelativeLayout rootLayout;
    private TextView titleText;
    private TextView loginButton;
    private ImageView backButton;
    /**
     * Package-visible so UnionLoginCallback can hide it when a login reply arrives.
     */
    ProgressBar loadingBar;// 加载进度

    private RelativeLayout oneAccountLayout;
    private TextView name1Text;
    private TextView time1Text;
    private ImageView checkBox1;
    private RelativeLayout twoAccountLayout;
    private TextView name2Text;
    private TextView time2Text;
    private ImageView checkBox2;
    /**
     * Filled from the unionid of the openid reply and reused by every login call, including the
     * ones made from the picker.
     */
    String unionId = "";

    // 两个候选账号的 openid
    private String openId1 = "";
    private String openId2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "activity_xydouyin_list"));
        findViews();
        applyThemeAndLogin();
        // bindClicks comes after findViews, because the login click casts the tags that findViews
        // sets.
        bindClicks();
    }

    /**
     * Back presses are swallowed, so the screen closes only through backButton or a finish from a
     * callback.
     */
    @Override
    public void onBackPressed() {
    }

    private void requestOpenId(String code) {
        String param = "&code=" + code;
        String url = "https://www.gamesdk.example/sdkv3/dyminisdk/getDyLoginOpenid";
        String encodeString = StringUtils.AESencryption(this, new StringBuilder().append(param), url);

        // Cleared before each request so that a failed or partial reply cannot reuse ids from an
        // earlier one.
        unionId = "";
        openId1 = "";
        openId2 = "";

        Soul.loopGet(encodeString).execute(
                new XYJsonCallback<XYCommonResp<TokenOrderBean>>
                        (new TypeToken<XYCommonResp<TokenOrderBean>>() {},
                                XYDouYinListActivity.this) {
                    @Override
                    public void onError(Response<XYCommonResp<TokenOrderBean>> response) {
                        super.onError(response);
                        Toast.makeText(XYDouYinListActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                        XYDouYinListActivity.this.finish();
                    }

                    @Override
                    public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
                        super.onSuccess(response);
                        XYCommonResp<TokenOrderBean> xyCommonResp = response.body();
                        if (response.body().isSuccess()) {
                            TokenOrderBean result = xyCommonResp.result;
                            // The payload is decrypted from result.orderNo with result.token and
                            // then parsed as JSON. dy_nickname is stored in DouYinReporter.extraId
                            // before the list is examined.
                            String resultStr = StringUtils.AESdecrypt(result.orderNo, result.token);
                            try {
                                JSONObject json = new JSONObject(resultStr);
                                unionId = json.optString("unionid");
                                DouYinReporter.extraId = json.optString("dy_nickname");
                                JSONArray array = json.optJSONArray("openid_list");
                                // A missing or empty list, a parse exception or a non-success body
                                // all fall through to the toast of msg and the finish below.
                                if (array != null && array.length() > 0) {
                                    // For example, a single entry logs in with its openid. Two or
                                    // more entries go to chooseAccount, which reads only the first
                                    // two.
                                    if (array.length() == 1) {
                                        // 只有一个抖音账号
                                        String openId = array.optJSONObject(0).optString("openid");
                                        loginWithUnionAndOpenId(unionId, openId);
                                    } else {
                                        // 有两个账号，选择一个
                                        chooseAccount(array);
                                    }
                                    // The return keeps this screen open while the login or the
                                    // choice continues.
                                    return;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        Toast.makeText(XYDouYinListActivity.this, xyCommonResp.msg, Toast.LENGTH_SHORT).show();
                        XYDouYinListActivity.this.finish();
                    }
                });
    }

    /**
     * 用unionId和openId登录
     */
    final void loginWithUnionAndOpenId(final String unionId, final String openId) {
        // Both ids are sent as "&unionid=...&openid=..." through AESencryption. The reply goes to
        // UnionLoginCallback, with this activity as both the owner and the context.
        String param = "&unionid=" + unionId;
        String openid_param = "&openid=" + openId;
        String url = "https://www.gamesdk.example/sdkv3/dyminisdk/dylogin";
        String body = StringUtils.AESencryption(this, new StringBuilder().append(param).append(openid_param), url);

        Soul.loopGet(body)
                .execute(new UnionLoginCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
                },
                        XYDouYinListActivity.this, unionId, openId));
    }

    /**
     * 选择账号
     */
    private void chooseAccount(JSONArray array) {
        String rname1 = array.optJSONObject(0).optString("rname");
        String rname2 = array.optJSONObject(1).optString("rname");
        boolean hasRname1 = !TextUtils.isEmpty(rname1);
        boolean hasRname2 = !TextUtils.isEmpty(rname2);
        // Both rows are shown only when each of the first two entries has a non-empty rname.
        if (hasRname1 && hasRname2) {
            // 有两个账号，用账号数组里面的，填充不同账号的UI
            fillAccountList(array);
        } else {
            // 否则选定一个账号直接登录
            String openId;
            // If only one entry has an rname, that entry wins. If neither has one, the first entry
            // is picked when its is_mini_openid equals "2" and the second otherwise. For example,
            // [{rname:"", is_mini_openid:"2"}, {rname:""}] logs in with the first openid.
            if (hasRname1) {
                openId = array.optJSONObject(0).optString("openid");
            } else if (hasRname2) {
                openId = array.optJSONObject(1).optString("openid");
            } else {
                JSONObject jsonObject = array.optJSONObject(0);
                if (TextUtils.equals("2", jsonObject.optString("is_mini_openid"))) {
                    openId = jsonObject.optString("openid");
                } else {
                    openId = array.optJSONObject(1).optString("openid");
                }

            }
            loginWithUnionAndOpenId(unionId, openId);
        }
    }

    //正常展示
    private void applyThemeAndLogin() {
        this.rootLayout.setBackground(ViewStyleUtils.createBackground(this, this.rootLayout, XYTheme.UIWidth,
                XYTheme.UIHeight, "#ffffff", XYTheme.UIRadius));

        ViewStyleUtils.setTextStyle(this.titleText, XYTheme.loginTipSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(this.name1Text, XYTheme.accountSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(this.time1Text, XYTheme.giftSize, XYTheme.supportColor);
        ViewStyleUtils.setTextStyle(this.name2Text, XYTheme.accountSize, XYTheme.primaryColor);
        ViewStyleUtils.setTextStyle(this.time2Text, XYTheme.giftSize, XYTheme.supportColor);

        try {
            Intent intent = getIntent();
            String code = intent.getStringExtra("code");
            requestOpenId(code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillAccountList(JSONArray array) {
        // This is the only place the picker is made visible and the loader hidden. Both rows are
        // then filled from entries 0 and 1.
        rootLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);

        JSONObject json = array.optJSONObject(0);
        name1Text.setText(json.optString("rname"));
        String login_time = json.optString("login_time");
        // An empty login_time hides the line with INVISIBLE, which keeps its space in the layout;
        // otherwise the time is shown after a fixed label.
        if (TextUtils.isEmpty(login_time)) {
            time1Text.setVisibility(View.INVISIBLE);
        } else {
            time1Text.setVisibility(View.VISIBLE);
            time1Text.setText("上次登录  " + login_time);
        }

        json = array.optJSONObject(1);
        name2Text.setText(json.optString("rname"));
        String login_time2 = json.optString("login_time");
        if (TextUtils.isEmpty(login_time2)) {
            time2Text.setVisibility(View.INVISIBLE);
        } else {
            time2Text.setVisibility(View.VISIBLE);
            time2Text.setText("上次登录  " + login_time2);
        }

        // These are the ids the login button sends, chosen between by the check box tags.
        openId1 = array.optJSONObject(0).optString("openid");
        openId2 = array.optJSONObject(1).optString("openid");
    }

    private void bindClicks() {
        final XYDouYinListActivity activity = XYDouYinListActivity.this;
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loader shows again while the chosen login runs; UnionLoginCallback hides it
                // when the reply arrives.
                loadingBar.setVisibility(View.VISIBLE);
                // checkBox1's tag decides which id is sent: true sends openId1, and false sends
                // openId2. The tag starts as true, so the first row is the default.
                if ((Boolean) checkBox1.getTag()) {
                    loginWithUnionAndOpenId(unionId, openId1);
                } else {
                    loginWithUnionAndOpenId(unionId, openId2);
                }
            }
        });
        // The two row clicks always set opposite tags and swap the check images, so only one row
        // is selected at a time.
        oneAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setImageBitmap(AssetImages.loadBitmap(activity, "xyyou2_wechat_check.png"));
                checkBox2.setImageBitmap(AssetImages.loadBitmap(activity, "xyyou2_wechat_uncheck.png"));
                checkBox1.setTag(true);
                checkBox2.setTag(false);
            }
        });
        twoAccountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox1.setImageBitmap(AssetImages.loadBitmap(activity, "xyyou2_wechat_uncheck.png"));
                checkBox2.setImageBitmap(AssetImages.loadBitmap(activity, "xyyou2_wechat_check.png"));
                checkBox1.setTag(false);
                checkBox2.setTag(true);
            }
        });
    }

    private void findViews() {
        rootLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_rl_mainui_wechatlist"));
        titleText = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_title_wechatlist"));
        loginButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_btn_login_wechatlist"));
        backButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_btn_back_wechatlist"));
        loadingBar = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_pb_loading_wechatlist"));

        oneAccountLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_rl_one_wechatlist"));
        name1Text = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_name_one_wechatlist"));
        time1Text = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_time_one_wechatlist"));
        checkBox1 = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_iv_box_one_wechatlist"));
        // The tags start with the first row selected, and the login click depends on each tag
        // holding a Boolean.
        checkBox1.setTag(true);
        twoAccountLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_rl_two_wechatlist"));
        name2Text = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_name_two_wechatlist"));
        time2Text = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_tv_time_two_wechatlist"));
        checkBox2 = findViewById(ResourceUtils.getIdentifier(this, "id", "xy_iv_box_two_wechatlist"));
        checkBox2.setTag(false);
    }
}
