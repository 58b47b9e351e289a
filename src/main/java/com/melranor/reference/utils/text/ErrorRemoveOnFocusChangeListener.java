/*
 * One instance can be registered as both the field's focus listener and its text watcher. Both
 * paths call the same CheckOutUtils.removeError on the layout given at construction.
 */
package com.melranor.reference.utils.text;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.melranor.reference.utils.CheckOutUtils;

/**
 * Clears the layout's error when its field gains focus or, used as a TextWatcher, when the text changes.
 */
public class ErrorRemoveOnFocusChangeListener implements View.OnFocusChangeListener, TextWatcher {
    private final TextInputLayout layout;

    public ErrorRemoveOnFocusChangeListener(TextInputLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus clears the error. Losing focus leaves any error that is shown.
        if (hasFocus) {
            CheckOutUtils.removeError(layout);
        }
    }

    /**
     * Left empty, because clearing happens once per edit in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change to the text, including setText called from code, so filling the
        // field from code also clears the error.
        CheckOutUtils.removeError(layout);
    }
}
