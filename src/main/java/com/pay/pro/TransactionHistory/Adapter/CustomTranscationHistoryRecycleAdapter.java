/*
 * Binds the same transaction summary rows as the list adapter, but in a RecyclerView whose holders
 * are reused, and makes each row lead to another dashboard screen. onBindViewHolder reads the
 * saved user type, shows the employee or vendor section, and fills it by matching the row name as
 * a profit payout row, a sales row or a deposit-style row. The click listener reads the
 * preferences field at click time and picks the screen from the user type and the bound position.
 * The order of items in data therefore decides where each row leads.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.TransactionHistory.Fragment.TransactionHistoryFragment;
import com.pay.pro.TransactionHistory.Model.TransactionServiceModel;

import java.util.ArrayList;

import net.orandja.shadowlayout.ShadowLayout;

public class CustomTranscationHistoryRecycleAdapter extends RecyclerView.Adapter<CustomTranscationHistoryRecycleAdapter.MyViewholder> {

    Activity activity;
    ArrayList<TransactionServiceModel> data;
    LayoutInflater layoutInflater;
    /**
     * This is reassigned on every bind and read again by each row's click listener, so a click
     * uses the preferences object from the latest bind.
     */
    SharedPreferences preferences;

    public CustomTranscationHistoryRecycleAdapter(Activity activity, ArrayList<TransactionServiceModel> data) {
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
        this.data = data;

    }


    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the RecyclerView apply the row's
        // layout params and attach the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.list_item_trasaction_history, parent, false);

        return new MyViewholder(view);
    }


    @Override
    public void onBindViewHolder(final MyViewholder viewholder, final int position) {
        // A missing Usertype key returns the empty default and so gives the vendor layout.
        preferences = activity.getSharedPreferences("logincheck", Context.MODE_PRIVATE);
        if (preferences.getString("Usertype", "").equalsIgnoreCase("E")) {


            // Holders are reused, so the visibility of both sections is set on every bind rather
            // than left to the layout defaults.
            viewholder.rlEmplyeeSection.setVisibility(View.VISIBLE);
            viewholder.lnEmployeSection.setVisibility(View.VISIBLE);

            viewholder.lnVendorSection.setVisibility(View.GONE);
            viewholder.rlVendorSection.setVisibility(View.GONE);

            // name must not be null. This is an exact, case-sensitive equals; any other name falls
            // through to the Sales check.
            if (data.get(position).name.equals("Profit PayOut")) {
                viewholder.tv_amount_sold.setVisibility(View.VISIBLE);
                viewholder.tv_emp_amount_sold.setVisibility(View.VISIBLE);
                viewholder.tv_label_emp_total_amount.setVisibility(View.VISIBLE);
                viewholder.tv_service_label_name.setText(data.get(position).name);
                viewholder.tv_emp_sold.setText("Last Paid");
                viewholder.tv_amount_sold.setText("MY PROFIT");
                viewholder.tv_label_emp_total_amount.setText("Next Payout");
                // In a payout row the upper amount is always the fixed text P 0.00, not a value
                // from the model.
                viewholder.tv_emp_amount_sold.setText("P 0.00");

                viewholder.tv_no_sold.setText(data.get(position).last_paid);
                viewholder.tv_emp_profit.setText(data.get(position).next_payout);
                viewholder.tv_emp_profit.setTextColor(ContextCompat.getColor(activity, R.color.clg_black));
            } else if (data.get(position).name.contains("Sales")) {

                // This branch is reached when the name contains Sales with exactly that
                // capitalisation. For example, "Airtime Sales" lands here, but "sales report" does
                // not.
                viewholder.tv_emp_sold.setText("No. Sold");
                viewholder.tv_amount_sold.setText("Total Sales");
                viewholder.tv_emp_amount_sold.setVisibility(View.VISIBLE);
                viewholder.tv_service_label_name.setText(data.get(position).name);
                viewholder.tv_emp_amount_sold.setVisibility(View.VISIBLE);

                viewholder.tv_amount_sold.setVisibility(View.VISIBLE);
                viewholder.tv_label_emp_total_amount.setVisibility(View.VISIBLE);
                viewholder.tv_emp_profit.setVisibility(View.VISIBLE);
                viewholder.tv_label_emp_total_amount.setText("Profit");
                viewholder.tv_emp_amount_sold.setText(data.get(position).total_amount);
                viewholder.tv_emp_profit.setText(data.get(position).actual_profit);
                viewholder.tv_emp_profit.setTextColor(ContextCompat.getColor(activity, R.color.bg_btn_color));
                viewholder.tv_no_sold.setText(data.get(position).actual_count);


            } else {
                // Every name that is neither the payout row nor a Sales row is logged at error
                // level and drawn as a deposit row.
                Log.e("Namess", data.get(position).name);


                // The VISIBLE calls in the other two branches undo this, so a holder reused from a
                // deposit row shows these texts again.
                viewholder.tv_amount_sold.setVisibility(View.INVISIBLE);
                viewholder.tv_emp_amount_sold.setVisibility(View.INVISIBLE);

                viewholder.tv_no_sold.setText(data.get(position).actual_count);

                viewholder.tv_emp_profit.setText(data.get(position).actual_total);
                viewholder.tv_service_label_name.setText(data.get(position).name);
                viewholder.tv_label_emp_total_amount.setText("Total");
                viewholder.tv_emp_sold.setText("No. Deposits");
                viewholder.tv_amount_sold.setText("MY PROFIT");
                viewholder.tv_emp_profit.setTextColor(ContextCompat.getColor(activity, R.color.bg_btn_color));

            }


        } else {
            viewholder.rlVendorSection.setVisibility(View.VISIBLE);
            viewholder.lnVendorSection.setVisibility(View.VISIBLE);
            viewholder.rlEmplyeeSection.setVisibility(View.GONE);
            viewholder.lnEmployeSection.setVisibility(View.GONE);
            viewholder.tv_service_label_name.setText(data.get(position).name);
            if (data.get(position).actual != null) {

                viewholder.tv_label_actual.setText("Actual");
                viewholder.tv_amount.setText(data.get(position).actual);

                // contains is used, not startsWith, so a hyphen anywhere turns the amount red. For
                // example, "-12.50" is red and "12.50" is green.
                if (data.get(position).actual.contains("-")) {
                    viewholder.tv_amount.setTextColor(ContextCompat.getColor(activity, R.color.clg_red));
                } else {
                    viewholder.tv_amount.setTextColor(ContextCompat.getColor(activity, R.color.clg_green));
                }
            } else {
                // A reused row shows the layout's own values, not the previous row's.
                viewholder.tv_label_actual.setText("Actual");
                viewholder.tv_amount.setText("0.00");
                viewholder.tv_amount.setTextColor(ContextCompat.getColor(activity, R.color.clg_black));
            }
            if (data.get(position).total_amount != null) {

                // Both views are set back to VISIBLE because a reused holder may have had them
                // hidden by an earlier row with no total.
                viewholder.tv_total_amount.setVisibility(View.VISIBLE);
                viewholder.tv_label_total_amount.setVisibility(View.VISIBLE);
                viewholder.tv_total_amount.setText(data.get(position).total_amount);

            } else {
                viewholder.tv_total_amount.setVisibility(View.INVISIBLE);
                viewholder.tv_label_total_amount.setVisibility(View.INVISIBLE);
            }
            // save replaces the amount text and label set from actual but keeps the colour. For
            // example, actual "-5.00" with save "3.00" shows 3.00 labelled Save, in red.
            if (data.get(position).save != null) {
                viewholder.tv_amount.setText(data.get(position).save);
                viewholder.tv_label_actual.setText("Save");
            }
        }


        // The target screen depends on the user type and the row's position
        viewholder.ll_main_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user type is read again at click time. The activity must be a
                // DashBoardActivity, or the cast throws ClassCastException on click.
                if (preferences.getString("Usertype", "").equalsIgnoreCase("E")) {

                    // position is the index captured at bind time. Index 0 passes SalesHistory, 1
                    // passes SalesReport, and any other index passes ProfitPayout; each time the
                    // fragment's static receive_profit is appended to the second argument.
                    if (position == 0) {
                        ((DashBoardActivity) activity).onScreenChangeListner("SalesHistory", "employeeDeposit" + TransactionHistoryFragment.receive_profit, "", null);

                    } else if (position == 1) {
                        ((DashBoardActivity) activity).onScreenChangeListner("SalesReport", "employeeData" + TransactionHistoryFragment.receive_profit, "", null);
                    } else {
                        ((DashBoardActivity) activity).onScreenChangeListner("ProfitPayout", "ProfitPayout" + TransactionHistoryFragment.receive_profit, "", null);
                    }

                } else {

                    // Indexes 0, 1 and 3 are checked explicitly. Index 2 and every index from 4 up
                    // fall to the last branch and pass bankprepaidhistory with bank, so index 3 is
                    // the only one that gets prepaid.
                    if (position==0){
                        ((DashBoardActivity) activity).onScreenChangeListner("ploadwithdraw", "pload", "", null);
                    }else if (position==1){
                        ((DashBoardActivity) activity).onScreenChangeListner("ploadwithdraw", "withdraw", "", null);
                    }else if (position==3){
                        ((DashBoardActivity) activity).onScreenChangeListner("bankprepaidhistory", "prepaid", "", null);
                    }else{
                        ((DashBoardActivity) activity).onScreenChangeListner("bankprepaidhistory", "bank", "", null);
                    }
                }


            }
        });
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, which is held by reference.
        return data.size();
    }

    /**
     * Looks up every row view once per holder, so each bind only sets texts, colours and
     * visibility.
     */
    class MyViewholder extends RecyclerView.ViewHolder {
        ImageView iv_service_logo;
        TextView tv_service_label_name, tv_amount, tv_total_amount, tv_label_total_amount, tv_label_actual, tv_emp_amount_sold;
        TextView tv_no_sold, tv_emp_profit, tv_label_emp_total_amount, tv_amount_sold, tv_emp_sold;
        LinearLayout lnVendorSection, rlVendorSection, rlEmplyeeSection, lnEmployeSection;
        /**
         * The clickable root of the row; onBindViewHolder gives it the click listener.
         */
        ShadowLayout ll_main_layout ;

        public MyViewholder(View itemView) {
            super(itemView);
            tv_service_label_name = itemView.findViewById(R.id.tv_service_label_name);
            tv_amount = itemView.findViewById(R.id.tv_amount);
            tv_total_amount = itemView.findViewById(R.id.tv_total_amount);
            tv_label_actual = itemView.findViewById(R.id.tv_label_actual);
            tv_label_total_amount = itemView.findViewById(R.id.tv_label_total_amount);
            tv_no_sold = itemView.findViewById(R.id.tv_no_sold);
            tv_emp_amount_sold = itemView.findViewById(R.id.tv_emp_amount_sold);
            tv_emp_profit = itemView.findViewById(R.id.tv_emp_profit);
            tv_label_emp_total_amount = itemView.findViewById(R.id.tv_label_emp_total_amount);
            tv_amount_sold = itemView.findViewById(R.id.tv_amount_sold);
            tv_emp_sold = itemView.findViewById(R.id.tv_emp_sold);
            ll_main_layout = itemView.findViewById(R.id.ll_main_layout);
            lnVendorSection = itemView.findViewById(R.id.lnVendorSection);
            rlVendorSection = itemView.findViewById(R.id.rlVendorSection);
            rlEmplyeeSection = itemView.findViewById(R.id.rlEmplyeeSection);
            lnEmployeSection = itemView.findViewById(R.id.lnEmployeSection);

        }
    }
}
