/*
 * Plays one video in a WebView by loading the Dailymotion embed page for the id passed in the
 * intent, with the intent's title as the screen title. onCreate looks up and configures the
 * WebView, then attaches a client that hides the loading view when a page finishes, starts the
 * load, and shows the bottom banner. The back key steps back through the WebView history before
 * leaving, and every exit asks ADTools for an interstitial.
 */
package com.dorbedor.TopMall.ui;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dorbedor.TopMall.R;
import com.dorbedor.TopMall.utils.ADTools;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.ads.banner.Banner;

/**
 * Suppresses the lint check for the setJavaScriptEnabled call in initWidget.
 */
@SuppressLint("SetJavaScriptEnabled")
public class VideoPlayAct extends AppCompatActivity {

    /**
     * Intent extra keys that VideoAct fills in and this screen reads.
     */
    public static final String VIDEO_ID = "video-id";
    public static final String VIDEO_TITLE = "video-title";
    private WebView webView;
    private LinearLayout webLoadingView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        final String title = getIntent().getStringExtra(VIDEO_TITLE);
        setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back_btn_img);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // initWidget must come first, because setWidgetState uses the webLoadingView and webView
        // it looks up.
        initWidget();
        setWidgetState();
        showBanner();
    }

    private void showBanner(){
        final LinearLayout bottom_layout = findViewById(R.id.bottom_layout);
        final Banner startAdView = findViewById(R.id.startAdView);
        final AdView adView = findViewById(R.id.adView);
        bottom_layout.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                bottom_layout.setVisibility(View.VISIBLE);
                startAdView.setVisibility(View.GONE);
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                bottom_layout.setVisibility(View.VISIBLE);
                startAdView.setVisibility(View.VISIBLE);
                // Once the Banner takes over after a failure, nothing in this class makes adView
                // visible again.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {

            }
            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {
                // Reloads the banner after an opened ad is closed.
                adView.loadAd(adRequest);
            }
        });
    }

    private void initWidget() {
        webLoadingView = findViewById(R.id.loading_view);
        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);      //support zoom
        webSettings.setUseWideViewPort(true);         //	将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);      // 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);// 支持js脚本
        webSettings.setAllowContentAccess(true);
        // Requests focus even in touch mode, so key input goes to the page.
        webView.requestFocusFromTouch();
    }

    private void setWidgetState() {
        final String videoId = getIntent().getStringExtra(VIDEO_ID);
        // Stays visible until onPageFinished fires for this load.
        webLoadingView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webLoadingView.setVisibility(View.GONE);
            }
        });
        // The id and package name are URL-encoded so their characters cannot break the query; the
        // other query flags are sent as fixed text.
        webView.loadUrl("https://www.dailymotion.com/embed/video/" + Uri.encode(videoId) + "?html=1&fullscreen=1&autoPlay=1&app=" + Uri.encode(getApplicationContext().getPackageName()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ADTools.showInterstitial(this);
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first walks the WebView history, and only an empty history finishes the screen;
            // an interstitial is asked for in both cases.
            if (webView.canGoBack()) {
                webView.goBack();
                ADTools.showInterstitial(this);
            } else {
                finish();
                ADTools.showInterstitial(this);
            }
            return true;
        } else {
            // Other keys return false without calling super, so the activity's default key
            // handling does not run for them.
            return false;
        }
    }
}
