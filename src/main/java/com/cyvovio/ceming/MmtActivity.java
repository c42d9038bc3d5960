/*
 * Hosts a WebView screen with a custom title bar whose back icon and back key return RESULT_OK to
 * the calling activity, and whose overflow menu offers actions listed in the ItemArray string
 * array. onCreate reads the optional "title", "flag" and "url" intent extras, configures the
 * WebView and its user agent, and installs a WebViewClientBase whose URL listener closes the
 * activity with a "data_return" code when navigation reaches one of several known pages. The
 * webView field is assigned late in onCreate, and the menu handlers that use it run later, on user
 * input. Storage-permission results resume a pending image download held in Consts.
 */
package com.cyvovio.ceming;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MmtActivity extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the platform rejects the feature request; the custom
        // title layout itself is installed right after setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        try {
            // Status bar colouring exists only from API 21, and the surrounding try/catch keeps a
            // failure here from stopping the rest of onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#9c9c9c"));
            }
        }catch (Exception e){e.printStackTrace();
        }
        setContentView(R.layout.activity_mmt);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar2);
        ImageView titlebar2Overflow = this.findViewById(R.id.titlebar2Overflow);
        ImageView titlebar2Img = this.findViewById(R.id.titlebar2Icon);
        // The back arrow is decoded from the assets folder through the MainActivity2 helper and
        // scaled to fit inside the icon view.
        Bitmap curBm = MainActivity2.getImageFromAssetsFile(this, "images/Back100X164.png");
        titlebar2Img.setScaleType(ScaleType.FIT_CENTER);
        titlebar2Img.setImageBitmap(curBm);
        if (titlebar2Img != null) {
            titlebar2Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An intent with no extras, so the caller gets RESULT_OK without "data_return"
                    // and can tell a plain back from a menu or page choice.
                    Intent data = new Intent();
                    setResult(RESULT_OK, data);
                    finish();
                }
            });
        }

        if (titlebar2Overflow != null) {
            // Overflow visibility follows the stored "HasShownPolicy" value: "true" shows the
            // button and a missing value hides it. Any other non-empty value, such as "false",
            // sets neither state, so the layout's own visibility stays.
            String curHasShownPolicy = MainActivity2.getKeyValueData("HasShownPolicy", this);
            if (curHasShownPolicy != null && curHasShownPolicy != "") {
                if (curHasShownPolicy.equals("true")) {
                    titlebar2Overflow.setVisibility(View.VISIBLE);
                }
            }else{
                titlebar2Overflow.setVisibility(View.INVISIBLE);
            }
            titlebar2Overflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MmtActivity.this);
                    // The which indices handled below must match the order of items in
                    // R.array.ItemArray; reordering the array changes which action each row runs.
                    String[] stringArray = getResources().getStringArray(R.array.ItemArray);
                    builder.setItems(stringArray, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println(which);
                            // Item 0 closes with data_return "3", the same code the URL listener
                            // returns for the expert page.
                            if (which == 0) {
                                Intent intent = new Intent();
                                intent.putExtra("data_return", "3");
                                setResult(RESULT_OK, intent);
                                finish();
                            } else if (which == 1) {
                                // Items 1 and 6 load fixed pages inside this WebView instead of
                                // leaving the activity.
                                webView.loadUrl("https://m.namesite.example/m/intro.aspx");
                            } else if (which == 2) {
                                // Items 2 and 3 call the same share helper with 0 and 1 as its
                                // first argument.
                                MainActivity2.shareMMTToWeixin(0, MmtActivity.this);
                            } else if (which == 3) {
                                MainActivity2.shareMMTToWeixin(1, MmtActivity.this);
                            } else if (which == 4) {
                                // Item 4 forces an update check, and item 5 forces a promotion
                                // check with toasts enabled, so the user sees a "no new" message
                                // when nothing is offered.
                                new UpdateManager(MmtActivity.this).checkUpdate(true);
                            } else if (which == 5) {
                                new PromotionManager(MmtActivity.this, true).checkPromotion(true);
                            } else if (which == 6) {
                                webView.loadUrl("https://m.namesite.example/m/app.aspx");
                            } else if (which == 7) {
                                MainActivity2.launchAppDetail(MmtActivity.this, "", "");
                            }else if(which == 8) {
                                // Item 8 deletes the stored key-value entries, the WebView
                                // databases and the cookies. Any exception is swallowed, and the
                                // finally block still shows the cleared-cache toast.
                                try {
                                    MainActivity2.deleteKeyValueData("SS_CM_SR", MmtActivity.this);
                                    MainActivity2.deleteKeyValueData("SS_CM_XB", MmtActivity.this);
                                    MainActivity2.deleteKeyValueData("SS_CM_XS", MmtActivity.this);
                                    MainActivity2.deleteKeyValueData("SS_CM_XM", MmtActivity.this);
                                    MainActivity2.deleteKeyValueData("SS_CM_SR", MmtActivity.this);
                                    MainActivity2.deleteKeyValueData("SS_CM_TP", MmtActivity.this);
                                    MainActivity2.deleteKeyValueData("SS_CM_XB", MmtActivity.this);
                                    MainActivity2.deleteKeyValueData("SS_QM_XS", MmtActivity.this);
                                    MainActivity2.deleteKeyValueData("SS_CM_YW", MmtActivity.this);
                                    deleteDatabase("webview.db");
                                    deleteDatabase("webviewCache.db");
                                    MainActivity2.clearWebViewCookies();
                                }catch (Exception e) {
                                }finally {
                                    Toast.makeText(MmtActivity.this, getString(R.string.clear_cache_tips), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Runs after every choice, including the ones that have already called
                            // finish.
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            });
        }
        Intent curIntent = getIntent();
        TextView txtTitle = this.findViewById(R.id.titlebar2Txt);
        if ((txtTitle != null)) {
            // The title falls back to app_name_str unless the intent carries a non-null "title"
            // extra.
            String mmtTitle = getString(R.string.app_name_str);
            if (curIntent != null && curIntent.getStringExtra("title") != null) {
                mmtTitle = curIntent.getStringExtra("title");
            }
            txtTitle.setText(mmtTitle);
        }

        // Defaults to an empty string so the listener's curFlag.equals calls never see null.
        String flag = "";
        if (curIntent != null && curIntent.getStringExtra("flag") != null) {
            flag = curIntent.getStringExtra("flag");
        }

        webView = this.findViewById(R.id.webMmt);
        progressBar = this.findViewById(R.id.progressBarMmt);
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Appends fixed tokens, the version from Consts.getVersion and, when present, Build.BRAND
        // to the default agent string, then logs the result.
        String orgUserAgent = webSettings.getUserAgentString();
        orgUserAgent += " MQQBrowser androidCeMing-mmtNewUI NameApp/" + Consts.getVersion(this);
        if (Build.BRAND != null) {
            orgUserAgent = orgUserAgent + " " + Build.BRAND;
        }
        webSettings.setUserAgentString(orgUserAgent);
        Log.i("UA", orgUserAgent);

        final WebViewClientBase webViewClient = new WebViewClientBase(this);
        // A final copy that the anonymous listener below can capture.
        final String curFlag = flag;
        UrlLoadingProcessingListener urlLoadingProcessingListener = new UrlLoadingProcessingListener() {
            @Override
            public boolean OnUrlLoadingProcessing(WebView view, String url) {
                String curUrl = url.toLowerCase();
                if (curUrl != null) {
                    String nurl = url.toLowerCase();
                    // Strips the query and lowercases, so a link ending in "/m/Orders.aspx?p=2" is
                    // compared as "/m/orders.aspx" and maps to "4".
                    int curPosToken = nurl.indexOf("?");
                    if (curPosToken != -1) {
                        nurl = nurl.substring(0, curPosToken).toLowerCase();
                    }
                    // Known pages close this activity and tell the caller which page to show
                    Intent intent = new Intent();
                    // Codes: the three home URLs give "0", ceming "1", qiming "2", expert "3" and
                    // orders "4"; any other path leaves the extra unset.
                    if ((nurl.compareTo("https://m.namesite.example/m/cmindex.aspx") == 0) || (nurl.compareTo("https://m.namesite.example/") == 0) || (nurl.compareTo("https://m.namesite.example/m/default.aspx") == 0)) {
                        intent.putExtra("data_return", "0");
                    } else if (nurl.compareTo("https://m.namesite.example/m/ceming.aspx") == 0) {
                        intent.putExtra("data_return", "1");
                    } else if (nurl.compareTo("https://m.namesite.example/m/qiming.aspx") == 0) {
                        intent.putExtra("data_return", "2");
                    } else if ((nurl.compareTo("https://m.namesite.example/m/expert.aspx") == 0) || (nurl.compareTo("https://m.namesite.example/m/expert.aspx") == 0)) {
                        intent.putExtra("data_return", "3");

                    } else if ((nurl.compareTo("https://m.namesite.example/m/orders.aspx") == 0)) {
                        intent.putExtra("data_return", "4");
                    }
                    if (intent.getStringExtra("data_return") != null) {
                        String curFromUrlStr = intent.getStringExtra("data_return");
                        // The empty branches keep the page open. With flag "ceming", a ceming.aspx
                        // URL that has a query string makes curUrl differ from nurl, so control
                        // falls through to return false. The same URL without a query is equal to
                        // nurl, so the activity finishes with "1". The qiming case works the same
                        // way.
                        if (curFromUrlStr.equals("1") && (curFlag.equals("ceming") && !curUrl.equals(nurl))) {
                        }else if (curFromUrlStr.equals("2") && (curFlag.equals("qiming") && !curUrl.equals(nurl))) {
                        }else {
                            setResult(RESULT_OK, intent);
                            finish();
                            return true;
                        }
                    } else {
                        return false;
                    }
                }
                return false;
            }
        };

        // The progress bar and listener are attached to the client before the client is set on the
        // WebView.
        webViewClient.SetProgressBar(progressBar);
        webViewClient.SetUrlLoadingProcessingListener(urlLoadingProcessingListener);
        // This chrome client gets no progress bar, so its onProgressChanged only runs its page
        // scripts.
        WebChromeClientBase webChromeClient = new WebChromeClientBase();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns false so the long click is not consumed after Consts handles it.
                Consts.WebViewLongClickProcess(webView, MmtActivity.this);
                return false;
            }
        });

        // Starts from the "url" extra when there is one, otherwise from a fixed default page.
        if (curIntent != null && curIntent.getStringExtra("url") != null) {
            webView.loadUrl(curIntent.getStringExtra("url"));
        } else {
            webView.loadUrl("https://m.namesite.example/m/wugeceming.aspx");
        }
    }


    @Override
    public void onBackPressed() {
        // Back first steps through WebView history. Once there is none left, it finishes with an
        // empty RESULT_OK intent, as the title-bar icon does.
        if ((webView != null) && (webView.canGoBack())) {
            webView.goBack();
        } else {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the write-storage request code is handled. On a grant it retries the download saved
        // in Consts.CurTryToSaveImageInfo when that is non-empty, swallowing any error. A denial,
        // or an empty results array, shows the pm_deny_tips toast.
        switch (requestCode) {
            case Consts.MY_PERMISSIONS_REQUEST_WRITE_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i("onRequestPermissionsResult", "onRequestPermissionsResult granted");
                    if ((Consts.CurTryToSaveImageInfo != null) && (!Consts.CurTryToSaveImageInfo.isEmpty())) {
                        try {
                            Consts.downloadImage(Consts.CurTryToSaveImageInfo, this);
                        }catch (Exception e){}
                    }
                } else {
                    Log.i("onRequestPermissionsResult", "onRequestPermissionsResult denied");
                    Toast.makeText(this, getString(R.string.pm_deny_tips), Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
