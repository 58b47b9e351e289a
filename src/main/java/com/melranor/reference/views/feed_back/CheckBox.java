/*
 * Feedback field that shows a check box and sends its checked state to the listener as a Boolean
 * that is always flagged valid.
 */
package com.melranor.reference.views.feed_back;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;

import com.melranor.new_api.models.feedback.Field;

public class CheckBox extends IFeedBackFieldController<Boolean, Field.ChechBox> {
    private android.widget.CheckBox checkBox;
    public CheckBox(Field.ChechBox field) {
        super(field);
    }

    @Override
    protected View getInnerView(Context context, ViewGroup parent) {
        checkBox = new AppCompatCheckBox(context);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> listener.onDataChanged(isChecked, field, true));
        return checkBox;
    }

    @Override
    public void setListener(Listener<Boolean> listener) {
        super.setListener(listener);
        // Sends false at once so the form holds a value before any click; the toggle callback
        // calls listener with no null check, so this must run before any click.
        listener.onDataChanged(false,field,true);
    }
}
