package com.pay.pro.Utility;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an edit only if the resulting text parses into the inclusive range; the bounds may be
 * given in either order.
 */
public class MinMaxFilter implements InputFilter {
    private double minValue;
    private double maxValue;

    public MinMaxFilter(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Text after the edit: with range 1..100, "10" plus "0" gives "100", kept; one more
            // "0" gives "1000", dropped.
            String str = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
            String beg = str.substring(0, dstart);
            String end1 = str.substring(dstart, str.length());
            String ins = source.toString();
            String state = beg + ins + end1;

            double input = Double.parseDouble(state);

            if (isInRange(minValue, maxValue, input)) {
                return null;
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        // Rejects by returning empty; deletions thus always pass.
        return "";
    }

    private boolean isInRange(double a, double b, double c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
