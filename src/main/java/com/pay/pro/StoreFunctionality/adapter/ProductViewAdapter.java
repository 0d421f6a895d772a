/*
 * Lists a store's products in ProductViewActivity's RecyclerView. Each row shows a title, a
 * description, a price prefixed with "P " and product images loaded through Glide from
 * product_base_url. The caller's viewAll flag controls the buy button, which is hidden when the
 * flag is "1" in any letter case and shown otherwise. The list is kept by reference, so the item
 * count follows whatever the caller holds in it.
 */
package com.pay.pro.StoreFunctionality.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.Activity.ProductViewActivity;
import com.pay.pro.StoreFunctionality.model.ProductsData;
import com.pay.pro.Utility.GlobalClass;

import java.util.ArrayList;

public class ProductViewAdapter extends RecyclerView.Adapter<ProductViewAdapter.ViewHolder> {

    ArrayList<ProductsData> product_list;
    /**
     * Must be non-null once set, since binding calls equalsIgnoreCase on it.
     */
    String viewAll = "";
    Context context;

    /**
     * The activity doubles as the context for Glide loads.
     */
    public ProductViewAdapter(ProductViewActivity productViewActivity, ArrayList<ProductsData> product_list, String viewAll) {
        this.product_list = product_list;
        this.context = productViewActivity;
        this.viewAll = viewAll;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View rowView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.productview, parent, false);
        ViewHolder viewHolder = new ViewHolder(rowView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Set item views based on your views and data model
        TextView tv_product_name = viewHolder.tv_product_name;
        TextView tv_product_des = viewHolder.tv_product_des;
        TextView tv_product_price = viewHolder.tv_product_price;

        tv_product_name.setText(product_list.get(position).v_title);
        tv_product_des.setText(product_list.get(position).t_description);
        // The price is appended as text, so a d_price of 25.5 shows "P 25.5".
        tv_product_price.setText("P " + product_list.get(position).d_price);

        // Both branches set visibility because a recycled holder keeps the state of the row it
        // last showed.
        if (viewAll.equalsIgnoreCase("1")) {
            viewHolder.btn_buy.setVisibility(View.GONE);
        } else {
            viewHolder.btn_buy.setVisibility(View.VISIBLE);

        }

        // Each image entry is logged and then requested into the row's single image view, with its
        // v_image appended to product_base_url.
        for (int i = 0; i < product_list.get(position).images.size(); i++) {

            Log.e("Product_Images", product_list.get(position).images.get(i).v_image);
            Glide.with(context)
                    .load(GlobalClass.product_base_url + product_list.get(position).images.get(i).v_image)
                    .into(viewHolder.iv_store_images);

        }

        viewHolder.btn_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return product_list.size();
    }


    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_store_images;
        public TextView tv_product_name;
        public TextView tv_product_des;
        public TextView tv_product_price;
        public Button btn_buy;


        /**
         * Looks up the row's views once, when the holder is created, so binding only sets values.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            iv_store_images = itemView.findViewById(R.id.iv_store_images);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_product_des = itemView.findViewById(R.id.tv_product_des);
            tv_product_price = itemView.findViewById(R.id.tv_product_price);
            btn_buy = itemView.findViewById(R.id.btn_buy);
        }
    }
}
