/*
 * Shows shop points as rows filled by the static Holder, which can also fill a single
 * shop_point_item view elsewhere. The adapter works on its own copy of the list, taken in the
 * constructor and in setCopyOfItems, so later changes to the caller's list appear only after the
 * next setCopyOfItems. A tap on a row passes that row's point to the listener.
 */
package com.melranor.reference.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melranor.new_api.models.ShopPoint;
import com.melranor.reference.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of shop points (address, working hours, phone); a tap calls the listener.
 */
public class ShopPointsAdapter extends RecyclerView.Adapter<ShopPointsAdapter.Holder> {
    private final LayoutInflater inflater;
    private final OnShopPointClickListener listener;
    private List<ShopPoint> items;

    public ShopPointsAdapter(List<ShopPoint> items, Context context, OnShopPointClickListener listener) {
        // Copied so that the adapter's list changes only through setCopyOfItems.
        this.items = new ArrayList<>(items);
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void setCopyOfItems(List<ShopPoint> items) {
        // Replaces the whole list and redraws every row. An empty list leaves no rows.
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.shop_point_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ShopPoint point = items.get(position);
        holder.bind(point);
        // The point is captured at each bind, so a recycled row reports the point it currently
        // shows.
        holder.itemView.setOnClickListener(v -> listener.onClick(point));
    }

    /**
     * Fills a shop_point_item view; ShopPointFragment uses it for its header too.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView address;
        final TextView workday;
        final TextView phone;

        public Holder(View itemView) {
            super(itemView);
            address = itemView.findViewById(R.id.shop_point_address);
            workday = itemView.findViewById(R.id.shop_point_workday);
            phone = itemView.findViewById(R.id.shop_point_phone);
        }

        public void bind(ShopPoint point) {
            address.setText(point.getAddress());
            // When the workday is absent, the view is emptied and hidden so no blank line is left.
            // The phone below is handled the same way.
            workday.setText(point.getWorkday().orElse(""));
            workday.setVisibility(point.getWorkday().isPresent() ? View.VISIBLE : View.GONE);
            phone.setText(point.getPhone().orElse(""));
            phone.setVisibility(point.getPhone().isPresent() ? View.VISIBLE : View.GONE);
        }
    }

    public interface OnShopPointClickListener {
        void onClick(ShopPoint shopPoint);
    }
}
