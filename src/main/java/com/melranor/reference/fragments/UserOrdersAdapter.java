/*
 * Shows a list of Order objects as cards in a RecyclerView and opens an order's items when its
 * card is tapped. The adapter reads straight from the list passed to its constructor, without
 * copying it, so the owner can change that list and call notifyDataSetChanged to refresh the
 * cards. Each card's views come from an OrdersViewHolder filled by ButterKnife. Tapping a card
 * packs that order's items into a Bundle and opens UserOrderedItemsFragment through FragmentUtils.
 */
package com.melranor.reference.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melranor.cabinet_api.models.response.Order;
import com.melranor.client.models.ShopItemCounted;
import com.melranor.config.common.ConfigUtils;
import com.melranor.reference.R;
import com.melranor.reference.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

public class UserOrdersAdapter extends RecyclerView.Adapter<UserOrdersAdapter.OrdersViewHolder> {

    private Activity activity;
    private List<Order> ordersList;

    /**
     * Both arguments are stored as given; the click handler later casts activity to
     * FragmentActivity, so it must be one.
     */
    UserOrdersAdapter(@NonNull Activity activity, @NonNull List<Order> ordersList) {
        this.ordersList = ordersList;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so an empty list shows no cards.
        return ordersList.size();
    }

    @Override
    public OrdersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent only supplies layout parameters and RecyclerView
        // adds the card itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cabinet_order_card, parent, false);
        return new OrdersViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrdersViewHolder holder, int position) {
        holder.idText.setText(ordersList.get(position).getId());
        holder.statusText.setText(ordersList.get(position).getStatus());
        // The text is the localized cost label with ConfigUtils' currency string for the order's
        // total appended directly, with no separator added here.
        holder.costText.setText(activity.getString(R.string.cost)
                .concat(ConfigUtils.formatCurrency(ordersList.get(position).getTotalCost())));
        holder.deliveryText.setText(activity.getString(R.string.delivery)
                .concat(ordersList.get(position).getDeliveryType()));
        holder.cardView.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            // The items are copied into an ArrayList because putSerializable needs a Serializable
            // value, and the List returned by getItems is not declared as one.
            ArrayList<ShopItemCounted> itemList = new ArrayList<>(ordersList.get(position).getItems());
            bundle.putSerializable("orderedItemsList", itemList);
            FragmentUtils.doOpenFragmentDependsOnInternetAccess((FragmentActivity) activity, UserOrderedItemsFragment.class, true, bundle);
        });
    }

    public static class OrdersViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cabinet_order_total_cost)
        TextView costText;
        @BindView(R.id.cabinet_order_id)
        TextView idText;
        @BindView(R.id.cabinet_order_status)
        TextView statusText;
        @BindView(R.id.cabinet_order_delivery)
        TextView deliveryText;
        @BindView(R.id.cabinet_order_card)
        CardView cardView;

        OrdersViewHolder(View itemView) {
            super(itemView);

            // Fills the five annotated fields from itemView through
            // UserOrdersAdapter$OrdersViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
