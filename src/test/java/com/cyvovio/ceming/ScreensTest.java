/*
 * Opens each screen under Robolectric and checks its views. The welcome screen waits on the main
 * looper before starting MainActivity2 and finishing itself. The main screen has a title bar and a
 * five-item bottom navigation, each bottom item shows its own fragment, and the plain activities
 * only need to open. Time moves forward through idleFor on the main looper's shadow, not real
 * waiting.
 */
package com.cyvovio.ceming;

import static com.cyvovio.ceming.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvovio.ceming.ui.ceming.CemingFragment;
import com.cyvovio.ceming.ui.expert.ExpertFragment;
import com.cyvovio.ceming.ui.home.HomeFragment;
import com.cyvovio.ceming.ui.my.MyFragment;
import com.cyvovio.ceming.ui.qiming.QimingFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens open with their views. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void launcherShowsWelcomeThenOpensMainScreen() {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        assertNotNull(((ImageView) load.findViewById(R.id.imageViewWelcome)).getDrawable());
        // Nothing is started before the looper is advanced; two seconds covers the delayed start.
        assertNull(nextStarted(load));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = nextStarted(load);
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(load.isFinishing());

        // The intent the welcome screen sent is used to build MainActivity2, so the main screen
        // opens as the launcher path would open it.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
        assertEquals("姓名测试", ((TextView) main.findViewById(R.id.titlebarTxt)).getText().toString());
        assertNotNull(((ImageView) main.findViewById(R.id.titlebarIcon)).getDrawable());
        assertNotNull(main.findViewById(R.id.titlebarOverflow));
        assertEquals(5, ((BottomNavigationView) main.findViewById(R.id.nav_view)).getMenu().size());
        assertTrue(currentFragment(main) instanceof HomeFragment);
    }

    @Test
    public void leavingTheWelcomeOpensNothing() {
        LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
        // Leaving before the delay ends means the pending start never fires, even after two
        // seconds.
        load.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(nextStarted(load));
    }

    @Test
    public void eachBottomItemShowsItsFragment() {
        MainActivity2 main = startMain().get();
        int[] items = {R.id.navigation_ceming, R.id.navigation_qiming, R.id.navigation_expert,
                R.id.navigation_my, R.id.navigation_home};
        Class<?>[] fragments = {CemingFragment.class, QimingFragment.class, ExpertFragment.class,
                MyFragment.class, HomeFragment.class};
        // Items and fragment classes are parallel arrays, with home last so the loop also switches
        // back to the start tab. The activity's CurrentFragment must be the same instance the
        // fragment manager reports.
        for (int i = 0; i < items.length; i++) {
            selectTab(main, items[i]);
            assertEquals(fragments[i], currentFragment(main).getClass());
            assertSame(currentFragment(main), main.CurrentFragment);
        }
    }

    @Test
    public void blankScreenOpens() {
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        assertNotNull(activity.findViewById(android.R.id.content));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void namingPageOpensTheUrlExtra() {
        Intent intent = new Intent(app(), QimingActivity.class).putExtra("url", "https://m.namesite.example/m/qiming.aspx?xs=1");
        Activity activity = Robolectric.buildActivity(QimingActivity.class, intent).setup().get();
        android.webkit.WebView web = activity.findViewById(R.id.webQiming);
        assertEquals("https://m.namesite.example/m/qiming.aspx?xs=1", shadowOf(web).getLastLoadedUrl());
        // QimingActivity's client refuses certificate errors just as the main page's client does.
        assertCertificateErrorRefused(shadowOf(web).getWebViewClient(), web);
    }
}
