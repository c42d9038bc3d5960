/*
 * Checks both ends of sharing to WeChat. The first test picks the two share entries of the
 * title-bar menu on a device without the app, and expects a warning dialog plus a sendReq entry in
 * the SDK's log, read through ShadowLog. The second test feeds SendMessageToWX responses to
 * WXEntryActivity and reads their effects from the main screen: the saved flag, the coupon cookie
 * and the toasts.
 */
package com.cyvovio.ceming;

import static com.cyvovio.ceming.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.CookieManager;

import com.cyvovio.ceming.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Sharing to WeChat and taking back its result. */
@RunWith(RobolectricTestRunner.class)
public class WeixinShareTest {

    /**
     * ShadowLog keeps the android.util.Log calls; a sendReq entry under the SDK's tag shows that
     * the request reached the SDK even without the app installed.
     */
    private static boolean sdkGotRequest() {
        return ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.startsWith("sendReq"));
    }

    @Test
    public void menuSharesWarnWithoutWeixinAndHandTheRequestToTheSdk() {
        MainActivity2 main = startMain().get();
        for (int which : new int[] {2, 3}) {
            // Clearing the log stops the second item from passing on the first item's entry.
            ShadowLog.clear();
            menuItem(main, R.id.titlebarOverflow, which);
            AlertDialog warning = latestDialog();
            assertTrue(warning.isShowing());
            assertEquals("未安装微信", String.valueOf(shadowOf(warning).getTitle()));
            assertTrue(sdkGotRequest());
        }
    }

    /**
     * Each response goes to a fresh WXEntryActivity, which must finish after onResp; idle then
     * runs what it posted before the caller checks anything.
     */
    private static void respond(int errCode) {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        idle();
    }

    @Test
    public void weixinResultReachesTheMainScreen() {
        MainActivity2 main = startMain().get();
        // errCode 0 saves WX_SHARE_SUCCESS as 1 and sets the matching cookie for the coupon page.
        respond(0);
        assertEquals("1", MainActivity2.getKeyValueData(MainActivity2.WX_SHARE_SUCCESS, main));
        assertTrue(CookieManager.getInstance().getCookie("https://m.namesite.example/m/youhuiquan.aspx")
                .contains("WX_SHARE_SUCCESS=1"));

        // errCode -2 and -4 each show their own toast; the latest toast is read after each
        // response.
        respond(-2);
        assertEquals("您取消了分享", ShadowToast.getTextOfLatestToast());
        respond(-4);
        assertEquals("分享被拒绝", ShadowToast.getTextOfLatestToast());
    }
}
