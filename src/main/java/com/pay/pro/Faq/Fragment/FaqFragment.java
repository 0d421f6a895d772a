/*
 * Shows a web page in a fragment, with a menu icon that opens the host's drawer. onAttach keeps
 * the host activity. onCreateView inflates the layout, init turns on JavaScript and loads the
 * address from url(), and onClickEvent wires the icon.
 */
package com.pay.pro.Faq.Fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pay.pro.DashBoard.Activity.DashBoardActivity;
import com.pay.pro.R;
import com.pay.pro.Utility.GlobalClass;

public class FaqFragment extends Fragment {

    ImageView iv_menu;
    WebView wv_view;
    Activity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_faq, container, false);

        init(view);
        onClickEvent();

        return view;
    }

    private void onClickEvent() {
        // The activity stored in onAttach is cast to DashBoardActivity on each tap, so this
        // fragment must be hosted by that activity or the tap throws ClassCastException.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((DashBoardActivity) activity).openDrawer();
            }
        });
    }

    private void init(View v) {
        wv_view = v.findViewById(R.id.wv_view);
        iv_menu = v.findViewById(R.id.iv_menu);
        wv_view.getSettings().setJavaScriptEnabled(true);
        // url() is called once, here, while the view is built in onCreateView, so an override must
        // be able to return its address at that point.
        wv_view.loadUrl(url());
    }

    /** The page this screen shows; PaymentOptionFragment shows its own. */
    protected String url() {
        return GlobalClass.faq_url;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = activity;
    }
}
