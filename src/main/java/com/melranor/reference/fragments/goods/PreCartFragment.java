/*
 * Builds one row per current cart item from the injected cart model. Each row has a stepper that
 * writes the quantity back and refreshes its own line total and the footer totals. When the item
 * passed to getInstance lists related ids, the catalog's items are loaded and those with matching
 * ids are shown in a horizontal list; that load is tied to the view. The purchase button passes an
 * OPEN_CART action to FragmentActionHandler.
 */
package com.melranor.reference.fragments.goods;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.melranor.client.models.Action;
import com.melranor.client.models.ActionType;
import com.melranor.client.models.CartItem;
import com.melranor.client.models.ShopItem;
import com.melranor.config.common.ConfigUtils;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.fragments.InjectAbstractFragment;
import com.melranor.reference.models.DataFormatter;
import com.melranor.reference.models.ICartModel;
import com.melranor.reference.utils.FragmentActionHandler;
import com.melranor.reference.utils.FragmentUtils;
import com.melranor.reference.views.adapters.PreCartItemHolder;

import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

/**
 * Shown after an item is put into the cart: the cart's rows with steppers, the totals, items
 * related to the added one and the way on to the cart.
 */
public class PreCartFragment extends InjectAbstractFragment {
    /**
     * Argument key for the serialized item that was just added.
     */
    private static final String ADDED = "added";

    @BindView(R.id.fragment_cart_total_cost) TextView totalCost;
    @BindView(R.id.cart_wrapper) ViewGroup cartWrapper;
    @BindView(R.id.empty_cart) TextView emptyTextView;
    @BindView(R.id.relatedItemsTitle) TextView relatedItemsTitle;
    @BindView(R.id.relatedItemsFrame) FrameLayout relatedItemsWrapper;
    @BindView(R.id.fragment_cart_purchase) TextView cartBtn;
    @BindView(R.id.checkoutFooter) View checkoutFooter;
    @BindView(R.id.fragment_cart_count) TextView count;
    @BindView(R.id.relatedItemsCard) LinearLayout relatedFragmentsContainer;

    /**
     * Injected in onCreate, so it is ready before onViewCreated reads the cart.
     */
    @Inject ICartModel cartModule;
    @Inject DataFormatter formatter;

    private Subscription relatedSubscription;

    /**
     * added: the item just put into the cart; its related items are offered.
     */
    public static PreCartFragment getInstance(ShopItem added) {
        Bundle args = new Bundle();
        args.putSerializable(ADDED, added);
        PreCartFragment fragment = new PreCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_precart;
    }

    @Override
    public String getTitle() {
        return getString(R.string.cart_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReferenceApplication.getInstance().getInjector().inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (CartItem cartItem : cartModule.getCurrentItems()) {
            // Inflated without attaching so the holder can fill the row first. addView then puts
            // the rows in cart order.
            View row = inflater.inflate(R.layout.fragment_precart_item, cartWrapper, false);
            PreCartItemHolder holder = new PreCartItemHolder(row);
            ShopItem item = cartItem.shopItem;
            holder.title.setText(item.title);
            holder.cost.setText(ConfigUtils.formatCurrency(item.cost.getCurrentConst()));
            // The line total is quantity times the current cost: a count of 3 at 2.5 shows 7.5.
            holder.totalCost.setText(ConfigUtils.formatCurrency(cartItem.count * item.cost.getCurrentConst()));
            holder.stepper.setValue(cartItem.count);
            holder.stepper.setValueListener((stepper, value) -> {
                // The model is updated first, so showTotals below reads totals that already
                // include this change.
                cartModule.setQuantity(item, value);
                if (value <= 0) {
                    // A quantity of zero or less removes the row from the screen. The model keeps
                    // whatever setQuantity made of that value.
                    cartWrapper.removeView(row);
                }
                holder.totalCost.setText(ConfigUtils.formatCurrency(value * item.cost.getCurrentConst()));
                showTotals();
            });
            cartWrapper.addView(row);
        }
        // Runs once after all rows exist, so the footer matches the cart even when it has no
        // items.
        showTotals();
        ShopItem added = getArguments() == null ? null : (ShopItem) getArguments().getSerializable(ADDED);
        // The catalog load runs only when the added item lists at least one related id.
        if (added != null && added.relatedItems != null && !added.relatedItems.isEmpty()) {
            relatedSubscription = CatalogFragment_.shopCache().getItems().subscribe(
                    items -> showRelated(Stream.of(items).filter(i -> added.relatedItems.contains(i.id)).collect(Collectors.toList())),
                    error -> relatedFragmentsContainer.setVisibility(View.GONE));
        }
    }

    @Override
    public void onDestroyView() {
        if (relatedSubscription != null) {
            // Cancels a related-items load still pending, so its callback cannot reach views that
            // are no longer bound.
            relatedSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void showTotals() {
        // A total quantity of 0 shows the empty text and hides the checkout footer; any other
        // total does the opposite.
        boolean empty = cartModule.totalQuantity() == 0;
        emptyTextView.setVisibility(empty ? View.VISIBLE : View.GONE);
        checkoutFooter.setVisibility(empty ? View.GONE : View.VISIBLE);
        totalCost.setText(ConfigUtils.formatCurrency(cartModule.totalCost()));
        count.setText(formatter.formatQuantity(cartModule.totalQuantity()));
    }

    private void showRelated(List<ShopItem> related) {
        // An empty match list hides the whole card, while the list is still built into it.
        relatedFragmentsContainer.setVisibility(related.isEmpty() ? View.GONE : View.VISIBLE);
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(new CatalogFragment_.ItemsAdapter(related, position ->
                FragmentUtils.replace(getActivity(), ProductsNavigationFragment.Companion.getInstance(related, position), true)));
        // Any earlier list is removed, so a further emission replaces the related list instead of
        // stacking a second one.
        relatedItemsWrapper.removeAllViews();
        relatedItemsWrapper.addView(list);
    }

    @OnClick(R.id.fragment_cart_purchase)
    public void goToCart(View v) {
        // OPEN_CART is sent with a null payload; the handler decides how to open the cart.
        FragmentActionHandler.doAction(getActivity(), new Action(ActionType.OPEN_CART, null));
    }
}
