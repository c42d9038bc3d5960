/*
 * Shows one WebView, bound through view binding, that opens the intent's "url" extra and keeps
 * every link navigation inside itself. Its settings and user agent match MmtActivity's. An SSL
 * error turns off mixed content and cancels the load.
 */
package com.cyvovio.ceming;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvovio.ceming.databinding.ActivityQimingBinding;

public class QimingActivity extends AppCompatActivity {

    private ActivityQimingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityQimingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        WebView webView = binding.webQiming;
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        String orgUserAgent = webSettings.getUserAgentString();
        orgUserAgent += " MQQBrowser androidCeMing-mmtNewUI NameApp/" + Consts.getVersion(this);
        if (Build.BRAND != null) {
            orgUserAgent = orgUserAgent + " " + Build.BRAND;
        }
        webSettings.setUserAgentString(orgUserAgent);
        Log.i("UA", orgUserAgent);


        webView.setWebViewClient(new WebViewClient(){
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Mixed content is switched off on API 21 and later, and handler.cancel stops the
                // failing load instead of proceeding.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
            {
                // Any non-null requested URL is loaded into this same view, and returning true
                // keeps the navigation from being handed elsewhere.
                String ss = request.getUrl().toString();
                if(ss!=null && ss!= "")
                {
                    view.loadUrl(ss);
                }
                return true;
            }
        });
        // The "url" extra is used whenever an intent exists; the fixed login page loads only when
        // getIntent returns null.
        Intent curIntent = getIntent();
        if ((curIntent != null)){
            webView.loadUrl(curIntent.getStringExtra("url"));
        }else{
            webView.loadUrl("https://m.namesite.example/m/login.aspx");
        }

    }
}
