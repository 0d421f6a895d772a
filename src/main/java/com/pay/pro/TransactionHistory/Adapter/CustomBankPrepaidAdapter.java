/*
 * Lists dashboard service entries by name: each row inflates list_item and puts the entry's name
 * into its text view.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pay.pro.DashBoard.Model.DashBoard.ServicesModel;
import com.pay.pro.R;

import java.util.List;

public class CustomBankPrepaidAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference, not copied; the count and the items come straight from this list.
     */
    List<ServicesModel> al_service_model;
    int lastSelected;
    LayoutInflater layoutInflater;

    public CustomBankPrepaidAdapter(Context context, List<ServicesModel> al_service_model) {
        this.context = context;
        this.al_service_model = al_service_model;
        layoutInflater = LayoutInflater.from(context);
        this.lastSelected = lastSelected;
    }

    @Override
    public int getCount() {
        return al_service_model.size();
    }

    @Override
    public Object getItem(int position) {
        return al_service_model.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it only identifies a row while the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, with no parent, and convertView is not reused.
        View itemView = layoutInflater.inflate(R.layout.list_item, null);

        TextView tv_voucher_name = itemView.findViewById(R.id.tv_voucher_name);

        tv_voucher_name.setText(al_service_model.get(position).name);


        return itemView;
    }
}
