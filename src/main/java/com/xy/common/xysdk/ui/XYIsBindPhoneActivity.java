/*
 * Drives a two-step binding: the send button requests an SMS code for the typed number and starts
 * a one-minute resend lockout, and either filling every code box or pressing bind submits the
 * number, the code and the verifyId that the send returned. The "code" extra is read once in
 * initDatas and read again in bindPhone to choose the request type. The server's encrypted reply
 * is decrypted into XY2BindPhone. Status "0" ends the screen; any other status opens a further
 * check through showCode, and the screen ends only when that check succeeds.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.bean.TokenOrderBean;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

/**
 * Binds or changes a phone from account management. The "code" extra says which: "2" the login
 * phone, "3" the security phone, "4" the login phone when only a security phone is bound (it is
 * offered as the new login phone). A code goes to the entered phone, and the phone is bound with
 * it; account management reloads the status when this screen finishes.
 */
public class XYIsBindPhoneActivity extends BaseControlActivity {
    private TextView titleView;
    private ImageView backButton;
    private ImageView closeButton;
    private TextView tipText;
    private EditText phoneEdit;
    private TextView sendButton;
    private XY_CodeView codeView;
    private TextView bindButton;
    /**
     * The "code" extra as received. It must be set by initDatas before any bind, because bindPhone
     * reads it to pick the type.
     */
    private String code;
    /**
     * The verifyId the sent code answered with; the bind request passes it back.
     */
    private String codeToken = "";

