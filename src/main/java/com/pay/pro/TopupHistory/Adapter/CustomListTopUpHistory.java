/*
 * Binds a list of top-up history records to the rows of a ListView. Each row shows the service
 * title, credited amount, passcode, status and display date of the record at that position. A
 * comment block appears only when the record carries comments. The constructor keeps the caller's
 * list itself, so the row count and contents follow that list whenever the ListView asks.
 */
package com.pay.pro.TopupHistory.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pay.pro.R;
import com.pay.pro.TopupHistory.Model.TopupVendorHistory;

import java.util.ArrayList;

public class CustomListTopUpHistory extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<TopupVendorHistory> data;

    public CustomListTopUpHistory(Context context, ArrayList<TopupVendorHistory> data) {
        this.context = context;
        layoutInflater =LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so an id stays tied to a record only while the list
        // order does not change.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        view=layoutInflater.inflate(R.layout.list_topup_history,null);
        TextView tv_service_name =view.findViewById(R.id.tv_service_name);
        TextView tv_amount =view.findViewById(R.id.tv_amount);
        TextView tv_passcode =view.findViewById(R.id.tv_passcode);
        TextView tv_topup_comment =view.findViewById(R.id.tv_topup_comment);
        TextView tv_topup_status =view.findViewById(R.id.tv_topup_status);
        TextView tv_timing =view.findViewById(R.id.tv_timing);
        LinearLayout ln_status =view.findViewById(R.id.ln_status);

        // The title comes from the record's nested topup_service object, so every displayed record
        // needs that object set.
        tv_service_name.setText(data.get(position).topup_service.v_title);
        tv_amount.setText(data.get(position).f_credit_amount);
        tv_passcode.setText(data.get(position).v_passcode);
        tv_topup_status.setText(data.get(position).e_status);
        tv_timing.setText(data.get(position).display_date);


        // Only an exactly empty comment hides the status block; a comment of spaces still counts
        // as text and shows it.
        if(!data.get(position).t_comments.equalsIgnoreCase("") ){
            ln_status.setVisibility(View.VISIBLE);
            tv_topup_comment.setText(data.get(position).t_comments);
        }else {
            ln_status.setVisibility(View.GONE);
        }



        return view;
    }


}
