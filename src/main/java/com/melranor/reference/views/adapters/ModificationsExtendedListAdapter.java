/*
 * Shows modification values as selectable cards, each with a title, a formatted price, a radio
 * button and, for the image style, a web icon. The chosen row lives in mSelectedItem. A tap on a
 * card or its radio updates that index, rebinds every row so that just one radio is checked, and
 * reports the chosen value's item id through the callback. The style passed in only decides
 * whether the icon is shown.
 */
package com.melranor.reference.views.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.client.models.offer_modifications.OfferModification;
import com.melranor.client.models.offer_modifications.OfferModificationValues;
import com.melranor.config.common.ConfigUtils;
import com.melranor.reference.R;
import com.melranor.reference.fragments.goods.ModificationsFragment;
import com.melranor.reference.views.WebImageView;

import java.util.List;

public class ModificationsExtendedListAdapter extends RecyclerView.Adapter<ModificationsExtendedListAdapter.ModificationsPriceListViewHolder> {
    /**
     * Starts at 0, so the first row shows as checked before any tap; an empty list has no row to
     * show it.
     */
    private int mSelectedItem = 0;
    private ModificationsFragment.OnChooseModificationValue callback;
    private List<OfferModificationValues> modificationsList;
    private OfferModification.ModificationStyle type;

    public ModificationsExtendedListAdapter(List<OfferModificationValues> modificationsList, OfferModification.ModificationStyle type, ModificationsFragment.OnChooseModificationValue callback) {
        this.modificationsList = modificationsList;
        this.type = type;
        this.callback = callback;

    }

    @Override
    public int getItemCount() {
        return modificationsList.size();
    }

    @Override
    public ModificationsPriceListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.modifications_card, viewGroup, false);
        return new ModificationsPriceListViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ModificationsPriceListViewHolder viewHolder, int i) {
        viewHolder.modificationTitle.setText(modificationsList.get(i).getValue());
        // The price is read from the value's item, so each value must carry a non-null item.
        viewHolder.modificationPrice.setText(ConfigUtils.formatCurrency(modificationsList.get(i).getItem().getPrice()));
        // Only the row at mSelectedItem is checked; with mSelectedItem 2, rows 0, 1 and 3 come out
        // unchecked when bound.
        viewHolder.modificationCheckBox.setChecked(i == mSelectedItem);
        switch (type) {
            case imageList:
                viewHolder.modificationIcon.setVisibility(View.VISIBLE);
                viewHolder.modificationIcon.setUrl(modificationsList.get(i).getItem().icon.defaultIcon);
                break;
            // The priceList case hides the icon and runs on into default; any other style leaves
            // the icon's visibility as the recycled view last had it.
            case priceList:
                viewHolder.modificationIcon.setVisibility(View.GONE);

            default:
                break;
        }
    }


    /**
     * Non-static, so the click listener can read and change the adapter's selection, list and
     * callback.
     */
    class ModificationsPriceListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.modificationTitle)
        TextView modificationTitle;
        @BindView(R.id.modificationPrice)
        TextView modificationPrice;
        @BindView(R.id.modificationRadioButton)
        RadioButton modificationCheckBox;
        @BindView(R.id.modificationIcon)
        WebImageView modificationIcon;

        ModificationsPriceListViewHolder(View itemView) {
            super(itemView);
            // Must run before the listener is set on modificationCheckBox, since binding is what
            // fills that field.
            ButterKnife.bind(this, itemView);
            // The card and the radio button share one listener, so both act alike. The position is
            // read at click time, not at bind time, so it follows the holder after recycling. All
            // rows are rebound at the next layout; a tap before it has no position and is ignored.
            final View.OnClickListener onClickListener = v -> {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                mSelectedItem = getAdapterPosition();
                notifyDataSetChanged();
                // The callback receives the id of the tapped value's item, not its position, and
                // runs after the rebind has been requested.
                callback.onResult(modificationsList.get(mSelectedItem).getItem().id);
            };
            itemView.setOnClickListener(onClickListener);
            modificationCheckBox.setOnClickListener(onClickListener);
        }
    }
}
