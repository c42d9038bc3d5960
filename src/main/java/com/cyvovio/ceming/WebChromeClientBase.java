/*
 * Extends WebChromeClient to pass load progress to an optional ProgressBar, to run scripts that
 * hide or toggle elements with class nav_back, and to show page alerts and confirms as native
 * dialogs. nav_back elements are hidden when the view has no back history or when the page sets
 * showNames to 0. On pages other than ceming.aspx, a one-time click listener applies the showNames
 * rule again after each click.
 */
package com.cyvovio.ceming;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public class WebChromeClientBase extends WebChromeClient {

    protected ProgressBar progressBar=null;
    public void SetProgressBar(ProgressBar thePgBar)
    {
        progressBar = thePgBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
        }
        // A callback that only logs what each injected script returns.
        class MyValueCallback implements ValueCallback<String>{
            @Override
            public void onReceiveValue(String value) {
                Log.i("CALL JS VALUE IS ", value);
            }
        }
        // These scripts run on every progress update, so the window.clickHelper flag installs the
        // click listener once per page. Any exception is swallowed so that progress reporting
        // continues.
        try {
            if(!view.canGoBack())
            {
                view.evaluateJavascript("var nbs = document.querySelectorAll('.nav_back');for(i in nbs){nbs[i].style.display='none';}", new MyValueCallback());
            }
            view.evaluateJavascript("if(typeof(showNames) != 'undefined' && showNames == 0){var nbs = document.querySelectorAll('.nav_back');for(i in nbs){nbs[i].style.display='none';}}", new MyValueCallback());
            String curUrl = view.getUrl();
            if(curUrl == null) curUrl = "";
            // Strips the query so the ceming.aspx test looks at the path. The script adds its own
            // location.pathname check, and the listener is added only when both tests pass.
            int curPosToken = curUrl.indexOf("?");
            String filteredUrl = curUrl;
            if (curPosToken != -1) {
                filteredUrl = curUrl.substring(0, curPosToken).toLowerCase();
            }
            if(filteredUrl.indexOf("ceming.aspx") == -1)
            {
                view.evaluateJavascript("if(!window.clickHelper && location.pathname && location.pathname.indexOf('ceming.aspx') == -1){ window.clickHelper=true; addEventListener(\"click\", function(){ if(typeof(showNames) != 'undefined'){var nbs = document.querySelectorAll('.nav_back');for(i in nbs){nbs[i].style.display=(showNames == 0 ? 'none' : '');}} });}", new MyValueCallback());
            }
        }catch (Exception e){

        }
        String curUrl = view.getUrl();
        if (curUrl != null) {
            Log.i("onProgressChanged url", curUrl);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        new AlertDialog.Builder(view.getContext())
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("知道了", null)
                .show();
        // Cancelling the result at once lets the page's alert call return while the native dialog
        // stays on screen; returning true tells the WebView the alert was handled.
        result.cancel();
        return true;
    }
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

        // The positive button confirms, and the neutral button or a cancel reports cancel, so the
        // page always gets an answer.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("请确认")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });

        // Returning true for every key consumes them all, including back, so the back key does not
        // close this dialog.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                Log.v("onJsConfirm", "keyCode==" + keyCode + "event="+ event);
                return true;
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Returning true makes the WebView wait for confirm or cancel from the handlers above.
        return true;
    }
}
