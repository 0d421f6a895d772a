/*
 * Shows bank deposit options as a grid of logos, one image per row of the list it is given.
 * onCreateViewHolder inflates a row and its holder looks up the logo view once, and
 * onBindViewHolder then has Glide load the deposit's image at that position into it. The item
 * count reads the list size on each call, so the list must not change without the adapter being
 * told.
 */
package com.pay.pro.HowToLoadMoney.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pay.pro.HowToLoadMoney.Models.BankDeposits;
import com.pay.pro.R;
import com.pay.pro.Utility.GlobalClass;

import java.util.ArrayList;

public class CustomBankRecyclerAdapter extends RecyclerView.Adapter<CustomBankRecyclerAdapter.MyViewholder> {
    Activity activity;
    ArrayList<BankDeposits> al_bank_deposit;
    GlobalClass globalClass;

    public CustomBankRecyclerAdapter(Activity activity, ArrayList<BankDeposits> al_bank_deposit) {
        this.activity = activity;
        this.al_bank_deposit = al_bank_deposit;
        // The cast needs the application object to be a GlobalClass; any other application class
        // makes the constructor throw ClassCastException.
        globalClass = (GlobalClass) activity.getApplicationContext();
    }
    @NonNull
    @Override
    public CustomBankRecyclerAdapter.MyViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.raw_item_inner_recyclerview,parent,false);
        return new CustomBankRecyclerAdapter.MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomBankRecyclerAdapter.MyViewholder holder, int position) {
        // Glide is bound to the activity here, so a load still pending when the activity is
        // destroyed is dropped rather than written into a dead view.
        Glide.with(activity).load(al_bank_deposit.get(position).image).into(holder.iv_service_logo);
    }
    @Override
    public int getItemCount() {
        return al_bank_deposit.size();
    }
    class MyViewholder  extends RecyclerView.ViewHolder {
        ImageView iv_service_logo;
        public MyViewholder(@NonNull View itemView) {
            super(itemView);
            iv_service_logo=itemView.findViewById(R.id.iv_service_logo);

        }
    }
}
