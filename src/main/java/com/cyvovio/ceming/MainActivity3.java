/*
 * Activity that only inflates ActivityMain3Binding and sets its root view as the content; it has
 * no other logic or state beyond that binding.
 */
package com.cyvovio.ceming;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvovio.ceming.databinding.ActivityMain3Binding;

public class MainActivity3 extends AppCompatActivity {

    private ActivityMain3Binding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMain3Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

}
