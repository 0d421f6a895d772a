/*
 * Shows the privacy policy page from a URL held in GlobalClass inside a WebView with JavaScript
 * enabled. Tapping the back row pops the activity's fragment back stack.
 */
package com.pay.pro.SignupFlow.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pay.pro.R;
import com.pay.pro.Utility.GlobalClass;

public class PrivacyPolicyFragment extends Fragment {

    WebView wv_view;
    /**
     * Read once when the fragment is created, so later changes to GlobalClass.privacy_policy_url
     * do not reach an existing instance.
     */
    private String postUrl = GlobalClass.privacy_policy_url;
    LinearLayout ll_back;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View rootview = inflater.inflate(R.layout.fragment_privacy_policy, container, false);
        init(rootview);
        onClickEvents();
        return rootview;
    }

    private void onClickEvents() {

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Pops only the top back stack entry, which returns to whatever screen added this
                // fragment.
                getActivity().getFragmentManager().popBackStack();

            }
        });
    }

    private void init(View rootview) {

        wv_view = rootview.findViewById(R.id.wv_view);
        ll_back = rootview.findViewById(R.id.ll_back);
        // JavaScript is turned on before loadUrl, so scripts on the first page load run.
        wv_view.getSettings().setJavaScriptEnabled(true);

        wv_view.loadUrl(postUrl);
    }


}
