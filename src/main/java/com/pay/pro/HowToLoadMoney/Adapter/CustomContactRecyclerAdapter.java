/*
 * Lists vendor contacts as buttons, each labelled with its contact's name. The holder finds the
 * button once per inflated row, and binding sets only the label with no click handler, so taps are
 * left to whatever listener the owning RecyclerView has. The item count follows the list passed in
 * at construction.
 */
package com.pay.pro.HowToLoadMoney.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pay.pro.HowToLoadMoney.Models.Contact;
import com.pay.pro.R;
import com.pay.pro.Utility.GlobalClass;

import java.util.ArrayList;

public class CustomContactRecyclerAdapter extends  RecyclerView.Adapter<CustomContactRecyclerAdapter.MyViewholder> {
    Activity activity;
    ArrayList<Contact> al_contact;
    GlobalClass globalClass;

    public CustomContactRecyclerAdapter(Activity activity, ArrayList<Contact> al_contact) {
        this.activity = activity;
        this.al_contact = al_contact;
        // Throws ClassCastException unless the application object is a GlobalClass.
        globalClass=(GlobalClass)  activity.getApplicationContext();
    }
    @NonNull
    @Override
    public MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.raw_item_contact,parent,false);
        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewholder holder, int position) {

        // replace strips every exact, case-sensitive "vendors" substring. For example, "City
        // vendors" becomes "City " with its trailing space kept, while "City Vendors" is left
        // unchanged.
        holder.btn_contact_vendors.setText(al_contact.get(position).name.replace("vendors",""));
    }

    @Override
    public int getItemCount() {
        return al_contact.size();
    }
    class MyViewholder  extends RecyclerView.ViewHolder {
        Button btn_contact_vendors;
        public MyViewholder(@NonNull View itemView) {
            super(itemView);
            btn_contact_vendors=itemView.findViewById(R.id.btn_contact_vendors);


        }
    }
}
