/*
 * Pages a ViewPager through groups of services. Each page is a titled two-column grid built from
 * one inner list of dataServices and titled by the servicename entry at the same index.
 * instantiateItem builds the page, attaches it to the container and returns the view itself as the
 * page key, which isViewFromObject compares against and destroyItem removes. Tapping a grid item
 * passes that service's type and id, with the "transfersummary" tag, to
 * DashBoardFragment.screenChanger.
 */
package com.pay.pro.DashBoard.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.pay.pro.DashBoard.Fragment.DashBoardFragment;
import com.pay.pro.DashBoard.Model.DashBoard.ServicesModel;
import com.pay.pro.R;
import com.pay.pro.Utility.EqualSpacingItemDecoration;

import java.util.ArrayList;

public class CustomRecyclerAdapter extends PagerAdapter {
    Activity activity;
    /**
     * The outer index is the page and the inner list holds the services on it. servicename must
     * have at least as many entries as there are pages.
     */
    ArrayList<ArrayList<ServicesModel>> dataServices;

    LayoutInflater inflater;
    String[] servicename;

    public CustomRecyclerAdapter(Activity activity, ArrayList<ArrayList<ServicesModel>> dataServices, String[] servicename) {
        this.activity = activity;
        this.dataServices = dataServices;
        this.servicename = servicename;

    }

    @Override
    public int getCount() {
        return dataServices.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as its key.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = LayoutInflater.from(this.activity);

        View view = inflater.inflate(R.layout.raw_item_dashbaord, container, false);
        RecyclerView rv_view = view.findViewById(R.id.rv_view);
        RelativeLayout rl_main_layout = view.findViewById(R.id.rl_main_layout);

        // The integer resource is passed straight to the decoration as a pixel spacing.
        int spacingInPixels = activity.getResources().getInteger(R.integer.equalspacing);
        rv_view.addItemDecoration(new EqualSpacingItemDecoration(spacingInPixels));

        rv_view.setHasFixedSize(true);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(servicename[position]);

        Log.e("Service_name", servicename[position]);
        rv_view.setLayoutManager(new GridLayoutManager(this.activity, 2));
        CustomServicesAdapter customServicesAdapter = new CustomServicesAdapter(activity, dataServices.get(position));
        rv_view.setAdapter(customServicesAdapter);
        rv_view.addOnItemTouchListener(
                new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override public void onItemClick(View view, int itemPosition) {

                        // Looks up the tapped item through DashBoardFragment.viewpager_position
                        // rather than this page's position, so that field must hold the page
                        // currently shown. itemPosition indexes that page's list.
                        DashBoardFragment.screenChanger.onScreenChangeListner("transfersummary", dataServices.get(DashBoardFragment.viewpager_position).get(itemPosition).type, dataServices.get(DashBoardFragment.viewpager_position).get(itemPosition).id, null);

                    }
                })
        );


        // Only logs scroll state changes.
        rv_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("scrolled", "scrolled");
            }
        });


        // PagerAdapter requires the page to be added to the container here before it is returned.
        container.addView(view);
        return view;
    }


    /**
     * Kept under this name for callers that use CustomRecyclerAdapter.RecyclerItemClickListener;
     * the listener itself is com.pay.pro.Utility.RecyclerItemClickListener.
     */
    public static class RecyclerItemClickListener extends com.pay.pro.Utility.RecyclerItemClickListener {

        public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
            super(context, listener);
        }
    }
}
