/*
 * Launcher screen: it inflates the welcome layout and shows an image read from the app's assets
 * through MainActivity2's helper. After a delay on the main looper it starts MainActivity2 and
 * finishes itself, so Back does not return here.
 */
package com.cyvovio.ceming;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvovio.ceming.databinding.WelcomeBinding;

/**
 * Launcher: shows the welcome picture, then opens MainActivity2 and finishes.
 */
public class LoadActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before moving on; 1500 keeps the welcome picture up for one and a half
     * seconds.
     */
    private static final long WELCOME_MILLIS = 1500;

    private WelcomeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = WelcomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.imageViewWelcome.setImageBitmap(MainActivity2.getImageFromAssetsFile(this, "images/welcome.png"));

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The user may have left during the delay, and then nothing is started.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                startActivity(new Intent(LoadActivity.this, MainActivity2.class));
                finish();
            }
        }, WELCOME_MILLIS);
    }
}
