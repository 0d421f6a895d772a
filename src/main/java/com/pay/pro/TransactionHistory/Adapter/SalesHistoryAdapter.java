/*
 * Fills list rows from SalesHistoryResponse records. Each row shows profit and total amount as "P
 * " plus a two-decimal number, along with the service name, the number of transactions and a pay
 * date formatted by GlobalClass. Rows at even positions get shaded table rows. A fresh row is
 * inflated for every position.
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
import com.pay.pro.TransactionHistory.Model.SalesHistory.SalesHistoryResponse;
import com.pay.pro.Utility.GlobalClass;

import java.text.DecimalFormat;
import java.util.List;

public class SalesHistoryAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    List<SalesHistoryResponse> data;
    GlobalClass globalClass;

    public SalesHistoryAdapter(Context context, List<SalesHistoryResponse> data) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.data = data;
        // The application object must be a GlobalClass, otherwise this throws ClassCastException.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        convertView = layoutInflater.inflate(R.layout.list_item_sales, null);

        // The pattern always gives two decimals and at least one integer digit. For example, 7
        // becomes "7.00" and 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        TextView depositsTextView = convertView.findViewById(R.id.tv_deposits);
        LinearLayout linearLayout = convertView.findViewById(R.id.ll_main);


        TableRow trFive = convertView.findViewById(R.id.tr_five);
        TableRow trOne = convertView.findViewById(R.id.tr_one);
        TableRow trOneSold = convertView.findViewById(R.id.tr_one);
        TableRow trOneTotal = convertView.findViewById(R.id.tr_one);
        TableRow trFour = convertView.findViewById(R.id.tr_one);

        TextView dateTextView = convertView.findViewById(R.id.tv_date);
        TextView serviceTextView = convertView.findViewById(R.id.tv_service);
        TextView soldTextView = convertView.findViewById(R.id.tv_no_sold);
        TextView totalTextView = convertView.findViewById(R.id.tv_no_total);

        depositsTextView.setText("P " + df.format(data.get(position).getProfit()));
        // This goes through the nested service object, so a record with no service throws
        // NullPointerException here.
        serviceTextView.setText(data.get(position).getService().getvServiceName());
        // setText with an int argument looks up a string resource, so the count is converted to
        // text first.
        soldTextView.setText(String.valueOf(data.get(position).getTotalNumberOfTransaction()));
        // The total arrives as text and is parsed before formatting, so "1234.5" is shown as "P
        // 1234.50". Non-numeric text throws NumberFormatException, and null throws
        // NullPointerException.
        totalTextView.setText("P " + df.format(Double.parseDouble(data.get(position).getTotalAmount())));

        dateTextView.setText(globalClass.parseDateToddMMyyyyForSales(data.get(position).getPayDate()));

        // Because each row is newly inflated, only positions 0, 2 and 4 get these colours, and
        // positions 1 and 3 show the layout defaults.
        if (position % 2 == 0) {
            trFive.setBackgroundColor(Color.parseColor("#F5F5F5"));
            trOne.setBackgroundColor(Color.parseColor("#F9F9F9"));
            trFour.setBackgroundColor(Color.parseColor("#F9F9F9"));
            trOneSold.setBackgroundColor(Color.parseColor("#F9F9F9"));
            trOneTotal.setBackgroundColor(Color.parseColor("#F9F9F9"));
        }

        return convertView;

    }
}
