/*
 * Holds the title, cost, total cost and stepper views of one pre-cart row, looked up in the given
 * view when the holder is built.
 */
package com.melranor.reference.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.reference.R;
import com.melranor.reference.views.Stepper;

public class PreCartItemHolder {
    @BindView(R.id.fragment_precart_item_title)
    public TextView title;
    @BindView(R.id.fragment_precart_item_cost)
    public TextView cost;
    @BindView(R.id.fragment_precart_item_total_cost)
    public TextView totalCost;
    @BindView(R.id.stepper_precart)
    public Stepper stepper;

    public PreCartItemHolder(View itemView) {
        // The Unbinder returned here is not kept, so the fields stay set for the holder's life.
        ButterKnife.bind(this, itemView);
    }
}
