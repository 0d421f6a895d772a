/*
 * Input filter that lets an edit through only when the whole resulting text parses as a number
 * between the two bounds, inclusive, which may be given in either order.
 */
package com.pay.pro.Utility;

import android.text.InputFilter;
import android.text.Spanned;

public class MinMaxFilter implements InputFilter {
    private double minValue;
    private double maxValue;

    public MinMaxFilter(double minValue, double maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Rebuilds the text as it would read after the edit, then returns null to keep the edit or an
     * empty string to drop it. With bounds 1 and 100 and text 10, typing 0 gives 100, which is
     * kept, while a further 0 gives 1000, which is dropped.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            String remaining = dest.toString().substring(0, dstart) + dest.toString().substring(dend, dest.toString().length());
            String before = remaining.substring(0, dstart);
            String after = remaining.substring(dstart, remaining.length());
            String inserted = source.toString();
            String newText = before + inserted + after;

            // Empty or non-numeric results, such as a lone minus sign, throw here and are
            // therefore rejected.
            double input = Double.parseDouble(newText);

            if (isInRange(minValue, maxValue, input)) {
                return null;
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
        return "";
    }

    private boolean isInRange(double a, double b, double c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
