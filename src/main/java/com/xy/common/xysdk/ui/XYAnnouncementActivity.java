/*
 * Shows the announcement page in a WebView at the notice_url from XYSdkPresenter.getSettings. The
 * title comes from a string resource, the back button is hidden and the close button is shown.
 * onCreate looks up the views and then calls initDatas, which loads the page and calls
 * setListeners. Closing finishes the activity. When StringUtils.isUserAgreem is set, closing first
 * starts a login through XYLoginCenter and clears that flag.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;

public class XYAnnouncementActivity extends BaseControlActivity {


    private WebView webView;

    private ImageView closeButton;
    private TextView titleView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "xyyou_activity_announcement"));
        titleView = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_tv_title"));
        backButton = findViewById(ResourceUtils.getIdentifier(this, "id", "iv_query_back"));
        closeButton = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_iv_close"));
        RelativeLayout titleLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_rl_payquery_title"));
        LinearLayout announcementLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_lly_announcement_bg"));
        RelativeLayout logoBackgroundLayout = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou_rl_announ_bg"));
        webView = findViewById(ResourceUtils.getIdentifier(this, "id", "web_noticeActivity"));
        // Runs last because initDatas uses titleView, backButton, closeButton and webView, which
        // the lookups above assign.
        initDatas();
    }

    @Override
    public void initDatas() {
        titleView.setText(getString(ResourceUtils.getIdentifier(this, "string", "xyyou_announcement")));
        backButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.VISIBLE);
        // The URL is read from the settings each time initDatas runs.
        webView.loadUrl(XYSdkPresenter.getSettings(this).notice_url);
        setListeners();
    }

    @Override
    public void setListeners() {
        // The activity itself is the Context handed to dispatchLogin.
        final Context activity = this;
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the flag after dispatching means one close triggers at most one login
                // for each time the flag is set. Either way the activity finishes.
                if (StringUtils.isUserAgreem) {
                    XYLoginCenter loginCenter = XYLoginCenter.instance();
                    loginCenter.dispatchLogin(activity, (XYLoginCallback) null);
                    StringUtils.isUserAgreem = false;
                    finish();
                }
                finish();
            }
        });

    }
}
