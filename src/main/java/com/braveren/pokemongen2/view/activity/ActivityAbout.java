/*
 * Shows the about layout and nothing else; both the About and Update Info drawer items open this
 * screen.
 */
package com.braveren.pokemongen2.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.braveren.pokemongen2.R;

/**
 * The app's name and what it is.
 */
public class ActivityAbout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
