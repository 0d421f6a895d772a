/*
 * Fills an ExpandableListView from a list of Other_stores, where each group is one store type and
 * its children are that type's stores. getGroupView draws a header with the type name, an up or
 * down arrow and a spacer that shows only while collapsed. getChildView draws one store row: an
 * image loaded by Glide, the name, the address and the phone number. Tapping a row opens
 * ProductViewActivity for that store. Only the last row of each group shows a footer button, which
 * opens OtherStoreFunctionlity for the type. Rows and headers are recycled through view holders
 * kept in each view's tag, and every group's stores list must be non-null.
 */
package com.pay.pro.StoreFunctionality.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pay.pro.R;
import com.pay.pro.StoreFunctionality.Activity.OtherStoreFunctionlity;
import com.pay.pro.StoreFunctionality.Activity.ProductViewActivity;
import com.pay.pro.StoreFunctionality.bean.CollocationPackageBean;
import com.pay.pro.StoreFunctionality.model.Other_stores;
import com.pay.pro.Utility.GlobalClass;

import java.util.List;

public class StoreListingAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Other_stores> data;
    private LayoutInflater inflater;
    /**
     * Kept so the click listeners built in initGoodsImage can expand a group.
     */
    private ExpandableListView elv_collocation;

    public StoreListingAdapter(Context context, ExpandableListView elv_collocation, List<Other_stores> data) {
        this.context = context;
        this.elv_collocation = elv_collocation;
        // The inflater is fetched once here and reused for every header and row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.data = data;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Looks up the group first and then the store inside its list, so a position outside
        // either list throws IndexOutOfBoundsException.
        return data.get(groupPosition).stores.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only the position within the group, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childviewholder = null;
        // Inflating against the parent with attach set to false takes the parent's layout params
        // and leaves attaching to the list.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collocation_list_item_child, parent, false);
            childviewholder = new ChildViewHolder(convertView);
            convertView.setTag(childviewholder);
        } else {
            childviewholder = (ChildViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below can capture this exact store.
        final Other_stores.Other_Stores_Data child_store = data.get(groupPosition).stores.get(childPosition);
        Glide.with(context).load(GlobalClass.stores_base_url + child_store.v_image).into(childviewholder.iv_store_images);

        childviewholder.tv_store_title.setText(child_store.v_store_name);
        childviewholder.tv_address.setText(child_store.address);
        childviewholder.tv_phone_number.setText(child_store.v_phone_number);
        // The listener is set again on every bind because a recycled row would otherwise still
        // open the store it showed before.
        childviewholder.ln_product_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductViewActivity.class);
                // These extra keys and their fixed string values must match what
                // ProductViewActivity reads.
                intent.putExtra("i_store_id", child_store.id);
                intent.putExtra("store_image", child_store.v_image);
                intent.putExtra("viewAll", "0");
                intent.putExtra("store_name", child_store.v_store_name);
                intent.putExtra("otherAPIcall", "other");
                context.startActivity(intent);

            }
        });


        // The "view all" footer is shown only under the last store of a group
        if (childPosition == data.get(groupPosition).stores.size() - 1) {
            // Both branches set visibility because a recycled row can arrive with the other state;
            // in a group of 3 stores only child 2 shows the footer.
            childviewholder.ll_bottom.setVisibility(View.VISIBLE);
            childviewholder.tv_view_All.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OtherStoreFunctionlity.class);
                    // The tapped group's own type names the screen.
                    intent.putExtra("My_Stores", data.get(groupPosition).v_type);
                    // The type id comes from the last store in the group, since this branch runs
                    // only for that child.
                    intent.putExtra("i_store_type_id", child_store.i_store_type_id);
                    intent.putExtra("is_my_stores", "0");
                    context.startActivity(intent);
                }
            });
        } else {
            childviewholder.ll_bottom.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's stores list sets the child count, so an empty list makes a group that shows
        // no rows.
        return data.get(groupPosition).stores.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Shared across calls and overwritten each time a header is drawn, so it holds the group drawn
     * last.
     */
    Other_stores store_group;
    // Type name of the most recently rendered expanded group
    String expanded_store_type = "";

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder parentviewholder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.collocation_list_item_parent, parent, false);
            parentviewholder = new ParentViewHolder(convertView);
            convertView.setTag(parentviewholder);
        } else {
            parentviewholder = (ParentViewHolder) convertView.getTag();
        }

        store_group = data.get(groupPosition);
        // TextUtils.isEmpty catches both null and "", and in either case a fixed fallback label is
        // shown instead of the type.
        parentviewholder.tv_collocation_name.setText(TextUtils.isEmpty(store_group.v_type) ? "优惠套餐" : store_group.v_type);


        parentviewholder.iv_status.setImageResource(isExpanded ? R.drawable.ic_keyboard_arrow_up_black_18dp :R.drawable.ic_keyboard_arrow_down_black_18dp);
        // The arrow and the spacer are set on every call, because a recycled header may carry the
        // opposite expanded state.
        parentviewholder.v_space.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
        // The field changes only when an expanded header is drawn, and collapsing leaves the old
        // value, so the result depends on draw order.
        if (isExpanded) {
            expanded_store_type= store_group.v_type;
            Log.e("Names",""+expanded_store_type);
        }
        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list treat every store row as selectable.
        return true;
    }

    /**
     * Builds one item_gift_img view per entry in the package's SKU list, hides each view's middle
     * section, and makes each tap expand the given group, placing all of them in a LinearLayout
     * created locally.
     */
    private void initGoodsImage(CollocationPackageBean collocationPackageBean, ParentViewHolder parentviewholder, final int groupPosition) {
        LinearLayout ll_container = new LinearLayout(context);
        int len = collocationPackageBean.getCollocationSkuDoList().size();
        for (int i = 0; i < len; i++) {
            // With no root given, the item's layout params from its XML root are not applied.
            View view = inflater.inflate(R.layout.item_gift_img, null);
            RelativeLayout rl_middle = view.findViewById(R.id.rl_middle);
            // INVISIBLE hides the middle section but keeps its space in the layout, unlike GONE.
            rl_middle.setVisibility(View.INVISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    elv_collocation.expandGroup(groupPosition);
                }
            });
            ll_container.addView(view);
        }
    }

    /**
     * Finds the header's subviews once per inflated view, so recycled headers skip the
     * findViewById lookups.
     */
    class ParentViewHolder {
        private View v_space;
        private ImageView iv_status;
        private TextView tv_collocation_name;
        private TextView tv_save_text;

        private ParentViewHolder(View view) {
            v_space = view.findViewById(R.id.v_space);
            iv_status = view.findViewById(R.id.iv_status);
            tv_collocation_name = view.findViewById(R.id.tv_collocation_name);
            tv_save_text = view.findViewById(R.id.tv_save_text);
        }
    }


    private class ChildViewHolder {
        private LinearLayout ll_bottom, ll_root_view, ln_product_view;
        private ImageView iv_store_images;
        private TextView tv_store_title, tv_phone_number, tv_address;
        Button tv_view_All;

        private ChildViewHolder(View view) {
            ll_bottom = view.findViewById(R.id.ll_bottom);
            ll_root_view = view.findViewById(R.id.ll_root_view);
            // The footer button comes from the tv_add_cart id and the title from tv_goods_title,
            // so the field names differ from the layout ids.
            tv_view_All = view.findViewById(R.id.tv_add_cart);
            tv_store_title = view.findViewById(R.id.tv_goods_title);
            tv_address = view.findViewById(R.id.tv_address);
            tv_phone_number = view.findViewById(R.id.tv_phone_number);
            iv_store_images = view.findViewById(R.id.iv_store_images);
            ln_product_view = view.findViewById(R.id.ln_product_view);
        }


    }
}
