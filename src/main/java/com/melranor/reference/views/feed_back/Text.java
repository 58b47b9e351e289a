package com.melranor.reference.views.feed_back;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melranor.new_api.models.feedback.Field;

/**
 * Free text field controller; valid when the field is optional or the text is not empty.
 */
public class Text extends IFeedBackFieldController<String, Field.Text> {
    public Text(Field.Text field) {
        super(field);
    }

    @Override
    protected View getInnerView(Context context, ViewGroup parent) {
        EditText editText = new AppCompatEditText(context);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onDataChanged(s.toString(), field, !field.required || s.length() > 0);
                }
            }
        });
        return editText;
    }
}
