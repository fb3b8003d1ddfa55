/*
 * Reads the extra once in initDatas, shows the tabs only for the combined view, and loads the
 * chosen page into a single WebView. showPage sets the title and the URL together, and the tab
 * listeners call it to switch pages. The URLs come from XYSdkPresenter.getSettings each time a
 * page is shown.
 */
package com.xy.common.xysdk.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.data.XY2Settings;
import com.xy.common.xysdk.util.ResourceUtils;

/**
 * Shows the agreement pages from the settings. The "code" extra picks them: "2" the user
 * agreement, "3" the privacy agreement, "1" both, with a tab for each.
 */
public class XYUserAgreementPrivacyActivity extends BaseControlActivity {
    private TextView titleView;
    private ImageView backButton;
    private ImageView closeButton;
    private TextView agreementTab;
    private TextView privacyTab;
    private WebView webView;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "xyyou_activity_user_agreement"));
        titleView = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_title"));
        backButton = findViewById(ResourceUtils.getIdentifier(this, "id", "iv_query_back"));
        closeButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        agreementTab = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_user_agreement"));
        privacyTab = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_privacy_agreement"));
        webView = findViewById(ResourceUtils.getIdentifier(this, "id", "web_agreementActivity"));
        initDatas();
    }

    @Override
    public void initDatas() {
        code = getIntent().getStringExtra("code");
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        // The tabs are offered only when both pages are asked for.
        int tabVisibility = TextUtils.equals("1", code) ? View.VISIBLE : View.GONE;
        agreementTab.setVisibility(tabVisibility);
        privacyTab.setVisibility(tabVisibility);
        // Every code except "3" opens on the user agreement, so "1", "2" and a missing extra all
        // start there.
        showPage(!TextUtils.equals("3", code));
        setListeners();
    }

    private void showPage(boolean userAgreement) {
        XY2Settings settings = XYSdkPresenter.getSettings(this);
        titleView.setText(userAgreement ? "用户协议" : "隐私协议");
        // The settings are fetched again on every switch, so a tab tap loads the URL as it stands
        // at that moment.
        webView.loadUrl(userAgreement ? settings.agreementUrl : settings.privacyUrl);
    }

    @Override
    public void setListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The tab listeners are attached even when the tabs are GONE; views in that state receive
        // no taps.
        agreementTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPage(true);
            }
        });
        privacyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPage(false);
            }
        });
    }
}
