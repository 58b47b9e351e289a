package com.melranor.reference.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of a row that reacts to taps on the whole row.
 */
public class ClickableHolder extends RecyclerView.ViewHolder {
    public ClickableHolder(View itemView) {
        super(itemView);
        itemView.setClickable(true);
    }
}
