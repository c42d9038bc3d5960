/*
 * Checks the two bottom tabs that show web pages. Each test starts the main screen, selects a tab,
 * and reads the tab's WebView and its WebViewClient from Robolectric's shadow. It then calls
 * shouldOverrideUrlLoading directly, as the page would, and inspects the shadow's last loaded URL,
 * the next started intent and the selected tab. Back handling is checked by making the WebView
 * report history before onBackPressed.
 */
package com.cyvovio.ceming;

import static com.cyvovio.ceming.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The expert and the orders tab. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    @Test
    public void expertTabRoutesLinksAndGoesBack() {
        MainActivity2 main = startMain().get();
        selectTab(main, R.id.navigation_expert);
        WebView web = main.findViewById(R.id.webExpert);
        // The tab loads its start page as soon as it is selected, with no further idling.
        assertEquals("https://m.namesite.example/m/expert.aspx", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A link on the site's own host is loaded in the same WebView, so it becomes the last
        // loaded URL.
        client.shouldOverrideUrlLoading(web, "https://m.namesite.example/m/bazi.aspx");
        assertEquals("https://m.namesite.example/m/bazi.aspx", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "https://www.example.org/page");
        // A link to another host is handed to the system as an ACTION_VIEW intent carrying the
        // exact URL, instead of being loaded here.
        Intent outside = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.example.org/page", outside.getDataString());

        // With canGoBack reporting true, back must step the WebView back exactly once and leave
        // the activity open.
        shadowOf(web).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());

        client.shouldOverrideUrlLoading(web, "https://m.namesite.example/m/qiming.aspx?from=expert");
        // idle runs any work the client posted before the selected tab is read; the naming page
        // link, even with a query, ends up on the naming tab.
        idle();
        assertEquals(R.id.navigation_qiming, selectedTab(main));
    }

    @Test
    public void myTabLoadsOrdersRoutesLinksAndGoesBack() {
        MainActivity2 main = startMain().get();
        selectTab(main, R.id.navigation_my);
        WebView web = main.findViewById(R.id.webMy);
        assertEquals("https://m.namesite.example/m/orders.aspx", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // On this tab the login page also stays inside the WebView.
        client.shouldOverrideUrlLoading(web, "https://m.namesite.example/m/login.aspx");
        assertEquals("https://m.namesite.example/m/login.aspx", shadowOf(web).getLastLoadedUrl());

        shadowOf(web).setCanGoBack(true);
        main.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        client.shouldOverrideUrlLoading(web, "https://m.namesite.example/m/ceming.aspx");
        // A link to the ceming page switches the bottom bar to its tab instead of loading it in
        // the orders WebView.
        idle();
        assertEquals(R.id.navigation_ceming, selectedTab(main));
    }
}
