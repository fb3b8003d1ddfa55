/*
 * Hosts a web page in a WebView and bridges it to native code. initDatas reads the target id
 * extra, configures and loads the WebView, then wires the back button. The page can call
 * appDownload, which launches the token app or hands off to UpdateChecker when it is not
 * installed, and iosToast. A permission result starts an APK download once the permissions in
 * StringUtils.permissionsREAD are held.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.xy.common.xysdk.ApkDownloader;
import com.xy.common.xysdk.ToastUtils;
import com.xy.common.xysdk.UpdateChecker;
import com.xy.common.xysdk.util.AppUtils;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;

public class XYHelpActivity extends BaseControlActivity {
    private ImageView backIcon;
    private WebView webView;
    private ApkDownloader downloader;
    private String targetId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int resId = ResourceUtils.getResId(this, "layout", "activity_xyhelp");


        setContentView(resId);
        TextView titleTextView = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_title"));

        backIcon = findViewById(ResourceUtils.getResId(this, "id", "iv_query_back"));
        webView = findViewById(ResourceUtils.getResId(this, "id", "wb_app_download"));
        initDatas();
    }

    @Override
    public void initDatas() {
        // targetId is null when the intent has no such extra; launchTokenApp sends it as the click
        // target.
        targetId = getIntent().getStringExtra("10001");
        setupWebView();
        setListeners();
    }

    /**
     * 打开令牌应用，未安装时交给 UpdateChecker 处理
     */
    public void launchTokenApp() {

        // When the app is installed it is launched and a "CodeClick" event is sent; otherwise
        // UpdateChecker.checkUpdate takes over and nothing is launched.
        boolean isAvailable = AppUtils.getInstance().isAppInstalled(XYHelpActivity.this, "com.xy.mobiletoken");

        if (isAvailable) {
            AppUtils.getInstance();
            AppUtils.launchApp(XYHelpActivity.this, "com.xy.mobiletoken");
            StringUtils.openisclick(this, "1", XYSdkPresenter.userInfo.id, "CodeClick", "1");
        } else {
            UpdateChecker checker = new UpdateChecker(this);
            checker.checkUpdate();
        }
        // This second click report runs in both branches. It sends an empty id when userInfo or
        // its id is null, and any exception it throws is printed instead of propagating.
        try {
            StringUtils.openisclick(this, "1", (XYSdkPresenter.userInfo != null && XYSdkPresenter.userInfo.id != null) ? XYSdkPresenter.userInfo.id : "", targetId, "1");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupWebView() {
        WebSettings settings = webView.getSettings();


        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);


        // applyStorageSettings runs after these lines, so its cache-directory path replaces the
        // files-directory path set here.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getFilesDir().getAbsolutePath() + "qqqq");

        // JavaScript must be on for the page to call the JsBridge object registered below under
        // the name "JS".
        settings.setJavaScriptEnabled(true);
        applyStorageSettings(settings);
        applyWindowSettings(settings);

        webView.addJavascriptInterface(new JsBridge(this, webView), "JS");
        webView.setWebChromeClient(new ProgressChromeClient());

        webView.loadUrl("https://token.sdk.example/Lpage/index.html");
    }

    private void applyWindowSettings(WebSettings settings) {
        settings.setSupportMultipleWindows(false);
        // With multiple windows off, the WebView handles a window opened by a script in the
        // current view instead of creating a new one.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void applyStorageSettings(WebSettings settings) {
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
    }


    @Override
    public void setListeners() {
        XYHelpActivity activity = this;
        backIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public class JsBridge {
        /**
         * host is the enclosing activity; the constructor's arguments are not stored.
         */
        final XYHelpActivity host = XYHelpActivity.this;

        public JsBridge(Activity activity, WebView webView) {

        }

        @JavascriptInterface
        public void appDownload() {
            host.launchTokenApp();
        }

        @JavascriptInterface
        public void iosToast() {
            ToastUtils.show(host, "当前为安卓设备，请选择【安卓下载】", 1);
        }
    }

    public class ProgressChromeClient extends WebChromeClient {

        /**
         * Only forwards to the base class; progress is not shown.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The outcome is decided by querying the permissions again, regardless of requestCode or
        // grantResults.
        if (StringUtils.hasPermissions(this, StringUtils.permissionsREAD)) {
            // The downloader is created once and reused, so later grants call startDownload on the
            // same instance.
            if (downloader == null) {
                downloader = new ApkDownloader(this, StringUtils.downloadUrl, "Demo游戏会员", "", StringUtils.fileMd5);
            }

            downloader.startDownload();
        } else {
            ToastUtils.show(this, "授权失败", 2);
        }
    }
}
