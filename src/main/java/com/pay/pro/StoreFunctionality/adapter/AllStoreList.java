/*
 * Adapts a list of store groups to a two-level ExpandableListView. Each Other_All_stores entry is
 * a group labelled by its v_type, and its stores list supplies the child rows. Group rows switch
 * their arrow and spacer with expansion; child rows load the store image with Glide and show name,
 * address and phone. Tapping a child's product area opens ProductViewActivity for that store with
 * viewAll "0", and the button in the bar under each group's last child opens it with viewAll "1".
 * In both cases the constructor's store_type is forwarded unchanged as the "otherAPIcall" extra.
 */
package com.pay.pro.StoreFunctionality.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.Activity.ProductViewActivity;
import com.pay.pro.StoreFunctionality.model.Other_All_stores;
import com.pay.pro.Utility.GlobalClass;

import java.util.List;

public class AllStoreList extends BaseExpandableListAdapter {
    private List<Other_All_stores> data;
    private LayoutInflater inflater;
    private ExpandableListView elv_collocation;
    private Context context;

    private String store_type;

    /**
     * The context serves the layout inflater, Glide image loads and starting ProductViewActivity;
     * the data list is kept by reference.
     */
    public AllStoreList(Context context, ExpandableListView elv_collocation, List<Other_All_stores> data, String store_type) {
        this.context = context;
        this.elv_collocation = elv_collocation;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
        this.store_type = store_type;
    }

    @Override
    public int getGroupCount() {
        // One group per entry, so an empty list shows no rows.
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has as many children as its stores list holds.
        return data.get(groupPosition).stores.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).stores.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, and child ids are positions within the group, so the first
        // child of every group has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        ParentViewHolder viewHolder;
        // A row is inflated only when no recycled view is offered; the holder stored as its tag
        // saves repeated view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collocation_list_item_parent, viewGroup, false);
            viewHolder = new ParentViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ParentViewHolder) convertView.getTag();
        }

        Other_All_stores all_stores = data.get(groupPosition);
        // An empty or null v_type falls back to a fixed label, since TextUtils.isEmpty treats both
        // alike.
        viewHolder.tv_collocation_name.setText(TextUtils.isEmpty(all_stores.v_type) ? "优惠套餐" : all_stores.v_type);
        // The arrow follows the isExpanded flag, and the spacer is hidden while the group is open.
        viewHolder.iv_status.setImageResource(isExpanded ?
                R.drawable.ic_keyboard_arrow_up_black_18dp : R.drawable.ic_keyboard_arrow_down_black_18dp);
        viewHolder.v_space.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        return convertView;

    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        final ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collocation_list_item_child, viewGroup, false);
            viewHolder = new ChildViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        Other_All_stores.All_Stores_Data child_store = data.get(groupPosition).stores.get(childPosition);

        // The image URL is stores_base_url with the store's v_image appended.
        Glide.with(context)
                .load(GlobalClass.stores_base_url + child_store.v_image)
                .into(viewHolder.iv_store_images);

        viewHolder.tv_store_title.setText(child_store.v_store_name);
        viewHolder.tv_address.setText(child_store.address);
        viewHolder.tv_phone_number.setText(child_store.v_phone_number);


        // The listener is set on every bind because rows are recycled, so it always captures this
        // bind's child_store.
        viewHolder.ln_product_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductViewActivity.class);
                intent.putExtra("i_store_id",child_store.id);
                intent.putExtra("store_image",child_store.v_image);
                // viewAll "0" marks an entry from the row itself, against "1" from the bottom bar
                // button.
                intent.putExtra("viewAll","0");
                intent.putExtra("store_name",child_store.v_store_name);
                intent.putExtra("otherAPIcall",store_type);
                context.startActivity(intent);
            }
        });
        // The bottom bar appears only under the last child of each group. For a group of 3 stores
        // that is childPosition == 2, and its button opens that last store.
        if (childPosition == data.get(groupPosition).stores.size() - 1) {
            viewHolder.ll_bottom.setVisibility(View.VISIBLE);

            viewHolder.tv_add_cart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductViewActivity.class);
                    intent.putExtra("i_store_id",child_store.id);
                    intent.putExtra("store_image",child_store.v_image);
                    intent.putExtra("store_name",child_store.v_store_name);
                    intent.putExtra("viewAll","1");
                    intent.putExtra("otherAPIcall",store_type);
                    context.startActivity(intent);

                }
            });

        } else {
            viewHolder.ll_bottom.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver clicks on child rows.
        return true;
    }

    /**
     * Caches a group row's views so findViewById runs once per inflated view.
     */
    class ParentViewHolder {

        private View v_space;
        private ImageView iv_status;
        private TextView tv_collocation_name, tv_save_text;

        private ParentViewHolder(View v) {
            v_space = v.findViewById(R.id.v_space);
            iv_status = v.findViewById(R.id.iv_status);
            tv_collocation_name = v.findViewById(R.id.tv_collocation_name);
            tv_save_text = v.findViewById(R.id.tv_save_text);
        }
    }

    /**
     * Caches a child row's views; the title is bound to the tv_goods_title id in the layout.
     */
    private class ChildViewHolder {
        private LinearLayout ll_bottom, ln_product_view;
        Button tv_add_cart;
        private TextView tv_store_title, tv_address, tv_phone_number;
        private ImageView iv_store_images;


        private ChildViewHolder(View v) {
            ll_bottom = v.findViewById(R.id.ll_bottom);
            ln_product_view = v.findViewById(R.id.ln_product_view);
            tv_add_cart = v.findViewById(R.id.tv_add_cart);
            tv_store_title = v.findViewById(R.id.tv_goods_title);
            tv_address = v.findViewById(R.id.tv_address);
            tv_phone_number = v.findViewById(R.id.tv_phone_number);
            iv_store_images = v.findViewById(R.id.iv_store_images);
        }
    }

}
