/*
 * Screen that only inflates activity_topup_history in onCreate; it sets no listeners and loads no
 * data.
 */
package com.pay.pro.TopupHistory.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pay.pro.R;

public class TopupHistoryActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topup_history);
	}
}
