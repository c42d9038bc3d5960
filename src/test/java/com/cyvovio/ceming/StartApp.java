/*
 * Runs the app's launch path once under Robolectric and prints what it finds. It opens
 * LoadActivity, moves the main looper's clock on by two seconds, and then builds MainActivity2
 * from the intent that LoadActivity asked to start. It prints the main screen's title, its tabs
 * and any dialog that is showing. Last, it draws the window into a bitmap and saves it as a PNG
 * file.
 */
package com.cyvovio.ceming;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.cyvovio.ceming.stubs.SiteServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start command (see README): starts the app as Android would, with the stand-in site server
 * running, prints what the main screen shows and writes a screenshot to target/main-screen.png.
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The try block closes the server when the run ends, even on failure, which frees the
        // fixed port for the next run in the same JVM.
        try (SiteServer site = SiteServer.start()) {
            LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
            System.out.println("[start] LoadActivity shows the welcome picture");
            // idleFor advances the paused main looper's clock and runs messages that fall due
            // within those two seconds. If no activity was started by then, next is null and the
            // print below throws a NullPointerException.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            Intent next = shadowOf(load).getNextStartedActivity();
            System.out.println("[start] LoadActivity opened " + next.getComponent().getClassName()
                    + (load.isFinishing() ? " and finished" : ""));

            // Passing next means MainActivity2 gets the same intent and extras that it gets on a
            // real launch.
            MainActivity2 main = Robolectric.buildActivity(MainActivity2.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            TextView title = main.findViewById(R.id.titlebarTxt);
            System.out.println("[start] title bar: " + title.getText());
            Menu tabs = ((BottomNavigationView) main.findViewById(R.id.nav_view)).getMenu();
            for (int i = 0; i < tabs.size(); i++) {
                System.out.println("[start] tab " + (i + 1) + ": " + tabs.getItem(i).getTitle()
                        + (tabs.getItem(i).isChecked() ? " (selected)" : ""));
            }
            // getLatestAlertDialog may be null, and a dismissed dialog stays the latest one, so
            // both checks are needed.
            AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
            if (policy != null && policy.isShowing()) {
                System.out.println("[start] dialog: " + shadowOf(policy).getTitle());
            }

            View decor = main.getWindow().getDecorView();
            // The decor view has been laid out by setup(), so its size is known here; createBitmap
            // throws if either side is zero.
            Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(shot));
            File out = new File("target/main-screen.png");
            // PNG is lossless, so the quality of 100 has no effect. FileOutputStream throws if the
            // target folder does not exist.
            try (FileOutputStream stream = new FileOutputStream(out)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("[start] screenshot: " + out.getPath() + " (" + shot.getWidth() + "x" + shot.getHeight() + ")");
        }
    }
}
