/*
 * Holder for a row's title and value text views, looked up once by id from a view group.
 */
package com.melranor.reference.views.holders;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melranor.reference.R;

public class TextHolder {
    public final TextView value;
    public final TextView title;
    public final ViewGroup viewGroup;
    public TextHolder(TextView title, EditText value, ViewGroup viewGroup) {
        this.value = value;
        this.title = title;
        this.viewGroup = viewGroup;
    }
    /**
     * Casts the R.id.value view to EditText, so a layout with a plain TextView there throws
     * ClassCastException.
     */
    public static TextHolder bind(ViewGroup viewGroup) {
        return new TextHolder(((TextView) viewGroup.findViewById(R.id.title)), ((EditText) viewGroup.findViewById(R.id.value)), viewGroup);
    }
}
