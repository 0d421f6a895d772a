/*
 * Shows one bank's deposit details, received from HowToLoadActivity as the serializable
 * "bankdetail" extra. The values are copied into six text views, and a back control closes the
 * screen.
 */
package com.pay.pro.HowToLoadMoney.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pay.pro.HowToLoadMoney.Models.BankDetail;
import com.pay.pro.R;

public class BankInfoActivity extends Activity implements View.OnClickListener {

    LinearLayout ll_back;
    /**
     * The screen needs this extra to be present; init reads its fields with no null check before
     * setting any text.
     */
    BankDetail bankDetail;

    TextView tv_bank_titile_name,tv_account_name,tv_bank,tv_account_number,tv_branch,tv_branch_code;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bank_info);
        init();
        onClickEvents();
    }

    private void onClickEvents() {

        ll_back.setOnClickListener(this);

    }

    private void init() {

        ll_back = findViewById(R.id.ll_back);
        tv_bank_titile_name = findViewById(R.id.tv_bank_titile_name);
        tv_account_name = findViewById(R.id.tv_account_name);
        tv_bank = findViewById(R.id.tv_bank);
        tv_account_number = findViewById(R.id.tv_account_number);
        tv_branch = findViewById(R.id.tv_branch);
        tv_branch_code = findViewById(R.id.tv_branch_code);
        bankDetail = (BankDetail) getIntent().getSerializableExtra("bankdetail");

        // The bank name fills both the title and the bank row.
        tv_bank_titile_name.setText(bankDetail.bank);
        tv_account_name.setText(bankDetail.account_Name);
        tv_bank.setText(bankDetail.bank);
        tv_account_number.setText(bankDetail.account_number);
        tv_branch.setText(bankDetail.branch);
        tv_branch_code.setText(bankDetail.branch_code);

    }

    @Override
    public void onClick(View view) {
        // Only ll_back is registered with this listener, so there is a single case; it finishes
        // back to the screen that started this one.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;

        }
    }


}
