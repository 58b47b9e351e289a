/*
 * Shows one title and value row. The constructor inflates modification_item into this LinearLayout
 * and binds both TextViews, and setModificationValue then fills them in.
 */
package com.melranor.reference.views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.reference.R;

public class ModificationView extends LinearLayout {

    @BindView(R.id.modification_value)
    TextView currentValue;

    @BindView(R.id.modification_title)
    TextView modTitle;

    private View rootView;

    public ModificationView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as the root attaches the layout and returns this view itself, so
        // rootView is the LinearLayout.
        rootView = inflate(context, R.layout.modification_item, this);
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Binding must come after inflation, or the ids are not found.
        ButterKnife.bind(this, rootView);
    }

    public void setModificationValue(String title, String value) {
        modTitle.setText(title);
        currentValue.setText(value);
    }
}
