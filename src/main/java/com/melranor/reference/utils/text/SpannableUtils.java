/*
 * Builds styled spannables: two strings joined by a divider with the second part bold, optionally
 * also underlined, or a whole string underlined.
 */
package com.melranor.reference.utils.text;

import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

public class SpannableUtils {

    public static Spannable stringWithSecondBoldUnderlinePart(@NonNull String first, @NonNull String second, char divider) {
        // Reuses the bold builder, then underlines the same range, so the second part carries both
        // styles.
        Spannable spannable = stringWithSecondBoldPart(first, second, divider);
        int start = first.length() + 1;
        int end = spannable.length();

        spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    public static Spannable stringWithSecondBoldPart(@NonNull String first, @NonNull String second, char divider) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(divider);
        sb.append(second);

        Spannable spannable = new SpannableString(sb.toString());
        // The span starts after the first string and the single divider character and runs to the
        // end; e.g. "Sum", "10", ':' gives "Sum:10" styled on indices 4 to 6.
        int start = first.length() + 1;
        int end = spannable.length();

        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    public static Spannable underlineString(@NonNull String string) {
        Spannable spannable = new SpannableString(string);
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
