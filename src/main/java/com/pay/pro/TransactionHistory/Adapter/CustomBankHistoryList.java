/*
 * Shows bank transaction records as list rows. getView builds a fresh row for each record, fills
 * it from the record's fields, and connects the print icon to the owning history activity. The
 * type string changes only one label. A print tap passes the record's print text, after two
 * literal substitutions, to the activity's printmessage field.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pay.pro.R;
import com.pay.pro.TransactionHistory.Activity.BankPrepaidHistoryActivity;
import com.pay.pro.TransactionHistory.Model.BankPrepaid.BankTansactions;

import java.util.ArrayList;

public class CustomBankHistoryList extends BaseAdapter {

    Context context;
    /**
     * getCount, getItem and getView all read this list directly. The adapter holds the caller's
     * list by reference, not a copy, so edits to that list change what the rows show.
     */
    ArrayList<BankTansactions> data;
    LayoutInflater layoutInflater;
    /**
     * getView compares this with "bank", ignoring case. Any other value leaves the service label
     * as the layout defines it.
     */
    String type;
    BankPrepaidHistoryActivity bankPrepaidHistoryActivity;

    public CustomBankHistoryList(Context context, ArrayList<BankTansactions> data, String type, BankPrepaidHistoryActivity bankPrepaidHistoryActivity) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.type = type;
        this.bankPrepaidHistoryActivity = bankPrepaidHistoryActivity;
    }

    @Override
    public int getCount() {
        return data.size();

    }

    @Override
    public Object getItem(int position) {
        return data.get(position);

    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it does not stay the same for a record when the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored and each call inflates a new row, so nothing set on an earlier
        // row carries over. The cost is one inflate per row.
        View view = layoutInflater.inflate(R.layout.list_item_prepaid_bank_history, null);

        TextView tv_label_service_name = view.findViewById(R.id.tv_label_service_name);
        TextView tv_service_name = view.findViewById(R.id.tv_service_name);
        TextView tv_label_smart_card = view.findViewById(R.id.tv_label_smart_card);
        TextView tv_smart_card = view.findViewById(R.id.tv_smart_card);
        TextView tv_total = view.findViewById(R.id.tv_total);
        TextView tv_extra_fee = view.findViewById(R.id.tv_extra_fee);
        TextView tv_label_pay_date = view.findViewById(R.id.tv_label_pay_date);
        TextView tv_time = view.findViewById(R.id.tv_time);
        TextView tv_status = view.findViewById(R.id.tv_status);
        TextView tv_transaction_id = view.findViewById(R.id.tv_transaction_id);
        ImageView iv_print = view.findViewById(R.id.iv_print);

        if (type.equalsIgnoreCase("bank")) {
            tv_label_service_name.setText(context.getResources().getString(R.string.txt_company_name));
        }
        tv_service_name.setText(data.get(position).v_bank_name);

        tv_transaction_id.setText(data.get(position).v_transaction_id);
        tv_total.setText(data.get(position).f_amount);
        tv_extra_fee.setText(data.get(position).amount);
        tv_time.setText(data.get(position).d_pay_date_time);
        tv_status.setText(data.get(position).e_credit_status);

        // The smart-card slot of the shared layout is relabelled here to show the record's
        // reference.
        tv_label_smart_card.setText("Reference");
        tv_smart_card.setText(data.get(position).v_reference);

        iv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onPrintData() runs before printmessage is assigned below. The row's print text
                // is therefore in place only for work that happens after this click handler
                // returns.
                bankPrepaidHistoryActivity.onPrintData();
                // Strip the website and rebrand the fee line before printing
                String replacewebsitdata = data.get(position).print.replace("www.shop.example","") ;
                // Both replacements are literal and case-sensitive, and each replaces every
                // occurrence, so text in another letter case passes through unchanged. The
                // record's print text must not be null.
                String replacepaytransaction = replacewebsitdata.replace("paypro transaction fees apply","TYME transaction fees apply") ;
                bankPrepaidHistoryActivity.printmessage = replacepaytransaction;

            }
        });


        return view;
    }
}
