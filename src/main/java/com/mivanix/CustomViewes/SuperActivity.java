package com.mivanix.CustomViewes;

import androidx.appcompat.app.AppCompatActivity;

public class SuperActivity extends AppCompatActivity {

    public void hideLoading() {
        // nothing in the app shows a loading view, so there is none to hide
    }
}
