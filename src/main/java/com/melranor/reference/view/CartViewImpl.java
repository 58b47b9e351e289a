/*
 * Shows the shopping cart as a fragment: a list of rows with quantity stepper, delete button and
 * prices, and a footer with totals, a purchase button and a minimum-order notice. A presenter
 * drives it. The presenter receives this view in onViewCreated and then calls back into the show,
 * update, ask and exit methods, while row taps, stepper changes and deletes go back to it.
 * Injection in onCreate must come before onViewCreated, which uses the presenter, and before any
 * row binding, which uses the formatter. Purchase opens a checkout fragment with this one as
 * target, and its OK result goes to the presenter.
 */
package com.melranor.reference.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Px;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.melranor.client.models.Action;
import com.melranor.client.models.ActionType;
import com.melranor.client.models.CartItem;
import com.melranor.client.models.ShopItem;
import com.melranor.client.models.SuccessOrderData;
import com.melranor.client.models.offer_modifications.OfferModification;
import com.melranor.client.models.resources.Graphics;
import com.melranor.config.common.ConfigUtils;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.activity.RequestCodes;
import com.melranor.reference.fragments.InjectAbstractFragment;
import com.melranor.reference.fragments.order.NewProcedureCheckoutFragment;
import com.melranor.reference.models.DataFormatter;
import com.melranor.reference.presenter.ICartPresenter;
import com.melranor.reference.utils.FragmentActionHandler;
import com.melranor.reference.utils.ImageUtils;
import com.melranor.reference.views.Stepper;
import com.melranor.reference.views.WebImageView;
import com.melranor.reference.views.adapters.ClickableHolder;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class CartViewImpl extends InjectAbstractFragment implements ICartView {

    @BindView(R.id.checkoutFooter) protected View checkoutFooter;
    @BindView(R.id.fragment_cart_view_items) protected RecyclerView items;
    @BindView(R.id.fragment_cart_purchase) protected Button cartPurchaseBtn;
    @BindView(R.id.fragment_cart_count) protected TextView count;
    @BindView(R.id.min_order_price_view) protected TextView minOrderPriceView;
    @BindView(R.id.hintText) protected TextView hint;
    @BindView(R.id.fragment_cart_total_cost) protected TextView totalCost;
    /**
     * Distance in pixels by which the minimum-order notice is pushed down to hide it; derived in
     * onCreate from 225 through ImageUtils.convertToPx.
     */
    @Px int checkoutFooterHeight;

    /**
     * Assigned during the inject call in onCreate; null before that.
     */
    @Inject protected ICartPresenter presenter;
    @Inject protected DataFormatter formatter;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_cart_view;
    }

    @Override
    public String getTitle() {
        return getString(R.string.cart_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReferenceApplication.getInstance().getInjector().inject(this);
        // Computed here because the fragment has a context by onCreate, and onViewCreated needs
        // the value.
        checkoutFooterHeight = ImageUtils.convertToPx(getContext(), 225);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated; the presenter may call the show methods at once, and
        // those touch the bound views.
        presenter.onUiCreated(this);
        // Starts the notice shifted down by the footer height, out of view, until showMinOrderCost
        // with show true animates it back to 0.
        minOrderPriceView.setTranslationY(checkoutFooterHeight);
    }

    @OnClick(R.id.fragment_cart_purchase)
    public void goToCart(View v){
        NewProcedureCheckoutFragment procedureCheckoutFragment = new NewProcedureCheckoutFragment();
        // The request code must match the case in onActivityResult; the checkout fragment reports
        // its result back through this target fragment.
        procedureCheckoutFragment.setTargetFragment(CartViewImpl.this, RequestCodes.MAKE_ORDER);
        // The four animations are enter, exit, pop-enter and pop-exit; adding to the back stack
        // lets Back return to this cart.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit, android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(R.id.fragment_placeholder, procedureCheckoutFragment)
                .addToBackStack("")
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A MAKE_ORDER result must carry the SuccessOrderData extra, keyed
        // by its class name.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RequestCodes.MAKE_ORDER:
                    // If the extra is missing, getSerializableExtra returns null and that null is
                    // passed on to the presenter.
                    SuccessOrderData successOrderData = (SuccessOrderData) data.getSerializableExtra(SuccessOrderData.class.getName());
                    this.presenter.onSuccessOrderCallback(getActivity(), successOrderData);
                    break;
            }
        }
    }

    @Override
    public void showProducts(List<CartItem> cartItems) {
        items.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter works on the list it is given. That list must be mutable, because updateItem
        // later adds, sets and removes entries in it directly.
        items.setAdapter(new CartAdapter(cartItems));
        // Adds a gap of 4, converted by ImageUtils, between rows; see VerticalSpaceItemDecoration.
        items.addItemDecoration(new VerticalSpaceItemDecoration(ImageUtils.convertToPx(getContext(), 4)));
        checkoutFooter.setVisibility(View.VISIBLE);
        items.setVisibility(View.VISIBLE);
        hint.setVisibility(View.GONE);
        minOrderPriceView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInfo(float totalCost, int totalProducts) {
        count.setText(formatter.formatQuantity(totalProducts));
        this.totalCost.setText(formatter.formatCost(totalCost));
    }

    @Override
    public void showEmptyCart() {
        items.setVisibility(View.GONE);
        hint.setVisibility(View.VISIBLE);
        checkoutFooter.setVisibility(View.GONE);
        minOrderPriceView.setVisibility(View.GONE);
    }

    @Override
    public void askForDelete(ShopItem item, Consumer<Boolean> answer) {
        // answer gets true for the delete button and false for cancel; closing the dialog with
        // Back or an outside tap calls neither.
        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.remove_item_question))
                .setMessage(String.format(getString(R.string.remove_item_x), Html.fromHtml(item.title)))
                .setPositiveButton(getString(R.string.delete), (dialog, which) -> answer.accept(true))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> answer.accept(false))
                .show();
    }

    @Override
    public void updateItem(CartItem item) {
        ((CartAdapter) items.getAdapter()).updateItem(item);
    }

    @Override
    public void exit() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void showMinOrderCost(boolean show, double required, double minimalOrderPrice) {
        // The text is refreshed whether or not the notice is shown, so it is current when it
        // slides in.
        minOrderPriceView.setText(String.format(
                getString(R.string.min_order_cost_required),
                ConfigUtils.formatCurrency(required),
                ConfigUtils.formatCurrency(minimalOrderPrice)
        ));
        // Purchase stays disabled for as long as the notice is shown.
        cartPurchaseBtn.setEnabled(!show);
        // With show true and the notice at 225 px it animates to 0; with show true and already at
        // 0 no new animation starts; with show false it animates down to the footer height every
        // time.
        if (show && minOrderPriceView.getTranslationY() != 0) {
            minOrderPriceView.animate().translationY(0);
        } else if (!show) {
            minOrderPriceView.animate().translationY(checkoutFooterHeight);
        }
    }

    private class CartAdapter extends RecyclerView.Adapter<CartItemHolder> {

        /**
         * Replaced in the constructor; the empty list only covers the moment before it is
         * assigned.
         */
        private List<CartItem> cartItems = Collections.emptyList();

        CartAdapter(List<CartItem> cartItems) {
            this.cartItems = cartItems;
        }

        private void updateCostAndCount(CartItemHolder holder, CartItem item) {
            // Row total is count times current unit cost; for example 3 × 2.5 gives 7.5, formatted
            // by the formatter.
            holder.totalCost.setText(formatter.formatCost(item.count * item.shopItem.cost.getCurrentConst()));
            holder.costPerItem.setText(formatter.formatCost(item.shopItem.cost.getCurrentConst()));
            // Keeps the stepper in step with the count after a bind or an updateItem.
            holder.stepper.setValue(item.count);
        }

        @Override
        public CartItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            return new CartItemHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_cart_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CartItemHolder holder, int position) {
            CartItem item = getItem(position);
            holder.title.setText(item.shopItem.title);
            makeText(holder, item);
            // updateCostAndCount on the next line replaces this text with the current cost.
            holder.costPerItem.setText(formatter.formatCost(item.shopItem.cost.getOldCost()));
            updateCostAndCount(holder, item);
            Optional<String> urlOptional = item.shopItem.getIcon().map(Graphics::getUrl);
            if (urlOptional.isPresent()) {
                holder.icon.setUrl(urlOptional.get());
                holder.icon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so rows without an image stay
                // aligned.
                holder.icon.setVisibility(View.INVISIBLE);
            }
            // Listeners are set again on every bind because holders are recycled, and each
            // listener must refer to the item at this position.
            holder.stepper.getPlus().setOnClickListener(v ->
                    presenter.onAddToCart(item.shopItem));
            holder.stepper.getMinus().setOnClickListener(v ->
                    presenter.onRemoveFromCart(item.shopItem));

            holder.delete.setOnClickListener(v ->
                    presenter.onDeleteFromCart(item.shopItem));

            holder.stepper.setValueListener((s, value) -> presenter.onSetAmount(item.shopItem, value));
            // A tap anywhere else on the row opens the product page through an OPEN_PRODUCT action
            // with the item's id.
            holder.itemView.setOnClickListener(v -> FragmentActionHandler.doAction(getActivity(), new Action(ActionType.OPEN_PRODUCT, item.shopItem.id)));

        }

        private CartItem getItem(int position) {
            return cartItems.get(position);
        }

        @Override
        public int getItemCount() {
            return cartItems.size();
        }

        public void setCartItems(List<CartItem> cartItems) {
            this.cartItems = cartItems;
            notifyDataSetChanged();
        }

        /**
         * Rows are matched by shopItem equality, not by the CartItem itself. Example: with [A×2,
         * B×1], an update B×0 removes index 1; an update C×1 matches nothing and is added at the
         * end.
         */
        void updateItem(CartItem cartItem) {
            boolean find = false;
            for (int i = 0; i < cartItems.size(); i++) {
                if (cartItem.shopItem.equals(getItem(i).shopItem)) {
                    find = true;
                    updateListAndNotify(cartItem, i);
                }
            }
            if (!find) {
                cartItems.add(cartItem);
                this.notifyItemInserted(cartItems.size() - 1);
            }
        }

        private void updateListAndNotify(CartItem cartItem, int i) {
            // A count of 0 or less removes the row; a positive count replaces it in place.
            if (cartItem.count > 0) {
                cartItems.set(i, cartItem);
                this.notifyItemChanged(i);
            } else {
                cartItems.remove(i);
                this.notifyItemRemoved(i);
            }
        }

        private void makeText(CartItemHolder holder, CartItem item){
            // Cleared first because a recycled holder still holds the previous row's modification
            // lines.
            holder.modificationsLayout.removeAllViews();
            List<OfferModification> modifications = item.getShopItem().getOfferModifications();
            if (modifications != null) {
                for (OfferModification m : modifications) {
                    TextView tv = new TextView(getContext());
                    // Each modification appears as "title: value" on its own line,
                    // half-transparent.
                    tv.setText(m.getTitle() + ": " + m.getCurrentValue());
                    tv.setAlpha(0.5f);
                    holder.modificationsLayout.addView(tv);
                }
            }
        }
    }

    /**
     * Its fields are package-visible so that the binding class in this package can assign them
     * directly.
     */
    static class CartItemHolder extends ClickableHolder {

        @BindView(R.id.stepper_cart_item) Stepper stepper;
        @BindView(R.id.fragment_item_modifications) LinearLayout modificationsLayout;
        @BindView(R.id.fragment_cart_item_title) TextView title;
        @BindView(R.id.fragment_cart_delete_button) ImageView delete;
        @BindView(R.id.fragment_cart_item_total_cost) TextView totalCost;
        @BindView(R.id.fragment_cart_item_icon) WebImageView icon;
        @BindView(R.id.fragment_cart_item_cost) TextView costPerItem;

        CartItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Tints the delete icon with the button background color from the resources.
            delete.setColorFilter(ActivityCompat.getColor(itemView.getContext(), R.color.ui_button_background));
        }
    }

    /**
     * Adds vertical space below every item except the last one.
     */
    private static class VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap in pixels applied below every row except the last.
         */
        private final int mVerticalSpaceHeight;

        VerticalSpaceItemDecoration(int verticalSpaceHeight) {
            this.mVerticalSpaceHeight = verticalSpaceHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // With 3 items, positions 0 and 1 get the bottom gap and position 2 does not.
            if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = mVerticalSpaceHeight;
            }
        }
    }
}
