/*
 * Shows the account cancellation web page inside a WebView and closes either this screen or the
 * whole login flow, depending on what the page reports back. onCreate inflates the layout and sets
 * the title and back button. It builds cancelUrl from the settings' cancel_account_url plus the
 * game id, user id and token. initWebView then configures the settings, registers CancelWebBridge
 * under the name "JS" and loads that URL. The page script ends the flow by calling cancelFun,
 * which only finishes this screen, or completeFun, which broadcasts close requests, resets the
 * login and finishes.
 */
package com.xy.common.xysdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xy.common.xysdk.AssetImages;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.Logger;

public class XYAccountCancelActivity extends BaseControlActivity {
    WebView webView;
    private String cancelUrl;
    /**
     * Keeps the page's file chooser callbacks in filePathCallback or filePathCallbackArray;
     * onShowFileChooser returns true, which tells the WebView this client has taken the request.
     */
    WebChromeClient chromeClient = new WebChromeClient() {

        /**
         * 保存文件选择回调
         */
        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                         WebChromeClient.FileChooserParams params) {
            filePathCallbackArray = callback;
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> callback) {
            filePathCallback = callback;
        }

        public void openFileChooser(ValueCallback<Uri> callback, String acceptType) {
            filePathCallback = callback;
        }

        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            filePathCallback = callback;
        }
    };
    private TextView titleView;
    private ImageView backButton;
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbackArray;
    /**
     * Every override except onReceivedSslError just calls the superclass, so default WebViewClient
     * behaviour applies; a certificate error cancels the load instead of proceeding.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        /**
         * 加载资源前被调用, 可以判断协议什么的
         */
        @SuppressLint("NewApi")
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        /**
         * 可以重写这个方法来处理自己的网址跳转
         */
        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书校验失败时取消加载
            handler.cancel();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }


    };

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(100);
        // 支持缩放
        settings.setSupportZoom(true);
        // 自适应屏幕
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        // The cache mode is chosen once, from connectivity at start; it is not changed if the
        // network comes or goes while the page is open.
        if (StringUtils.isNetworkAvailable(this)) {
            // 网络可用
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // 网络不可用
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(false);
        // 8 * 1024 * 1024 = 8,388,608 bytes, an 8 MiB app cache limit.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);         // 不允许网页的js读取file://协议的资源
        settings.setAllowUniversalAccessFromFileURLs(false);
        // enableWebStorage runs later and sets the app cache path again, this time to the cache
        // directory, so that path is the one left in effect.
        settings.setAppCachePath(getFilesDir().getAbsolutePath());
        //适配手机
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int mDensity = metrics.densityDpi;
        // densityDpi values 120, 160 and 240 are the standard low, medium and high densities,
        // mapped to CLOSE, MEDIUM and FAR; any other density, such as 320 or 480, keeps the
        // WebView's default zoom.
        if (mDensity == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        enableWebStorage(settings, this);
        setMultipleWindowsDisabled(settings);

        //设置Webview的交互方式
        webView.addJavascriptInterface(new CancelWebBridge(this, webView), "JS");
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        //设置访问地址
        webView.loadUrl(cancelUrl);
    }
    /* 关闭多窗口*/
    public void setMultipleWindowsDisabled(WebSettings webSettings) {

        webSettings.setSupportMultipleWindows(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

    }

    /**
     * Turns on DOM storage, database and app cache and points the app cache at the activity's
     * cache directory; initWebView already set the first three, so the repeat here changes only
     * the path.
     */
    public void enableWebStorage(WebSettings webSettings, Activity activity) {
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(activity.getCacheDir().getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs; the request code, result code and data are not read.
        Logger.logDetail( "onActivityResult");
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // The translucent status flag lets the layout draw behind the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(ResourceUtils.getResId(this, "layout", "xyyou_activity_server"));
        webView = findViewById(ResourceUtils.getResId(this, "id", "xyyou_wv_webview"));
        titleView = findViewById(ResourceUtils.getResId(this, "id", "xyyou_tv_servertitle"));

        RelativeLayout.LayoutParams rootParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();

        this.backButton = findViewById(ResourceUtils.getResId(this, "id", "iv_serverquery_back"));
        this.backButton.setImageBitmap(AssetImages.loadBitmap(this, "xyyou3_new_cloes.png"));

        titleView.setText("账号注销申请");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView != null) {
                    webView = null;
                }
                finish();
            }
        });

        // The URL is built only when cancellation is enabled and the settings hold a
        // cancel_account_url, and XYSdkPresenter.userInfo must then be non-null. For a settings
        // URL U it becomes U?&gid=<gameId>&uid=<id>&token=<token>. If any check fails, cancelUrl
        // stays null when initWebView passes it to loadUrl.
        if (StringUtils.isAccountCancel && XYSdkPresenter.getSettings(this) != null && XYSdkPresenter.getSettings(this).cancel_account_url != null){
            cancelUrl = XYSdkPresenter.getSettings(this).cancel_account_url+ "?&gid=" + XYSdkPresenter.gameId +"&uid=" + XYSdkPresenter.userInfo.id + "&token=" + XYSdkPresenter.userInfo.token;
        }

        initWebView();
    }

    /**
     * Page script calls these methods on the WebView's bridge thread, not the main thread; the
     * constructor ignores its arguments, and the methods act on the enclosing activity.
     */
    public class CancelWebBridge {

        public CancelWebBridge(Activity activity, WebView view) {
        }

        @JavascriptInterface
        public void cancelFun() {
            Log.e("====", "取消关闭界面");
            // Closes only this screen; no broadcast is sent and login state is left unchanged.
            finish();
        }

        @JavascriptInterface
        public void completeFun() {
            // Posted to the UI thread because it sends broadcasts, finishes the activity and
            // starts the login reset, all from a bridge callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("====", "确认关闭界面");
                    StringUtils.loginType = 1;
                    // Two separate activity_control broadcasts go out, with close_all 4 and then
                    // 9, for whatever receivers listen to that action.
                    Intent intent = new Intent("activity_control");
                    intent.putExtra("close_all", 4);
                    sendBroadcast(intent);
                    Intent intent1 = new Intent("activity_control");
                    intent1.putExtra("close_all", 9);
                    sendBroadcast(intent1);
                    finish();
                    // resetLogin runs after finish has been requested, with this activity as its
                    // context; loginType was set to 1 just before.
                    XYLoginCenter.instance().resetLogin(XYAccountCancelActivity.this);
                }
            });
        }
    }

}
