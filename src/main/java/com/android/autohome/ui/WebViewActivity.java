/*
 * Shows one web page in an in-app WebView. The title and address come from the intent extras
 * "title" and "webview_url". initData first tries to add the host package's APK to this context's
 * AssetManager through a method that PluginLoader supplies. The static PluginLoader.loaded flag
 * turns true only on success, so a failed attempt is retried the next time initData runs. initData
 * then configures the WebView and installs a client that keeps http and https links inside the
 * view. Other schemes and downloads go to the system as ACTION_VIEW intents. The page is loaded
 * last.
 */
package com.android.autohome.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.base.BaseActivity;
import app.core.plugin.PluginLoader;

import com.android.xiaoappleai.ttlrapp.R;

import java.lang.reflect.Method;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    public WebView webView;
    /**
     * Holds the "webview_url" extra; this value is what initData passes to loadUrl.
     */
    public String url;

    @Override
    public void initView()
    {

    }

    @Override
    public void initData() {
        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("webview_url");

        viewHolder.bind(R.id.tv_back_title);
        // setText acts on the view just bound, the title bar.
        viewHolder.setText(title);
        viewHolder.bind(R.id.btn_back);
        View backView = viewHolder.view;
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
        }
        // setOnClickListener keeps one listener, so this replaces the anonymous one set above;
        // both end by finishing the activity.
        findViewById(R.id.btn_back).setOnClickListener(this);

        // Register the host package's APK with the asset manager once
        if (!PluginLoader.loaded) {
            // An empty path at the end of the lookup means nothing is added to the assets.
            String packageSourcePath = "";
            if (!TextUtils.isEmpty(PluginLoader.getHostPackageName())) {
                try {
                    // sourceDir on the returned ApplicationInfo is the path to the host's base
                    // APK.
                    PackageInfo packageInfo = context.getPackageManager()
                            .getPackageInfo(PluginLoader.getHostPackageName(),
                                    PackageManager.GET_SHARED_LIBRARY_FILES);
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    packageSourcePath = appInfo.sourceDir;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(packageSourcePath)) {
                try {
                    Method addAssetPath = PluginLoader.getAddAssetPathMethod();
                    // A null method means PluginLoader could not supply it, and loaded stays
                    // false.
                    if (addAssetPath != null) {
                        int cookie =
                                (Integer) addAssetPath.invoke(context.getAssets(), packageSourcePath);
                        // The code counts a positive cookie as success; a cookie of 0 leaves
                        // loaded false so a later initData tries again.
                        PluginLoader.loaded = (cookie > 0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled because the loaded pages may need scripts and web
        // storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.supportMultipleWindows();
        // LOAD_NO_CACHE fetches every resource from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // File access is switched off for plain loads, for file URLs, and across origins from file
        // URLs.
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setNeedInitialFocus(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDisplayZoomControls(false);
        // MIXED_CONTENT_NEVER_ALLOW stops an https page from loading http resources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Clients are installed before loadUrl so that events and redirects from the first load
        // reach them.
        webView.setWebViewClient(new UrlWebViewClient());
        // Progress reports are received but ignored.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int i) {

            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads are not stored by the WebView; the download URL goes to whatever app
                // handles ACTION_VIEW.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.webview_activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // Same outcome as the anonymous back listener: the screen closes.
                activity.finish();
                break;
            default:
                break;
        }

    }

    /**
     * webView监听事件
     */
    private class UrlWebViewClient extends WebViewClient {

        /**
         * Both branches return true, so the WebView never navigates on its own. http and https are
         * reloaded here, and other schemes go out as intents.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String mUrl) {

            if (mUrl.startsWith("http:") || mUrl.startsWith("https:")) {
                view.loadUrl(mUrl);
                return true;
            } else {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        }

        /**
         * Error, start and finish events just delegate to WebViewClient and leave the page state
         * unchanged.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

}
