package com.pay.pro.Contactus.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pay.pro.R;

import java.util.List;

/**
 * Backs the subject picker. It holds the caller's list itself, not a copy, so the rows follow
 * whatever that list contains.
 */
public class CustomListSubjectAdapter extends BaseAdapter {

    Context context;
    List<String> al_subject;

    LayoutInflater layoutInflater;

    int lastSelected;

    public CustomListSubjectAdapter(Context context, List<String> al_subject){
        this.context = context;
        this.al_subject = al_subject;

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        return al_subject.size();
    }

    @Override
    public Object getItem(int i) {

        return al_subject.get(i);
    }

    @Override
    public long getItemId(int i) {


        // Items are plain strings with no key of their own, so the position serves as the id.
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {

        // layoutInflater is used to get layout attached or linked .xml file to this java file
        // inflate() will connect list_item.xml file to this file
        // view is used to show the view
        view = layoutInflater.inflate(R.layout.list_item, null);

        TextView tv_voucher_name = view.findViewById(R.id.tv_voucher_name);

        tv_voucher_name.setText(al_subject.get(pos));

        return view;
    }
}
