/*
 * Drives MainActivity under Robolectric through the shadow of its WebView and through its buttons,
 * menus and key handling. The tests assert on the last loaded URL, text colours, toasts, started
 * intents and saved key-value data. Every open() call replaces main and web with a fresh activity.
 * A second open() in the same test therefore sees a new screen, while stored values and recorded
 * broadcasts from the first one carry over. MainActivity2.getKeyValueData serves as the read side
 * of the flags the activity stores.
 */
package com.cyvovio.ceming;

import static com.cyvovio.ceming.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

/** The classic single-WebView screen, and its policy panel. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private WebView web;

    private void open() {
        // setup() takes the activity through create, start and resume, so the home page load and
        // the policy panel are in place before any assertion.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = main.findViewById(R.id.webView1);
    }

    /**
     * The rendered text colour is how these tests tell the marked bottom button (red) from the
     * rest (black).
     */
    private int textColor(int buttonId) {
        return ((Button) main.findViewById(buttonId)).getCurrentTextColor();
    }

    @Test
    public void opensHomeWithPolicyPanelBridgeAndShortcutOnce() {
        open();
        assertEquals("https://m.namesite.example/m/cmindex.aspx", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("control") instanceof JavaScriptHelper);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutPolicy).getVisibility());
        assertEquals("https://m.namesite.example/m/policy.htm",
                shadowOf((WebView) main.findViewById(R.id.wvPolicy)).getLastLoadedUrl());
        // Agreeing hides the panel and stores the policy flag as the string "true".
        main.findViewById(R.id.agreeButton).performClick();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.layoutPolicy).getVisibility());
        assertEquals("true", MainActivity2.getKeyValueData("HasShownPolicy", main));
        settle();

        // Counting broadcasts with the launcher's install-shortcut action shows the shortcut is
        // sent once across two launches. The second launch finds the stored flag, so its panel is
        // GONE instead of shown.
        String shortcut = "com.android.launcher.action.INSTALL_SHORTCUT";
        assertEquals(1, shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .filter(i -> shortcut.equals(i.getAction())).count());
        open();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.layoutPolicy).getVisibility());
        assertEquals(1, shadowOf(main.getApplication()).getBroadcastIntents().stream()
                .filter(i -> shortcut.equals(i.getAction())).count());
    }

    @Test
    public void promotionPageIsTakenFromThisAppOnly() {
        open();
        String page = "https://m.namesite.example/m/huodong.aspx";
        // The promotion broadcast comes from the app's own context. The export flag then confirms
        // the receiver was registered as not exported, so only this app's broadcasts reach it.
        main.sendBroadcast(new Intent(MainActivity.PROMOTION_URL_MESSAGE).putExtra("promotion_url", page));
        idle();
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertEquals(Context.RECEIVER_NOT_EXPORTED, exportFlagOfTheReceiverFor(MainActivity.PROMOTION_URL_MESSAGE));
    }

    @Test
    public void certificateAndFrameErrorsLeaveThePage() {
        open();
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertCertificateErrorRefused(client, web);
        // A failed subframe load (false) keeps the home page as the last loaded URL. A main-frame
        // failure (true) replaces it with the bundled asset page.
        failedLoad(client, web, "https://m.namesite.example/m/ad.html", false);
        assertEquals("https://m.namesite.example/m/cmindex.aspx", shadowOf(web).getLastLoadedUrl());
        failedLoad(client, web, "https://m.namesite.example/m/cmindex.aspx", true);
        assertEquals("file:///android_asset/html/mmt.html", shadowOf(web).getLastLoadedUrl());

        WebView policy = main.findViewById(R.id.wvPolicy);
        // The policy WebView has its own client, and a failed subframe there also leaves the
        // policy page in place.
        failedLoad(shadowOf(policy).getWebViewClient(), policy, "https://m.namesite.example/m/banner.html", false);
        assertEquals("https://m.namesite.example/m/policy.htm", shadowOf(policy).getLastLoadedUrl());
    }

    @Test
    public void disagreeLeavesForTheHomeScreen() {
        open();
        main.findViewById(R.id.disagreeButton).performClick();
        // Disagreeing sends the user to the launcher through an intent in the home category.
        assertTrue(nextStarted(main).hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void bottomButtonsAreMarkedByThePage() {
        open();
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The marking colour is compared as a parsed int, so it must match the button colour
        // exactly.
        int red = Color.parseColor("#fd0136");
        // Each intercepted URL recolours the bar. qiming.aspx with a query still marks btQiming,
        // and login.aspx marks btOrder. bazi.aspx matches no button, so all five turn black.
        client.shouldOverrideUrlLoading(web, "https://m.namesite.example/m/qiming.aspx?x=1");
        assertEquals(red, textColor(R.id.btQiming));
        assertEquals(Color.BLACK, textColor(R.id.btHome));
        client.shouldOverrideUrlLoading(web, "https://m.namesite.example/m/login.aspx");
        assertEquals(red, textColor(R.id.btOrder));
        assertEquals(Color.BLACK, textColor(R.id.btQiming));
        client.shouldOverrideUrlLoading(web, "https://m.namesite.example/m/bazi.aspx");
        for (int id : new int[] {R.id.btHome, R.id.btCeming, R.id.btQiming, R.id.btExpert, R.id.btOrder}) {
            assertEquals(Color.BLACK, textColor(id));
        }
        // A bottom button click both loads its page and marks itself red.
        main.findViewById(R.id.btExpert).performClick();
        assertEquals("https://m.namesite.example/m/expert.aspx", shadowOf(web).getLastLoadedUrl());
        assertEquals(red, textColor(R.id.btExpert));
        main.findViewById(R.id.titlebarIcon).performClick();
        assertEquals("https://m.namesite.example/m/cmindex.aspx", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void addressBoxOpensWhatIsTyped() {
        open();
        EditText address = main.findViewById(R.id.editText1);
        address.setText("m.namesite.example/m/bazi.aspx");
        main.findViewById(R.id.loadUrl).performClick();
        assertEquals("https://m.namesite.example/m/bazi.aspx", shadowOf(web).getLastLoadedUrl());

        address.setText("https://m.namesite.example/m/zidian.aspx");
        address.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("https://m.namesite.example/m/zidian.aspx", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backKeyGoesBackInPagesOrAsksTwiceToLeave() {
        open();
        // canGoBack is forced true, yet on the start page the first Back only shows the toast and
        // the second leaves for the home screen, so history is not consulted there.
        shadowOf(web).setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(nextStarted(main).hasCategory(Intent.CATEGORY_HOME));

        // Once the client has seen another page, Back runs history.go(-1) in the page through
        // evaluateJavascript instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.namesite.example/m/bazi.aspx");
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("history.go(-1)"));
    }

    @Test
    public void menusOfferTheirItems() {
        open();
        // Overflow items are chosen by position: 1 is the intro page and 6 the app page.
        menuItem(main, R.id.titlebarOverflow, 1);
        assertEquals("https://m.namesite.example/m/intro.aspx", shadowOf(web).getLastLoadedUrl());
        menuItem(main, R.id.titlebarOverflow, 6);
        assertEquals("https://m.namesite.example/m/app.aspx", shadowOf(web).getLastLoadedUrl());

        // The options menu is inflated into a RoboMenu to count its eleven items. Item 5 loads
        // bazi.aspx, and item 10 opens a dialog whose message carries 3.8.
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals(11, menu.size());
        main.onOptionsItemSelected(menu.getItem(5));
        assertEquals("https://m.namesite.example/m/bazi.aspx", shadowOf(web).getLastLoadedUrl());
        main.onOptionsItemSelected(menu.getItem(10));
        assertTrue(String.valueOf(shadowOf(latestDialog()).getMessage()).contains("3.8"));
    }

    @Test
    public void pageBridgeClearsDataAndOpensTheMarket() {
        // The controller is kept so the activity can be paused and stopped at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        web = main.findViewById(R.id.webView1);
        JavaScriptHelper bridge = (JavaScriptHelper) shadowOf(web).getJavascriptInterface("control");
        android.webkit.CookieManager.getInstance().setCookie("https://m.namesite.example/", "a=1");
        // The bridge call clears the cookie set just before, plus the WebView's cache and form
        // data. idle() lets any posted work run first.
        bridge.clearWebviewAllData();
        idle();
        assertNull(android.webkit.CookieManager.getInstance().getCookie("https://m.namesite.example/"));
        assertTrue(shadowOf(web).wasClearCacheCalled());
        assertTrue(shadowOf(web).wasClearFormDataCalled());

        // Opening the market is what arms the reward flag: only after pause and stop does
        // WX_SHARE_SUCCESS read "1".
        bridge.goToAppMarket();
        idle();
        assertEquals("market://details?id=com.cyvovio.ceming",
                shadowOf(main.getApplication()).getNextStartedActivity().getDataString());
        controller.pause().stop();
        assertEquals("1", MainActivity2.getKeyValueData(MainActivity2.WX_SHARE_SUCCESS, main));
    }
}
