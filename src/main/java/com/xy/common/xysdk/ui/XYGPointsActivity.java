/*
 * Hosts a WebView that loads the page named by the "url" extra. onCreate binds the view and reads
 * the URL, then initWebView configures zoom, caching by network state, storage and JavaScript. It
 * applies configureCache and configureWebSettings, registers JsInterface under "JS" so the page
 * can call xyclosewebview to finish the activity, attaches chromeClient and loads the page.
 * onPause and onResume pause and resume the WebView and its timers along with the activity.
 * chromeClient stores file-chooser callbacks in two fields.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;

public class XYGPointsActivity extends BaseControlActivity {
    private String url;
    WebView webView;

    public class JsInterface {
        final Activity context;

        public JsInterface(Activity context, WebView webView) {
            // context is set to the enclosing activity itself, so xyclosewebview always finishes
            // this screen.
            this.context = XYGPointsActivity.this;
        }


        @JavascriptInterface
        public void xyclosewebview() {

            context.finish();
        }

    }


    private void initWebView() {
        WebSettings setting = webView.getSettings();

        //设置字体大小
        setting.setTextZoom(100);
        //设置支持缩放
        setting.setSupportZoom(true);
        //设置网页布局类型：
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //调整到适合webView大小
        setting.setLoadWithOverviewMode(true);
        setting.setUseWideViewPort(true);
        setting.setDefaultTextEncodingName("utf-8");
        setting.setLoadsImagesAutomatically(true);

        // Online, resources follow normal HTTP cache rules; offline, cached copies are used even
        // when expired, and the network only when nothing is cached.
        if (StringUtils.isNetworkAvailable(XYGPointsActivity.this)) {
            setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        //a.开启DOM storage API，允许在缓存数据包括自定义数据
        setting.setDomStorageEnabled(true);
        //b.开启数据库形式存储API权限，允许文档存取访问数据库
        setting.setDatabaseEnabled(true);
        //c.开启HTML5 Application Cacahe功能，允许应用缓存
        setting.setAppCacheEnabled(true);


        setting.setAllowFileAccess(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB application cache limit.
        setting.setAppCacheMaxSize(1024 * 1024 * 8);
        // 1.设置支持javascript
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);

        setting.setAllowFileAccessFromFileURLs(false);
        setting.setAllowUniversalAccessFromFileURLs(false);
        //为了应用能够访问相关的应用缓存数据，需要如下代码先获取该应用的缓存路径。
        String appCachePath = getFilesDir().getAbsolutePath();
        setting.setAppCachePath(appCachePath);


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);


        int mDensity = metrics.densityDpi;


        // Only densities 120, 160 and 240 map to CLOSE, MEDIUM and FAR; any other density, such as
        // 320 or 480, keeps the default zoom.
        if (mDensity == 120) {
            setting.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == 160) {
            setting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 240) {
            setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }


        // Called after the settings above, so any value these helpers set overrides the one set
        // earlier.
        configureCache(setting, this);
        configureWebSettings(setting);


        // Registered before loadUrl because interfaces are injected on the next page load, so the
        // first page can already call JS.xyclosewebview().
        webView.addJavascriptInterface(new JsInterface(XYGPointsActivity.this, webView), "JS");
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);

    }


    // A WebViewClient is built here but never attached to the WebView
    {
        new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return super.shouldOverrideUrlLoading(view, url);
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        };
    }


    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbackAboveL;


    /**
     * Built during construction, before onCreate, so it exists when initWebView attaches it.
     */
    WebChromeClient chromeClient = new WebChromeClient() {

        // These openFileChooser overloads carry no @Override; each only stores the single-Uri
        // callback in the shared field.
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            XYGPointsActivity.this.filePathCallback = filePathCallback;

        }


        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType) {
            XYGPointsActivity.this.filePathCallback = filePathCallback;

        }

        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            XYGPointsActivity.this.filePathCallback = filePathCallback;

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the WebView this client handles the chooser, and the WebView
            // then expects the result through the stored callback.
            XYGPointsActivity.this.filePathCallbackAboveL = filePathCallback;
            return true;
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only logs the call; no stored file-chooser callback is answered here.
        Logger.logDetail("onActivityResult");
    }


    public void configureWebSettings(WebSettings settings) {

        settings.setSupportMultipleWindows(false);

        // Page scripts may call window.open without a user gesture, yet multiple windows are off,
        // so such opens are not given a separate window.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

    }

    public void configureCache(WebSettings settings, Activity mActivity) {

        //a.开启DOM storage API，允许在缓存数据包括自定义数据
        settings.setDomStorageEnabled(true);
        //b.开启数据库形式存储API权限，允许文档存取访问数据库
        settings.setDatabaseEnabled(true);
        //c.开启HTML5 Application Cacahe功能，允许应用缓存
        settings.setAppCacheEnabled(true);
        //为了应用能够访问相关的应用缓存数据，需要如下代码先获取该应用的缓存路径。
        String appCachePath = mActivity.getCacheDir().getAbsolutePath();
        // Cache directory, as opposed to the files directory set earlier in initWebView; this call
        // runs last and wins.
        settings.setAppCachePath(appCachePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getIdentifier(this, "layout", "xyyou2_activity_gpoints"));
        // The WebView is bound before initWebView, which dereferences it immediately.
        webView = findViewById(ResourceUtils.getIdentifier(this, "id", "xyyou2_web_Activity"));
        Intent intent = getIntent();
        // getStringExtra returns null when the "url" extra is missing, and that value is passed
        // straight to loadUrl.
        url = intent.getStringExtra("url");
        Logger.logNotice("turnNewPage url00000:" + url);
        initWebView();

    }

/**
 * pauseTimers is process-wide, halting JavaScript timers and layout for every WebView in the app,
 * not just this one.
 */
public void onPause() {
    super.onPause();

    if (webView != null) {
        webView.onPause();
        webView.pauseTimers();
    }
}

 public void onResume() {
     super.onResume();
     if (webView != null) {
         // Mirrors onPause: it resumes this WebView and the process-wide timers; the null check
         // covers a lifecycle call before the view is bound.
         webView.onResume();
         webView.resumeTimers();
     }
 }

}
