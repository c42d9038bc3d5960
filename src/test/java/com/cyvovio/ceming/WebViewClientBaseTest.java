/*
 * Drives WebViewClientBase and WebChromeClientBase from the WebView of MmtActivity. Most tests
 * call the client's callbacks directly and read the results from Robolectric's WebView shadow: the
 * last loaded URL, extra headers, started intents, CookieManager and the saved key-value data.
 * offline() must run before the screen is opened, so that the screen and client start in that
 * state. Page dialogs are checked through JsResult objects whose completion is recorded in an
 * Answer.
 */
package com.cyvovio.ceming;

import static com.cyvovio.ceming.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Link routing, offline pages and page dialogs of the app's WebViews. */
@RunWith(RobolectricTestRunner.class)
public class WebViewClientBaseTest {

    /**
     * openViewer sets all three fields. Some tests then replace client with a new
     * WebViewClientBase on the same viewer, and route uses that client while web stays the
     * viewer's WebView.
     */
    private MmtActivity viewer;
    private WebView web;
    private WebViewClientBase client;

    private void openViewer() {
        viewer = Robolectric.buildActivity(MmtActivity.class).setup().get();
        web = viewer.findViewById(R.id.webMmt);
        client = (WebViewClientBase) shadowOf(web).getWebViewClient();
    }

