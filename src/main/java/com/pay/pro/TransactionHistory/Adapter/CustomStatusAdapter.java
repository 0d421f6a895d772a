/*
 * Shows a fixed array of status strings in a list, one string per row, using the single-text
 * list_item layout.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pay.pro.R;

public class CustomStatusAdapter extends BaseAdapter {

    Context context;
    String[] arr_status;
    LayoutInflater layoutInflater;

    public CustomStatusAdapter(Context context, String[] arr_status) {
        this.context = context;
        this.arr_status = arr_status;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count is the array length. The array is held by reference, so changing an element
        // changes what that row shows the next time it is built.
        return arr_status.length;
    }

    @Override
    public Object getItem(int position) {
        return arr_status[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = layoutInflater.inflate(R.layout.list_item, null);

        // The status string goes into the same text view that the service list fills with a
        // service name.
        TextView tv_status = view.findViewById(R.id.tv_voucher_name);
        tv_status.setText(arr_status[position]);

        return view;
    }
}
