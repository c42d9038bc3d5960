/*
 * Hosts the site's mobile pages in one WebView, with a custom title bar, five tab buttons, an
 * overflow menu and a first-run policy pane. onCreate builds everything in order: window features,
 * then the policy pane, the main WebView with its WebViewClient and WebChromeClient, then buttons,
 * menus, broadcast receivers and the first load. The client keeps links on the listed domains
 * inside the WebView, hands other links to the system, and swaps in bundled asset pages when
 * offline or when a page fails. Page changes slide in over a snapshot ImageView; the isFirst,
 * isInAnimation, animationShown and isGoBack flags, a 2-second Timer fallback and animationHandler
 * coordinate this. Persistent flags live in the "Data" SharedPreferences file, and the static
 * context field lets static helpers reach the activity.
 */
package com.cyvovio.ceming;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.regex.Pattern;

public class MainActivity extends Activity {

    /**
     * Preference key for the per-install id that reportAppUsingThread creates on first use and
     * then reuses in every usage report.
     */
    public static String UNIQUEID_KEY = "UNIQUEID_KEY";
    /**
     * Broadcast action carrying an int extra named wxcode; systemReceiver turns 0 into a stored
     * success flag and -2 or -4 into a toast.
     */
    public static String WX_SHARE_MESSAGE = "WX_SHARE_MESSAGE";
    /**
     * Used both as a preference key and as a cookie or header name; the value "1" is written by
     * systemReceiver and onStop, and read back by shouldOverrideUrlLoading and the usage report.
     */
    public static String WX_SHARE_SUCCESS = "WX_SHARE_SUCCESS";
    /**
     * Broadcast action whose promotion_url extra systemReceiver loads straight into the main
     * WebView.
     */
    public static String PROMOTION_URL_MESSAGE = "PROMOTION_URL_MESSAGE";
    /**
     * Set to "1" once the shortcut broadcast has been sent; after that getShortcutToDesktopIntent
     * returns null and onCreate skips the shortcut block.
     */
    public static String SHORTCUT_ADDED_KEY = "SHORTCUT_ADDED_KEY";

    /**
     * Assigned the activity in onCreate; synCookies, launchAppDetail and clearWebViewCookies use
     * it when they have no usable context, so they depend on onCreate having run.
     */
    private static Context context;

    /**
     * True while the current load was started by the app itself (first load or a tab button);
     * shouldOverrideUrlLoading clears it, and onProgressChanged animates only when it is false.
     */
    private boolean isFirst = true;
    /**
     * True from the start of a slide until the outgoing snapshot's animation ends, so a second
     * slide cannot start over a running one.
     */
    private boolean isInAnimation = false;
    /**
     * Progress from the previous onProgressChanged call; onProgressChanged uses it to drop a 100
     * that follows a 100 or a very low value.
     */
    private int lastWebViewProgressValue = 0;

    /**
     * Records whether the last request seen by the WebResourceRequest overload targeted the main
     * frame; onPageFinished injects the GoBack wrapper only when it did.
     */
    private boolean isForMainFrame = true;
    /**
     * Public and static. Set by back navigation and on arrival at the home page so the slide uses
     * the back animations; cleared when the snapshot view is removed. While set, a URL with a
     * fragment does not skip the slide.
     */
    public static boolean isGoBack = false;

    private WebView webView;

    private ImageView imageView;
    private RelativeLayout root;

    /**
     * Set once the slide, or its fallback, has finished for the current load;
     * pageTransitionAnimation then does nothing more until onPageStarted resets the flag.
     */
    private boolean animationShown = false;

    /**
     * Fallback task scheduled 2 seconds after each online page start. It posts message 1 so the
     * WebView is revealed even if progress never reaches the slide; each onPageStarted cancels the
     * previous task.
     */
    private TimerTask animationTask = null;

    /**
     * Copy of the WebView's drawing cache used while a snapshot is on screen; cleared whenever
     * imageView is dropped.
     */
    private Bitmap webViewBitmap = null;
    /**
     * One Timer shared by the animation fallback and the 2-second double-back-to-exit window.
     * onDestroy cancels it, and after that it cannot schedule further tasks.
     */
    private Timer closeAppTimer = new Timer();
    /**
     * Passed to JavaScriptHelper together with the WebView when the script bridge is registered in
     * onCreate.
     */
    private Handler handler = new Handler();
    /**
     * Tracks a trip to an app market: launchAppDetail sets 1, the next onPause makes it 2, and the
     * next onStop makes it 3 and stores the share-success flag. onStart, onRestart and a resume
     * while it is 2 reset it to 0.
     */
    private static int goToAppMarketStatus = 0;
    /**
     * Last non-file URL that onPageStarted saw. It stays pointing at the online page while an
     * offline asset copy is shown in its place.
     */
    public static String curTryToLoadUrl = "https://m.namesite.example/";

    /**
     * Scheme prefixes; replace(httpsPro, httpPro) derives the plain-http form of each https URL so
     * that a page matches under either scheme.
     */
    private String httpPro = "http:";
    private String httpsPro = "https:";
    /**
     * Former home addresses. shouldOverrideUrlLoading compares a link to these with its query
     * removed and rewrites a match to homeUrl.
     */
    private String homeUrlOld = "https://m.namesite.example/";
    private String homeUrlOld2 = "https://m.namesite.example/m/default.aspx";
    private String homeUrl = "https://m.namesite.example/m/cmindex.aspx";
    private String orderUrl = "https://m.namesite.example/m/orders.aspx";
    private String cemingtUrl = "https://m.namesite.example/m/ceming.aspx";
    private String qimingUrl = "https://m.namesite.example/m/qiming.aspx";
    private String introUrl = "https://m.namesite.example/m/intro.aspx";
    private String loginUrl = "https://m.namesite.example/m/login.aspx";
    private String registerUrl = "https://m.namesite.example/m/register.aspx";
    private String baziUrl = "https://m.namesite.example/m/bazi.aspx";
    private String gongsiUrl = "https://m.namesite.example/m/gongsi.aspx";
    private String gongsicmUrl = "https://m.namesite.example/m/gongsicm.aspx";
    private String expertUrl = "https://m.namesite.example/m/expert.aspx";
    /**
     * Same value as expertUrl, so any link that starts with it, ignoring case, is replaced by the
     * bare expertUrl and loses its query string.
     */
    private String expertUrlOld = "https://m.namesite.example/m/expert.aspx";
    private String youhuiquanUrl = "https://m.namesite.example/m/youhuiquan.aspx";
    private String zidianUrl = "https://m.namesite.example/m/zidian.aspx";
    private String engUrl = "https://m.namesite.example/m/engname.aspx";
    private String xiaomingUrl = "https://m.namesite.example/m/xiaoming.aspx";
    private String appUrl = "https://m.namesite.example/m/app.aspx";
    private String wnlUrl = "https://m.namesite.example/m/wannianli.aspx";

    /**
     * Bundled offline pages. showErrorPage maps each online URL to one of these and falls back to
     * localErrorUrl for anything it does not list.
     */
    private String aboutUrl = "file:///android_asset/html/about.html";
    private String localHomeUrl = "file:///android_asset/html/mmt.html";
    private String localErrorUrl = "file:///android_asset/html/error.html";
    private String localQimingUrl = "file:///android_asset/html/qiming.html";
    private String localCemingUrl = "file:///android_asset/html/ceming.html";
    private String localBaziUrl = "file:///android_asset/html/bazi.html";
    private String localGongSi = "file:///android_asset/html/gongsiqiming.html";
    private String localGongSiCM = "file:///android_asset/html/gongsiceming.html";
    private String localExpert = "file:///android_asset/html/expert.html";
    private String localZidian = "file:///android_asset/html/zidian.html";
    private String localEng = "file:///android_asset/html/engname.html";
    private String localXM = "file:///android_asset/html/xiaoming.html";
    private String localApp = "file:///android_asset/html/app.html";
    private String localWanNianLi = "file:///android_asset/html/wannianli.html";
    /**
     * Offline copy of the policy page. wvPolicy's client loads it when the device is offline or
     * the online policy page fails.
     */
    private String localPolicyUrl = "file:///android_asset/html/policy.htm";

    /**
     * True when the current URL is one of the tab pages (see SetMainButtonsStatus). On such a page
     * the back key arms double-press-to-exit instead of navigating; a page's showNames value can
     * clear it after load.
     */
    protected boolean isTabDefaultPage = true;
    private boolean isFirstLoad = true;
    /**
     * Compiled in onCreate and null before that; isInnerUrl matches hosts against it.
     */
    private Pattern OpenInnerDomains = null;

    /**
     * True from the online branch of onPageStarted until onPageFinished; a URL override that
     * arrives in that window is counted as a redirect.
     */
    private boolean mIsPageLoading = false;
    /**
     * When set and progress reaches 100, onProgressChanged reveals the WebView without a slide and
     * clears the flag.
     */
    private boolean mIsRedirect = false;

    /**
     * Armed by the first back press on a tab page and cleared by a timer task 2 seconds later; a
     * second press inside that window starts the home screen.
     */
    protected boolean showCloseAppToast = false;
    /**
     * Set by showErrorPage once an offline page has been loaded.
     */
    boolean mIsErrorPage = false;
    /**
     * Created only once by initErrorPage and added into webParentView, the WebView's parent
     * layout.
     */
    View mErrorView = null;
    RelativeLayout webParentView = null;

