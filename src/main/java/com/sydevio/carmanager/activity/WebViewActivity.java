/*
 * Opens the web page named in the intent extras inside a WebView under a toolbar. onCreate fills
 * the title, turns on JavaScript and DOM storage, keeps link navigation inside the view and loads
 * the url. Without a title extra, a chrome client copies each page's title into the bar. Back
 * steps through the page history before leaving, and the WebView is destroyed with the screen.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;

/**
 * Shows the web page of extra "url" under a title bar with extra "title" (the page's own title
 * when none is given). Back goes back in the page history first.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        final TextView titleView = findViewById(R.id.title);
        String title = getIntent().getStringExtra("title");
        // With no "title" extra this sets null, so the bar stays empty until the page reports its
        // title below.
        titleView.setText(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = findViewById(R.id.webview);
        // Pages that rely on scripts or on localStorage and sessionStorage would not work without
        // these two settings.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open in this view rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The chrome client is attached only when there is no title extra, so a given title is
        // never overwritten by the page's. Once attached, every page loaded later, including those
        // reached by links, updates the bar.
        if (title == null) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String pageTitle) {
                    titleView.setText(pageTitle);
                }
            });
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Example: with three pages in the history, the first two presses step back through the
        // pages and the third closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before the activity's own teardown to release the view's resources; the field
        // is not used after this.
        webView.destroy();
        super.onDestroy();
    }
}
