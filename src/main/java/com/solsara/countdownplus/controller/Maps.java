/*
 * Shows the maps layout as its whole screen, keeps no state and reads nothing from the starting
 * intent.
 */
package com.solsara.countdownplus.controller;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.solsara.countdownplus.R;

/**
 * Shows the festival's map.
 */
public class Maps extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maps);
    }
}