    /**
     * When the client opens a link outside the app, nothing loads, so this returns the previous
     * URL; callers check nextStarted for those links.
     */
    private String route(String url) {
        client.shouldOverrideUrlLoading(web, url);
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * Saves the policy flag first and then marks the default network inactive, so the code under
     * test sees a device with no connection.
     */
    private static void offline() {
        agreed();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setDefaultNetworkActive(false);
    }

    @Test
    public void siteLinksStayInsideOthersOpenOutside() {
        openViewer();
        assertEquals("https://m.namesite.example/m/bazi.aspx", route("https://m.namesite.example/m/bazi.aspx"));
        // The payment host is also loaded in-app, and the assertNull below confirms that neither
        // link started an intent.
        assertEquals("https://pay.alipay.com/x", route("https://pay.alipay.com/x"));
        assertNull(nextStarted(viewer));
        // The two look-alike hosts, one carrying the site's name as a subdomain and one as a
        // prefix, must still go outside, so the host has to match whole. The tel: link leaves too,
        // and each assertion message names the URL that failed.
        for (String outside : new String[] {"https://www.example.org/", "https://namesite.example.evil.org/m/",
                "https://evilnamesite.example/", "tel:10086"}) {
            route(outside);
            Intent intent = nextStarted(viewer);
            assertEquals(outside, Intent.ACTION_VIEW, intent.getAction());
            assertEquals(outside, intent.getDataString());
        }
    }

    @Test
    public void homeAndExpertAddressesAreNormalised() {
        openViewer();
        // MmtActivity closes for these, so the tab-less client is used here
        client = new WebViewClientBase(viewer);
        // Both the bare root and default.aspx, with or without a query, load the cmindex page,
        // while the expert page loads with its query dropped.
        assertEquals("https://m.namesite.example/m/cmindex.aspx", route("https://m.namesite.example/"));
        assertEquals("https://m.namesite.example/m/cmindex.aspx", route("https://m.namesite.example/m/default.aspx?a=1"));
        assertEquals("https://m.namesite.example/m/expert.aspx", route("https://m.namesite.example/m/expert.aspx?id=9"));
    }

    @Test
    public void couponPageGetsTheShareHeaderAndCookieOnlyAfterASuccess() {
        openViewer();
        String coupon = "https://m.namesite.example/m/youhuiquan.aspx";
        route(coupon);
        // Before any share success is saved, the coupon page loads with no extra headers and no
        // cookie for its URL.
        assertTrue(shadowOf(web).getLastAdditionalHttpHeaders().isEmpty());
        assertNull(CookieManager.getInstance().getCookie(coupon));

        // Once the flag is saved as 1, the same page loads in-app with a WX_SHARE_SUCCESS header
        // and cookie, both set to 1.
        MainActivity2.saveKeyValueData(Consts.WX_SHARE_SUCCESS, "1", viewer);
        assertEquals(coupon, route(coupon));
        assertEquals("1", shadowOf(web).getLastAdditionalHttpHeaders().get("WX_SHARE_SUCCESS"));
        assertTrue(CookieManager.getInstance().getCookie(coupon).contains("WX_SHARE_SUCCESS=1"));
    }

    @Test
    public void namingPageCookieFillsTheSavedValues() {
        openViewer();
        client = new WebViewClientBase(viewer);
        // the site sets its session cookie first, so qmdata comes after a "; "
        CookieManager.getInstance().setCookie("https://m.namesite.example/", "ASP.NET_SessionId=s1");
        CookieManager.getInstance().setCookie("https://m.namesite.example/",
                "qmdata=xing%3D%25E6%25AC%25A7%25E9%2598%25B3%26gender%3D0%26birth%3D2020-02-02%252010%253A00");
        // Routing to the naming page reads qmdata from the site's cookie and saves the surname,
        // gender and birth time under the SS_ keys.
        route("https://m.namesite.example/m/qiming.aspx");
        assertEquals("欧阳", Consts.getKeyValueData("SS_QM_XS", viewer));
        assertEquals("1", Consts.getKeyValueData("SS_CM_XB", viewer));
        assertEquals("2020-02-02 10:00", Consts.getKeyValueData("SS_CM_SR", viewer));

        // A later cookie that carries only a gender overwrites that one saved value, changing
        // SS_CM_XB from 1 to 2.
        CookieManager.getInstance().setCookie("https://m.namesite.example/", "qmdata=gender%3D1");
        route("https://m.namesite.example/m/qiming.aspx");
        assertEquals("2", Consts.getKeyValueData("SS_CM_XB", viewer));
    }

    @Test
    public void offlinePagesReplaceSitePagesAndErrorPageTheRest() throws Exception {
        offline();
        openViewer();
        client = new WebViewClientBase(viewer);
        // Each pair is a site address and the bundled page expected for it while offline. The http
        // form also maps, and the orders page, which has no copy, gets error.html.
        String[][] pages = {
                {"https://m.namesite.example/m/cmindex.aspx", "mmt.html"},
                {"http://m.namesite.example/m/qiming.aspx", "qiming.html"},
                {"https://m.namesite.example/m/intro.aspx", "about.html"},
                {"https://m.namesite.example/m/policy-cm-am.htm", "policy-am.htm"},
                {"https://m.namesite.example/m/orders.aspx", "error.html"},
        };
        for (String[] page : pages) {
            client.onPageStarted(web, page[0], null);
            assertEquals(page[0], "file:///android_asset/html/" + page[1], shadowOf(web).getLastLoadedUrl());
        }
        // Opening the asset throws an IOException if it is not packaged, which is why the test
        // declares throws Exception.
        assertNotNull(viewer.getAssets().open("html/mmt.html"));

        // a page that fails to load is replaced too; a failed picture is not
        web.loadUrl("about:blank");
        // The older onReceivedError form takes the failing URL directly. A failed picture from
        // another host leaves about:blank loaded.
        client.onReceivedError(web, -2, "down", "https://m.example.org/logo.png");
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        client.onReceivedError(web, -2, "down", "https://m.namesite.example/m/ceming.aspx");
        assertEquals("file:///android_asset/html/ceming.html", shadowOf(web).getLastLoadedUrl());
        // only the page itself, not a frame inside it
        failedLoad(client, web, "https://m.namesite.example/m/ad.html", false);
        assertEquals("file:///android_asset/html/ceming.html", shadowOf(web).getLastLoadedUrl());
        // The newer form takes a request. A main-frame failure of the naming page loads
        // qiming.html in its place.
        failedLoad(client, web, "https://m.namesite.example/m/qiming.aspx", true);
        assertEquals("file:///android_asset/html/qiming.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void certificateErrorIsRefused() {
        openViewer();
        // The helper passes a null SslError, so the client must refuse without reading the error.
        assertCertificateErrorRefused(client, web);
    }

    @Test
    public void titleSaysWhenOffline() {
        offline();
        MainActivity2 main = startMain().get();
        // settle waits for threads that fail at once without a network, and the title then carries
        // the offline suffix.
        settle();
        assertEquals("姓名测试(未连接)", ((TextView) main.findViewById(R.id.titlebarTxt)).getText().toString());
    }

    private static final class Answer {
        /**
         * Stays null until the JsResult is completed; afterwards it holds getResult(), which is
         * true only for a confirm.
         */
        Boolean confirmed;
    }

    private static JsResult jsResult(Answer answer) {
        return new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                answer.confirmed = result.getResult();
            }
        });
    }

    @Test
    public void pageAlertAndConfirmShowDialogsAndConfirmAnswers() {
        openViewer();
        WebChromeClientBase chrome = (WebChromeClientBase) shadowOf(web).getWebChromeClient();
        JsResult alert = jsResult(new Answer());
        // onJsAlert returns true and shows the page's message in a dialog. The JsResult is already
        // cancelled while the dialog is still open, so the page does not wait on it.
        assertTrue(chrome.onJsAlert(web, "https://m.namesite.example/", "已保存", alert));
        assertEquals("已保存", String.valueOf(shadowOf(latestDialog()).getMessage()));
        assertTrue(latestDialog().isShowing());
        assertTrue(shadowOf(alert).wasCancelled());

        Answer yes = new Answer();
        chrome.onJsConfirm(web, "https://m.namesite.example/", "确定删除？", jsResult(yes));
        AlertDialog confirm = latestDialog();
        assertEquals("确定删除？", String.valueOf(shadowOf(confirm).getMessage()));
        // The positive button confirms the result, so the receiver records TRUE.
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Boolean.TRUE, yes.confirmed);

        JsResult no = jsResult(new Answer());
        chrome.onJsConfirm(web, "https://m.namesite.example/", "确定删除？", no);
        // The neutral button cancels the confirm instead of answering it.
        press(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertTrue(shadowOf(no).wasCancelled());
    }
}
