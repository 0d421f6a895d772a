/*
 * Lists attribute values in AddProductActivity, one t_value per row, and records selected rows in
 * the static JSONArray GlobalClass.array, which any code reading that field shares. Tapping a row
 * adds an object holding the value's id and an empty qty, unless that id is already present.
 * Binding a row walks the same array and logs each entry's id and qty.
 */
package com.pay.pro.StoreFunctionality.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.Activity.AddProductActivity;
import com.pay.pro.StoreFunctionality.model.getAttributesmodel.Product_attribute_meta;
import com.pay.pro.Utility.GlobalClass;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectionQtyAdapter extends RecyclerView.Adapter<SelectionQtyAdapter.ViewHolder> {

    ArrayList<Product_attribute_meta> attribute_values;
    String viewAll = "";
    Context context;
    /**
     * These fields are overwritten by each entry read during binding.
     */
    String id = "";
    String qty = "";

    /**
     * Only the list is stored; the activity serves as the context.
     */
    public SelectionQtyAdapter(AddProductActivity activity, ArrayList<Product_attribute_meta> attribute_values) {
        this.attribute_values = attribute_values;
        this.context = activity;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_selection_update_qty, parent, false);
        ViewHolder viewHolder = new ViewHolder(rowView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The whole shared array is read on every bind; an entry missing an id or qty key throws
        // JSONException, which is printed, and the loop goes on with the next entry.
        for (int i = 0; i < GlobalClass.array.length(); i++) {
            try {
                JSONObject jsonObject = GlobalClass.array.getJSONObject(i);
                id = jsonObject.getString("id");
                qty = jsonObject.getString("qty");

                Log.e("@@id", id);
                Log.e("@@qty", qty);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // A tap appends a new object unless this row's id is in the array already, so tapping the
        // same row twice adds one entry.
        viewHolder.cn_account_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids are compared as strings with equals, and a match returns before anything is
                // added.
                for (int i = 0; i < GlobalClass.array.length(); i++) {
                    if (GlobalClass.array.optJSONObject(i).optString("id").equals(attribute_values.get(position).id)) return;
                }

                // For example, with an empty array, tapping the row whose id is "7" leaves
                // [{"id":"7","qty":""}], with qty starting empty.
                JSONObject object = new JSONObject();
                try {
                    object.put("id", attribute_values.get(position).id);
                    object.put("qty", "");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                GlobalClass.array.put(object);
                Log.e("array", GlobalClass.array.toString());
            }
        });

        viewHolder.TvSubProductName.setText(attribute_values.get(position).t_value);


    }


    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return attribute_values.size();
    }


    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public static class ViewHolder extends RecyclerView.ViewHolder {


        public TextView TvSubProductName;
        public ConstraintLayout cn_account_name;
        public CheckBox Cb_SelectedItems;

        /**
         * Finds the label, the tappable container and the checkbox once per created holder.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            TvSubProductName = itemView.findViewById(R.id.TvSubProductName);
            cn_account_name = itemView.findViewById(R.id.cn_account_name);
            Cb_SelectedItems = itemView.findViewById(R.id.Cb_SelectedItems);
        }
    }
}
