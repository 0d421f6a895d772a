/*
 * Shows a list of Deposit records as rows. Each row shows the credit amount, the service name and
 * a date reformatted by the app-wide GlobalClass, and rows at even positions get a shaded
 * background. The adapter keeps a reference to the caller's list, not a copy, so the caller must
 * call notifyDataSetChanged after changing it.
 */
package com.pay.pro.TransactionHistory.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.pay.pro.R;
import com.pay.pro.TransactionHistory.Model.DepositHistory.Deposit;
import com.pay.pro.Utility.GlobalClass;

import java.util.List;

public class DepositHistoryAdapter extends BaseAdapter {

    Context context;
    LayoutInflater layoutInflater;
    List<Deposit> data;
    GlobalClass globalClass;

    public DepositHistoryAdapter(Context context, List<Deposit> data) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.data = data;
        // This throws ClassCastException unless the application object is a GlobalClass. The cast
        // is done once so that every getView call can reuse its date helper.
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
        // The position is used as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused. Because of that, odd
        // rows keep the layout's default colours and never inherit shading from a recycled even
        // row.
        convertView = layoutInflater.inflate(R.layout.list_item_deposit, null);

        TextView depositsTextView = convertView.findViewById(R.id.tv_deposits);
        TableRow trFive = convertView.findViewById(R.id.tr_five);
        TableRow trOne = convertView.findViewById(R.id.tr_one);
        TableRow trTWo = convertView.findViewById(R.id.tr_two);
        TextView dateTextView = convertView.findViewById(R.id.tv_date);
        TextView serviceTextView = convertView.findViewById(R.id.tv_service);

        depositsTextView.setText(data.get(position).getfCreditAmount());
        serviceTextView.setText(data.get(position).getServiceName());
        dateTextView.setText(globalClass.parseDateToddMMyyyyForDeposit(data.get(position).getdCreditDate()));

        // Positions 0, 2 and 4 are shaded, while positions 1 and 3 keep the layout colours.
        if (position % 2 == 0) {
            trFive.setBackgroundColor(Color.parseColor("#F5F5F5"));
            trOne.setBackgroundColor(Color.parseColor("#F9F9F9"));
            trTWo.setBackgroundColor(Color.parseColor("#F9F9F9"));
        }

        return convertView;

    }
}
