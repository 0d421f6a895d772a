package com.pay.pro.StoreFunctionality.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pay.pro.R;

/**
 * Screen for adding a store.
 */
public class AddStoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_store);
    }
}
