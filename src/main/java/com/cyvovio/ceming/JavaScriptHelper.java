/*
 * Exposed to page scripts; every call arrives on a WebView bridge thread, so the methods that
 * touch the WebView or the app post a Runnable to the given Handler and do the work on that
 * Handler's thread. Shared state is kept in static members of MainActivity, which
 * goBackButtonClicked sets directly and loadUrl reads.
 */
package com.cyvovio.ceming;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 提供JavaScript代码调用的容器类，只是用来转发网页上的调用事件到Android应用层函数处理
 */
public class JavaScriptHelper {

    /**
     * When null, every method that posts work returns without doing anything.
     */
    private Handler handler = null;
    private WebView webView = null;

    public JavaScriptHelper(Handler hd, WebView web) {
        this.handler = hd;
        this.webView = web;
    }

    //加载当前要加载的URL
    @JavascriptInterface
    public void loadUrl() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read when the Runnable runs, not when the page calls; a null or empty address is
                // skipped.
                String url = MainActivity.curTryToLoadUrl;
                if (webView != null && url != null && !url.isEmpty()) {
                    webView.loadUrl(url);
                }
            }
        });
    }

    //跳转到应用市场
    @JavascriptInterface
    public void goToAppMarket() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.launchAppDetail(null, "", "");
            }
        });
    }


    //记录网页上是否单击了返回
    @JavascriptInterface
    public void goBackButtonClicked(boolean cls) {
        // Set directly on the bridge thread without posting, so other code sees the flag as soon
        // as the page calls.
        MainActivity.isGoBack = cls;
    }

    //清除WebView的Cookie、缓存和表单数据
    @JavascriptInterface
    public void clearWebviewAllData() {
        if (handler == null) {
            return;
        }
        // Clears cookies, the cache including disk files (true), and saved form data, in that
        // order.
        handler.post(new Runnable() {
            @Override
            public void run() {
                //更新当前WebView数据
                if (webView != null) {
                    //清除Cookie
                    MainActivity.clearWebViewCookies();
                    //清理WebView缓存数据库
                    webView.clearCache(true);
                    //清除自动完成填充的表单数据
                    webView.clearFormData();
                }
            }
        });
    }
}
