/*
 * Fills a grid of service tiles, each showing a name and a logo loaded with Glide from a URL built
 * on the application's GlobalClass.image_url. The folder in that URL depends on the service type.
 */
package com.pay.pro.DashBoard.Adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pay.pro.DashBoard.Model.DashBoard.ServicesModel;
import com.pay.pro.R;
import com.pay.pro.Utility.GlobalClass;

import java.util.ArrayList;

public class CustomServicesAdapter extends RecyclerView.Adapter<CustomServicesAdapter.MyViewholder> {
    Activity activity;
    ArrayList<ServicesModel> al_servicemodel;
    GlobalClass globalClass;

    public CustomServicesAdapter(Activity activity, ArrayList<ServicesModel> al_servicemodel) {
        this.activity = activity;
        this.al_servicemodel = al_servicemodel;
        // The application object must be a GlobalClass, or this cast fails.
        globalClass = (GlobalClass) activity.getApplicationContext();
    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Inflated against the parent without attaching, so the item's layout params come from the
        // grid.
        View view = layoutInflater.inflate(R.layout.raw_item_inner_recyclerview, parent, false);

        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(MyViewholder holder, int position) {
        // Chooses the image folder by type, ignoring case. For example, type "Bank" with v_image
        // "a.png" loads image_url + "bank/a.png", and any other type loads image_url +
        // "service_logo/a.png". A null type fails here.
        if (al_servicemodel.get(position).type.equalsIgnoreCase("bank")) {
            Glide.with(activity).load(globalClass.image_url + "bank/" + al_servicemodel.get(position).v_image).into(holder.iv_service_logo);
        } else {
            Glide.with(activity).load(globalClass.image_url + "service_logo/" + al_servicemodel.get(position).v_image).into(holder.iv_service_logo);
            Log.e("imagesurl", globalClass.image_url + "service_logo/" + al_servicemodel.get(position).v_image);
        }

        holder.textViewServiceName.setText(al_servicemodel.get(position).name);
    }

    @Override
    public int getItemCount() {
        return al_servicemodel.size();
    }

    /**
     * Holds the row's views, looked up once per created view so that binds reuse them.
     */
    class MyViewholder extends RecyclerView.ViewHolder {
        ImageView iv_service_logo;
        TextView textViewServiceName;

        public MyViewholder(View itemView) {
            super(itemView);
            textViewServiceName = itemView.findViewById(R.id.textViewServiceName);
            iv_service_logo = itemView.findViewById(R.id.iv_service_logo);
        }


    }
}
