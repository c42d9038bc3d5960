/*
 * Robolectric tests for MainActivity2's home screen and for MmtActivity, the page viewer it
 * starts. Tiles either start MmtActivity with url and title extras or switch the bottom tab. The
 * viewer tests cover its title bar, the default page when no extras are given, the overflow menu
 * items, link interception and the back key. Results that the viewer returns through data_return
 * are passed back to MainActivity2 to check which tab it selects.
 */
package com.cyvovio.ceming;

import static com.cyvovio.ceming.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The home tiles and the page viewer they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void tilesOpenTheirPagesOrSwitchTabs() {
        MainActivity2 main = startMain().get();
        main.findViewById(R.id.imageViewBZ).performClick();
        Intent page = nextStarted(main);
        assertEquals(MmtActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.namesite.example/m/bazi.aspx", page.getStringExtra("url"));
        assertEquals("八字查询", page.getStringExtra("title"));

        main.findViewById(R.id.textViewMMTDes).performClick();
        page = nextStarted(main);
        assertEquals("https://m.namesite.example/m/intro.aspx", page.getStringExtra("url"));
        assertEquals("关于我们", page.getStringExtra("title"));

        main.findViewById(R.id.textViewZJ).performClick();
        // idle() lets queued work run before the selected tab is read.
        idle();
        assertEquals(R.id.navigation_expert, selectedTab(main));
        // Return to home first, because the next tile clicked is on the home tab.
        selectTab(main, R.id.navigation_home);
        main.findViewById(R.id.imageViewQM).performClick();
        idle();
        assertEquals(R.id.navigation_qiming, selectedTab(main));
    }

    @Test
    public void pageViewerShowsTitleAndUrlAndClosesOnBackIcon() {
        Intent intent = new Intent(app(), MmtActivity.class)
                .putExtra("url", "https://m.namesite.example/m/zidian.aspx").putExtra("title", "起名字典");
        MmtActivity mmt = Robolectric.buildActivity(MmtActivity.class, intent).setup().get();
        assertEquals("起名字典", ((TextView) mmt.findViewById(R.id.titlebar2Txt)).getText().toString());
        assertEquals("https://m.namesite.example/m/zidian.aspx",
                shadowOf((WebView) mmt.findViewById(R.id.webMmt)).getLastLoadedUrl());
        assertNotNull(((ImageView) mmt.findViewById(R.id.titlebar2Icon)).getDrawable());
        mmt.findViewById(R.id.titlebar2Icon).performClick();
        assertTrue(mmt.isFinishing());
        // The back icon finishes the viewer with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(mmt).getResultCode());

        // Built without extras, the viewer falls back to its default title and page.
        MmtActivity plain = Robolectric.buildActivity(MmtActivity.class).setup().get();
        assertEquals("起名测名", ((TextView) plain.findViewById(R.id.titlebar2Txt)).getText().toString());
        WebView web = plain.findViewById(R.id.webMmt);
        assertEquals("https://m.namesite.example/m/wugeceming.aspx", shadowOf(web).getLastLoadedUrl());
        // Overflow item 1 loads another page in the same WebView; item 0 closes the viewer and
        // returns data_return "3".
        menuItem(plain, R.id.titlebar2Overflow, 1);
        assertEquals("https://m.namesite.example/m/intro.aspx", shadowOf(web).getLastLoadedUrl());
        menuItem(plain, R.id.titlebar2Overflow, 0);
        assertTrue(plain.isFinishing());
        assertEquals("3", shadowOf(plain).getResultIntent().getStringExtra("data_return"));
    }

    @Test
    public void aLinkToTheNameTestPageClosesTheViewerAndSwitchesTab() {
        MainActivity2 main = startMain().get();
        main.findViewById(R.id.textViewWG).performClick();
        Intent page = nextStarted(main);
        MmtActivity mmt = Robolectric.buildActivity(MmtActivity.class, page).setup().get();
        WebView web = mmt.findViewById(R.id.webMmt);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A link to another page stays in the viewer and loads in place.
        client.shouldOverrideUrlLoading(web, "https://m.namesite.example/m/haoma.aspx");
        assertFalse(mmt.isFinishing());
        assertEquals("https://m.namesite.example/m/haoma.aspx", shadowOf(web).getLastLoadedUrl());

        // A link to the name-test page instead finishes the viewer and returns data_return "1".
        client.shouldOverrideUrlLoading(web, "https://m.namesite.example/m/ceming.aspx");
        assertTrue(mmt.isFinishing());
        ShadowActivity result = shadowOf(mmt);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("1", result.getResultIntent().getStringExtra("data_return"));

        // Passes that result to MainActivity2 as if the viewer had returned it, which should
        // select the ceming tab.
        shadowOf(main).receiveResult(page, result.getResultCode(), result.getResultIntent());
        idle();
        assertEquals(R.id.navigation_ceming, selectedTab(main));
    }

    @Test
    public void viewerBackGoesThroughHistoryThenCloses() {
        MmtActivity mmt = Robolectric.buildActivity(MmtActivity.class).setup().get();
        WebView web = mmt.findViewById(R.id.webMmt);
        // With history, the first back press goes back one page; once the shadow reports no
        // history, back closes the viewer.
        shadowOf(web).setCanGoBack(true);
        mmt.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(mmt.isFinishing());
        shadowOf(web).setCanGoBack(false);
        mmt.onBackPressed();
        assertTrue(mmt.isFinishing());
    }
}
