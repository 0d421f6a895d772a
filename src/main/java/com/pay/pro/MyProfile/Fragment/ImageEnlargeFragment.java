/*
 * Shows the stored profile picture full size in a fragment, with a cross button that closes it. On
 * view creation it inflates the dialog layout, binds the two image views and sets a flag on the
 * shared GlobalClass. It then loads the picture with Glide from a URL built from the shared image
 * base URL and the file name saved under the profilepic preference. Tapping the cross pops the
 * activity's fragment back stack, which removes the fragment.
 */
package com.pay.pro.MyProfile.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pay.pro.R;
import com.pay.pro.Utility.GlobalClass;

public class ImageEnlargeFragment extends Fragment implements View.OnClickListener {

    ImageView iv_cross ;
    GlobalClass globalClass;
    SharedPreferences preferences;
    ImageView iv_profile_enlarge ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.custom_image_dialog, container, false);
        init(view);
        onClickEvents();

        return view;
    }

    private void onClickEvents() {
        iv_cross.setOnClickListener(this);
    }

    private void init(View view) {
        // The fragment must be attached when this runs, and the application object must be a
        // GlobalClass, or the cast throws.
        globalClass = (GlobalClass)getActivity().getApplicationContext();
        globalClass.enlarge = "enlarge";
        preferences = getActivity().getSharedPreferences("logincheck",Context.MODE_PRIVATE);
        iv_profile_enlarge = view.findViewById(R.id.iv_profile_enlarge);
        iv_cross = view.findViewById(R.id.iv_cross) ;
        // The URL is the shared image_url, then vendor_profile/, then the stored file name, e.g.
        // base + vendor_profile/ + photo.jpg.
        Glide.with(getActivity()).load(globalClass.image_url + "vendor_profile/" + preferences.getString("profilepic", "")).into(iv_profile_enlarge);


    }

    @Override
    public void onClick(View v) {
       switch (v.getId()){
           case R.id.iv_cross:
               // Pops the latest back-stack entry at once instead of scheduling it, so the
               // fragment is gone before this handler returns.
               getActivity().getFragmentManager().popBackStackImmediate();
               break;
       }
    }
}
