/*
 * A static reference to the live screen lets the static continuePay, called once the real-name
 * check allows paying, reach it. The isPaying flag links leaving for the pay page with coming
 * back: startPay sets it, and the next onResume clears it and queries the order once. All order
 * data comes from the XYPayCenter singleton filled by pay, so this screen must only be started
 * after that call.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.bean.XY2RealNameBean;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.SharedPreferencesUtil;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;

import org.json.JSONObject;

/**
 * The pay screen of XYPayCenter.pay: shows the order (product name, money). Pay first asks the
 * server for the user's real-name state (RealNameHandler decides whether paying goes on), then
 * continuePay sends the order, whose pay page opens over this screen. Back on this screen, the
 * order's state decides what the game hears: anything but paid is onPayError.
 */
public class XYPayDialogActivity extends BaseControlActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this screen, so an
     * older screen being destroyed cannot clear a newer one.
     */
    private static XYPayDialogActivity payDialog;
    TextView productNameView, moneyView;
    Button payButton;
    ImageView closeButton;
    /**
     * True from startPay until the next onResume. The first resume after creation therefore
     * queries nothing, and each trip to the pay page is queried exactly once.
     */
    private boolean isPaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getResId(this, "layout", "xyyou_activity_pay"));
        productNameView = findViewById(ResourceUtils.getResId(this, "id", "tv_pay_product_name"));
        moneyView = findViewById(ResourceUtils.getResId(this, "id", "tv_pay_money"));
        payButton = findViewById(ResourceUtils.getResId(this, "id", "bt_pay"));
        closeButton = findViewById(ResourceUtils.getResId(this, "id", "iv_pay_close"));
        payDialog = this;

        XYPayCenter center = XYPayCenter.instance();
        productNameView.setText(center.productName);
        // The amount is shown as given with "元" appended; for example, "6" becomes "6元".
        moneyView.setText(center.money + "元");
        // The pay channel the server offers this user ("1": the game's recharge) becomes the
        // order's pay type.
        XYLoginCenter.getPayUser(this, center.userId, "1");
        setListeners();
    }

    @Override
    public void setListeners() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastClick reports a repeat tap, the tap is ignored and no request is
                // made.
                if (isFastClick()) {
                    return;
                }
                checkRealName();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing reports a cancel to the game before the screen finishes.
                XYPayCenter.instance().payCallback.onPayError("取消支付");
                finish();
            }
        });
    }

    private void checkRealName() {
        showLoadingDialog(false);
        XYPayCenter center = XYPayCenter.instance();
        // Reads XYSdkPresenter.userInfo.token. pay refuses to start without a logged-in user, so
        // it is set on this path.
        StringBuilder params = new StringBuilder().append("&uid=" + center.userId).append("&token=" + XYSdkPresenter.userInfo.token).append("&money=" + center.money);
        Soul.loopGet(StringUtils.AESencryption(this, params, "https://api.gamesdk.example/sdkv3/pay/checkRealName")).execute(new XYJsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, this) {
            @Override
            public void onSuccess(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
                dismissLoading();
                XYCommonResp<TokenOrderBean> resp = response.body();
                // Only a successful reply hands the decrypted XY2RealNameBean to RealNameHandler.
                // A failure shows msg and leaves the screen open for another tap.
                if (resp.isSuccess()) {
                    XY2RealNameBean realName = new Gson().fromJson(StringUtils.AESdecrypt(resp.result.orderNo, resp.result.token), XY2RealNameBean.class);
                    RealNameHandler.getInstance().handleRealName(realName, XYPayDialogActivity.this);
                } else {
                    ToastUtils.showToast(XYPayDialogActivity.this, resp.msg, 2);
                }
            }
        });
    }

    /**
     * The real-name check let the payment go on: the order goes to the pay service.
     */
    public static void continuePay() {
        // Does nothing when no pay screen is alive, for example after it was closed.
        if (payDialog != null) {
            payDialog.startPay();
        }
    }

    private void startPay() {
        XYPayCenter center = XYPayCenter.instance();
        // Set before startPayment, so that the resume after returning from the pay page triggers
        // queryOrder.
        isPaying = true;
        // The channel is read from preferences under "paychannel" plus the user id, for example
        // "paychannel1001" for user 1001. It is "" when nothing has been stored yet.
        String payType = (String) SharedPreferencesUtil.getParam(this, "paychannel" + center.userId, "");
        XYLoginCenter.instance().startPayment(this, XYSdkPresenter.userInfo.token, center.orderId, center.userId, payType, center.money, center.productName, "");
    }

    /**
     * Back from the pay page: the server says whether the order was paid.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isPaying) {
            isPaying = false;
            queryOrder();
        }
    }

    private void queryOrder() {
        final XYPayCenter center = XYPayCenter.instance();
        StringBuilder params = new StringBuilder().append("&uid=" + center.userId).append("&token=" + XYSdkPresenter.userInfo.token).append("&orderid=" + center.orderId);
        Soul.loopGet(StringUtils.AESencryption(this, params, "https://api.gamesdk.example/sdkv3/pay/orderStatus")).execute(new XYJsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, this) {
            @Override
            public void onSuccess(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
                XYCommonResp<TokenOrderBean> resp = response.body();
                try {
                    // An order counts as paid only when the reply succeeds and its decrypted JSON
                    // has status "1". The screen then closes without any call to the game.
                    if (resp.isSuccess() && "1".equals(new JSONObject(StringUtils.AESdecrypt(resp.result.orderNo, resp.result.token)).optString("status"))) {
                        finish();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                center.payCallback.onPayError("支付未完成");
                finish();
            }

            @Override
            public void onError(com.ys.soul.model.Response<XYCommonResp<TokenOrderBean>> response) {
                super.onError(response);
                center.payCallback.onPayError("支付未完成");
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payDialog == this) {
            payDialog = null;
        }
    }
}
