/*
 * Builds the transaction summary rows of a list, one per service model, from a row view that holds
 * both an employee section and a vendor section. For each row, getView reads the saved user type,
 * shows one section, hides the other, and fills the visible one. Employee rows switch between a
 * deposit style and a sales style depending on whether a profit value is present. Vendor rows show
 * actual, total and saved amounts.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pay.pro.R;
import com.pay.pro.TransactionHistory.Model.TransactionServiceModel;

import java.util.ArrayList;

public class CustomTransactionHistoryAdapter extends BaseAdapter {

    Context context;
    ArrayList<TransactionServiceModel> data;
    LayoutInflater layoutInflater;
    /**
     * This is reassigned on every getView call and is not read anywhere else.
     */
    SharedPreferences preferences;

    public CustomTransactionHistoryAdapter(Context context, ArrayList<TransactionServiceModel> data) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.data = data;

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
        // A fresh row is inflated per call, so hidden sections and text colours from one row never
        // carry into the next; each row starts from the layout defaults.
        View view = layoutInflater.inflate(R.layout.list_item_trasaction_history, null);

        TextView tv_service_label_name = view.findViewById(R.id.tv_service_label_name);
        TextView tv_amount = view.findViewById(R.id.tv_amount);
        TextView tv_total_amount = view.findViewById(R.id.tv_total_amount);
        TextView tv_label_actual = view.findViewById(R.id.tv_label_actual);
        TextView tv_label_total_amount = view.findViewById(R.id.tv_label_total_amount);
        TextView tv_no_sold = view.findViewById(R.id.tv_no_sold);
        TextView tv_emp_amount_sold = view.findViewById(R.id.tv_emp_amount_sold);
        TextView tv_emp_profit = view.findViewById(R.id.tv_emp_profit);
        TextView tv_label_emp_total_amount = view.findViewById(R.id.tv_label_emp_total_amount);
        TextView tv_amount_sold = view.findViewById(R.id.tv_amount_sold);
        TextView tv_emp_sold = view.findViewById(R.id.tv_emp_sold);
        LinearLayout lnVendorSection = view.findViewById(R.id.lnVendorSection);
        RelativeLayout rlVendorSection = view.findViewById(R.id.rlVendorSection);
        LinearLayout rlEmplyeeSection = view.findViewById(R.id.rlEmplyeeSection);
        LinearLayout lnEmployeSection = view.findViewById(R.id.lnEmployeSection);


        // The user type is read once per row. A missing key returns the empty default, which falls
        // into the vendor branch.
        preferences = context.getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        // Employees ("E") see the employee section, everyone else the vendor section
        if (preferences.getString("Usertype", "").equalsIgnoreCase("E")) {
            rlEmplyeeSection.setVisibility(View.VISIBLE);
            lnEmployeSection.setVisibility(View.VISIBLE);

            lnVendorSection.setVisibility(View.GONE);
            rlVendorSection.setVisibility(View.GONE);


            // actual_profit must not be null. An empty string marks a deposit-style row showing
            // count and total; any other value marks a sales row showing count, total and profit.
            if (data.get(position).actual_profit.equalsIgnoreCase("")) {

                // INVISIBLE, unlike GONE, keeps the space these sold-amount texts take in the
                // layout.
                tv_amount_sold.setVisibility(View.INVISIBLE);
                tv_emp_amount_sold.setVisibility(View.INVISIBLE);
                tv_label_emp_total_amount.setVisibility(View.VISIBLE);
                tv_service_label_name.setText(data.get(position).name);
                tv_emp_sold.setText("No. Deposits");
                tv_label_emp_total_amount.setText("Total");


                tv_no_sold.setText(data.get(position).actual_count);
                tv_emp_profit.setText(data.get(position).actual_total);

            } else {
                tv_emp_sold.setText("No. Sold");

                tv_emp_amount_sold.setVisibility(View.VISIBLE);
                tv_service_label_name.setText(data.get(position).name);
                tv_emp_amount_sold.setVisibility(View.VISIBLE);

                tv_amount_sold.setVisibility(View.VISIBLE);
                tv_label_emp_total_amount.setVisibility(View.VISIBLE);
                tv_emp_profit.setVisibility(View.VISIBLE);
                tv_label_emp_total_amount.setText("Profit");
                tv_emp_amount_sold.setText(data.get(position).actual_total);
                tv_emp_profit.setText(data.get(position).actual_profit);
                tv_no_sold.setText(data.get(position).actual_count);
            }


        } else {
            rlVendorSection.setVisibility(View.VISIBLE);
            lnVendorSection.setVisibility(View.VISIBLE);
            rlEmplyeeSection.setVisibility(View.GONE);
            lnEmployeSection.setVisibility(View.GONE);
            tv_service_label_name.setText(data.get(position).name);
            // When actual is present, its sign picks the colour. For example, "-12.50" is shown in
            // red and "12.50" in green.
            if (data.get(position).actual != null) {

                tv_label_actual.setText("Actual");
                tv_amount.setText(data.get(position).actual);
                if (data.get(position).actual.startsWith("-")) {
                    tv_amount.setTextColor(ContextCompat.getColor(context, R.color.clg_red));
                } else {
                    tv_amount.setTextColor(ContextCompat.getColor(context, R.color.clg_green));
                }

            }
            if (data.get(position).total_amount != null) {

                tv_total_amount.setText(data.get(position).total_amount);

            } else {
                // With no total, both the amount and its label are hidden but keep their space.
                tv_total_amount.setVisibility(View.INVISIBLE);
                tv_label_total_amount.setVisibility(View.INVISIBLE);
            }
            // save is applied last. When both actual and save are set, the amount text and label
            // show the saved value, while the colour chosen from actual stays.
            if (data.get(position).save != null) {
                tv_amount.setText(data.get(position).save);
                tv_label_actual.setText("Save");
            }
        }


        return view;
    }
}
