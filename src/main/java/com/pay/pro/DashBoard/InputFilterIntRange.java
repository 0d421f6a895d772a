package com.pay.pro.DashBoard;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

/**
 * Limits an EditText to integers within min..max. filter() rejects keystrokes that can never reach
 * the range, and losing focus clamps the final value.
 */
public class InputFilterIntRange implements InputFilter, View.OnFocusChangeListener {

    private final int min;
    private final int max;

    public InputFilterIntRange(int min, int max) {
        if (min > max) {
            // Swap so that min is never greater than max
            int max_temp = max;
            max = min;
            min = max_temp;
        }
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Create a string with the text *as it would be* if the user committed the change
        String replacement = source
                .toString();

        // Splices the new text in over dest's dstart..dend, the selection it replaces. Example:
        // dest "12", dstart 1, dend 1, source "5" gives "152"; dend 2 gives "15".
        replacement = dest
                .toString()
                .substring(0, dstart) + replacement +
                dest
                        .toString()
                        .substring(dend);

        // If the replacement is a minus sign and the range can hold negatives, allow it
        if (replacement.equalsIgnoreCase("-") && min < 0) {
            return null;
        }

        try {
            int input = Integer.parseInt(replacement);
            if (mightBeInRange(input)) {
                return null;
            }
        } catch (NumberFormatException nfe) {
            // If the input is not an integer, do not allow the input
        }

        // Returning an empty string drops the typed characters. Returning null keeps them.
        return "";
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        // If the focus has moved to something other than the EditText view
        if (!hasFocus && view instanceof EditText) {
            // The EditText view must have its' values overwritten, even if the value is the same.
            // This is because the value may not have changed
            // but the field must still be sanitized for wrong input.
            sanitizeValues((EditText) view);
        }
    }

    /**
     * True when the partial input is already in range, or could still get there as more digits are
     * typed.
     */
    private boolean mightBeInRange(int input) {

        // If the user is trying to enter a positive number above the max
        if (input >= 0 && input > max) {
            return false;
        }

        // If the user is trying to enter a positive number at or above the min
        if (input >= 0 && input >= min) {
            return true;
        }

        // If the user is trying to enter a negative number below the min
        if (input < 0 && input < min) {
            return false;
        }

        // If the user is trying to enter a negative number at or below the max
        if (input < 0 && input <= max) {
            return true;
        }

        // Reached only by a non-negative input below min or a negative input above max. Example:
        // min 10, max 99, input 1 has fewer digits than min, so it may still become 10..19.
        boolean negativeRange = input < 0;

        // If the min and max are the same number of digits,
        // and the length of the input matches, we have to verify the input is still in range
        if (numberOfDigits(min) == numberOfDigits(max)) {

            // If the input is negative,
            // then we have to reverse the check by reversing the min and max values.
            // In other words, -23 is higher than -40 although 23 is not higher than 40.
            if (negativeRange) {
                if (numberOfDigits(input) >= numberOfDigits(max)) {
                    if (input > max) {
                        return false;
                    }
                }
            } else if (numberOfDigits(input) >= numberOfDigits(min)) {
                if (input < min) {
                    return false;
                }
            }
        }

        // If it reaches here, the input might still end up in range
        return true;
    }

    /**
     * Example: -405 gives 3.
     */
    private int numberOfDigits(int number) {

        // Ignore the '-' because it would have no significant impact on the amount of digits
        return String.valueOf(number)
                .replace("-", "")
                .length();
    }

    private void sanitizeValues(EditText editText) {
        try {
            // If the value passes, then nothing will happen
            int value = Integer.parseInt(editText
                    .getText()
                    .toString());

            // Clamps to the nearest bound. An empty or non-numeric field, including a lone "-", is
            // cleared instead.
            if (value < min) {
                // If the value is lower than the min.
                editText.setText(String.valueOf(min));
            } else if (value > max) {
                // If the value is higher than the max.
                editText.setText(String.valueOf(max));
            }
        } catch (NumberFormatException nfe) {
            // If the value is not an integer
            editText.setText("");
        }
    }
}
