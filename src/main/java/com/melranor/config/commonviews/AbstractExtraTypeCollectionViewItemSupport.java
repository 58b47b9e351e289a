/*
 * Builds a RecyclerView adapter from two callbacks. The ViewCreator produces the raw item view,
 * and the Binder wraps that view in a holder and fills it from one item. Holders are created in
 * onCreateViewHolder and filled again for each position in onBindViewHolder.
 */
package com.melranor.config.commonviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.function.IntConsumer;

import java.util.List;

/**
 * Pairs the view creator and the binder of one item type of a collection block.
 */
public class AbstractExtraTypeCollectionViewItemSupport<T, VH extends RecyclerView.ViewHolder> {
    private final Binder<T, VH> binder;
    private final ViewCreator creator;

    public AbstractExtraTypeCollectionViewItemSupport(Binder<T, VH> binder, ViewCreator creator) {
        this.binder = binder;
        this.creator = creator;
    }

    /**
     * An adapter over items; a tap reports the item's position.
     */
    public RecyclerView.Adapter<VH> adapter(List<T> items, IntConsumer onClick) {
        return new RecyclerView.Adapter<VH>() {
            @Override
            public VH onCreateViewHolder(ViewGroup parent, int viewType) {
                // The creator's view goes straight to binder.create, so the binder alone decides
                // the holder type and what it keeps.
                return binder.create(creator.create(parent.getContext(), parent));
            }

            @Override
            public void onBindViewHolder(VH holder, int position) {
                binder.configureVH(holder, items.get(position));
                // Reads getAdapterPosition when the tap happens, not the bound position, so the
                // index stays current after items shift. It can be RecyclerView.NO_POSITION (-1)
                // while the holder is being removed or a layout is pending.
                holder.itemView.setOnClickListener(v -> onClick.accept(holder.getAdapterPosition()));
            }

            @Override
            public int getItemCount() {
                // The list is held by reference and not copied here, so after changing it the
                // caller must notify this adapter.
                return items.size();
            }
        };
    }

    public interface ViewCreator {
        View create(Context context, ViewGroup group);
    }

    public interface Binder<T, VH extends RecyclerView.ViewHolder> {
        void configureVH(VH holder, T item);

        VH create(View view);
    }
}
