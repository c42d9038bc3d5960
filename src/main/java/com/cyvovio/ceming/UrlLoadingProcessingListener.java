/*
 * Declares a hook that takes a WebView and a URL about to load and returns whether it handled that
 * URL.
 */
package com.cyvovio.ceming;

import android.webkit.WebView;

public interface UrlLoadingProcessingListener {
    boolean OnUrlLoadingProcessing(WebView view, String url);
}
