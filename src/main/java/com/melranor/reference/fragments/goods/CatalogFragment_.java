/*
 * Keeps the full item list loaded from the shop cache and rebuilds `shown` from it whenever the
 * query, sorting or filter states change. The adapter reads `shown` directly, so show() refills
 * that same list and then notifies the adapter. Query, sorting, grid mode and loaded filters are
 * fields of the fragment, so they outlive a destroyed view. The Rx subscriptions belong to the
 * view: they are created in onViewCreated and dropped in onDestroyView. Filters are loaded lazily,
 * on the first tap of the filter button.
 */
package com.melranor.reference.fragments.goods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.IntConsumer;
import com.melranor.client.api.ShopCache;
import com.melranor.client.models.ShopItem;
import com.melranor.client.models.Sorting;
import com.melranor.client.models.filters.FilteringFlag;
import com.melranor.client.models.resources.Graphics;
import com.melranor.config.common.ConfigUtils;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.activity.RequestCodes;
import com.melranor.reference.filters.FlagViewController;
import com.melranor.reference.fragments.InjectAbstractFragment;
import com.melranor.reference.utils.FragmentUtils;
import com.melranor.reference.views.AdvancedSearchView;
import com.melranor.reference.views.WebImageView;
import com.melranor.reference.views.adapters.ClickableHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Catalog of the current region's shop: search by title, a sorting, flag filters and a list/grid
 * switch; a tap opens the product pages of the shown items.
 */
public final class CatalogFragment_ extends InjectAbstractFragment {
    /**
     * Argument key under which newInstance stores the initial search text that onCreate reads
     * back.
     */
    private static final String QUERY = "query";

    @BindView(R.id.btn_sortings) TextView sortingsButton;
    @BindView(R.id.list_catalog_items) RecyclerView catalogItemsList;
    @BindView(R.id.bar_catalog_actions) ViewGroup catalogActionsBar;
    @BindView(R.id.progress) View progressBar;
    @BindView(R.id.btn_grid_mode) ImageButton gridModeButton;
    @BindView(R.id.search_bar) AdvancedSearchView searchBar;
    @BindView(R.id.btn_filters) ImageButton filtersButton;

    /**
     * Starts empty, so show() yields an empty list until the items arrive. Each load result
     * replaces it whole.
     */
    private List<ShopItem> items = Collections.emptyList();
    /**
     * The adapter and the product navigation read this same list instance. Keep it final and
     * refill it in place; reassigning it would leave the adapter showing the old list.
     */
    private final List<ShopItem> shown = new ArrayList<>();
    /**
     * Holds one state per loaded filter, filled once. show() keeps an item only if every state
     * accepts it, so while this list is empty no item is dropped.
     */
    private final List<FilteringFlag.FilterFlagState> filterStates = new ArrayList<>();
    private final List<FlagViewController> filterControllers = new ArrayList<>();
    /**
     * Stays null until the first successful load. That null is what makes showFilters start a load
     * instead of opening the dialog.
     */
    private List<FilteringFlag> filters;
    /**
     * The pending filter load. showFilters checks it so that repeated taps during a load are
     * ignored.
     */
    private Subscription filtersLoading;
    private String query = "";
    private Sorting sorting;
    private boolean grid;
    private CompositeSubscription subscriptions;

    public static CatalogFragment_ newInstance(String query) {
        Bundle args = new Bundle();
        args.putString(QUERY, query);
        CatalogFragment_ fragment = new CatalogFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_catalog;
    }

