/*
 * Supplies a list with one row per voucher type, showing its v_voucher_type text in
 * R.layout.list_item.
 */
package com.pay.pro.DashBoard.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pay.pro.DashBoard.Model.PayementData.PaymentVoucherTypesModel;
import com.pay.pro.R;

import java.util.List;

public class CustomListViewAdapter extends BaseAdapter {

    Context context;
    List<PaymentVoucherTypesModel> al_voucher_data;
    LayoutInflater layoutInflater;
    int lastSelected;
    public CustomListViewAdapter(Context context, List<PaymentVoucherTypesModel> al_voucher_data){
        this.context = context;
        this.al_voucher_data = al_voucher_data;
        layoutInflater = LayoutInflater.from(this.context);
        lastSelected = lastSelected;

    }

    @Override
    public int getCount() {
        // The count follows the same list object given to the constructor, so changes to that list
        // show after notifyDataSetChanged.
        return al_voucher_data.size();
    }

    @Override
    public Object getItem(int position) {
        return al_voucher_data.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call without reusing the passed view. With a null parent,
        // the layout root gets no parent layout params.
        View rowView = layoutInflater.inflate(R.layout.list_item,null);
        TextView tv_voucher_name = rowView.findViewById(R.id.tv_voucher_name);
        tv_voucher_name.setText(al_voucher_data.get(i).v_voucher_type);
        return rowView;
    }
}
