package com.pay.pro.DesignStoreFun.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pay.pro.R;

/**
 * Stores screen.
 */
public class StoreFunctionality extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_functionality);
    }
}
