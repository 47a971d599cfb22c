/*
 * An InputFilter that builds the text as it would look after the edit, then refuses the whole edit
 * if that text has a second dot or too many digits after the dot.
 */
package com.sydevio.carmanager.interfaces;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a number to one decimal point with at most the set count of digits after it (2 unless
 * setDigits says otherwise). An edit that would break this is dropped.
 */
public class DecimalInputFilter implements InputFilter {
    private int digits = 2;

    /**
     * Returns this, so it can be chained straight after the constructor.
     */
    public DecimalInputFilter setDigits(int digits) {
        this.digits = digits;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Candidate text: dest up to the replaced range, then the new characters, then the rest of
        // dest. For example, dest "1.2" with the caret at the end and "3" typed gives "1.23".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        // With digits 2, "1.234" has its dot at 1 and length 5, so 5 - 1 - 1 = 3 > 2 and the edit
        // is refused. Text without any dot is never limited.
        if (dot >= 0 && (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > digits)) {
            // Returning the slice of dest being replaced keeps the old text as it was, so the edit
            // is cancelled.
            return dest.subSequence(dstart, dend);
        }
        // null tells the framework to accept source unchanged.
        return null;
    }
}
