/*
 * Produces the collection support that renders shop item cards with an icon, title, price and
 * optional old price. get pairs a view creator that inflates the card layout with a binder whose
 * create step sizes the card and gathers its child views into a holder, while configureVH fills
 * that holder for each item. The passed model is captured by the binder and supplies the text,
 * card background and old price color names on every bind.
 */
package com.melranor.config.commonviews.collection_view_items;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Optional;
import com.annimon.stream.function.BiFunction;
import com.bumptech.glide.Glide;
import com.melranor.config.block_models.CollectionViewModel;
import com.melranor.config.block_views.BaseView;
import com.melranor.config.common.Config;
import com.melranor.config.commonviews.AbstractExtraTypeCollectionViewItemSupport;
import com.melranor.config.models.ItemWithCost;
import com.melranor7871.app.R;

public class ItemWithCostItemSupport {


    public static AbstractExtraTypeCollectionViewItemSupport<ItemWithCost, ItemWithCostVH> get(CollectionViewModel model) {
        AbstractExtraTypeCollectionViewItemSupport.ViewCreator creator = (context, group) ->
                LayoutInflater.from(context).inflate(R.layout.shop_item_card, group, false);

        AbstractExtraTypeCollectionViewItemSupport.Binder<ItemWithCost, ItemWithCostVH> binder = new AbstractExtraTypeCollectionViewItemSupport.Binder<ItemWithCost, ItemWithCostVH>() {
            @Override
            public void configureVH(ItemWithCostVH holder, ItemWithCost item) {
                // The price is hidden with INVISIBLE rather than GONE, so the card keeps the space
                // the price would take when the prices flag is off.
                if (Config.get().getApplicationData().isShowPrices()) {
                    holder.cost.setText(item.cost());
                    holder.cost.setVisibility(View.VISIBLE);
                } else
                    holder.cost.setVisibility(View.INVISIBLE);
                Context context = holder.icon.getContext();
                Glide.with(context)
                        .load(item.iconUrl())
                        .into(holder.icon);
                holder.title.setText(item.name());

                String oldCost = item.oldCost();
                // A null old price marks an item without a discount: the old price view is removed
                // from layout with GONE, while the sale label only turns INVISIBLE and keeps its
                // space.
                if (oldCost != null) {
                    holder.oldCost.setText(oldCost);
                    holder.oldCost.setVisibility(View.VISIBLE);
                    holder.saleLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.oldCost.setVisibility(View.GONE);
                    holder.saleLabel.setVisibility(View.INVISIBLE);
                }
                // Resolves a configured color name to a color, using the given default when the
                // config lookup returns null; for example, when the card background name resolves
                // to null, the catalog background resource color is used.
                BiFunction<String, Integer, Integer> getColor = (colorId, fallbackColor) ->
                        Optional.ofNullable(Config.get().getColors().getColorForName(context, colorId)).
                                orElse(fallbackColor);
                int defColor = ActivityCompat.getColor(context, R.color.ui_text_color);
                int defBack = ActivityCompat.getColor(context, R.color.ui_catalog_background_color);
                // Title text and price both resolve from the model's text color entry with the
                // same default.
                Integer colorText = getColor.apply(model.getColors().getTextColor(), defColor);
                Integer priceColor = getColor.apply(model.getColors().getTextColor(), defColor);
                Integer backgroundColor = getColor.apply(model.getColors().getCardBackground(), defBack);
                Integer oldPriceColor = getColor.apply(model.getColors().getOldPriceColor(), defColor);
                holder.cost.setTextColor(priceColor);
                holder.oldCost.setTextColor(oldPriceColor);
                // The strike-through flag is OR'd into the existing flags so other paint flags
                // survive, and applying it again on a recycled holder changes nothing.
                holder.oldCost.setPaintFlags(holder.oldCost.getPaintFlags() |
                        Paint.STRIKE_THRU_TEXT_FLAG);
                holder.title.setTextColor(colorText);
                holder.itemView.setBackgroundColor(backgroundColor);
            }

            @Override
            public ItemWithCostVH create(View view) {
                // Every card gets a fixed size of 200 by 100 dp plus 10 dp margins on all sides,
                // converted to pixels for the view's density.
                int dpWidth = 200;
                int dpHeight = 100;
                int width = BaseView.convertDpToPx(view.getContext(), dpWidth);
                int height = BaseView.convertDpToPx(view.getContext(), dpHeight);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        width,
                        height
                );
                int margin = BaseView.convertDpToPx(view.getContext(), 10);
                params.setMargins(margin, margin, margin, margin);
                view.setLayoutParams(params);
                return new ItemWithCostVH(
                        view,
                        (ImageView) view.findViewById(com.melranor.R.id.image),
                        (TextView) view.findViewById(R.id.label),
                        (TextView) view.findViewById(R.id.cost),
                        (TextView) view.findViewById(R.id.oldCost),
                        (TextView) view.findViewById(R.id.sale_label)
                );
            }
        };

        return new AbstractExtraTypeCollectionViewItemSupport<>(binder, creator);
    }

    /**
     * Holds the card's child views, looked up once in create so configureVH can bind without
     * searching the view tree.
     */
    private static class ItemWithCostVH extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView cost;
        private TextView oldCost;
        private TextView saleLabel;


        ItemWithCostVH(View baseView, ImageView icon, TextView title, TextView cost, TextView oldCost, TextView saleLabel) {
            super(baseView);
            this.icon = icon;
            this.title = title;
            this.cost = cost;
            this.oldCost = oldCost;
            this.saleLabel = saleLabel;
            // FIT_CENTER scales the loaded icon to fit wholly inside the image view while keeping
            // its aspect ratio.
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }
}
