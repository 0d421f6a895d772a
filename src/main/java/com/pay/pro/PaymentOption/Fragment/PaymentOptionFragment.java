package com.pay.pro.PaymentOption.Fragment;

import com.pay.pro.Faq.Fragment.FaqFragment;
import com.pay.pro.Utility.GlobalClass;

/**
 * Hosts the payment option page in a WebView, with a menu button that opens the dashboard's
 * drawer, as the FAQ screen does.
 */
public class PaymentOptionFragment extends FaqFragment {

    @Override
    protected String url() {
        return GlobalClass.payment_option_url;
    }
}