    /**
     * Built on the main thread in the field initializer, so its messages run there; timer tasks
     * post to it instead of touching views from the timer thread. Message 2 always reveals the
     * WebView; message 1, the fallback, reveals it only while progress is below 100, which leaves
     * a finished page to the slide animation.
     */
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 || msg.what == 2) {
                if (msg.what == 2 || (msg.what == 1 && webView.getProgress() < 100)) {
                    Log.i("animationHandler", webView.getProgress() + "");
                    webView.setVisibility(View.VISIBLE);
                    // The snapshot and the animation flags are reset only when a snapshot exists;
                    // without one the WebView is just made visible.
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                        root.removeView(imageView);
                        imageView = null;
                        webViewBitmap = null;
                        isGoBack = false;
                        animationShown = true;
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * One receiver handles connectivity changes, promotion and share-result broadcasts, and
     * download completion. onCreate registers it with two filters, and onDestroy unregisters it.
     */
    private BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context cnt, Intent itn) {
            Log.e("MainActivity", "接收系统动态注册广播消息");
            if (itn.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Passes 1 for online or 0 for offline to the page's CheckNet function, guarded by
                // an if on that name, and then updates the title bar text.
                boolean isConn = isConnected(cnt);
                if (webView != null) {
                    int isOnline = isConn ? 1 : 0;
                    webView.loadUrl("javascript:if(CheckNet){CheckNet(" + isOnline + ");}");
                }
                String mSystemName = cnt.getResources().getString(R.string.app_name_short);
                if (findViewById(R.id.titlebarTxt) != null) {
                    if (isConn) {
                        ((TextView) findViewById(R.id.titlebarTxt)).setText(mSystemName);
                    } else {
                        ((TextView) findViewById(R.id.titlebarTxt)).setText(mSystemName + "(未连接)");
                    }
                }

                isFirstLoad = false;
            } else if (itn.getAction().equals(PROMOTION_URL_MESSAGE)) {
                Log.e("MainActivity", PROMOTION_URL_MESSAGE);
                Bundle data = itn.getExtras();

                // Without extras, the promotion broadcast is ignored; with them, the promotion_url
                // value replaces the current page.
                if(data != null){
                    Log.e("MainActivity promtion url", data.getString("promotion_url"));
                    webView.loadUrl(data.getString("promotion_url"));
                }
            }
            else if (itn.getAction().equals(WX_SHARE_MESSAGE)) {
                Log.e("MainActivity", WX_SHARE_MESSAGE);
                Bundle data = itn.getExtras();
                if(data != null){
                    Log.e("MainActivity wxcode", data.getInt("wxcode") + "");
                    final int errCode = data.getInt("wxcode");
                    // Code 0 is stored and also written as a cookie for youhuiquanUrl, so later
                    // loads of that page carry it; -2 and -4 only show a toast, and any other code
                    // is ignored.
                    switch (errCode) {
                        //成功
                        case 0:
                            saveKeyValueData(WX_SHARE_SUCCESS, "1", MainActivity.this);
                            synCookies(MainActivity.this, youhuiquanUrl, WX_SHARE_SUCCESS + "=1");
                            break;
                        //用户取消
                        case -2:
                            Toast.makeText(MainActivity.this, R.string.weixin_share_cancel, Toast.LENGTH_LONG).show();
                            break;
                        //被拒绝
                        case -4:
                            Toast.makeText(MainActivity.this, R.string.weixin_share_reject, Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
            else if (itn.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // This is reached when a DownloadManager job completes, such as the image saves
                // queued by downloadImage.
                Toast.makeText(MainActivity.this, R.string.save_image_done, Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * The order matters: window features are requested before setContentView, then come the policy
     * pane, WebView setup and listeners. The first load, receiver registration, the startup tasks
     * (only once the policy is accepted) and the one-time shortcut come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(systemReceiver, filter);
        // requestWindowFeature must run before setContentView, and setFeatureInt after it, or the
        // custom title layout cannot be installed.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        try {
            // Status bar colouring needs API 21; on older devices the block is skipped, and
            // failures are only logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(Color.parseColor("#9c9c9c"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setContentView(R.layout.activity_main);
        //Title Bar Set
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
        //Init inner domain pattern
        OpenInnerDomains = Pattern.compile("(^|\\.)(namesite\\.example|alipay\\.com|tenpay\\.com|yeepay\\.com" +
                "|qq\\.com|renren\\.com|192\\.168\\.1\\.75)$",Pattern.CASE_INSENSITIVE);
        //Policy Layout
        String hasShowPolicy = getKeyValueData("HasShownPolicy", MainActivity.this);
        // A stored value of "" means the policy was never accepted, so the pane is shown over the
        // main UI. Accepting stores "true", which makes the startup tasks at the end of onCreate
        // run on later launches.
        if (hasShowPolicy == "") {
            final LinearLayout policyLayout = findViewById(R.id.layoutPolicy);
            policyLayout.setVisibility(View.VISIBLE);
            final WebView wvPolicy = findViewById(R.id.wvPolicy);
            Button buttonAgree = findViewById(R.id.agreeButton);
            Button buttonDisagree = findViewById(R.id.disagreeButton);

            WebSettings policyWebSettings = wvPolicy.getSettings();
            policyWebSettings.setSupportZoom(true);
            policyWebSettings.setBuiltInZoomControls(true);
            policyWebSettings.setJavaScriptEnabled(true);
            policyWebSettings.setTextSize(WebSettings.TextSize.NORMAL);
            policyWebSettings.setAppCacheEnabled(true);
            policyWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            // Appends a marker and the app version from getVersion to the default user agent, so
            // the server can recognise the app's policy requests.
            String policyUserAgent = policyWebSettings.getUserAgentString() + " MQQBrowser androidCeMing NameSite/" + getVersion();
            policyWebSettings.setUserAgentString(policyUserAgent);
            Log.i("UA", policyUserAgent);
            wvPolicy.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // When offline, any non-file page is blanked and replaced by the bundled copy;
                    // file URLs pass, so the local copy itself can load.
                    if (!isConnected(MainActivity.this) && !url.toLowerCase().startsWith("file:///")) {
                        wvPolicy.loadUrl("javascript:document.body.innerHTML='';");
                        wvPolicy.loadUrl(localPolicyUrl);
                    }
                }

                @Override
                public void onPageFinished(final WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Writes the app_name string into the element with id appName, if the policy
                    // page has one.
                    view.evaluateJavascript("var spAppName = document.getElementById('appName');if(spAppName){spAppName.innerHTML= '" + getString(R.string.app_name) + "';}", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {

                    // Failures are ignored unless the URL looks like a page (.htm, .html, .asp or
                    // .aspx) or is the home page under either scheme. Example: a failed image such
                    // as a .png URL returns early; a failed policy.htm falls back to the local
                    // copy.
                    if (failingUrl.indexOf(".htm") == -1 && failingUrl.indexOf(".aspx") == -1
                            && failingUrl.indexOf(".asp") == -1 && failingUrl.indexOf(".html") == -1
                            && failingUrl.compareToIgnoreCase(homeUrl) != 0 && failingUrl.compareToIgnoreCase(homeUrl.replace(httpsPro, httpPro)) != 0)
                        return;

                    try {
                        view.stopLoading();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    view.loadUrl("javascript:document.body.innerHTML=\"\"");
                    wvPolicy.loadUrl("javascript:document.body.innerHTML='';");
                    wvPolicy.loadUrl(localPolicyUrl);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest req,
                                            WebResourceError rerr) {
                    // Newer WebViews call this overload. Only main-frame failures are forwarded to
                    // the integer-code handler, so subframe and resource errors leave the page
                    // alone.
                    if (req.isForMainFrame())
                        onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(),
                                req.getUrl().toString());
                }
            });
            wvPolicy.loadUrl("https://m.namesite.example/m/policy.htm");
            // Accepting runs the same three startup tasks that the end of onCreate runs for users
            // who accepted earlier.
            buttonAgree.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveKeyValueData("HasShownPolicy", "true", MainActivity.this);
                    policyLayout.setVisibility(View.INVISIBLE);
                    new UpdateManager(MainActivity.this).checkUpdate();
                    new reportAppUsingThread().start();
                    new PromotionManager(MainActivity.this).checkPromotion();
                }
            });

            // Declining only brings the home screen to the front; the activity is left running and
            // the pane stays shown.
            buttonDisagree.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Exit
                    Intent it = new Intent(Intent.ACTION_MAIN);
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    it.addCategory(Intent.CATEGORY_HOME);
                    MainActivity.this.startActivity(it);
                }
            });
        }

        //WebView Set
        this.webView = findViewById(R.id.webView1);
        this.root = findViewById(R.id.relativeLayout1);

        Button btHome = findViewById(R.id.btHome);
        Button btOrder = findViewById(R.id.btOrder);
        Button btCeming = findViewById(R.id.btCeming);
        Button btQiming = findViewById(R.id.btQiming);
        Button btExpert = findViewById(R.id.btExpert);

        // Each tab icon is drawn at half its intrinsic size. setCompoundDrawables uses the bounds
        // set here, unlike the WithIntrinsicBounds variant.
        Drawable drawable_home = getResources().getDrawable(R.drawable.mmt100);
        drawable_home.setBounds(0, 0, drawable_home.getIntrinsicWidth() / 2, drawable_home.getIntrinsicHeight() / 2);
        btHome.setCompoundDrawables(null, drawable_home, null, null);

        Drawable drawable_name = getResources().getDrawable(R.drawable.mmtming100);
        drawable_name.setBounds(0, 0, drawable_name.getIntrinsicWidth() / 2, drawable_name.getIntrinsicHeight() / 2);
        btQiming.setCompoundDrawables(null, drawable_name, null, null);

        Drawable drawable_order = getResources().getDrawable(R.drawable.mmtorder100);
        drawable_order.setBounds(0, 0, drawable_order.getIntrinsicWidth() / 2, drawable_order.getIntrinsicHeight() / 2);
        btOrder.setCompoundDrawables(null, drawable_order, null, null);

        Drawable drawable_ceming = getResources().getDrawable(R.drawable.mmtceming100);
        drawable_ceming.setBounds(0, 0, drawable_ceming.getIntrinsicWidth() / 2, drawable_ceming.getIntrinsicHeight() / 2);
        btCeming.setCompoundDrawables(null, drawable_ceming, null, null);

        Drawable drawable_expert = getResources().getDrawable(R.drawable.zj100);
        drawable_expert.setBounds(0, 0, drawable_expert.getIntrinsicWidth() / 2, drawable_expert.getIntrinsicHeight() / 2);
        btExpert.setCompoundDrawables(null, drawable_expert, null, null);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Same marker as the policy WebView, plus the device brand when Build reports one.
        String USER_AGENT = webSettings.getUserAgentString() + " MQQBrowser androidCeMing NameSite/" + getVersion();
        if (Build.BRAND != null) USER_AGENT = USER_AGENT + " " + Build.BRAND;
        webSettings.setUserAgentString(USER_AGENT);
        Log.i("UA", USER_AGENT);

        // The bar runs from 0 to 100 to match WebChromeClient progress; onPageStarted shows it and
        // onPageFinished hides it.
        final ProgressBar progressBar = this.findViewById(R.id.progressBar2);
        progressBar.setMax(100);
        progressBar.setProgress(0);

        // Exposes JavaScriptHelper to page scripts as window.control; the GoBack code injected in
        // onPageFinished and on the back key calls its goBackButtonClicked method.
        webView.addJavascriptInterface(new JavaScriptHelper(handler, webView), "control");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if(Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.LOLLIPOP){
                    MainActivity.this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
                }
                // Reject pages whose certificate cannot be verified
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Remembered for onPageFinished, which injects the GoBack wrapper only for
                // main-frame loads.
                isForMainFrame = request.isForMainFrame();

                boolean shouldOverrideUrl = false;
                String geturl = request.getUrl().toString();
                // A non-empty URL goes through the string overload, which decides in-app versus
                // external handling and always returns true.
                if (geturl != null && geturl != "") {
                    shouldOverrideUrl = shouldOverrideUrlLoading(view, geturl);
                } else {
                    shouldOverrideUrl = true;
                }
                return shouldOverrideUrl;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An override that arrives while a page is still loading is treated as a redirect,
                // so onProgressChanged will skip the slide for it.
                if (mIsPageLoading) {
                    mIsRedirect = true;
                    Log.i("WebViewManger", "进行了重定向操作");
                } else {
                    mIsRedirect = false;
                }

                // A link the page navigated to, not the app, so the coming load is allowed to
                // animate.
                isFirst = false;
                boolean isMMT = isInnerUrl(url);
                // Inner links with an http, https or file scheme are loaded here; anything else,
                // including tel:, intent: or a host outside the pattern, goes to an ACTION_VIEW
                // intent. Both paths return true because the WebView never loads the URL itself.
                if (isMMT && (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://") || url.toLowerCase().startsWith("file://"))) {
                    if (url.toLowerCase().startsWith(expertUrlOld)) {
                        url = expertUrl;
                    }
                    String url2 = url;
                    // The query is removed only for the old-home comparison. Example:
                    // default.aspx?from=x equals homeUrlOld2 and is rewritten to homeUrl, losing
                    // the query.
                    int urlParameterIndex = url.indexOf("?");
                    if (urlParameterIndex != -1) {
                        url2 = url.substring(0, urlParameterIndex).toLowerCase();
                    }
                    if (url2.equalsIgnoreCase(homeUrlOld) || url2.equalsIgnoreCase(homeUrlOld2)) {
                        url = homeUrl;
                    }

                    // The coupon page gets the share-success flag both as a cookie and as an extra
                    // header, but only once it is stored as "1".
                    if (url.compareToIgnoreCase(youhuiquanUrl) == 0) {
                        Map<String, String> extraHeaders = new HashMap<String, String>();
                        String wxShareSuccess = getKeyValueData(WX_SHARE_SUCCESS, MainActivity.this);
                        if (wxShareSuccess != null && wxShareSuccess.compareToIgnoreCase("1") == 0) {
                            synCookies(webView.getContext(), url, WX_SHARE_SUCCESS + "=1");
                            extraHeaders.put(WX_SHARE_SUCCESS, "1");
                        }
                        view.loadUrl(url, extraHeaders);
                    } else {
                        view.loadUrl(url);
                    }

                    // Highlights the tab for the new URL and updates isTabDefaultPage before the
                    // load begins.
                    SetMainButtonsStatus(url);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ex) {
                        String msg = "抱歉，打开页面失败，请试试其他功能吧。";
                        Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                    return true;
                }

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                animationShown = false;
                isInAnimation = false;
                if (animationTask != null) {
                    try {
                        animationTask.cancel();
                        closeAppTimer.purge();
                    } catch (Exception ex) {
                    }
                }

                Log.i("animationShown", animationShown + "");
                if (url != null && !url.startsWith("file:///"))
                    curTryToLoadUrl = url;
                // Offline and not a file URL: the bundled copy is shown and no fallback is
                // scheduled, so mIsPageLoading stays false for this load.
                if (!isConnected(MainActivity.this) && !url.toLowerCase().startsWith("file:///")) {
                    showErrorPage(url);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    SetMainButtonsStatus(url);

                    // If progress never drives the slide, this fires after 2 seconds and posts
                    // message 1, which reveals the WebView only while progress is still below 100.
                    animationTask = new TimerTask() {
                        @Override
                        public void run() {
                            Log.i("onProgressChanged manual invoke", "处理页面切换动画。倒计时开始");
                            Message message = new Message();
                            message.what = 1;
                            animationHandler.sendMessage(message);
                        }
                    };
                    closeAppTimer.schedule(animationTask, 2000);
                    super.onPageStarted(view, url, favicon);
                    mIsPageLoading = true;
                }
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                // onPageFinished runs for every finished load, offline copies included, so it also
                // removes the welcome image and refreshes the title's connection text.
                progressBar.setVisibility(View.INVISIBLE);
                hideWelcomeView();
                SetTitleWithNetStatus();

                try {
                    Log.i("CALL JS", "Start call");
                    // Evaluating the bare name showNames returns its value as JSON text. A
                    // one-character result other than "0", such as "1", marks the page as not a
                    // tab page, so back navigates instead of arming exit. An undefined name yields
                    // "null", which is longer and leaves the flag alone.
                    webView.evaluateJavascript("showNames", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String result) {
                            Log.i("CALL JS VALUE IS ", result);
                            if (result != null && result.length() == 1 && !result.equals("0")) {
                                isTabDefaultPage = false;
                            }
                        }
                    });
                } catch (Exception ex) {
                    Log.e("CALL JS", ex.getMessage());
                }

                try {
                    // Wraps the page's GoBack once per document, guarded by window.goBackChanged.
                    // The wrapper calls control.goBackButtonClicked(true) when the page has no
                    // showNames and then runs the old GoBack. If the page had none, the .nav_back
                    // link is rewired to call the wrapper.
                    if (isForMainFrame) {
                        Log.i("GO Back inject", "Start call " + url);
                        webView.evaluateJavascript("if(!window.goBackChanged) { " +
                                "var oldGoBack = window.GoBack;if(!window.goBackChanged) { " +
                                "window.GoBack = function() {" +
                                "if(window.control && window.control.goBackButtonClicked){" +
                                "if(!window.showNames){window.control.goBackButtonClicked(true);} " +
                                "} if(oldGoBack){oldGoBack();}};" +
                                "var tempA = document.querySelector('.nav_back a'); " +
                                "if(!oldGoBack && tempA && tempA.href){tempA.setAttribute('onclick', 'window.GoBack()');} " +
                                "window.goBackChanged = 1;}}", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String result) {
                            }
                        });
                    }
                } catch (Exception ex) {
                    Log.e("GO Back inject", ex.getMessage());
                }
                super.onPageFinished(view, url);
                // Cleared here so that later overrides count as user navigation rather than
                // redirects.
                mIsPageLoading = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

                // Same page-only filter as the policy WebView: failed subresources are ignored,
                // failed pages and the home page are replaced.
                if (failingUrl.indexOf(".htm") == -1 && failingUrl.indexOf(".aspx") == -1
                        && failingUrl.indexOf(".asp") == -1 && failingUrl.indexOf(".html") == -1
                        && failingUrl.compareToIgnoreCase(homeUrl) != 0 && failingUrl.compareToIgnoreCase(homeUrl.replace(httpsPro, httpPro)) != 0)
                    return;

                try {
                    view.stopLoading();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Blanks the broken page and hides the welcome image before showErrorPage picks
                // the offline replacement.
                view.loadUrl("javascript:document.body.innerHTML=\"\"");
                hideWelcomeView();
                showErrorPage(failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req,
                                        WebResourceError rerr) {
                if (req.isForMainFrame())
                    onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(),
                            req.getUrl().toString());
            }

        });

        // Repeats onKeyDown's back handling for when the WebView has focus; returning true
        // consumes the key, so onKeyDown does not also handle it.
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        Log.i("isTabDefaultPage", isTabDefaultPage + " " + showCloseAppToast);
                        // On a tab page, the first back shows a toast and arms a 2-second window;
                        // a second back inside that window starts the home screen.
                        if (isTabDefaultPage) {
                            if (showCloseAppToast) {

                                Intent home = new Intent(Intent.ACTION_MAIN);
                                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                home.addCategory(Intent.CATEGORY_HOME);
                                startActivity(home);
                            } else {
                                Log.i("isTabDefaultPage", isTabDefaultPage + " " + showCloseAppToast);
                                Toast.makeText(MainActivity.this, "再按一次退出APP", Toast.LENGTH_SHORT).show();
                                showCloseAppToast = true;
                                closeAppTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        showCloseAppToast = false;
                                    }
                                }, 2000);
                            }
                            return true;
                        } else {
                            // Off a tab page, isGoBack is set first so the slide uses the back
                            // animations. Then the page's own GoBack runs (telling control with
                            // false when the page defines showNames), or history.go(-1) if there
                            // is none.
                            isGoBack = true;
                            webView.evaluateJavascript("if(typeof(window.GoBack) == 'function') " +
                                    "{ window.GoBack();if(window.control&&typeof(window.showNames) != 'undefined'){window.control.goBackButtonClicked(false);}} else { history.go(-1); }", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String result) {
                                    Log.i("history.go(-1); ", result);
                                }
                            });
                            return true;
                        }
                    }
                }
                return false;
            }

        });


        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                Log.i("newProgress", newProgress + " " + isFirst + " " + isInAnimation);
                String url = view.getUrl();

                if (url != null) {
                    Log.i("onProgressChanged url", url);
                }
                // A URL with a fragment (unless going back) or any file URL reveals the WebView
                // without a slide, so anchor jumps and offline pages are not animated.
                if (url != null && ((url.indexOf("#") != -1 && !isGoBack) || url.startsWith("file:///"))) {
                    cancelAnimationAndShowWebview();
                    return;
                }
                // Drops a 100 when the previous value was already 100 or was 10 or lower. Example:
                // 30 then 100 is stored and animated; 100 then 100 returns early; 5 then 100 also
                // returns early. Any value below 100 is always stored.
                if ((lastWebViewProgressValue != 100 && lastWebViewProgressValue > 10) || newProgress != 100) {
                    lastWebViewProgressValue = newProgress;
                } else {
                    Log.i("newProgress2", newProgress + " " + isFirst + " " + isInAnimation);
                    return;
                }
                // App-started loads (isFirst) and loads arriving during a running slide only
                // update the bar.
                if (!isFirst && !isInAnimation) {
                    if (mIsRedirect && newProgress == 100) {
                        mIsRedirect = false;
                        cancelAnimationAndShowWebview();
                        return;
                    }

                    // Progress below 100 hides the WebView behind a snapshot; 100 plays the slide.
                    pageTransitionAnimation(view, newProgress == 100);
                } else {
                    Log.i("newProgress3", newProgress + " " + isFirst + " " + isInAnimation);
                }

            }

            // Shows the message in a native dialog but cancels the JsResult at once, so the page's
            // alert() returns without waiting for the dialog.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(view.getContext())
                        .setTitle("提示")
                        .setMessage(message)
                        .setPositiveButton("知道了", null)
                        .show();

                result.cancel();
                return true;
            }


            // The JsResult is resolved by the confirm or cancel button, or by the dialog's cancel
            // listener; returning true tells the WebView the dialog is handled here.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message,
                                       final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("请确认").setMessage(message)
                        .setPositiveButton("确定",
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.confirm();
                                    }
                                })
                        .setNeutralButton("取消",
                                new AlertDialog.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        result.cancel();
                                    }
                                });
                builder.setOnCancelListener(new AlertDialog.OnCancelListener() {
                                           @Override
                                           public void onCancel(DialogInterface dialog) {
                                               result.cancel();
                                           }
                                       }
                );

                // Consumes every key, including back, so the dialog cannot be dismissed from the
                // keyboard and one of the two buttons resolves the JsResult.
                builder.setOnKeyListener(new AlertDialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog,
                                         int keyCode, KeyEvent event) {
                        Log.v("onJsConfirm", "keyCode==" + keyCode + "event="
                                + event);
                        return true;
                    }
                });
                builder.create().show();
                return true;
            }
        });


        // For image hits, the handler acts on the chosen index: 0 saves through downloadImage, 1
        // opens the image URL in the WebView, and 2 sets it as wallpaper on a new thread because
        // loadImageFromUrl does network I/O. Returning false lets default long-press handling
        // continue.
        this.webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                final WebView.HitTestResult htr = webView.getHitTestResult();
                if (htr.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                    new AlertDialog.Builder(MainActivity.this).setTitle("请选择您想要的操作").setItems(R.array.image_long_click_event, new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                downloadImage(htr.getExtra());
                            } else if (which == 1) {
                                webView.loadUrl(htr.getExtra());
                            } else if (which == 2) {
                                new Thread() { public void run() { setWallpaper(htr.getExtra()); } }.start();
                            }
                        }
                    }).show();
                }
                return false;
            }
        });

        final EditText edittext = findViewById(R.id.editText1);
        final Button button = findViewById(R.id.loadUrl);
        final ImageView imageViewWeixin = findViewById(R.id.imageViewWeixin);
        final ImageView imageViewWeixinFriend = findViewById(R.id.imageViewWeixinFriend);

        imageViewWeixin.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMMTToWeixin(0);
            }
        });
        imageViewWeixinFriend.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMMTToWeixin(1);
            }
        });

        button.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = edittext.getText().toString();
                if (url.length() >= 8) {
                    String head = url.substring(0, 7);
                    if (head.compareToIgnoreCase("http://") != 0 && head.compareToIgnoreCase("https:/") != 0)
                        url = "https://" + url;
                } else
                    url = "https://" + url;
                webView.loadUrl(url);
                webView.requestFocus();

                //Hide Keyboard
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard after submitting, using the clicked view's window token.
                if (inputMethodManager.isActive())
                    inputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

            }
        });


        // Each tab button sets isFirst so its load skips the slide, reveals the WebView at once,
        // highlights itself and loads its page; the other four tabs below follow the same steps.
        btHome.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFirst = true;
                cancelAnimationAndShowWebview();
                Button bt = (Button) v;
                SetButtonColors(bt, true);
                webView.loadUrl(homeUrl);
            }
        });


        btQiming.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFirst = true;
                cancelAnimationAndShowWebview();
                Button bt = (Button) v;
                SetButtonColors(bt, true);
                webView.loadUrl(qimingUrl);
            }
        });


        btOrder.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFirst = true;
                cancelAnimationAndShowWebview();
                Button bt = (Button) v;
                SetButtonColors(bt, true);
                webView.loadUrl(orderUrl);
            }
        });


        btCeming.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFirst = true;
                cancelAnimationAndShowWebview();
                Button bt = (Button) v;
                SetButtonColors(bt, true);
                webView.loadUrl(cemingtUrl);
            }
        });


        btExpert.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                isFirst = true;
                cancelAnimationAndShowWebview();
                Button bt = (Button) v;
                SetButtonColors(bt, true);
                webView.loadUrl(expertUrl);
            }
        });


        // Enter submits the URL box through the load button, and the key is consumed so no newline
        // is inserted.
        edittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    button.performClick();
                    Log.e("log", "enter key is pressed");
                    return true;
                }
                return false;
            }
        });
        edittext.setImeOptions(EditorInfo.IME_ACTION_GO);


        ImageView titleIconImageView = findViewById(R.id.titlebarIcon);
        // A missing asset leaves the icon with a null bitmap, because getImageFromAssetsFile
        // returns null on IOException.
        Bitmap bm = getImageFromAssetsFile(webView.getContext(), "images/meimingtenglogo.png");
        titleIconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        titleIconImageView.setImageBitmap(bm);

        if (titleIconImageView != null) {
            titleIconImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.loadUrl(homeUrl);
                }
            });
        }

        // Overflow entries are handled by index in R.array.ItemArray, so the array order and this
        // chain must change together.
        ImageView overflowIcon = findViewById(R.id.titlebarOverflow);
        if (overflowIcon != null) {
            overflowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    //添加一个列表类型的dialog   arrays.xml里配置了内容
                    builder.setItems(MainActivity.this.getResources().getStringArray(R.array.ItemArray), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            System.out.println(which);
                            if (which == 0) {
                                webView.loadUrl(expertUrl);
                            } else if (which == 1) {
                                webView.loadUrl(introUrl);
                            } else if (which == 2) {
                                shareMMTToWeixin(0);
                            } else if (which == 3) {
                                shareMMTToWeixin(1);
                            } else if (which == 4) {
                                new UpdateManager(MainActivity.this).checkUpdate(true);
                            } else if (which == 5) {
                                new PromotionManager(MainActivity.this).checkPromotion(true);
                            } else if (which == 6) {
                                webView.loadUrl(appUrl);
                            } else if (which == 7) {
                                // Empty arguments make launchAppDetail use this app's package and
                                // let any market handle the link.
                                launchAppDetail(context, "", "");
                            }
                            dialog.dismiss();//让dialog消失掉
                        }
                    });
                    builder.show();
                }
            });
        }


        // A non-empty "partner" meta-data value from the manifest is appended as ?p= to the first
        // home load only. Lookup failures are logged and the bare home URL is used.
        String partner = "";
        boolean hasPartner = false;
        PackageManager pm = this.getPackageManager();
        if (pm != null) {
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    partner = appInfo.metaData.getString("partner");
                    if (partner != null && !partner.isEmpty()) {
                        hasPartner = true;
                        Log.d("appendPartner", partner);
                    }
                }
            } catch (Exception ex) {
                Log.d("get meta data", ex.getMessage());
            }

        }

        webView.loadUrl(homeUrl + (hasPartner ? ("?p=" + partner) : ""));

        //获取网络信息
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter1.addAction(WX_SHARE_MESSAGE);
        filter1.addAction(PROMOTION_URL_MESSAGE);
        ContextCompat.registerReceiver(this, systemReceiver, filter1, ContextCompat.RECEIVER_NOT_EXPORTED);

        // The update check, usage report and promotion check run only after the policy was
        // accepted on an earlier launch; a first acceptance runs them from the agree button
        // instead.
        if ("true".equals(hasShowPolicy)) {
            new UpdateManager(this).checkUpdate();
            new reportAppUsingThread().start();
            new PromotionManager(this).checkPromotion();
        }

        // Runs until SHORTCUT_ADDED_KEY is "1". It removes any shortcut with the app name, asks
        // the launcher to install a fresh one, then records the key so later launches skip this
        // block.
        final Intent shortcutIntent = getShortcutToDesktopIntent(this);
        if (shortcutIntent != null) {
            deleteShortCut(this);
            sendBroadcast(shortcutIntent);
            saveKeyValueData(SHORTCUT_ADDED_KEY, "1", this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back when the WebView has history but not focus; with no history, or for other
        // keys, the default handling runs, which closes the activity on back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {

            if (isTabDefaultPage) {
                if (showCloseAppToast) {

                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    home.addCategory(Intent.CATEGORY_HOME);
                    startActivity(home);
                } else {
                    Toast.makeText(MainActivity.this, "再按一次退出APP", Toast.LENGTH_SHORT).show();
                    showCloseAppToast = true;
                    closeAppTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            showCloseAppToast = false;
                        }
                    }, 2000);
                }
                return true;
            } else {
                isGoBack = true;
                webView.evaluateJavascript("if(typeof(window.GoBack) == 'function') " +
                        "{ window.GoBack();if(window.control&&typeof(window.showNames) != 'undefined'){window.control.goBackButtonClicked(false);}} else { history.go(-1); }", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String result) {
                        Log.i("history.go(-1); ", result);
                    }
                });
                return true;
            }

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Moves the market-trip state from 1 to 2, meaning the app left the foreground after
     * launchAppDetail.
     */
    protected void onPause() {
        System.out.println("FirstAcvity --->onPause");
        if (goToAppMarketStatus == 1) {
            goToAppMarketStatus = 2;
        }

        super.onPause();
    }

    /**
     * Returning to the activity ends any market trip in progress.
     */
    protected void onRestart() {
        System.out.println("FirstAcvity --->onRestart");
        goToAppMarketStatus = 0;
        super.onRestart();
    }

    protected void onResume() {

        System.out.println("FirstAcvity --->onResume");
        SetTitleWithNetStatus();
        // A resume while still at 2 means the activity came back before onStop, so the trip is
        // abandoned.
        if (goToAppMarketStatus == 2) {
            goToAppMarketStatus = 0;
        }

        super.onResume();
    }

    protected void onStart() {
        System.out.println("FirstAcvity --->onStart");
        goToAppMarketStatus = 0;
        super.onStart();
    }

    protected void onStop() {
        System.out.println("FirstAcvity --->onStop");
        // Only a full stop after leaving for the market counts as the market visit; it records
        // share success in preferences and as a cookie for the coupon page.
        if (goToAppMarketStatus == 2) {
            goToAppMarketStatus = 3;
            saveKeyValueData(WX_SHARE_SUCCESS, "1", this);
            synCookies(this, youhuiquanUrl, WX_SHARE_SUCCESS + "=1");
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the shared timer and pending fallback so no task posts to animationHandler after
        // the activity is gone.
        if (closeAppTimer != null)
            closeAppTimer.cancel();
        if (animationTask != null)
            animationTask.cancel();
        unregisterReceiver(systemReceiver);
        super.onDestroy();
    }

    /**
     * Item ids run from Menu.FIRST to Menu.FIRST + 10 and must match the cases in
     * onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, Menu.FIRST, 0, "首页").setIcon(R.drawable.mmt100);
        menu.add(0, Menu.FIRST + 1, 1, "宝宝起名").setIcon(R.drawable.mmtming100);
        menu.add(0, Menu.FIRST + 2, 2, "姓名测试").setIcon(R.drawable.mmtceming100);
        menu.add(0, Menu.FIRST + 3, 3, "我的订单").setIcon(R.drawable.mmtorder100);
        menu.add(0, Menu.FIRST + 4, 4, "关于嘉字轩").setIcon(R.drawable.mmtabout);
        menu.add(0, Menu.FIRST + 5, 5, "八字查询");
        menu.add(0, Menu.FIRST + 6, 6, "专家起名");
        menu.add(0, Menu.FIRST + 7, 7, "检查更新");
        menu.add(0, Menu.FIRST + 8, 8, "最新活动");
        menu.add(0, Menu.FIRST + 9, 9, "朋  友  圈");
        menu.add(0, Menu.FIRST + 10, 10, "版  本  号");
        return true;
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Runs only when featureId equals Menu.FIRST + 7, which is 8; for that value, if the menu
        // class is MenuBuilder, reflection makes its optional icons visible. Failures are logged,
        // and the menu still opens.
        if (featureId == Menu.FIRST + 7 && menu != null) {
            if (menu.getClass().getSimpleName()
                    .equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod(
                            "setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * Dispatches by the ids assigned in onCreateOptionsMenu, and always returns false after
     * acting.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case Menu.FIRST:
                webView.loadUrl(homeUrl);
                break;
            case Menu.FIRST + 1:
                webView.loadUrl(qimingUrl);
                break;
            case Menu.FIRST + 2:
                webView.loadUrl(cemingtUrl);
                break;
            case Menu.FIRST + 3:
                webView.loadUrl(orderUrl);
                break;
            case Menu.FIRST + 4:
                webView.loadUrl(introUrl);
                break;
            case Menu.FIRST + 5:
                webView.loadUrl(baziUrl);
                break;
            case Menu.FIRST + 6:
                webView.loadUrl(expertUrl);
                break;
            case Menu.FIRST + 7:
                new UpdateManager(this).checkUpdate(true);
                break;
            case Menu.FIRST + 8:
                new PromotionManager(this).checkPromotion(true);
                break;
            case Menu.FIRST + 9:
                shareMMTToWeixin(1);
                break;
            case Menu.FIRST + 10://版本号
                new AlertDialog.Builder(this).setTitle("版本号").setMessage("本客户端版本号：" + this.getVersion() + "。嘉字轩版权所有。").setPositiveButton("OK", null).show();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Blanks the page, then loads the bundled copy whose online URL equals curUrl, ignoring case
     * and under either scheme. Any query string makes the URL unmatched. Example: qimingUrl maps
     * to localQimingUrl, but qimingUrl with ?a=1, or orderUrl, gets localErrorUrl. Exceptions are
     * shown in the URL box.
     */
    protected void showErrorPage(String curUrl) {
        try {
            if (webView != null) {
                webView.loadUrl("javascript:document.body.innerHTML='';");
                if (curUrl.compareToIgnoreCase(homeUrl) == 0 || curUrl.compareToIgnoreCase(homeUrl.replace(httpsPro, httpPro)) == 0) {
                    webView.loadUrl(localHomeUrl);
                } else if (curUrl.compareToIgnoreCase(qimingUrl) == 0 || curUrl.compareToIgnoreCase(qimingUrl.replace(httpsPro, httpPro)) == 0) {
                    webView.loadUrl(localQimingUrl);
                } else if (curUrl.compareToIgnoreCase(cemingtUrl) == 0 || curUrl.compareToIgnoreCase(cemingtUrl.replace(httpsPro, httpPro)) == 0) {
                    webView.loadUrl(localCemingUrl);
                } else if (curUrl.compareToIgnoreCase(baziUrl) == 0 || curUrl.compareToIgnoreCase(baziUrl.replace(httpsPro, httpPro)) == 0) {
                    webView.loadUrl(localBaziUrl);
                } else if (curUrl.compareToIgnoreCase(gongsiUrl) == 0 || curUrl.compareToIgnoreCase(gongsiUrl.replace(httpsPro, httpPro)) == 0) {
                    webView.loadUrl(localGongSi);
                } else if (curUrl.compareToIgnoreCase(gongsicmUrl) == 0 || curUrl.compareToIgnoreCase(gongsicmUrl.replace(httpsPro, httpPro)) == 0) {
                    webView.loadUrl(localGongSiCM);
                } else if (curUrl.compareToIgnoreCase(expertUrl) == 0 || curUrl.compareToIgnoreCase(expertUrl.replace(httpsPro, httpPro)) == 0) {
                    webView.loadUrl(localExpert);
                } else if (curUrl.compareToIgnoreCase(zidianUrl) == 0 || curUrl.compareToIgnoreCase(zidianUrl.replace(httpsPro, httpPro)) == 0) {
                    webView.loadUrl(localZidian);
                } else if (curUrl.compareToIgnoreCase(engUrl) == 0 || curUrl.compareToIgnoreCase(engUrl.replace(httpsPro, httpPro)) == 0) {
                    webView.loadUrl(localEng);
                } else if (curUrl.compareToIgnoreCase(introUrl) == 0 || curUrl.compareToIgnoreCase(introUrl.replace(httpsPro, httpPro)) == 0) {
                    webView.loadUrl(aboutUrl);
                } else if (curUrl.compareToIgnoreCase(xiaomingUrl) == 0 || curUrl.compareToIgnoreCase(xiaomingUrl.replace(httpsPro, httpPro)) == 0) {
                    webView.loadUrl(localXM);
                } else if (curUrl.compareToIgnoreCase(appUrl) == 0 || curUrl.compareToIgnoreCase(appUrl.replace(httpsPro, httpPro)) == 0) {
                    webView.loadUrl(localApp);
                } else if (curUrl.compareToIgnoreCase(wnlUrl) == 0 || curUrl.compareToIgnoreCase(wnlUrl.replace(httpsPro, httpPro)) == 0) {
                    webView.loadUrl(localWanNianLi);
                } else {
                    webView.loadUrl(localErrorUrl);
                }
            }
            mIsErrorPage = true;
        } catch (Exception ex) {
            EditText debugText = findViewById(R.id.editText1);
            debugText.setText(ex.getMessage());
        }
    }

    /**
     * Inflates the error layout only once, inserting it at index 0 of the WebView's parent so it
     * is drawn beneath the other children. Its buttons reload the current page or load the site
     * root, and each then calls hideErrorPage.
     */
    protected void initErrorPage() {
        if (mErrorView == null) {
            if (webParentView == null) {
                webParentView = (RelativeLayout) webView.getParent();
            }
            mErrorView = View.inflate(this, R.layout.error, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
            webParentView.addView(mErrorView, 0, lp);
            Button go2btn = mErrorView.findViewById(R.id.go2);
            go2btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.reload();
                        hideErrorPage();
                    }
                }
            });
            Button gohomebtn = mErrorView.findViewById(R.id.gohome);
            gohomebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView != null) {
                        webView.loadUrl("https://m.namesite.example/");
                        hideErrorPage();
                    }
                }
            });
            mErrorView.setOnClickListener(null);
            ImageView imageViewWeixinFriend = mErrorView.findViewById(R.id.imageViewWeixinFriend);
            Bitmap bm = getImageFromAssetsFile(webView.getContext(), "images/mmt200.png");
            imageViewWeixinFriend.setImageBitmap(bm);
        }

    }

    protected void hideErrorPage() {
    }

    /**
     * welcomeShown limits this to one display per activity instance; hideWelcomeView only hides
     * the image and does not reset the flag.
     */
    protected void showWelcomeView() {
        if (welcomeShown)
            return;

        ImageView iv = findViewById(R.id.imageWelcome);
        Bitmap bm = getImageFromAssetsFile(webView.getContext(), "images/welcome.png");
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setImageBitmap(bm);
        iv.setVisibility(ImageView.VISIBLE);

        welcomeShown = true;
    }

    protected void hideWelcomeView() {
        ImageView iv = findViewById(R.id.imageWelcome);
        iv.setVisibility(ImageView.INVISIBLE);
    }

    private boolean welcomeShown = false;

    /**
     * File URLs always count as inner. Others count when the host ends with a listed domain at a
     * label boundary, ignoring case; a host such as xlisted.domain does not match. A URL with no
     * host, such as mailto:, returns false.
     */
    private boolean isInnerUrl(String url) {
        if (url == null)
            return false;
        if (url.toLowerCase().startsWith("file:///"))
            return true;
        String host = Uri.parse(url).getHost();
        return host != null && OpenInnerDomains.matcher(host).find();
    }

    /**
     * Lowercases the URL and removes the query, then picks the tab. Home needs an exact match
     * (either scheme, or its local copy); the others match by prefix, and login and register count
     * as the order tab. An unmatched URL clears isTabDefaultPage and passes null, which
     * unhighlights all five tabs.
     */
    protected void SetMainButtonsStatus(String url) {
        String curUrl = url.toLowerCase();
        Button btHome = findViewById(R.id.btHome);
        Button btOrder = findViewById(R.id.btOrder);
        Button btCeming = findViewById(R.id.btCeming);
        Button btQiming = findViewById(R.id.btQiming);
        Button btExpert = findViewById(R.id.btExpert);

        Button curBt = null;
        int urlParameterIndex = curUrl.indexOf("?");
        if (urlParameterIndex != -1) {
            curUrl = curUrl.substring(0, urlParameterIndex);
        }
        if (curUrl.compareToIgnoreCase(homeUrl) == 0 || curUrl.compareToIgnoreCase(localHomeUrl) == 0 ||
                curUrl.compareToIgnoreCase(homeUrl.replace(httpsPro, httpPro)) == 0) {
            isTabDefaultPage = true;
            curBt = btHome;
        } else if (curUrl.startsWith(orderUrl) || curUrl.startsWith(loginUrl) ||
                curUrl.startsWith(registerUrl) || curUrl.startsWith(orderUrl.replace(httpsPro, httpPro))) {
            isTabDefaultPage = true;
            curBt = btOrder;
        } else if (curUrl.startsWith(cemingtUrl) || curUrl.compareToIgnoreCase(localCemingUrl) == 0 ||
                curUrl.startsWith(cemingtUrl.replace(httpsPro, httpPro))) {
            isTabDefaultPage = true;
            curBt = btCeming;
        } else if (curUrl.startsWith(qimingUrl) || curUrl.compareToIgnoreCase(localQimingUrl) == 0 ||
                curUrl.startsWith(qimingUrl.replace(httpsPro, httpPro))) {
            isTabDefaultPage = true;
            curBt = btQiming;
        } else if (curUrl.startsWith(expertUrl) || curUrl.compareToIgnoreCase(localExpert) == 0 ||
                curUrl.startsWith(expertUrl.replace(httpsPro, httpPro))) {
            isTabDefaultPage = true;
            curBt = btExpert;
        } else {
            isTabDefaultPage = false;
        }
        SetButtonColors(curBt, true);
    }

    /**
     * The button equal to curBt gets the highlight text and background colours, and the other four
     * are reset; a null curBt resets all five. A true hideErrView also calls hideErrorPage.
     */
    protected void SetButtonColors(Button curBt, Boolean hideErrView) {
        Button btHome = findViewById(R.id.btHome);
        Button btOrder = findViewById(R.id.btOrder);
        Button btCeming = findViewById(R.id.btCeming);
        Button btQiming = findViewById(R.id.btQiming);
        Button btExpert = findViewById(R.id.btExpert);

        btHome.setTextColor(btHome == curBt ? Color.parseColor("#fd0136") : Color.parseColor("#000000"));
        btOrder.setTextColor(btOrder == curBt ? Color.parseColor("#fd0136") : Color.parseColor("#000000"));
        btCeming.setTextColor(btCeming == curBt ? Color.parseColor("#fd0136") : Color.parseColor("#000000"));
        btQiming.setTextColor(btQiming == curBt ? Color.parseColor("#fd0136") : Color.parseColor("#000000"));
        btExpert.setTextColor(btExpert == curBt ? Color.parseColor("#fd0136") : Color.parseColor("#000000"));

        btHome.setBackgroundColor(btHome == curBt ? Color.parseColor("#bbffffff") : Color.parseColor("#00ffffff"));
        btOrder.setBackgroundColor(btOrder == curBt ? Color.parseColor("#bbffffff") : Color.parseColor("#00ffffff"));
        btCeming.setBackgroundColor(btCeming == curBt ? Color.parseColor("#bbffffff") : Color.parseColor("#00ffffff"));
        btQiming.setBackgroundColor(btQiming == curBt ? Color.parseColor("#bbffffff") : Color.parseColor("#00ffffff"));
        btExpert.setBackgroundColor(btExpert == curBt ? Color.parseColor("#bbffffff") : Color.parseColor("#00ffffff"));

        if (hideErrView) {
            hideErrorPage();
        }
    }

    /**
     * Adding 0.5 before the int cast rounds positive results to the nearest pixel. Example: 10 dp
     * at density 2.75 gives 27.5 + 0.5, so 28 px.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding. Example: 28 px at density 2.75 gives 10.18 + 0.5,
     * so 10 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    //加载本地图片
    public static Bitmap getLocalBitmap(String url) {
        // Takes a file path; the try-with-resources closes the stream, and an IOException, such as
        // a missing file, gives null.
        try (FileInputStream fis = new FileInputStream(url)) {
            return BitmapFactory.decodeStream(fis); ///把流转化为Bitmap图片
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does blocking network I/O, so it cannot run on the main thread. A connect timeout of 0 waits
     * indefinitely; it returns null when decoding fails or an IOException is caught.
     */
    public static Bitmap getHttpBitmap(String url) {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            Log.d("log", url);
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setConnectTimeout(0);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null when the asset cannot be opened; callers pass the result straight to
     * setImageBitmap.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * Once the policy is accepted, returns true if any network reported by getAllNetworkInfo is
     * CONNECTED, and false when the service is unavailable or none is connected.
     */
    public static boolean isConnected(Context cnt) {
        String hasShowPol = Consts.getKeyValueData("HasShownPolicy", cnt);
        // Until the policy has been accepted, treat the device as connected
        if (hasShowPol == null || hasShowPol == "") {
            return true;
        }

        // 获取手机所有连接管理对象

        //用于获取状态信息的类
        ConnectivityManager connectivity = (ConnectivityManager) cnt.getSystemService(Context.CONNECTIVITY_SERVICE);
        //如果connectivity为空时
        if (connectivity == null) {
            return false;
        } else {

            NetworkInfo[] netInfo = connectivity.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sends a text share to an explicit activity in another app's package, so startActivity throws
     * ActivityNotFoundException when that package is not installed.
     */
    private void shareToFriend(Bitmap bitmap) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", "嘉字轩智能起名网");
        intent.putExtra("android.intent.extra.TEXT", "嘉字轩智能起名网是最专业的起名工具！网址：https://m.namesite.example/");

        startActivity(intent);
    }

    /**
     * Same explicit target package as shareToFriend, but with an image stream built from the
     * file's URI.
     */
    private void shareToTimeLine(File file) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
        intent.putExtra("android.intent.extra.SUBJECT", "嘉字轩智能起名网");
        intent.putExtra("android.intent.extra.TEXT", "嘉字轩智能起名网是最专业的起名工具！网址：https://m.namesite.example/");

        startActivity(intent);
    }

    /**
     * A random UUID followed by "-CM". If generation throws, it falls back to a prefix and a
     * random number below 10000000.
     */
    public String getUniqueID() {
        String ret = "";
        try {
            String id = UUID.randomUUID().toString() + "-" + "CM";
            Log.d("unique id: ", id);
            ret = id;
        } catch (Exception e) {
            e.printStackTrace();
            ret = "NO-UNIQUE-ID" + new Random().nextInt(10000000);
        }
        return ret;
    }

    /**
     * Shows the short app name, marked as not connected when isConnected is false; it does nothing
     * if the title bar view is absent.
     */
    protected void SetTitleWithNetStatus() {
        TextView titleText = findViewById(R.id.titlebarTxt);
        if (titleText == null)
            return;
        boolean isConn = this.isConnected(this);
        String mSystemName = this.getResources().getString(R.string.app_name_short);
        if (isConn) {
            titleText.setText(mSystemName);
        } else {
            titleText.setText(mSystemName + "(未连接)");
        }
    }

    /**
     * All three preference helpers share the "Data" file. commit writes synchronously and returns
     * whether it succeeded; any exception gives false.
     */
    protected static boolean saveKeyValueData(String key, String value, Context acv) {
        boolean ret = false;
        try {
            SharedPreferences prefs = acv.getSharedPreferences("Data", acv.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            ret = editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Returns "" for a missing key and null only if reading threw, so callers test both.
     */
    protected static String getKeyValueData(String key, Context acv) {
        String value = null;
        try {
            SharedPreferences prefs = acv.getSharedPreferences("Data", acv.MODE_PRIVATE);
            value = prefs.getString(key, "");
        } catch (Exception ex) {
            ex.printStackTrace();
            value = null;
        }
        return value;
    }

    /**
     * Removes the key with a synchronous commit and returns its result, or false on an exception.
     */
    protected static boolean deleteKeyValueData(String key, Context acv) {
        boolean ret = false;
        try {
            SharedPreferences prefs = acv.getSharedPreferences("Data", acv.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            ret = editor.commit();
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * Flag 0 and 1 select the share target in WeixinShareManager and also choose the title here. A
     * missing app shows a dialog, but the share call still runs afterwards.
     */
    protected void shareMMTToWeixin(int flag) {
        WeixinShareManager wsm = WeixinShareManager.getInstance(this);
        if (!wsm.wxInstalled()) {
            new AlertDialog.Builder(this).setTitle("未安装微信").setMessage("您的设备没有安装微信，可能没法分享到微信哦！请安装微信后再试吧。").
                    setPositiveButton("知道了", null).show();
        }
        String msgTitle = "嘉字轩姓名分析测算";
        if (flag == 1)
            msgTitle = "全方位，多维度深入分析您的姓名 www.namesite.example";
        wsm.shareByWeixin(wsm.new ShareContentWebpage(
                msgTitle,
                "嘉字轩起名网（namesite.example）是一个全新理念的智能起名系统，是最专业的在线起名网站。它根据用户的起名意愿，可以迅速完成公司起名，宝宝起名，起名字大全，姓名分析打分，查八字喜用神，公司起名，公司测名，专家起名，起名字 男孩，起名字 女孩，免费起网名/小名，免费起英文名等功能和服务。通过高品质的服务，给名字赋予深厚的文化内涵和时代意义。", "https://m.namesite.example/", R.drawable.ceming100), flag);
    }

    /**
     * Falls back to "1.0" if the package info cannot be read.
     */
    public String getVersion() {//获取版本号
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "1.0";
        }
    }

    /**
     * Appends "\n" after every line, the last one included, and always closes the stream. On a
     * read error it returns whatever was read before the error.
     */
    public String convertStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * Compares the package of the top task's top activity with this package; any exception, such
     * as an empty task list, gives false.
     */
    private boolean isRunningForeground(Context context) {

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            String currentPackageName = am.getRunningTasks(1).get(0).topActivity.getPackageName();
            if (currentPackageName != null && currentPackageName.equals(
                    getPackageName())) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Runs off the main thread because it does a blocking HTTP GET whose response is only logged.
     */
    private class reportAppUsingThread extends Thread {

        @Override
        public void run() {
            InputStream ins = null;
            try {
                String reportUsingUrl = MainActivity.this.getResources().getString(R.string.report_app_using_url);
                String uuid = MainActivity.getKeyValueData(MainActivity.UNIQUEID_KEY, MainActivity.this);
                // The id is created once and stored under UNIQUEID_KEY, so every report after the
                // first sends the same uid.
                if (uuid == null || uuid.isEmpty()) {
                    uuid = getUniqueID();
                    MainActivity.saveKeyValueData(MainActivity.UNIQUEID_KEY, uuid, MainActivity.this);
                }

                // Example: uid U, version V and channel C give
                // ?uid=U&version=V&platform=android-cm-C, plus &shareweixin=1 once a share
                // succeeded. The channel is appended directly onto the platform value.
                reportUsingUrl = reportUsingUrl + "?uid=" + uuid + "&version=" + getVersion() + "&platform=android-cm";

                PackageManager pm = getPackageManager();
                if (pm != null) {
                    ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    if (appInfo != null && appInfo.metaData != null) {
                        String channel = appInfo.metaData.getString("channel");
                        if (channel != null && !channel.isEmpty()) {
                            reportUsingUrl += ("-" + channel);
                            Log.d("Report Using chan", channel);
                        }
                    }
                }
                String wxShareSuccess = getKeyValueData(WX_SHARE_SUCCESS, MainActivity.this);
                if (wxShareSuccess != null && wxShareSuccess.compareToIgnoreCase("1") == 0) {
                    reportUsingUrl += "&shareweixin=1";
                }
                URL url = new URL(reportUsingUrl);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                ins = con.getInputStream();

                String strResult = MainActivity.this.convertStreamToString(ins);
                Log.d("Report Using", strResult);
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (ins != null) {
                    try {
                        ins.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Adds ";" if needed, then the URL's host as the domain and a fixed far-future expiry.
     * Example: WX_SHARE_SUCCESS=1 becomes WX_SHARE_SUCCESS=1;domain=host;expires=.... Below API
     * 21, CookieSyncManager needs createInstance with the static context before sync.
     */
    public static void synCookies(Context context, String url, String cookie) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(MainActivity.context);
            }
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            Uri uri = Uri.parse(url);
            String cookieString = cookie;
            if (!cookieString.endsWith(";"))
                cookieString += ";";
            cookieString += ("domain=" + uri.getHost() + ";expires=Thu, 30 Dec 2100 16:00:00 GMT;");
            cookieManager.setCookie(url, cookieString);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            }
            // flush writes the cookie store to persistent storage so the value survives a restart.
            CookieManager.getInstance().flush();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns null once the shortcut is recorded or on any exception. Otherwise it builds the
     * launcher install broadcast with the app name, icon and a launch intent for LoadActivity.
     */
    public static Intent getShortcutToDesktopIntent(Context context) {
        try {
            String id = getKeyValueData(MainActivity.SHORTCUT_ADDED_KEY, context);
            if (id != null && id.equalsIgnoreCase("1"))
                return null;

            Intent intent = new Intent();
            intent.setClass(context, LoadActivity.class); // 设置点击快捷方式之后的操作,
            // 这里我给的是跳转

            intent.setAction(Intent.ACTION_MAIN);

            intent.addCategory("android.intent.category.LAUNCHER");

            Intent shortCutIntent = new Intent(
                    "com.android.launcher.action.INSTALL_SHORTCUT");

            // Asks the launcher not to add a second shortcut when one with the same name and
            // intent exists.
            shortCutIntent.putExtra("duplicate", false); // 不允许重复创建

            shortCutIntent.putExtra(
                    "android.intent.extra.shortcut.NAME", // 快捷方式的标题
                    context.getString(R.string.app_name));

            shortCutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
                    Intent.ShortcutIconResource.fromContext(context, R.drawable.ceming_icon));// 快捷方式的图标

            shortCutIntent.putExtra("android.intent.extra.shortcut.INTENT",
                    intent);

            return shortCutIntent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除快捷键
     */
    public static void deleteShortCut(Context context) {
        // The removal names the same title and an equivalent LoadActivity MAIN/LAUNCHER intent, so
        // it targets the shortcut that getShortcutToDesktopIntent installs.
        try {
            // remove shortcut
            Intent shortcut = new Intent(
                    "com.android.launcher.action.UNINSTALL_SHORTCUT");
            shortcut.putExtra("android.intent.extra.shortcut.NAME",
                    context.getString(R.string.app_name));
            Intent shortcutIntent = new Intent();
            shortcutIntent.setClass(context, LoadActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);

            shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            shortcut.putExtra("android.intent.extra.shortcut.INTENT",
                    shortcutIntent);

            context.sendBroadcast(shortcut);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the image with DownloadManager into the public DCIM folder; systemReceiver's
     * completion toast follows. Any exception shows the permission and screenshot hint.
     */
    protected void downloadImage(String imgurl) {
        try {
            DownloadManager downloadManager = ((DownloadManager) getSystemService(DOWNLOAD_SERVICE));
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(imgurl));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(true);
            request.setDescription(imgurl);

            // The file name is the last path segment, cut at "?" and with .aspx turned into .png;
            // an empty result uses the default name. Example: .../show.aspx?id=5 becomes show.png,
            // and a URL ending in "/" gets the default.
            String strNameFile = "";
            if (imgurl.indexOf("/") != -1) {
                strNameFile = imgurl.substring(imgurl.lastIndexOf("/") + 1);
            }

            if (strNameFile == null || "".equals(strNameFile)) {
                strNameFile = "嘉字轩.png";
            } else {
                if (strNameFile.indexOf("?") != -1) {
                    strNameFile = strNameFile.substring(0, strNameFile.indexOf("?"));
                }
                strNameFile = strNameFile.replace(".aspx", ".png");
            }

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DCIM, strNameFile);
            downloadManager.enqueue(request);

        } catch (Exception ex) {
            ex.printStackTrace();
            String msg = "保存图片失败，请先允许APP的写入权限。也可以通过截屏保存图片。同时按住【开关键】和【音量减小键】即可截屏。";
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Called on a background thread from the long-press menu. Any failure, including the
     * RuntimeException from loadImageFromUrl, is only logged.
     */
    protected void setWallpaper(String imgurl) {
        try {
            setWallpaper(MainActivity.loadImageFromUrl(imgurl));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * inSampleSize 2 halves each dimension, a quarter of the pixels, to keep large photos small.
     * An IOException is rethrown as a RuntimeException for the caller.
     */
    public static Bitmap loadImageFromUrl(String url) {
        URL imageUrl;
        InputStream is = null;
        try {
            imageUrl = new URL(url);
            is = (InputStream) imageUrl.getContent();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 2;//手机图片较大 
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);
            is.close();
            return bitmap;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lists packages with an activity in the APP_MARKET category; empty names and entries that
     * throw are skipped, and a null context gives an empty list.
     */
    public static ArrayList<String> queryInstalledMarketPkgs(Context context) {
        ArrayList<String> pkgs = new ArrayList<String>();
        if (context == null)
            return pkgs;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory("android.intent.category.APP_MARKET");
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        if (infos == null || infos.size() == 0) {
            return pkgs;
        }

        int size = infos.size();
        for (int i = 0; i < size; i++) {
            String pkgName = "";
            try {
                ResolveInfo info = infos.get(i);
                pkgName = info.activityInfo.packageName;
            } catch (Exception ex) {
                ex.printStackTrace();
                pkgName = "";
            }

            if (!TextUtils.isEmpty(pkgName)) {
                pkgs.add(pkgName);
            }

        }

        return pkgs;
    }

    /**
     * Keeps each candidate found among installed packages, in candidate order. The inner loop
     * breaks on the first match, but duplicate candidates are kept as duplicates.
     */
    public static ArrayList<String> filterInstalledPkgs(Context context, ArrayList<String> pkgs) {
        ArrayList<String> result = new ArrayList<String>();
        if (context == null || pkgs == null || pkgs.size() == 0)
            return result;

        PackageManager pm = context.getPackageManager();

        List<PackageInfo> infos = pm.getInstalledPackages(0);

        int installedSize = infos.size();
        int size = pkgs.size();
        for (int j = 0; j < size; j++) {
            for (int i = 0; i < installedSize; i++) {

                String marketPkg = pkgs.get(j);
                String pkgName = "";
                try {
                    PackageInfo info = infos.get(i);

                    pkgName = info.applicationInfo.packageName;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pkgName = "";
                }

                if (!TextUtils.isEmpty(pkgName) && pkgName.equals(marketPkg)) {
                    result.add(pkgName);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * A null context falls back to the static activity context, or the call returns if that is
     * null too. An empty appPkg means this app; an empty marketPkg lets any market handle the
     * link. NEW_TASK allows starting from a non-activity context. Setting status 1 starts the
     * lifecycle tracking that records share success.
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            if (context == null) {
                if (MainActivity.context == null)
                    return;
                else
                    context = MainActivity.context;
            }
            Toast.makeText(context, "任意选择一个应用市场给我们APP点个赞，可以免费领取优惠券！", Toast.LENGTH_SHORT).show();
            if (TextUtils.isEmpty(appPkg))
                appPkg = context.getPackageName();
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            goToAppMarketStatus = 1;
        } catch (Exception ex) {
            ex.printStackTrace();
            String msg = "启动应用市场失败，请确认是否安装了该市场。";
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Relies on the static context set in onCreate for both the legacy cookie sync and the toast;
     * it removes every WebView cookie, including the share flag.
     */
    public static void clearWebViewCookies() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(MainActivity.context);
        }
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();
        Toast.makeText(MainActivity.context, "缓存清除成功。", Toast.LENGTH_LONG).show();
    }

    /**
     * Posts message 2 rather than acting directly, so the WebView is revealed on a later turn of
     * the main loop.
     */
    public void cancelAnimationAndShowWebview() {
        Message message = new Message();
        message.what = 2;
        animationHandler.sendMessage(message);
    }

    /**
     * Runs in two phases. Below 100 it hides the WebView and, the first time, adds a snapshot
     * ImageView to root. At 100 it shows the WebView and slides the snapshot out and the page in,
     * using the back animations for back navigation or the home page.
     */
    public void pageTransitionAnimation(WebView view, boolean isFinished) {
        if (!isFirst && !isInAnimation && !animationShown) {
            Log.i("pageTransitionAnimation", isFinished + " " + imageView + " " + animationShown);
            view.setVisibility(View.GONE);
            if (isFinished) {
                String url = view.getUrl();
                if(url != null){
                    int urlParameterIndex = url.indexOf("?");
                    if (urlParameterIndex != -1) {
                        url = url.substring(0, urlParameterIndex);
                    }
                    if (url.compareToIgnoreCase(homeUrl) == 0 || url.compareToIgnoreCase(homeUrl.replace(httpsPro, httpPro)) == 0) {
                        isGoBack = true;
                    }
                }
            }

            // animationShown and isInAnimation are set before the slide starts, so later progress
            // reports for this load cannot start it again.
            if (isFinished) {
                animationShown = true;
                isInAnimation = true;
                view.setVisibility(View.VISIBLE);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }

                Animation translateInAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.translate_in_go);
                Animation translateOutAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.translate_out_go);
                if (isGoBack) {
                    translateInAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.translate_in_back);
                    translateOutAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.translate_out_back);
                }
                // setFillAfter keeps each view at its end position after the animation instead of
                // snapping back.
                translateInAnimation.setFillAfter(true);
                translateInAnimation.setDetachWallpaper(true);
                translateOutAnimation.setFillAfter(true);
                translateOutAnimation.setDetachWallpaper(true);

                if (imageView != null)
                    imageView.startAnimation(translateOutAnimation);
                view.startAnimation(translateInAnimation);
                // When the outgoing slide ends, the snapshot is removed and every animation flag
                // is reset for the next load.
                translateOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (imageView != null) {
                            Log.i("onAnimationEnd", "onAnimationEnd");
                            root.removeView(imageView);
                            webViewBitmap = null;
                            imageView = null;
                            isGoBack = false;
                            isInAnimation = false;
                            animationShown = false;
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                // Captures the WebView's drawing cache only once per transition. If the cache is
                // null, an empty ImageView is still added and the slide moves a blank view.
                if (imageView == null) {
                    imageView = new ImageView(MainActivity.this);
                    Log.i("webViewBitmap2", "webViewBitmap2");
                    view.setDrawingCacheEnabled(true);
                    Bitmap b = view.getDrawingCache();
                    if (b != null) {
                        webViewBitmap = Bitmap.createBitmap(b);
                        imageView.setImageBitmap(webViewBitmap);
                    }
                    Log.i("addView(imageView)", "addView(imageView)");
                    // The field is cleared at once; the ImageView keeps its own reference to the
                    // copied bitmap.
                    webViewBitmap = null;
                    root.addView(imageView);
                }
            }
        }
    }

}