    /**
     * Counts down one minute in one-second ticks after a code is sent. Each tick keeps the send
     * button disabled and shows the whole seconds left: at 42500 ms, 42500 / 1000 gives 42.
     * Finishing re-enables the button for a resend. It is cancelled in onDestroy so that ticks
     * stop writing to views after the screen is gone.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendButton.setEnabled(false);
            sendButton.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            sendButton.setEnabled(true);
            sendButton.setText("重发验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts and ids are looked up by name through ResourceUtils, so these strings must match
        // the resource names packaged with the host.
        setContentView(ResourceUtils.getIdentifier(this, "layout", "xyyou_activity_isbind_phone"));
        titleView = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_title"));
        backButton = findViewById(ResourceUtils.getIdentifier(this, "id", "iv_query_back"));
        closeButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        tipText = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_bindphone_tip"));
        phoneEdit = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_et_bindphone"));
        sendButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_bindphone_send"));
        codeView = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_cv_bindphone"));
        bindButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_bt_bindphone"));
        // initDatas runs only after every view is found, because it writes to them and installs
        // the listeners.
        initDatas();
    }

    @Override
    public void initDatas() {
        code = getIntent().getStringExtra("code");
        closeButton.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        // Code "3" is the security phone. The title says bind or change, depending on whether
        // StringUtils.bindPhone already holds a number.
        if (TextUtils.equals("3", code)) {
            titleView.setText(TextUtils.isEmpty(StringUtils.bindPhone) ? "绑定密保手机" : "换绑密保手机");
            tipText.setText("该手机可用于密码找回");
        } else if (TextUtils.equals("4", code)) {
            titleView.setText("绑定登录手机");
            tipText.setText("可将密保手机设为登录手机，用于手机短信登录、密码找回");
            phoneEdit.setText(StringUtils.bindPhone);
        } else {
            titleView.setText(TextUtils.isEmpty(StringUtils.loginPhone) ? "绑定登录手机" : "换绑登录手机");
            tipText.setText("该手机可用于手机短信登录、密码找回");
        }
        setListeners();
    }

    @Override
    public void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneEdit.getText().toString().trim();
                // The number is trimmed, so a field holding only spaces counts as empty and
                // nothing is sent.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(XYIsBindPhoneActivity.this, "请输入手机号", 2);
                    return;
                }
                /*绑定手机号验证码*/
                sendMobileCode(XYSdkPresenter.userInfo.account, phone, 4, "", "", XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, new XY2CodeCallback() {
                    @Override
                    public void success(String verifyId) {
                        // Kept for bindPhone. A later send overwrites it, so the bind always
                        // passes the id of the most recent send.
                        codeToken = verifyId;
                        countDownTimer.start();
                        // Old digits are cleared and the first box is focused, so the new code is
                        // typed from the start.
                        codeView.clearCode();
                        codeView.setFocus(0);
                    }

                    @Override
                    public void fail() {
                        // A failed send clears the boxes but does not start the timer, so the user
                        // can retry at once.
                        codeView.clearCode();
                    }
                });
            }
        });
        // Filling the last box binds without a tap. The bind button runs the same method, so the
        // field checks in bindPhone guard both paths.
        codeView.setOnCodeFinishListener(new XY_CodeView.CodeFinishListener() {
            @Override
            public void onCodeFinish(String code) {
                bindPhone();
            }
        });
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindPhone();
            }
        });
    }

    /**
     * type 1 binds the login phone, 2 the security phone.
     */
    private void bindPhone() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入手机号", 2);
            return;
        }
        String smsCode = codeView.getCodeText();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.show(this, "请输入短信验证码", 2);
            return;
        }
        // The loading dialog shown next is dismissed first thing in onSuccess, before the reply is
        // examined.
        codeView.hideSoftInput();
        showLoadingNotCancelable();
        // Each value is appended as "&key=value" exactly as it stands. AESencryption turns this
        // string and the endpoint into the request URL.
        StringBuilder paramsMap = new StringBuilder();
        paramsMap.append("&account=" + XYSdkPresenter.userInfo.account);
        paramsMap.append("&code=" + smsCode);
        paramsMap.append("&mobile=" + phone);
        // Code "3" sends type 2. Codes "2", "4" and any others send type 1, so with "4" the typed
        // number is bound as the login phone.
        paramsMap.append("&type=" + (TextUtils.equals("3", code) ? "2" : "1"));
        paramsMap.append("&uid=" + XYSdkPresenter.userInfo.id);
        paramsMap.append("&token=" + XYSdkPresenter.userInfo.token);
        // Holds "" when no send has succeeded on this screen, since the field starts that way.
        paramsMap.append("&verifyId=" + codeToken);
        // Soul.loopGet runs the request, and XYJsonCallback parses the body into
        // XYCommonResp<TokenOrderBean> through the anonymous TypeToken.
        Soul.loopGet(StringUtils.AESencryption(this, paramsMap, "https://www.gamesdk.example/sdkv3/profile/bindMobileV2")).execute(new XYJsonCallback<XYCommonResp<TokenOrderBean>>(new TypeToken<XYCommonResp<TokenOrderBean>>() {
        }, this) {
            @Override
            public void onSuccess(Response<XYCommonResp<TokenOrderBean>> response) {
                dismissLoading();
                XYCommonResp<TokenOrderBean> resp = response.body();
                // A failed reply shows the server's msg and clears the code boxes; the number
                // stays, so only a new code is needed.
                if (!resp.isSuccess()) {
                    ToastUtils.show(XYIsBindPhoneActivity.this, resp.msg, 2);
                    codeView.clearCode();
                    return;
                }
                // The real payload arrives encrypted. It is decrypted from result.orderNo together
                // with result.token, then parsed into XY2BindPhone.
                XY2BindPhone bindPhone = new Gson().fromJson(StringUtils.AESdecrypt(resp.result.orderNo, resp.result.token), XY2BindPhone.class);
                // When islogin is "1" the login-phone message is chosen, otherwise the
                // security-phone one. The text is final so that the nested callback can use it.
                final String successText = TextUtils.equals(bindPhone.islogin, "1") ? "恭喜，手机绑定成功！" : "恭喜，密保手机绑定成功！";
                if (TextUtils.equals(bindPhone.status, "0")) {
                    ToastUtils.show(XYIsBindPhoneActivity.this, successText, 3);
                    finish();
                    return;
                }
                // Any other status asks for one more check before the bind counts.
                showCode(Integer.parseInt(bindPhone.status), 0, bindPhone.verifyId, new XY2LoginCallBack() {
                    @Override
                    public void success(String orderNo) {
                        ToastUtils.show(XYIsBindPhoneActivity.this, successText, 3);
                        finish();
                    }

                    // If the extra check fails, nothing happens: the screen stays open with its
                    // fields as they are.
                    @Override
                    public void fail() {
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
