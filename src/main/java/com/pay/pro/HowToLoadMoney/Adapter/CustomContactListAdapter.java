/*
 * Feeds a list of plain strings to an AdapterView, one text row per entry. Count and item come
 * straight from the list and the item id is just the position, so ids shift when entries are
 * inserted or removed ahead of a row.
 */
package com.pay.pro.HowToLoadMoney.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pay.pro.R;

import java.util.ArrayList;

public class CustomContactListAdapter extends BaseAdapter {
    ArrayList<String> al_contacts;
    Context context;
    LayoutInflater layoutInflater;


    public CustomContactListAdapter(Context context, ArrayList<String> al_contacts) {
        this.al_contacts = al_contacts;
        this.context = context;
        layoutInflater= LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return al_contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return al_contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh list_item with no parent and puts the string at that position
        // into tv_voucher_name. The convertView that is passed in is replaced, not reused.
        convertView=layoutInflater.inflate(R.layout.list_item,null);
        TextView textView=convertView.findViewById(R.id.tv_voucher_name);
        textView.setText(al_contacts.get(position));
        return convertView;
    }
}
