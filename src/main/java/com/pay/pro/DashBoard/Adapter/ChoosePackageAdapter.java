/*
 * Binds packages to rows that show a title and a price prefixed with "P", and highlights the
 * selected row in green with an underline. Selection lives in hashMapSelected, keyed by row
 * position. Callers mark a row with makeAllUnselect and then redraw the list. When
 * allowed_upgrades_only is "1", packages priced below current_price are greyed and never
 * highlighted, so only equal or higher prices can show as selected.
 */
package com.pay.pro.DashBoard.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pay.pro.DashBoard.Model.ChoosePackage.ChoosePackageModel;
import com.pay.pro.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChoosePackageAdapter extends ArrayAdapter<ChoosePackageModel> {
    int layoutResourceId;
    Context context;
    ArrayList<ChoosePackageModel> data = new ArrayList<ChoosePackageModel>();

    float current_price;
    /**
     * Maps each position to its selected flag. getView unboxes the entry, so every shown position
     * needs a key, as the constructor gives.
     */
    public HashMap<Integer, Boolean>  hashMapSelected;
    String allowed_upgrades_only;

    public ChoosePackageAdapter(Context context, int layoutResourceId, ArrayList<ChoosePackageModel> data, float current_price,String allowed_upgrades_only) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
        this.current_price = current_price;
        this.allowed_upgrades_only = allowed_upgrades_only;
        hashMapSelected = new HashMap<>();
        for(int i =0;i<data.size();i++){
            hashMapSelected.put(i,false);
        }


    }

    /**
     * Marks selected_pos as the only selected row by setting it true and every other key below the
     * map size to false. It does not redraw the list itself.
     */
    public void makeAllUnselect(int selected_pos) {

        hashMapSelected.put(selected_pos, true);
        for (int i = 0; i < hashMapSelected.size(); i++) {
            if(i != selected_pos){
                hashMapSelected.put(i,false);
            }
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecordHolder holder = null;
        final ChoosePackageModel model_row = data.get(position);
        float acc_amount = Float.parseFloat(String.valueOf(current_price));
        // f_price must be a numeric string, because Float.parseFloat throws on null or non-numeric
        // text and the whole row fails.
        float price_amount = Float.parseFloat(data.get(position).f_price);

        if (convertView == null) {
            // Needs an Activity context, since the cast fails for any other Context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.txtTitle = convertView.findViewById(R.id.item_text);
            holder.item_title = convertView.findViewById(R.id.item_title);
            holder.view_1 = convertView.findViewById(R.id.view_1);
            // Caches the looked-up views on the row so recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        int i = data.size() % 3;

        holder.item_title.setText(data.get(position).v_title);
        // Upgrade-only mode compares the account price with this package's price. For example,
        // with current_price 500, an f_price of "300" gives a grey "P300.0", while "700" gives
        // black or, if selected, a green underlined "P700.0".
        if(allowed_upgrades_only.equalsIgnoreCase("1")){
            if(acc_amount > price_amount){
                holder.txtTitle.setText("P"+price_amount);
                holder.txtTitle.setTextColor(ContextCompat.getColor(context,R.color.clg_grey));
                // Paint flags are cleared explicitly because a recycled row may still carry the
                // underline from a selected row.
                holder.txtTitle.setPaintFlags(holder.txtTitle.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
            } else {
                holder.txtTitle.setText("P"+price_amount);
                // Black is set first so a recycled green row is reset before the selection check.
                holder.txtTitle.setTextColor(ContextCompat.getColor(context,R.color.clg_black));
                if (hashMapSelected.get(position)) {
                    holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.clg_green));
                    holder.txtTitle.setPaintFlags(holder.txtTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else {
                    holder.txtTitle.setPaintFlags(holder.txtTitle.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                }
            }
        } else {
            // Here the raw f_price string is shown, so "300" prints as "P300", unlike the parsed
            // "P300.0" above.
            holder.txtTitle.setText("P"+model_row.f_price+"");
            if (hashMapSelected.get(position)) {
                holder.txtTitle.setTextColor(ContextCompat.getColor(context, R.color.clg_green));
                holder.txtTitle.setPaintFlags(holder.txtTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                holder.txtTitle.setPaintFlags(holder.txtTitle.getPaintFlags() & (~ Paint.UNDERLINE_TEXT_FLAG));
                holder.txtTitle.setTextColor(ContextCompat.getColor(context,R.color.clg_black));
            }
        }

        return convertView;

    }

    static class RecordHolder {
        TextView txtTitle;
        TextView item_title;
        ImageView imageItem;
        View view_1;
    }
}
