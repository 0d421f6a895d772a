/*
 * Binds PloadWithdrawDeposit records to list rows, showing each record's credit amount and a date
 * formatted by GlobalClass. It follows the same pattern as the deposit adapter: a fresh row is
 * inflated per position, and rows alternate shading by position. The adapter keeps a reference to
 * the caller's list, so changes to it need notifyDataSetChanged.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.pay.pro.R;
import com.pay.pro.TransactionHistory.Model.PloadWithdraw.PloadWithdrawDeposit;
import com.pay.pro.Utility.GlobalClass;

import java.util.ArrayList;

public class PloadWithdrawHistoryAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<PloadWithdrawDeposit> data;
    GlobalClass globalClass;

    public PloadWithdrawHistoryAdapter(Context context, ArrayList<PloadWithdrawDeposit> data) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.data = data;
        // This throws ClassCastException if the application object is not a GlobalClass.
        globalClass = (GlobalClass) context.getApplicationContext();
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
        // The id is just the position, so it is not stable across reorders.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call. This ensures only the even rows carry the shading
        // set below, and odd rows never keep it from a recycled view.
        convertView = layoutInflater.inflate(R.layout.list_item_pload, null);

        TextView depositsTextView = convertView.findViewById(R.id.tv_deposits);
        LinearLayout linearLayout = convertView.findViewById(R.id.ll_main);

        TableRow trTWo = convertView.findViewById(R.id.tr_two);
        TableRow trOne = convertView.findViewById(R.id.tr_one);

        TextView dateTextView = convertView.findViewById(R.id.tv_date);

        // The model's public fields are read directly, with no getters in between.
        depositsTextView.setText(data.get(position).f_credit_amount);
        dateTextView.setText(globalClass.parseDateToddMMyyyy(data.get(position).d_credit_date));

        // Positions 0 and 2 get the shaded rows, while position 1 keeps the layout defaults.
        if (position % 2 == 0) {
            trTWo.setBackgroundColor(Color.parseColor("#F5F5F5"));
            trOne.setBackgroundColor(Color.parseColor("#F9F9F9"));
        }

        return convertView;

    }

}
