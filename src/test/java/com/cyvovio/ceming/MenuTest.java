/*
 * Works MainActivity2's title-bar overflow menu by item position, 0 through 8, and the same cache
 * item on MmtActivity. Each test checks the tab change, started intent, dialog or toast an item
 * produces. The market item depends on the lifecycle: the reward flag is stored only when the
 * activity is paused and stopped after the market opened, not after a pause and resume. Form
 * values are saved with saveKeyValueData before the activity starts, so the forms load them, and
 * are read back after clearing.
 */
package com.cyvovio.ceming;

import static com.cyvovio.ceming.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The title-bar menu, the app market and clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void eachMainMenuItemDoesItsThing() {
        // Item 0 does not start anything; it switches the bottom navigation to the expert tab.
        MainActivity2 main = startMain().get();
        menuItem(main, R.id.titlebarOverflow, 0);
        assertEquals(R.id.navigation_expert, selectedTab(main));

        menuItem(main, R.id.titlebarOverflow, 1);
        // Items 1 and 6 start another activity and pass the page in the "url" extra, so
        // nextStarted reads the extra rather than a loaded URL.
        assertEquals("https://m.namesite.example/m/intro.aspx", nextStarted(main).getStringExtra("url"));
        menuItem(main, R.id.titlebarOverflow, 6);
        assertEquals("https://m.namesite.example/m/app.aspx", nextStarted(main).getStringExtra("url"));

        menuItem(main, R.id.titlebarOverflow, 2);
        // Items 2 and 3 both end in a dialog with the same title in this environment.
        assertEquals("未安装微信", String.valueOf(shadowOf(latestDialog()).getTitle()));
        menuItem(main, R.id.titlebarOverflow, 3);
        assertEquals("未安装微信", String.valueOf(shadowOf(latestDialog()).getTitle()));

        // no site here: both checks end in their 'nothing new' toast
        menuItem(main, R.id.titlebarOverflow, 4);
        // Items 4 and 5 finish in the background, so waitFor polls for their toasts instead of
        // asserting at once.
        waitFor("update toast", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        menuItem(main, R.id.titlebarOverflow, 5);
        waitFor("promotion toast", () -> "暂时没有新的活动".equals(ShadowToast.getTextOfLatestToast()));

        menuItem(main, R.id.titlebarOverflow, 7);
        Intent market = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.cyvovio.ceming", market.getDataString());

        // Item 8 clears the cache and confirms with a toast.
        menuItem(main, R.id.titlebarOverflow, 8);
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comingBackFromTheMarketRecordsTheRewardFlag() {
        ActivityController<MainActivity2> controller = startMain();
        MainActivity2 main = controller.get();
        menuItem(main, R.id.titlebarOverflow, 7);
        // Before the activity stops, the flag is still the empty string that an unset key reads
        // as.
        assertEquals("", MainActivity2.getKeyValueData(MainActivity2.WX_SHARE_SUCCESS, main));
        // Pause then stop counts as having left for the market. The flag is stored as "1" and also
        // set as the WX_SHARE_SUCCESS cookie on the youhuiquan.aspx URL.
        controller.pause().stop();
        assertEquals("1", MainActivity2.getKeyValueData(MainActivity2.WX_SHARE_SUCCESS, main));
        assertTrue(CookieManager.getInstance().getCookie("https://m.namesite.example/m/youhuiquan.aspx")
                .contains("WX_SHARE_SUCCESS=1"));
    }

    @Test
    public void marketVisitWithoutLeavingRecordsNothing() {
        ActivityController<MainActivity2> controller = startMain();
        menuItem(controller.get(), R.id.titlebarOverflow, 7);
        // A pause followed by a resume means the user came straight back, so the later pause and
        // stop record nothing.
        controller.pause().resume();
        controller.pause().stop();
        assertEquals("", MainActivity2.getKeyValueData(MainActivity2.WX_SHARE_SUCCESS, controller.get()));
    }

    @Test
    public void clearCacheEmptiesSavedValuesCookiesAndTheOpenForm() {
        // Four form keys and a site cookie are stored before start. The name shown in the ceming
        // form proves the clearing below undoes real loaded data.
        MainActivity2.saveKeyValueData("SS_CM_XM", "王小明", app());
        MainActivity2.saveKeyValueData("SS_CM_XB", "2", app());
        MainActivity2.saveKeyValueData("SS_QM_XS", "欧阳", app());
        MainActivity2.saveKeyValueData("SS_CM_YW", "聪明", app());
        CookieManager.getInstance().setCookie("https://m.namesite.example/", "qmdata=1");
        MainActivity2 main = startMain().get();
        selectTab(main, R.id.navigation_ceming);
        assertEquals("王小明", ((EditText) main.findViewById(R.id.editTextTextName)).getText().toString());

        // cleared from another tab: the form comes back empty, not as it was left
        selectTab(main, R.id.navigation_home);
        menuItem(main, R.id.titlebarOverflow, 8);
        for (String key : new String[] {"SS_CM_XM", "SS_CM_XB", "SS_QM_XS", "SS_CM_YW"}) {
            assertEquals(key, "", MainActivity2.getKeyValueData(key, main));
        }
        assertNull(CookieManager.getInstance().getCookie("https://m.namesite.example/"));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        selectTab(main, R.id.navigation_ceming);
        assertEquals("", ((EditText) main.findViewById(R.id.editTextTextName)).getText().toString());
        // With SS_CM_XB cleared, the male button is checked as the default.
        assertTrue(((RadioButton) main.findViewById(R.id.radioButtonMale)).isChecked());

        // cleared on the open form
        ((EditText) main.findViewById(R.id.editTextTextName)).setText("王小明");
        ((RadioButton) main.findViewById(R.id.radioButtonFemale)).setChecked(true);
        menuItem(main, R.id.titlebarOverflow, 8);
        assertEquals("", ((EditText) main.findViewById(R.id.editTextTextName)).getText().toString());
        assertTrue(((RadioButton) main.findViewById(R.id.radioButtonMale)).isChecked());

        // the page viewer's menu does the same
        MainActivity2.saveKeyValueData("SS_QM_XS", "欧阳", app());
        // The page viewer's overflow uses titlebar2Overflow, and its item 8 clears the same saved
        // keys.
        MmtActivity mmt = Robolectric.buildActivity(MmtActivity.class).setup().get();
        menuItem(mmt, R.id.titlebar2Overflow, 8);
        assertEquals("", MainActivity2.getKeyValueData("SS_QM_XS", mmt));
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
    }
}
