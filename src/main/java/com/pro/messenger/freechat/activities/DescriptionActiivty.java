/*
 * Shows a web page whose address arrives as the "url" intent extra, in a WebView built entirely in
 * code, with a thin progress bar above it and an ad container pinned over the bottom of the page.
 * Callers use start() to open it. onCreate prepares ad id 30, onResume shows it in the container
 * and onDestroy releases it, so one id spans the whole lifecycle. The web callbacks move the
 * progress bar and set the activity title, and Back walks the WebView history before it closes the
 * screen.
 */
package com.pro.messenger.freechat.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.zastra.dc.BaseActivity;
import com.zastra.dc.internal.service.AdCacheService;

public class DescriptionActiivty extends BaseActivity {
    private WebView webView;
    private ProgressBar progressBar;
    private FrameLayout adContainer;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the caller pass any Context, including an application or service
     * context that has no task of its own. The url is passed through unchecked and reaches loadUrl
     * as given.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, DescriptionActiivty.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        // Prepared before any view exists; onResume later shows id 30 into adContainer and
        // onDestroy releases it.
        AdCacheService.prepare(30);

        ActionBar actionBar = getSupportActionBar();
        if( actionBar != null ) {
            actionBar.setDisplayHomeAsUpEnabled( true );
        }

        // The root stacks two children in order: the page column, then the ad container. Because
        // the container is added second, it draws on top of the page at the bottom edge.
        FrameLayout frameLayout = new FrameLayout( getApplicationContext() );

        String url = getIntent().getStringExtra( "url" );

        LinearLayout linearLayout = new LinearLayout( getApplicationContext() );
        linearLayout.setOrientation( LinearLayout.VERTICAL );

        // The horizontal style gives a determinate 0–100 bar, driven from onProgressChanged below.
        // Its height is fixed at 20 pixels across the full width.
        progressBar = new ProgressBar( getApplicationContext(), null, android.R.attr.progressBarStyleHorizontal );
        progressBar.setBackgroundColor( Color.WHITE );
        linearLayout.addView( progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 20
        ) );

        webView = new WebView( getApplicationContext() );
        // Settings and clients must be in place before loadUrl, or the first page would load
        // without JavaScript and without progress or title updates.
        configureWebView( webView );
        linearLayout.addView( webView );
        frameLayout.addView( linearLayout );

        adContainer = new FrameLayout( getApplicationContext() );
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.BOTTOM;
        frameLayout.addView( adContainer, layoutParams );

        setContentView( frameLayout );

        // Loading starts only after setContentView, so the progress and title callbacks update
        // views that are already attached.
        webView.loadUrl( url );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the activity, but the call still falls through to the superclass, and its
        // result is what gets returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected( item );
    }

    private void configureWebView( WebView webView ) {
        WebSettings settings = webView.getSettings();
        if ( settings != null ) {
            // 让webview支持js
            settings.setJavaScriptEnabled(true);
            if ( getCacheDir() != null ) {
                settings.setAppCachePath( getCacheDir().getAbsolutePath() );
                settings.setAppCacheEnabled( true );
            }
            settings.setDomStorageEnabled( true );

            // Built-in zoom keeps pinch gestures, while hiding the display controls removes the
            // on-screen zoom buttons.
            settings.setDisplayZoomControls( false );
            settings.setBuiltInZoomControls( true );
            settings.setSupportZoom( true );

            settings.setAllowContentAccess( false );  // 禁止content(SDCard, 相册等)
        }
        webView.setWebChromeClient( new WebChromeClient(){
            @Override
            public void onReceivedTitle( WebView view, String title ) {
                super.onReceivedTitle(view, title);
                // Each received page title replaces the activity title, so the title follows
                // navigation inside the WebView.
                setTitle( title );
            }

            @Override
            public void onProgressChanged( WebView view, int newProgress ) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress( newProgress );
            }
        } );
        webView.setWebViewClient( new WebViewClient(){
            @Override
            public void onPageFinished( WebView view, String url ) {
                super.onPageFinished(view, url);
                // The bar hides when a page finishes and reappears in onPageStarted, so it shows
                // again for every new page loaded in the same view.
                progressBar.setVisibility( View.GONE );
            }

            @Override
            public void onPageStarted( WebView view, String url, Bitmap favicon ) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility( View.VISIBLE );
            }

            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                if ( !TextUtils.isEmpty( url ) && ( url.startsWith("http:") || url.startsWith("https:") ) ) {
                    view.loadUrl( url );
                    return true;
                }
                else {
                    return super.shouldOverrideUrlLoading( view, url );
                }
            }
        } );
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history. After following two links, two presses return
        // to the first page and a third closes the activity.
        if ( webView != null && webView.canGoBack() ) {
            webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        AdCacheService.show(30, adContainer);
    }

    @Override
    protected void onDestroy() {
        try{Log.i( "QuickChat", "chat: " + Math.random() );}catch ( Exception e){e.printStackTrace();}

        AdCacheService.release(30);
        super.onDestroy();
    }
}
