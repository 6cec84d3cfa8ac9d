/*
 * Shows one web page in a WebView under a toolbar. onCreate reads the "url" and "title" intent
 * extras, titles the toolbar, configures the view in setupWebView and only then calls loadUrl, so
 * the first load already uses those settings. onClick, onResume and onPause add nothing beyond the
 * superclass behaviour.
 */
package com.mivavik.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mivavik.multi.view.CommonToolbar;
import com.parallelspace.multipelaccounts.dualspace_clone.R;

public class BrowserActivity extends AppCompatActivity implements View.OnClickListener {

    private WebView webView;
    private CommonToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        Intent i = getIntent();
        // Either extra is null when the launching intent did not set it, and both values are
        // passed on as they are.
        String url = i.getStringExtra("url");
        String title = i.getStringExtra("title");
        toolbar = findViewById(R.id.appwallTB);
        toolbar.setToolbarTitle(title);

        webView = findViewById(R.id.webView);
        setupWebView();
        webView.loadUrl(url);
    }

    private void setupWebView() {
        // Requests focus both directly and as if from touch, so form fields on the page can take
        // keyboard input without a tap first.
        webView.requestFocus();
        webView.requestFocusFromTouch();
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.setDrawingCacheEnabled(true);
        webView.setOnCreateContextMenuListener(null);

        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setAllowContentAccess(true);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        ws.setAllowFileAccess(true);
        // The two file-URL access setters exist only from Jelly Bean (API 16), so older devices
        // skip them and keep their defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ws.setAllowFileAccessFromFileURLs(false);
            ws.setAllowUniversalAccessFromFileURLs(false);
        }
        ws.setLoadsImagesAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);

        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        ws.setDisplayZoomControls(false);

        /**
         * Database
         * */
        ws.setDatabaseEnabled(true);
        // Database and app-cache data go to the private app directories "storage" and "cache";
        // getDir creates each one when it is missing.
        ws.setDatabasePath(getApplicationContext().getDir("storage", Context.MODE_PRIVATE).getPath());
        ws.setAppCacheEnabled(true);
        ws.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // DOM storage is switched on separately from the database setting, so pages using
        // localStorage work as well.
        ws.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Removes any JavaScript interface registered under the name "searchBoxJavaBridge_",
            // so scripts on the loaded page, which run with JavaScript enabled, cannot reach it.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
