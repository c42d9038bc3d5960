/*
 * Checks the long-press picture menu on three screens. An image-type hit-test result is planted on
 * the WebView's shadow, the long-click listener opens a dialog, item 0 saves the picture through
 * DownloadManager and item 1 loads it in the same WebView. MainActivity2 and MmtActivity ask for
 * write-storage permission with request code 101 and enqueue a download. A grant in
 * onRequestPermissionsResult enqueues it again, and a denial shows pm_deny_tips. MainActivity
 * saves without asking.
 */
package com.cyvovio.ceming;

import static com.cyvovio.ceming.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** A long press on a page picture saves or opens it. */
@RunWith(RobolectricTestRunner.class)
public class SaveImageTest {

    private static final String PICTURE = "https://m.namesite.example/m/pic.aspx?id=3";

    /**
     * which is the dialog item to click. idle() lets posted work finish before the caller asserts.
     */
    private static void longPressPicture(WebView web, String url, int which) {
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, url));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        shadowOf(latestDialog()).clickOnItem(which);
        idle();
    }

    private static DownloadManager downloads() {
        return (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void saveAsksPermissionDownloadsToDcimAndAnswersTheUser() {
        MainActivity2 main = startMain().get();
        selectTab(main, R.id.navigation_expert);
        WebView web = main.findViewById(R.id.webExpert);
        longPressPicture(web, PICTURE, 0);

        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The download is enqueued even while permission is being asked for. The file name is the
        // page's base name with .png, so pic.aspx?id=3 is saved as DCIM/pic.png.
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads()).getRequest(0);
        assertEquals(PICTURE, shadowOf(request).getUri().toString());
        assertTrue(shadowOf(request).getDestination().getPath()
                .endsWith(Environment.DIRECTORY_DCIM + "/pic.png"));

        // A denial only shows the tip, and a grant enqueues the same picture a second time.
        main.onRequestPermissionsResult(101, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(main.getString(R.string.pm_deny_tips), ShadowToast.getTextOfLatestToast());
        main.onRequestPermissionsResult(101, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(2, shadowOf(downloads()).getRequestCount());

        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(main.getPackageName()));
        idle();
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        // the download provider is another app: only an exported registration hears it
        assertEquals(Context.RECEIVER_EXPORTED, exportFlagOfTheReceiverFor(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Item 1 shows the picture URL in the WebView instead of saving it.
        longPressPicture(web, PICTURE, 1);
        assertEquals(PICTURE, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageViewerRetriesTheSaveAfterAGrant() {
        MmtActivity mmt = Robolectric.buildActivity(MmtActivity.class).setup().get();
        longPressPicture(mmt.findViewById(R.id.webMmt), PICTURE, 0);
        String[] asked = shadowOf(mmt).getLastRequestedPermission().requestedPermissions;
        // In the page viewer the grant comes first and raises the count to two. A later denial
        // only shows the tip.
        mmt.onRequestPermissionsResult(101, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(2, shadowOf(downloads()).getRequestCount());
        mmt.onRequestPermissionsResult(101, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(mmt.getString(R.string.pm_deny_tips), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void classicScreenSavesWithoutAsking() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView web = main.findViewById(R.id.webView1);
        // The name keeps its own extension here, so qrcode.png lands as DCIM/qrcode.png, and no
        // permission request is recorded.
        longPressPicture(web, "https://m.namesite.example/upload/qrcode.png", 0);
        assertEquals(1, shadowOf(downloads()).getRequestCount());
        assertTrue(shadowOf(shadowOf(downloads()).getRequest(0)).getDestination().getPath()
                .endsWith(Environment.DIRECTORY_DCIM + "/qrcode.png"));
        assertNull(shadowOf(main).getLastRequestedPermission());
        longPressPicture(web, "https://m.namesite.example/upload/qrcode.png", 1);
        assertEquals("https://m.namesite.example/upload/qrcode.png", shadowOf(web).getLastLoadedUrl());
    }
}
