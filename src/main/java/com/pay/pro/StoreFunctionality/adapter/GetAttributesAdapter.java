/*
 * Feeds a spinner in AddProductActivity, showing each Attributes entry's v_label in one
 * custom_spinner_item row.
 */
package com.pay.pro.StoreFunctionality.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.Activity.AddProductActivity;
import com.pay.pro.StoreFunctionality.model.getAttributesmodel.Attributes;

import java.util.List;

public class GetAttributesAdapter extends BaseAdapter {
    Context context;
    List<Attributes> attributes;
    LayoutInflater inflter;

    public GetAttributesAdapter(AddProductActivity activity, List<Attributes> attributes) {
        this.context = activity;
        this.attributes = attributes;
        inflter = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // An empty list leaves the spinner with no entries.
        return attributes.size();
    }

    @Override
    public Object getItem(int i) {
        return attributes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every position reports item id 0.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call, ignoring convertView, and without a parent, so the
        // layout_ attributes on the XML root are not applied.
        convertView = inflter.inflate(R.layout.custom_spinner_item, null);
        TextView label = convertView.findViewById(R.id.tv_spinner_item);
        label.setText(attributes.get(i).v_label);
        return convertView;
    }
}