    @Override
    public String getTitle() {
        return getString(R.string.catalog_title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance, so text typed later survives view recreation instead of
        // being reset to the argument. Missing arguments or a missing key keep the query empty.
        String initial = getArguments() == null ? null : getArguments().getString(QUERY);
        if (initial != null) {
            query = initial;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new composite is made for each view because an RxJava 1 CompositeSubscription, once
        // unsubscribed, immediately unsubscribes anything added to it later.
        subscriptions = new CompositeSubscription();
        catalogItemsList.setAdapter(new ItemsAdapter(shown, position ->
                FragmentUtils.replace(getActivity(), ProductsNavigationFragment.Companion.getInstance(shown, position), true)));
        // Applies the grid flag kept from an earlier view of this fragment.
        setLayoutManager();
        searchBar.setQuery(query);
        // Restores the label of a sorting chosen before the view was recreated.
        if (sorting != null) {
            sortingsButton.setText(sorting.getTitle());
        }
        searchBar.setQueryListener(text -> {
            query = text;
            show();
        });
        searchBar.setOnScanClickListener(v -> startActivityForResult(
                new Intent().setClassName(getContext(), RequestCodes.BARCODE_ACTIVITY_CLASS), RequestCodes.SCAN_CODE));
        // Sortings are fetched again on each tap. The subscription is tied to the view so the
        // dialog cannot open after the view is gone.
        sortingsButton.setOnClickListener(v -> subscriptions.add(shopCache().getSortings().subscribe(this::showSortings, this::onError)));
        filtersButton.setOnClickListener(v -> showFilters());
        gridModeButton.setOnClickListener(v -> {
            grid = !grid;
            setLayoutManager();
        });
        // The progress bar stays visible until the items arrive or onError hides it.
        progressBar.setVisibility(View.VISIBLE);
        subscriptions.add(shopCache().getItems().subscribe(loaded -> {
            items = loaded;
            progressBar.setVisibility(View.GONE);
            show();
        }, this::onError));
    }

    @Override
    public void onDestroyView() {
        // Cancels pending loads, including a filter load, so no callback touches unbound views. A
        // cancelled filtersLoading reads as unsubscribed, so the next tap starts a new load.
        subscriptions.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan replaces the search text with the barcode.
        if (requestCode == RequestCodes.SCAN_CODE && resultCode == Activity.RESULT_OK) {
            searchBar.setQuery(data.getStringExtra(RequestCodes.BARCODE_RESULT));
        }
    }

    /**
     * PreCartFragment uses this too, so both screens read the same application-wide cache.
     */
    static ShopCache shopCache() {
        return ReferenceApplication.getInstance().getShopCache();
    }

    /** The price, and the old price when on sale; the product page shows them the same way. */
    static void showCost(ShopItem item, TextView cost, TextView oldCost) {
        cost.setText(ConfigUtils.formatCurrency(item.cost.getCurrentConst()));
        // A null old cost means the item is not on sale. The old-price view is then hidden and its
        // text cleared, so a recycled row does not keep a stale value.
        Double old = item.cost.getOldCost();
        oldCost.setVisibility(old == null ? View.GONE : View.VISIBLE);
        oldCost.setText(old == null ? null : ConfigUtils.formatCurrency(old));
    }

    /**
     * Shared error handler for the item, sorting and filter loads. It hides the progress bar even
     * when that bar was not showing.
     */
    private void onError(Throwable error) {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
    }

    private void setLayoutManager() {
        // Grid mode uses two columns. A new manager is set on every toggle.
        catalogItemsList.setLayoutManager(grid ? new GridLayoutManager(getContext(), 2) : new LinearLayoutManager(getContext()));
    }

    private void showSortings(List<Sorting> sortings) {
        // Titles are built in the same order as sortings, so the dialog's index `which` maps
        // straight back to the chosen Sorting.
        String[] titles = Stream.of(sortings).map(Sorting::getTitle).toArray(String[]::new);
        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.sorting)
                .setItems(titles, (dialog, which) -> {
                    sorting = sortings.get(which);
                    sortingsButton.setText(sorting.getTitle());
                    show();
                })
                .show();
    }

    private void showFilters() {
        if (filters == null) {
            // A load is still running, so this tap is ignored. RxJava 1's subscribe unsubscribes
            // after onError, so a failed load lets the next tap try again.
            if (filtersLoading != null && !filtersLoading.isUnsubscribed()) {
                return;
            }
            subscriptions.add(filtersLoading = shopCache().getFilters().subscribe(loaded -> {
                filters = loaded;
                // Each filter gets one state and one controller, in the same order. The controller
                // shares the state object, so changes made in the dialog reach show() through
                // filterStates.
                for (FilteringFlag filter : loaded) {
                    FilteringFlag.FilterFlagState state = new FilteringFlag.FilterFlagState(filter);
                    filterStates.add(state);
                    filterControllers.add(new FlagViewController(state, filter));
                }
                // filters is now set, so this second call opens the dialog.
                showFilters();
            }, this::onError));
            return;
        }
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        for (FlagViewController controller : filterControllers) {
            // Rows are built fresh for each dialog. addView is false because `rows` attaches them
            // itself.
            rows.addView(controller.getView(getContext(), rows, false));
        }
        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.filters)
                .setView(rows)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(dialog -> show())
                .show();
    }

    /** Items that pass the search and every filter, in the chosen order. */
    private void show() {
        // Both sides are lower-cased, so "Tea" matches "Green TEA". An empty query matches every
        // item that has a title; items with a null title are never shown.
        String text = query.toLowerCase();
        Stream<ShopItem> result = Stream.of(items)
                .filter(item -> item.title != null && item.title.toLowerCase().contains(text))
                .filter(item -> Stream.of(filterStates).allMatch(state -> state.accept(item)));
        if (sorting != null) {
            // Sorts ascending by the item's value for the sorting key. An item with no value
            // counts as Double.MAX_VALUE, so values 3.0, none, 1.0 come out as 1.0, 3.0, none.
            result = result.sortBy(item -> item.sorting == null || item.sorting.get(sorting.getKey()) == null
                    ? Double.MAX_VALUE : item.sorting.get(sorting.getKey()));
        }
        shown.clear();
        shown.addAll(result.collect(Collectors.toList()));
        // The adapter is the ItemsAdapter built over `shown`, so notifying it is enough to redraw.
        catalogItemsList.getAdapter().notifyDataSetChanged();
    }

    /** Rows with image, title, price and the old price when on sale; used by the pre-cart too. */
    static class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.Holder> {
        private final List<ShopItem> items;
        private final IntConsumer onClick;

        ItemsAdapter(List<ShopItem> items, IntConsumer onClick) {
            this.items = items;
            this.onClick = onClick;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.catalog_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ShopItem item = items.get(position);
            holder.image.setUrl(item.getIcon().map(Graphics::getUrl).orElse(null));
            holder.title.setText(item.title);
            showCost(item, holder.cost, holder.oldCost);
            // The position is read when the click happens, not captured at bind time, so it
            // indexes the list as it is then.
            holder.itemView.setOnClickListener(v -> onClick.accept(holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder extends ClickableHolder {
            final WebImageView image;
            final TextView title;
            final TextView cost;
            final TextView oldCost;

            Holder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.catalog_item_image);
                title = itemView.findViewById(R.id.catalog_item_title);
                cost = itemView.findViewById(R.id.catalog_item_cost);
                oldCost = itemView.findViewById(R.id.catalog_item_old_cost);
                // The strike-through flag is set once per holder and stays through every rebind.
                oldCost.setPaintFlags(oldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }
}
