package com.melranor.reference.utils;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.ScrollView;

import com.melranor.cabinet_api.models.response.SignUpField;
import com.melranor.new_api.models.order.Field;
import com.melranor.reference.R;
import com.melranor.reference.utils.text.TextInputUtils;

/**
 * Checks form inputs and shows the error on the TextInputLayout, focusing it and scrolling to it.
 */
public class CheckOutUtils {
    // a phone value (with its country code) needs at least this many digits
    private static final int MIN_PHONE_DIGITS = 10;

    public static void setErrorAndFocus(TextInputLayout layout, @Nullable ScrollView scrollView) {
        setErrorAndFocus(layout, scrollView, layout.getContext().getString(R.string.error_incorrect_value));
    }

    public static void setErrorAndFocus(TextInputLayout layout, @Nullable ScrollView scrollView, String message) {
        // focus first: the field's ErrorRemoveOnFocusChangeListener would clear an error set before
        layout.requestFocus();
        layout.setError(message);
        if (scrollView != null) {
            Rect rect = new Rect();
            layout.getDrawingRect(rect);
            scrollView.offsetDescendantRectToMyCoords(layout, rect);
            scrollView.smoothScrollTo(0, rect.top);
        }
    }

    public static void removeError(TextInputLayout layout) {
        layout.setError(null);
    }

    public static boolean checkForEmptyContent(TextInputLayout layout, @Nullable ScrollView scrollView, String value) {
        return check(layout, true, "", scrollView, value);
    }

    public static boolean checkFieldAndShowErrorIfIncorrect(TextInputLayout layout, SignUpField field,
                                                            @Nullable ScrollView scrollView, String value) {
        return check(layout, field.isRequired(), String.valueOf(field.getType()), scrollView, value);
    }

    /** Reads the value as it is sent (a phone with its country code). */
    public static boolean checkFieldAndShowErrorIfIncorrect(TextInputLayout layout, Field field, @Nullable ScrollView scrollView) {
        return check(layout, field.isRequired(), String.valueOf(field.getType()), scrollView,
                TextInputUtils.getStringFromLayout(layout, true));
    }

    private static boolean check(TextInputLayout layout, boolean required, String type, @Nullable ScrollView scrollView, String value) {
        boolean correct;
        // the field's own text: a phone value still carries its country code when the field is empty
        if (TextUtils.isEmpty(TextInputUtils.getStringFromLayout(layout, false))) {
            correct = !required;
        } else if ("email".equalsIgnoreCase(type)) {
            correct = Patterns.EMAIL_ADDRESS.matcher(value).matches();
        } else if ("phone".equalsIgnoreCase(type)) {
            correct = value.replaceAll("\\D", "").length() >= MIN_PHONE_DIGITS;
        } else {
            correct = true;
        }
        if (correct) {
            removeError(layout);
        } else {
            setErrorAndFocus(layout, scrollView);
        }
        return correct;
    }
}
