/*
 * Shows prepaid service transactions as list rows, using the same row layout as the bank history
 * list. getView fills each row from one record and picks the label and value of the smart-card
 * slot from the trimmed service name. The print icon calls the owning activity, then stores the
 * record's print text unchanged in the activity's printmessage field.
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
import com.pay.pro.TransactionHistory.Model.BankPrepaid.ServiceTransactions;

import java.util.ArrayList;

public class CustomHistoryList extends BaseAdapter {

    Context context;
    ArrayList<ServiceTransactions> data;
    LayoutInflater layoutInflater;
    BankPrepaidHistoryActivity bankPrepaidHistoryActivity;
    /**
     * This matters only when it equals "bank", ignoring case; then the service label is replaced
     * by the company-name string resource.
     */
    String type;

    public CustomHistoryList(Context context, ArrayList<ServiceTransactions> data, String type, BankPrepaidHistoryActivity bankPrepaidHistoryActivity) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row and ignores convertView, so a label changed by the branches
        // below never leaks into another row.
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

        // The service name must not be null. Because of trim and equalsIgnoreCase, padded or
        // differently cased names still match. For example, a reload name with a trailing space
        // takes this branch and shows the cell number under Recipient No.
        if (data.get(position).v_service_name.trim().equalsIgnoreCase("PayPro ReLoad")) {
            tv_label_smart_card.setText("Recipient No.");
            tv_smart_card.setText(data.get(position).i_cell_number);
        } else if (data.get(position).v_service_name.trim().equalsIgnoreCase("Paypro Withdraw")) {
            tv_label_smart_card.setText("Withdraw No.");
            tv_smart_card.setText(data.get(position).i_cell_number);
        } else {
            // Any other service keeps the layout's own label and shows the smart-card number.
            tv_smart_card.setText(data.get(position).v_smartcard_number);
        }


        if (type.equalsIgnoreCase("bank")) {
            tv_label_service_name.setText(context.getResources().getString(R.string.txt_company_name));
        }
        tv_service_name.setText(data.get(position).v_service_name);

        tv_transaction_id.setText(data.get(position).v_transaction_id);
        tv_total.setText(data.get(position).f_amount);
        tv_extra_fee.setText(data.get(position).amount);
        tv_time.setText(data.get(position).d_pay_date_time);
        tv_status.setText(data.get(position).e_credit_status);

        iv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onPrintData() is called before printmessage is set, so the new text is available
                // only after this handler returns. Unlike the bank list, the print text is passed
                // on as it is.
                bankPrepaidHistoryActivity.onPrintData();
                bankPrepaidHistoryActivity.printmessage = data.get(position).print;
            }
        });



        return view;
    }
}
