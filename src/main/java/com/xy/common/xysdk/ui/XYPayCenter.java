/*
 * Process-wide singleton that carries one pending order from pay to the pay screen. pay validates
 * the login and the amount, copies the order fields, then starts XYPayDialogActivity, which reads
 * them back through instance(). A second pay call overwrites the fields and the callback of the
 * first.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.Interface.XYUpdateCallback;

/**
 * The game's recharge (XYSdkPresenter.recharge): keeps the order and the game's XYPayCallback, and
 * opens the pay screen, XYPayDialogActivity, for it.
 */
public class XYPayCenter {
    /**
     * Created on the first instance() call and kept for the life of the process.
     */
    private static XYPayCenter instance;
    public XYUpdateCallback xyUpdateCallback;
    /**
     * Set only in pay. XYPayDialogActivity reads it to report cancels and failures.
     */
    XYPayCallback payCallback;
    String money;
    String userId;
    String productName;
    String orderId;

    private XYPayCenter() {
    }

    public static XYPayCenter instance() {
        if (instance == null) {
            instance = new XYPayCenter();
        }
        return instance;
    }

    /**
     * Runs once the settings have answered, or failed. No pay SDK is set up in the app: the pay
     * page is the pay service's own, and the pay screen reads the settings when it pays.
     */
    public void initConfig(Activity activity, String gameId) {
    }

    /**
     * An order needs the logged-in user's token and an amount; without them the game hears the
     * error at once. The pay trigger of the settings ("1") may show the public window first.
     */
    public void pay(Activity activity, XYPayCallback xyPayCallback, String money, String userId, String role_name, String productId, String productName, String role_id, String serviceId, String orderId, String guild_id, String gameId, String guild_name, String desc) {
        // Both checks run before anything is stored, so a rejected call leaves the previous order
        // and callback untouched.
        if (XYSdkPresenter.userInfo == null) {
            xyPayCallback.onPayError("请先登录");
            return;
        }
        if (TextUtils.isEmpty(money)) {
            xyPayCallback.onPayError("充值金额不能为空");
            return;
        }
        // The fields must be filled before the pay screen starts, because its onCreate reads them
        // straight away.
        this.payCallback = xyPayCallback;
        this.money = money;
        this.userId = userId;
        this.productName = productName;
        this.orderId = orderId;
        // The window check for trigger "1" runs before the pay screen is started.
        XYLoginCenter.isShowWindow(activity, "1");
        activity.startActivity(new Intent(activity, XYPayDialogActivity.class));
    }
}
