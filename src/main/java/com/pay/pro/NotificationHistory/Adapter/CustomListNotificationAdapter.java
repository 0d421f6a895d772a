/*
 * Each row is built from the list entry at the same position: getCount and getItem read the list
 * given to the constructor, and getView builds one row per call and fills it from that entry.
 */
package com.pay.pro.NotificationHistory.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pay.pro.NotificationHistory.Model.NotificationMainModel;
import com.pay.pro.R;

import java.util.ArrayList;

/**
 * One row per notification: its type, message, amount and date. The caller's list is read on each
 * call, not copied.
 */
public class CustomListNotificationAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    ArrayList<NotificationMainModel.NotificationData> data;

    public CustomListNotificationAdapter(Context context, ArrayList<NotificationMainModel.NotificationData> data) {
        this.context = context;
        // The inflater is built once here from the context and reused for every row.
        layoutInflater = LayoutInflater.from(context);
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
        // The id is only the position, so a row's id changes when entries are added or removed
        // ahead of it.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call; the recycled view passed in is not reused.
        view = layoutInflater.inflate(R.layout.list_item_notification, null);
        TextView tv_notification_type = view.findViewById(R.id.tv_notification_type);
        TextView tv_notification_message = view.findViewById(R.id.tv_notification_message);
        TextView tv_notification_amount = view.findViewById(R.id.tv_notification_amount);
        TextView tv_notification_date = view.findViewById(R.id.tv_notification_date);

        tv_notification_type.setText(data.get(position).type);
        tv_notification_message.setText(data.get(position).message);
        // The amount is shown as sent, after a "P " prefix; an amount of "25.00" shows as "P
        // 25.00".
        tv_notification_amount.setText("P " + data.get(position).amount);
        tv_notification_date.setText(data.get(position).date);

        return view;
    }
}
