package com.cyvovio.ceming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the tests: starting screens, waiting for the app's threads, reading dialogs. */
final class TestSupport {

    private TestSupport() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The user has agreed to the policy before (so the update check and reports run at start). */
    static void agreed() {
        MainActivity2.saveKeyValueData("HasShownPolicy", "true", app());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds: the app's network threads post to it. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets threads that fail at once (no server) post their answers, then runs them. */
    static void settle() {
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    static ActivityController<MainActivity2> startMain() {
        ActivityController<MainActivity2> controller = Robolectric.buildActivity(MainActivity2.class).setup();
        idle();
        return controller;
    }

    static Fragment currentFragment(MainActivity2 activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_main);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void selectTab(MainActivity2 activity, int itemId) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(itemId);
        idle();
    }

    static int selectedTab(MainActivity2 activity) {
        return ((BottomNavigationView) activity.findViewById(R.id.nav_view)).getSelectedItemId();
    }

    static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Opens the title-bar menu (nine items) and picks one. */
    static void menuItem(Activity activity, int overflowId, int which) {
        activity.findViewById(overflowId).performClick();
        if (shadowOf(latestDialog()).getItems().length != 9) {
            throw new AssertionError("the menu has nine items");
        }
        shadowOf(latestDialog()).clickOnItem(which);
        idle();
    }

    /** Presses one of a dialog's buttons and runs what the click posts. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** Clicks a form's submit button; returns the toast it showed, or null. */
    static String submit(Activity form) {
        ShadowToast.reset();
        form.findViewById(R.id.buttonSubmit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /** RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED, as the one registration that hears action was made. */
    static int exportFlagOfTheReceiverFor(String action) {
        List<ShadowApplication.Wrapper> hearing = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()
                .stream().filter(r -> r.intentFilter.hasAction(action)).collect(Collectors.toList());
        if (hearing.size() != 1) {
            throw new AssertionError(hearing.size() + " registrations hear " + action + ", not one");
        }
        return hearing.get(0).flags & (Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED);
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Reports a failed load of url, for the page itself (mainFrame) or for a frame or file inside it. */
    static void failedLoad(WebViewClient client, WebView web, String url, boolean mainFrame) {
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        client.onReceivedError(web, request, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
    }

    /** A certificate error must be refused and must leave mixed content blocked. */
    static void assertCertificateErrorRefused(WebViewClient client, WebView web) {
        web.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
        client.onReceivedSslError(web, handler, null);
        if (!shadowOf(handler).wasCancelCalled()
                || web.getSettings().getMixedContentMode() != WebSettings.MIXED_CONTENT_NEVER_ALLOW) {
            throw new AssertionError("a certificate error must cancel and keep mixed content blocked");
        }
    }
}
