/*
 * Runs MainActivity2's start-up and menu checks against a local SiteServer. The server serves
 * update.xml, a 50,000-byte new.apk and promotion.xml, which site() writes into a temporary folder
 * for each test. The update check, promotion check and usage report complete off the main thread,
 * so the tests poll with waitFor and find dialogs by title among those Robolectric recorded.
 * Agreeing to the policy dialog starts the checks, and the stored flag keeps later starts from
 * asking again. The server is closed after every test.
 */
package com.cyvovio.ceming;

import static com.cyvovio.ceming.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyvovio.ceming.stubs.SiteServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The policy, the update check, promotions and the usage report, against the stand-in site. */
@RunWith(RobolectricTestRunner.class)
public class SiteServicesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private SiteServer site;

    /** Serves an update document with the given versionCode and a promotion with the given version. */
    private SiteServer site(int updateVersion, int promotionVersion) throws Exception {
        // The tests show 14 as newer than the app, bringing the new-version dialog, and 13 as not
        // newer, bringing the up-to-date toast.
        Path app = folder.newFolder("app").toPath();
        Files.writeString(app.resolve("update.xml"), "<info><version>" + updateVersion
                + "</version><name>new.apk</name><url>http://127.0.0.1:18765/app/new.apk</url></info>");
        Files.write(app.resolve("new.apk"), new byte[50_000]);
        Files.writeString(app.resolve("promotion.xml"), "<info><version>" + promotionVersion
                + "</version><desc>限时优惠</desc><url>https://m.namesite.example/m/youhuiquan.aspx</url></info>");
        // The server root is the folder's root, so the files are served under /app/, the same path
        // as the url inside update.xml.
        site = new SiteServer(folder.getRoot().toPath());
        return site;
    }

    @After
    public void stopSite() {
        if (site != null) {
            site.close();
        }
    }

    /**
     * Counts every dialog ever shown with this title, including dismissed ones, so a repeat
     * showing raises the count.
     */
    private static long shown(String title) {
        return ShadowAlertDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && title(((AlertDialog) d)).equals(title)).count();
    }

    private static String title(AlertDialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    /** The dialog with this title that is showing now, or null. */
    private static AlertDialog showing(String title) {
        // Dialogs from earlier starts stay in the recorded list, so isShowing() filters for the
        // one on screen now.
        for (android.app.Dialog d : ShadowAlertDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing() && title(((AlertDialog) d)).equals(title)) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    private static AlertDialog waitForDialog(String title) {
        // Returns the dialog as soon as one with this title is on screen; waitFor fails the test
        // if none appears.
        waitFor("dialog " + title, () -> showing(title) != null);
        return showing(title);
    }

    @Test
    public void policyLinksOpenPagesDisagreeClosesAgreeStartsTheChecks() throws Exception {
        site(14, 2);
        MainActivity2 main = startMain().get();
        AlertDialog policy = latestDialog();
        assertEquals("欢迎使用姓名测试起名", title(policy));
        LinearLayout links = (LinearLayout) shadowOf(policy).getView();
        // The two links in the policy view open their pages in another activity, read from the
        // "url" extra.
        links.getChildAt(0).performClick();
        assertEquals("https://m.namesite.example/m/policy-cm-py.htm", nextStarted(main).getStringExtra("url"));
        links.getChildAt(1).performClick();
        assertEquals("https://m.namesite.example/m/policy-cm-am.htm", nextStarted(main).getStringExtra("url"));

        // Agreeing stores the flag, then brings the update and promotion dialogs and exactly one
        // usage report.
        press(policy, DialogInterface.BUTTON_POSITIVE);
        assertEquals("true", MainActivity2.getKeyValueData("HasShownPolicy", main));
        waitForDialog("发现新版本");
        waitForDialog("最新活动");
        waitFor("usage report", () -> site.reports().size() == 1);

        startMain();
        // The second start finds the flag, so the policy title has still been shown only once.
        assertEquals(1, shown("欢迎使用姓名测试起名"));

        // Clearing the flag brings the policy back on the third start, and disagreeing there
        // finishes the activity.
        MainActivity2.saveKeyValueData("HasShownPolicy", "", main);
        MainActivity2 third = startMain().get();
        // the second start's update and promotion dialogs may still arrive, so pick the policy by its title
        press(showing("欢迎使用姓名测试起名"), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(third.isFinishing());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        site(14, 0);
        MainActivity2 main = startMain().get();
        menuItem(main, R.id.titlebarOverflow, 4);
        AlertDialog notice = waitForDialog("发现新版本");
        press(notice, DialogInterface.BUTTON_POSITIVE);
        AlertDialog download = latestDialog();
        assertEquals("正在下载新版本", title(download));
        ProgressBar bar = download.findViewById(R.id.update_progress);

        final Intent[] installer = new Intent[1];
        // The lambda writes into a one-element array, since it can only capture effectively final
        // locals. The installer intent carries a content URI, and the bar reaches 100 once all
        // 50,000 bytes are in files/update/new.apk.
        waitFor("installer", () -> (installer[0] = nextStarted(main)) != null);
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertEquals("content", installer[0].getData().getScheme());
        assertEquals(100, bar.getProgress());
        assertEquals(50_000, new File(main.getFilesDir(), "update/new.apk").length());
    }

    @Test
    public void manualCheckWithNothingNewerSaysSo() throws Exception {
        // 13 is not newer, so the manual check ends in the up-to-date toast.
        site(13, 0);
        MainActivity2 main = startMain().get();
        menuItem(main, R.id.titlebarOverflow, 4);
        waitFor("toast", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void promotionShowsOpensItsPageAndAnIgnoredVersionStaysQuiet() throws Exception {
        site(13, 7);
        MainActivity2 main = startMain().get();
        menuItem(main, R.id.titlebarOverflow, 5);
        AlertDialog promotion = waitForDialog("最新活动");
        assertEquals("限时优惠", String.valueOf(shadowOf(promotion).getMessage()));
        press(promotion, DialogInterface.BUTTON_POSITIVE);
        // Accepting stores version 7 as the one to ignore, then opens MmtActivity on the promotion
        // page.
        assertEquals("7", MainActivity2.getKeyValueData("Ignore_Promotion_Version", main));
        Intent page = nextStarted(main);
        assertEquals(MmtActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.namesite.example/m/youhuiquan.aspx", page.getStringExtra("url"));

        // The start-up check (not forced) skips the remembered version ...
        agreed();
        MainActivity2 again = startMain().get();
        // Waiting for the report and then settling lets the start-up promotion check finish. A
        // count still at one therefore means the version was skipped, not that the dialog had yet
        // to arrive.
        waitFor("usage report", () -> site.reports().size() == 1);
        settle();
        assertEquals(1, shown("最新活动"));
        // ... and the menu's forced check shows it again
        menuItem(again, R.id.titlebarOverflow, 5);
        waitFor("forced promotion", () -> shown("最新活动") == 2);
    }

    @Test
    public void usageReportCarriesOneKeptUid() throws Exception {
        site(13, 0);
        startMain();
        // This first start shows the policy dialog, and agreeing sends the first report.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor("first report", () -> site.reports().size() == 1);
        // The first report has the form uid=...&version=3.8&platform=android-cm, where the uid is
        // any non-empty value without an ampersand.
        Matcher first = Pattern.compile("uid=([^&]+)&version=3\\.8&platform=android-cm").matcher(site.reports().get(0));
        assertTrue(site.reports().get(0), first.matches());

        // With the share flag saved, the second report is exactly the first plus &shareweixin=1.
        // That also proves the uid was kept between starts.
        MainActivity2.saveKeyValueData(MainActivity2.WX_SHARE_SUCCESS, "1", app());
        startMain();
        waitFor("second report", () -> site.reports().size() == 2);
        assertEquals(site.reports().get(0) + "&shareweixin=1", site.reports().get(1));
    }
}
