/*
 * Hosts a customer-support page in a WebView. onCreate builds the page's query URL from the user
 * id, game, server, role and channel values held in static fields of StringUtils, XYSdkPresenter
 * and WechatLoginHelper; initWebView then configures the settings, attaches both clients and loads
 * that URL. For file uploads, webChromeClient stores the page's callback in a static field and
 * launches a chooser with request code 12202; onActivityResult later hands the chosen URIs to
 * whichever callback is set and clears it. Back presses step through web history, and a second
 * press within one second closes the activity. The back button and onDestroy tear the WebView down
 * in the same way.
 */
package com.xy.common.xysdk.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xy.common.xysdk.util.Logger;
import com.xy.common.xysdk.util.ResourceUtils;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.WechatLoginHelper;

public class XYServiceActivity extends BaseControlActivity {
    private String url;
    private ImageView backButton;

    WebView webView;
    /**
     * These are pending upload callbacks set by webChromeClient before a chooser is launched:
     * uploadMessage is used by the single-Uri openFileChooser variants and uploadMessageAboveL by
     * onShowFileChooser. Each is nulled after it receives a value, so a stale callback is not
     * answered a second time.
     */
    static ValueCallback<Uri> uploadMessage;
    static ValueCallback<Uri[]> uploadMessageAboveL;
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler stops the load of any page whose certificate fails
            // validation, instead of proceeding.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    };
    /**
     * Builds the Uri array for the onShowFileChooser callback. A cancelled result, or one with no
     * intent, yields null, which ends the choice with no files. When both clip items and a data
     * string are present, the single data URI wins because it is assigned last: three clip items
     * plus a data string give an array of one.
     */
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent){
        if (requestCode == 12202) {
            if (null == uploadMessageAboveL) {
                return;
            }
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();

                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            results[i] = clipData.getItemAt(i).getUri();
                        }
                    }

                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // The callback is answered even when results is null. Clearing the field afterwards
            // keeps a later result from reaching a callback that has already been answered.
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Index 0 holds the uptime of the last back press that did not close the page, and index 1
     * holds the current press; both start at 0.
     */
    long[] lastBackTimes = new long[2];
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            lastBackTimes[1] = SystemClock.uptimeMillis();
            long[] times = this.lastBackTimes;
            // a second back press within one second leaves the page
            if (times[1] - times[0] < 1000) {

                super.onBackPressed();
                finish();
                return super.onKeyDown(keyCode, event);
            }
            // Only a press that did not close the page becomes the new reference time.
            this.lastBackTimes[0] = this.lastBackTimes[1];
            if (this.webView.canGoBack()) {
                // Caching is switched off before goBack so the earlier page is fetched from the
                // network. The setting stays LOAD_NO_CACHE for every later load as well.
                this.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                this.webView.goBack();
            }
            // Back is consumed even when there is no history, so on the first page a single press
            // does nothing except arm the double-press timer.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Launches the picker with request code 12202, the code that onActivityResult and
     * handleFileChooserResult match on. When params are given on API 21 or later, the page's own
     * chooser intent is used. Otherwise, including every openFileChooser path (which passes null),
     * it falls back to a GET_CONTENT chooser limited to openable images.
     */
    public static void startFileChooser(Activity activity, WebChromeClient.FileChooserParams fileChooserParams) {
        Intent intent;
        if (fileChooserParams != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                intent = fileChooserParams.createIntent();
            } else {
                Intent imageIntent = new Intent("android.intent.action.GET_CONTENT");
                imageIntent.addCategory("android.intent.category.OPENABLE");
                imageIntent.setType("image/*");
                intent = Intent.createChooser(imageIntent, "Image Chooser");

            }
        } else {
            Intent imageIntent = new Intent("android.intent.action.GET_CONTENT");
            imageIntent.addCategory("android.intent.category.OPENABLE");
            imageIntent.setType("image/*");
            intent = Intent.createChooser(imageIntent, "Image Chooser");

        }
        activity.startActivityForResult(intent, 12202);
    }
    /**
     * Each callback is stored before the chooser launches so onActivityResult can route the result
     * back. Returning true from onShowFileChooser tells the WebView that this activity will answer
     * the callback.
     */
    WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {

            uploadMessageAboveL = valueCallback;
            XYServiceActivity.startFileChooser(XYServiceActivity.this, fileChooserParams);
            return true;
        }
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            XYServiceActivity.startFileChooser(XYServiceActivity.this, null);
        }
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            uploadMessage = valueCallback;
            XYServiceActivity.startFileChooser(XYServiceActivity.this, null);
        }
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            XYServiceActivity.startFileChooser(XYServiceActivity.this, null);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 12202) {
            // The legacy callback only receives getData(), never clip items.
            Uri uri = (intent != null && resultCode == Activity.RESULT_OK) ? intent.getData() : null;
            // uploadMessageAboveL takes priority. When it is set, the multi-URI path handles the
            // result and uploadMessage is left untouched.
            if (uploadMessageAboveL != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
                return;
            }
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(uri);
                uploadMessage = null;
            }
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 clears any system UI visibility flags before the translucent status bar flag
        // is added.
        getWindow().getDecorView().setSystemUiVisibility(
                0);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(ResourceUtils.getResId(XYServiceActivity.this, "layout", "xyyou_activity_server"));
        webView = findViewById(ResourceUtils.getResId(XYServiceActivity.this, "id", "xyyou_wv_webview"));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.webView.getLayoutParams();
        backButton = findViewById(ResourceUtils.getResId(XYServiceActivity.this, "id", "iv_serverquery_back"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This is the same teardown as onDestroy. Nulling webView here makes onDestroy
                // skip it, so the view is not destroyed twice.
                if (webView != null) {
                    webView.clearHistory();
                    ((ViewGroup) webView.getParent()).removeView(webView);
                    webView.loadUrl("about:blank");
                    webView.stopLoading();
                    webView.setWebChromeClient(null);
                    webView.setWebViewClient(null);
                    webView.destroy();
                    webView = null;
                }
                finish();
            }
        });

        // With no logged-in user, the uid parameter is the literal 1; otherwise it is
        // XYSdkPresenter.userInfo.id. The sid, role name, xattach and role id values are
        // URI-encoded, while the simulator flag, both openid values and the package name are
        // appended as they are.
        if(XYLoginCenter.getUser()==null){
            url = "https://www.gamesupport.example/kfsys?type=h5&uid="+1+"&gid="+XYSdkPresenter.gameId+"&sid="+ Uri.encode(StringUtils.sid)+"&rolename="+Uri.encode(StringUtils.roleName)
                    +"&is_simulator="+ StringUtils.isSimulatorid+"&wx_user_openid="+ StringUtils.openId+"&zd_wx_user_openid="+WechatLoginHelper.openId+"&xattach="+Uri.encode(StringUtils.xattach)+
                    "&roleid="+ Uri.encode(StringUtils.roleId)+"&outgid="+XYSdkPresenter.gameId+"&outpackage="+ StringUtils.packageName;
        }else{
            url = "https://www.gamesupport.example/kfsys?type=h5&uid="+XYSdkPresenter.userInfo.id+"&gid="+XYSdkPresenter.gameId+"&sid="+ Uri.encode(StringUtils.sid)+"&rolename="+Uri.encode(StringUtils.roleName)
                    +"&is_simulator="+ StringUtils.isSimulatorid+"&wx_user_openid="+ StringUtils.openId+"&zd_wx_user_openid="+WechatLoginHelper.openId+"&xattach="+Uri.encode(StringUtils.xattach)+
                    "&roleid="+ Uri.encode(StringUtils.roleId)+"&outgid="+XYSdkPresenter.gameId+"&outpackage="+ StringUtils.packageName;
        }

        initWebView();
    }


    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        WebSettings settings = this.webView.getSettings();
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);

        settings.setAllowFileAccess(false);
        // 8388608 bytes is 8 MiB of app cache.
        settings.setAppCacheMaxSize(8388608L);

        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT > 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        this.webView.addJavascriptInterface(new JsBridge(), "JS");
        // This app cache path is replaced by the cache directory in configureCache, which runs
        // later in this method.
        settings.setAppCachePath(getFilesDir().getAbsolutePath());
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int densityDpi = displayMetrics.densityDpi;
        // Densities of 120, 160 and 240 dpi map to the CLOSE, MEDIUM and FAR default zooms; any
        // other density keeps the WebView's own default.
        if (densityDpi == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        }
        configureCache(settings);
        configureMultiWindow(settings);
        this.webView.setWebChromeClient(this.webChromeClient);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.loadUrl("about:blank");
        Logger.d("url",url);

        this.webView.loadUrl(url);
    }

    private void configureCache(WebSettings webSettings) {
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
    }

    private void configureMultiWindow(WebSettings webSettings) {
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when the back button has already destroyed and nulled the WebView.
        if (this.webView != null) {
            this.webView.clearHistory();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.loadUrl("about:blank");
            this.webView.stopLoading();
            this.webView.setWebChromeClient(null);
            this.webView.setWebViewClient(null);
            this.webView.destroy();
            this.webView = null;
        }
    }

    class JsBridge {

    }

}
