/*
 * Base activity for the SDK's screens. On creation it registers an ActivityControlReceiver so
 * broadcasts can close it, builds a reusable loading dialog, and restarts the whole app when it is
 * being recreated from saved state. It also routes verification steps: showCode picks an action by
 * type, and the request helpers send AES-wrapped GET requests. SecurityVerifyCallback,
 * UserStatusCallback and SendMobileCodeCallback handle those replies and call back into showCode
 * and sendMobileCode. Callbacks pass between steps through static StringUtils fields, so starting
 * a new flow replaces those of any earlier one.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.RiskManager;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;

public class BaseControlActivity extends Activity {
    /**
     * The extra name that ActivityControlReceiver reads; UserStatusCallback uses the same literal.
     */
    public static final String CONTROL_CLOSE_ALL = "close_all";
    /**
     * Static, so the one-second window in isFastClick is shared by all activities.
     */
    private static long lastClickTime;
    protected AlertDialog loadingDialog;
    private ActivityControlReceiver controlReceiver;
    /**
     * Static and set in onCreate, to 41 for most screens and 26 for XYForgetPWActivity; the last
     * activity created decides the value.
     */
    public static float cvEditWidth = 42;
    /**
     * Sent as isregister by codeverify; set by the showCode overload that takes it and cleared by
     * SecurityVerifyCallback after a successful check.
     */
    String isRegister = "";

    /**
     * Returns true when called less than 1000 ms after the previous call, and every call resets
     * the timestamp. With calls at 0, 600 and 1700 ms, the second returns true (gap 600) and the
     * third returns false (gap 1100). A gap of 0 ms, or the first call after start, returns false.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        return false;
    }

    /**
     * 初始化数据
     */
    public void initDatas() {
    }

    /**
     * Stores the callback in StringUtils.codeCallback, then acts by type: 1 only touches the click
     * timer, 2 and 3 check the user's status, and 4 starts XYLoginCenter's dynamic flow; any other
     * type only stores the callback.
     */
    public void showCode(int type, int SubType, String phoneNum, XY2CodeCallback callback) {
        StringUtils.codeCallback = callback;
        switch (type) {
            case 1:
                isFastClick();
                break;
            case 2:
            case 3:
                requestUserStatus(type);
                break;
            case 4:
                XYLoginCenter.instance().getDynamic(this);
                break;
        }
    }

    /**
     * Same as the overload below, but it also remembers isRegister for the next codeverify.
     */
    public void showCode(int type, String isRegister, int SubType, String phoneNum, XY2LoginCallBack loginCallBack) {
        this.isRegister = isRegister;
        StringUtils.loginCallBack = loginCallBack;
        // The wrapper reads StringUtils.loginCallBack when it fires, so a later showCode call
        // changes its target; it forwards success only for verifyId '0' and drops any other id.
        showCode(type, SubType, phoneNum, new XY2CodeCallback() {
            @Override
            public void success(String verifyId) {
                if (verifyId.equals("0")) {
                    StringUtils.loginCallBack.success(verifyId);
                }
            }

            @Override
            public void fail() {
                StringUtils.loginCallBack.fail();
            }
        });
    }

    public void showCode(int type, int SubType, String phoneNum, XY2LoginCallBack loginCallBack) {
        StringUtils.loginCallBack = loginCallBack;
        showCode(type, SubType, phoneNum, new XY2CodeCallback() {
            @Override
            public void success(String verifyId) {
                if (verifyId.equals("0")) {
                    StringUtils.loginCallBack.success(verifyId);
                }
            }

            @Override
            public void fail() {
                StringUtils.loginCallBack.fail();
            }
        });
    }

    /**
     * XYSdkPresenter.userInfo must be set, since its id and token are read directly; the reply
     * goes to SecurityVerifyCallback along with this type and verifyId.
     */
    public void codeverify(int type, String verifyToken, String verifyId, XY2CodeCallback callback) {

        String params = "verifyId=" + verifyId + "&verifyToken=" + verifyToken + "&uid=" + XYSdkPresenter.userInfo.id + "&token=" + XYSdkPresenter.userInfo.token + "&type=" + type + "&isregister=" + isRegister;
        Soul.loopGet(StringUtils.AESencryption(this, params, "https://www.sdkhost.example/sdkv3/account/security")).execute(new SecurityVerifyCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, BaseControlActivity.this, callback, type, verifyId));
    }
    /**
     * 用户是否绑定手机
     */
    private void requestUserStatus(final int type) {
        // Without a logged-in user no request is sent and no callback runs.
        if (XYSdkPresenter.userInfo != null) {
            String params = "bd_vid=" + StringUtils.bdVid
                    + "&design_id=" + StringUtils.desginId
                    + "&token=" + XYSdkPresenter.userInfo.token
                    + "&uid=" + XYSdkPresenter.userInfo.id;
            Soul.loopGet(StringUtils.AESencryption(this, params, "https://www.sdkhost.example/sdkv3/profile/getUserStatus")).execute(new UserStatusCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
            }, BaseControlActivity.this));
        }
    }


    /**
     * uid and token are passed in rather than read from userInfo, so SendMobileCodeCallback can
     * send the same request again after an extra check.
     */
    protected void sendMobileCode(final String account, String mobile, int type, final String verifyId, String verifyToken, String uid, final String token, XY2CodeCallback callback) {
        String params = "account=" + account + "&mobile=" + mobile
                + "&verifyToken=" + verifyToken + "&uid=" + uid + "&token=" + token
                + "&verifyId=" + verifyId + "&type=" + type;

        Soul.loopGet(StringUtils.AESencryption(this, params, "https://www.sdkhost.example/sdkv3/account/sendMobileCode")).execute(new SendMobileCodeCallback(this, new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, BaseControlActivity.this, account, mobile, type, uid, token, callback, verifyId));
    }

    /**
     * 显示弹出框
     *
     * @param cancelable 是否可触发返回取消弹出框
     */
    protected void showLoadingDialog(boolean cancelable) {
        // Errors, such as showing a dialog whose activity window is gone, are printed and ignored.
        try {
            loadingDialog.setCancelable(cancelable);
            loadingDialog.setCanceledOnTouchOutside(cancelable);
            // Dismissing a visible dialog first makes the new cancel settings take effect on a
            // fresh show.
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            // The layout is set after show(), because an AlertDialog builds its own content when
            // first shown and would replace one set earlier.
            loadingDialog.setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_dialog"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示弹出框
     */
    protected void showLoadingNotCancelable() {
        // Same steps as showLoadingDialog(false).
        try {
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
            loadingDialog.setContentView(ResourceUtils.getResourceId(this, "layout", "xyyou_dialog"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏弹出框
     */
    public void dismissLoading() {
        // XYJsonCallback.onError calls this; dismissing a dialog that is not showing does nothing,
        // and any error is only printed.
        try {
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置监听器
     */
    public void setListeners() {
    }

    /**
     * 隐藏键盘
     */
    protected void hideSoftKeyboard(IBinder iBinder) {
        // A null token, as when no view holds a window, is ignored.
        if (iBinder == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(iBinder,
                InputMethodManager.HIDE_NOT_ALWAYS
        );
    }

    /**
     * Starts the app's launcher activity in a fresh, cleared task and then ends the process, so
     * the app restarts from its entry point; if the package has no launch intent, nothing happens.
     */
    private static void relaunchApp(Context context) {
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Zero animations keep any transition from showing before the process exits.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
            System.exit(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        controlReceiver = new ActivityControlReceiver(this);
        // Created once per activity and reused by the show and dismiss helpers.
        loadingDialog = new AlertDialog.Builder(BaseControlActivity.this).setCancelable(false).create();
        IntentFilter filter = new IntentFilter("activity_control");
        // On API 33 and later the receiver is registered as not exported, so only broadcasts from
        // this app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(controlReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(controlReceiver, filter);
        }
        // Reset on every creation, replacing the initial value of 42.
        cvEditWidth = 41;
        if(this instanceof XYForgetPWActivity){
            cvEditWidth = 26;
        }

        Logger.logNotice("savedInstanceState =" + (null != savedInstanceState));
        // Saved state means the system is recreating this activity, for example after the process
        // was killed; instead of rebuilding the SDK screen, the app is restarted from its
        // launcher.
        if (null != savedInstanceState) {
            Logger.logNotice("finish ");

             relaunchApp(this);
        }
    }

    /**
     * True only when the focused view is an EditText and the touch falls outside its bounds in
     * window coordinates. The checks are strict, so the edges count as outside: for a field at
     * left 100 with width 200, x = 300 is outside.
     */
    private boolean isTouchOutsideEditText(View sumitAction, MotionEvent event) {

        boolean isOutside = false;

        if ((sumitAction != null) && (sumitAction instanceof EditText)) {

            int top = 0;
            int left = 0;
            int[] loc = new int[2] ;
            loc[0] =0;
            loc[1]=0;

            sumitAction.getLocationInWindow(loc);

            left = loc[0];

            top =loc[1]  ;

            int right = left + sumitAction.getWidth();

            int bottom = top + sumitAction.getHeight();

            if (!(event.getX() > left && event.getX() < right

                    && event.getY() > top && event.getY() < bottom)) {

                isOutside = true;

            }

        }

        return isOutside;

    }

    @Override

    public boolean dispatchTouchEvent(MotionEvent event) {

        // Only the touch-down is checked, and the event always goes on to super, so the touched
        // view still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            View sumitAction = this.getCurrentFocus();



            if (this.isTouchOutsideEditText(sumitAction, event)) {

                this.hideSoftKeyboard(sumitAction.getWindowToken());

            }

        }

        return super.dispatchTouchEvent(event);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        RiskManager.getInstance().destroyCaptcha();

        ToastUtils.cancelToast(this);
        // Matches the registerReceiver call in onCreate, since each activity owns one receiver.
        unregisterReceiver(controlReceiver);
    }

    /**
     * 重写getResource 强制为默认语言
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // A default Configuration is applied on every call, so the returned Resources use those
        // defaults, including a font scale of 1, rather than the device's settings.
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the captcha view lay itself out again when the configuration changes while the
        // activity is kept.
        RiskManager.getInstance().refreshCaptchaLayout();
    }
}
