/*
 * Shows a Douyin login screen. On creation it requests the Douyin app id if the static
 * XYSdkPresenter.DY_APPID is still empty, then wires the login button. A tap runs prepareLogin,
 * which deals with the device identifier and a one-time activation request, asking for
 * READ_PHONE_STATE first when required. Only then does authorizeDouYin send an authorization
 * request through the Douyin open SDK. The back key is disabled, and destroying the screen clears
 * XYLoginCenter's loading flag.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.xy.common.xysdk.Interface.ResultCallback;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.PreferenceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.PermissionManager;
import com.xy.common.xysdk.util.PermissionChecker;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.Logger;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

public class XYDouYinLoginActivity extends BaseControlActivity {
    private LinearLayout loginButton;



    /**
     * No call to super, so the back key does nothing and the screen can only be left through the
     * login flow.
     */
    @Override
    public void onBackPressed() {
        // 重写返回键方法，禁用返回键功能
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResourceId(this, "layout", "activity_xydouyin_login"));


        // DY_APPID is static, so this request runs once per process unless an earlier reply left
        // it empty.
        if (TextUtils.isEmpty(XYSdkPresenter.DY_APPID)) {
            fetchDyAppId();
        }


        findViews();
        setupExtras();
        setupLoginClick();
    }

    private void fetchDyAppId() {
        // The button is wired without waiting for this reply. The empty StringBuilder means the
        // request carries no parameters of its own.
        Soul.loopGet(StringUtils.AESencryption(this, new StringBuilder(), "https://sdk.gamehub.example/sdkv3/dyminisdk/getDyAppid")).execute(new com.xy.common.xysdk.ui.DyAppIdCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, this));
    }

    private void setupExtras() {
    }

    private void setupLoginClick() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                prepareLogin(XYDouYinLoginActivity.this, new ResultCallback() {
                    @Override
                    public void onSuccess(String result) {
                        authorizeDouYin();
                    }

                    @Override
                    public void onFail(int code, String errorMessage) {

                    }
                });
            }
        });
    }

    private void findViews() {
        loginButton = findViewById(ResourceUtils.getResourceId(this, "id", "xy_btn_login_dy_login"));
    }

    /**
     * Copies the stored IMEI into StringUtils.imei, then reports success whether or not the
     * activeSecond request succeeds. Only a successful reply sets isActiveSecondDone, so a failed
     * activation is tried again on the next tap.
     */
    private void initSdk(Context context, final ResultCallback callback) {
        StringUtils.imei = PreferenceUtils.getIMEI(context);
        Logger.logNotice("PreferenceUtils.getIMEI = " + StringUtils.imei);

        if (XYSdkPresenter.isActiveSecondDone) {
            callback.onSuccess(null);
            return;
        }
        Soul.loopGet(StringUtils.AESencryption(context, new StringBuilder(), "https://sdk.gamehub.example/sdkv3/sdkinit/activeSecond")).execute(new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // A failed activation is treated as success so it never blocks the login.
                callback.onSuccess(null);
            }

            @Override
            public void onSuccess(Response<String> response) {
                XYSdkPresenter.isActiveSecondDone = true;
                callback.onSuccess(null);
            }
        });
    }

    /**
     * There are three cases. With a stored IMEI, login proceeds at once. When no permission
     * request is configured or due, initSdk runs directly. Otherwise READ_PHONE_STATE is requested
     * and initSdk runs whether it is granted or denied. The (Activity) cast requires an Activity
     * context, which this class always passes.
     */
    private void prepareLogin(final Context context, final ResultCallback callback) {
        Logger.logNotice("StringUtils.imei = " + StringUtils.imei);
        if (!TextUtils.isEmpty(StringUtils.imei)) {
            callback.onSuccess(null);
        } else if (!XYSdkPresenter.isRequestImeiPermission || !PermissionChecker.getInstance().shouldRequestPermission(context)) {
            initSdk(context, callback);
        } else {
            PermissionManager.getInstance().requestPermission((Activity) context, "android.permission.READ_PHONE_STATE", XYSdkPresenter.XYYOU_PERMISSIONS_REQUEST_READ_PHONE_STATE, new ResultCallback() {
                @Override
                public void onSuccess(String result) {
                    initSdk(context, callback);
                }

                @Override
                public void onFail(int code, String errorMessage) {
                    initSdk(context, callback);
                }
            });
        }
    }

    private void authorizeDouYin() {
        DouYinOpenApi douYinOpenApi = DouYinOpenApiFactory.create(this);
        Authorization.Request request = new Authorization.Request();
        // The "user_info" scope is requested, and callerLocalEntry names the activity that
        // receives the authorization result.
        request.scope = "user_info";
        request.callerLocalEntry = "com.xy.common.xysdk.ui.DouYinEntryActivity";
        douYinOpenApi.authorize(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag lets another login be started after this screen closes.
        XYLoginCenter.instance().isLoading = false;
    }
}
