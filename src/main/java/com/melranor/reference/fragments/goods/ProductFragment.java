/*
 * Shows one shop item, fetched by id from the catalog's shop cache, and lets the user add it to
 * the cart or switch to another modification. The id lives in the fragment arguments:
 * onViewCreated reads it and calls load, and show fills the views and rebuilds the details blocks.
 * Choosing a modification opens ModificationsFragment, whose answer arrives in onActivityResult
 * and calls load again with the new id. Blocks that implement DetailsLifeCycle get the fragment's
 * resume, pause and destroy forwarded through eachLifeCycle.
 */
package com.melranor.reference.fragments.goods;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.function.Consumer;
import com.melranor.client.models.ShopItem;
import com.melranor.client.models.offer_modifications.OfferModification;
import com.melranor.client.models.resources.Graphics;
import com.melranor.config.common.Config;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.activity.MainDashboardActivity;
import com.melranor.reference.models.ICartModel;
import com.melranor.reference.productPage.DetailsFactory;
import com.melranor.reference.productPage.ProductDetailsBase;
import com.melranor.reference.utils.FragmentUtils;
import com.melranor.reference.views.ModificationView;
import com.melranor.reference.views.WebImageView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;

/**
 * One product page of the pager: image, title, prices, modifications (a chosen one switches the
 * page to its item), the details blocks and the add-to-cart button.
 */
public class ProductFragment extends Fragment {
    /**
     * Argument key for the item id; show overwrites it with the id of the item it last showed.
     */
    private static final String ID = "id";
    /**
     * Request code that the modification chooser's answer carries back to onActivityResult.
     */
    private static final int REQUEST_MODIFICATION = 99;

    private WebImageView image;
    private TextView title;
    private TextView cost;
    private TextView oldCost;
    private LinearLayout modifications;
    private LinearLayout details;
    private ShopItem item;
    /**
     * Details blocks currently added to details; destroyBlocks empties it before each rebuild and
     * when the view goes.
     */
    private final List<ProductDetailsBase> blocks = new ArrayList<>();
    /**
     * The pending or finished item load; load cancels it before starting another, so an earlier
     * answer cannot be shown over a later one.
     */
    private Subscription subscription;

    /**
     * Set by the injector call in onCreate; addToCart relies on it.
     */
    @Inject ICartModel cartModel;

    public static ProductFragment getInstance(String id) {
        Bundle args = new Bundle();
        args.putString(ID, id);
        ProductFragment fragment = new ProductFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReferenceApplication.getInstance().getInjector().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        image = view.findViewById(R.id.product_image);
        title = view.findViewById(R.id.product_title);
        cost = view.findViewById(R.id.product_cost);
        oldCost = view.findViewById(R.id.product_old_cost);
        // Adds strike-through to the paint flags the view already has, so the old price shows
        // crossed out.
        oldCost.setPaintFlags(oldCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        modifications = view.findViewById(R.id.product_modifications);
        details = view.findViewById(R.id.product_details);
        view.findViewById(R.id.product_add_to_cart).setOnClickListener(v -> addToCart());
        load(getArguments().getString(ID));
    }

    private void load(String id) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // An error only shows a toast; the views keep what they showed before.
        subscription = CatalogFragment_.shopCache().getItem(id).subscribe(this::show,
                error -> Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show());
    }

    private void show(ShopItem item) {
        this.item = item;
        // Kept in the arguments, so a new view of this page shows the chosen item too.
        getArguments().putString(ID, item.id);
        item.getIcon().map(Graphics::getUrl).ifPresent(image::setUrl);
        title.setText(item.title);
        CatalogFragment_.showCost(item, cost, oldCost);
        // Cleared first because show runs again after each modification choice; without it the
        // rows would pile up.
        modifications.removeAllViews();
        if (item.getOfferModifications() != null) {
            for (OfferModification modification : item.getOfferModifications()) {
                ModificationView row = new ModificationView(getContext());
                row.setModificationValue(modification.getTitle(), modification.getCurrentValue());
                row.setOnClickListener(v -> openModifications(modification));
                modifications.addView(row);
            }
        }
        // The old blocks get onDestroy and leave details before the new item's blocks are made.
        destroyBlocks();
        // Casts the host activity, so this page works only inside MainDashboardActivity; for an
        // item with a description, DetailsFactory returns one web description block.
        blocks.addAll(DetailsFactory.create((MainDashboardActivity) getActivity(), item));
        for (ProductDetailsBase block : blocks) {
            block.addTo(details);
        }
    }

    private void openModifications(OfferModification modification) {
        ModificationsFragment fragment = ModificationsFragment.newInstance(modification.getStyle(),
                new OfferModification.OfferModificationsValuesListWrapper(modification.getValues()));
        // The pages' fragment passes the answer on to the shown page (this one).
        fragment.setTargetFragment(getParentFragment(), REQUEST_MODIFICATION);
        // Added over the pages (a replace would destroy this page's view); once it is popped the
        // pages' title comes back.
        FragmentActivity activity = getActivity();
        // The parent's manager, the same one the chooser is added to below.
        FragmentManager fm = getParentFragment().getFragmentManager();
        CharSequence pagesTitle = activity.getTitle();
        // Back stack size before the chooser is added; e.g. with 2 entries the add makes 3, and
        // when a pop brings it back to 2 the listener restores the title and removes itself.
        int depth = fm.getBackStackEntryCount();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                if (fm.getBackStackEntryCount() <= depth) {
                    fm.removeOnBackStackChangedListener(this);
                    activity.setTitle(pagesTitle);
                }
            }
        });
        fm.beginTransaction().add(R.id.fragment_placeholder, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser's answer with data reloads, taking the chosen item's id from the itemID
        // extra.
        if (requestCode == REQUEST_MODIFICATION && data != null) {
            load(data.getStringExtra("itemID"));
        }
    }

    private void addToCart() {
        // There is nothing to add until the first load has delivered an item.
        if (item == null) {
            return;
        }
        cartModel.addItem(item);
        // With the pre-cart enabled, the pre-cart screen replaces the pages and goes on the back
        // stack.
        if (Config.get().getApplicationData().isPreCartEnabled()) {
            FragmentUtils.replace(getActivity(), PreCartFragment.getInstance(item), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        eachLifeCycle(DetailsFactory.DetailsLifeCycle::onResume);
    }

    @Override
    public void onPause() {
        // Blocks are paused before the fragment itself, the reverse of the order in onResume.
        eachLifeCycle(DetailsFactory.DetailsLifeCycle::onPause);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        subscription.unsubscribe();
        destroyBlocks();
        super.onDestroyView();
    }

    /**
     * Blocks get onDestroy while still in the list; only then are the list and their views
     * dropped.
     */
    private void destroyBlocks() {
        eachLifeCycle(DetailsFactory.DetailsLifeCycle::onDestroy);
        blocks.clear();
        details.removeAllViews();
    }

    private void eachLifeCycle(Consumer<DetailsFactory.DetailsLifeCycle> action) {
        for (ProductDetailsBase block : blocks) {
            // Only blocks implementing DetailsLifeCycle receive the call; the others are skipped.
            if (block instanceof DetailsFactory.DetailsLifeCycle) {
                action.accept((DetailsFactory.DetailsLifeCycle) block);
            }
        }
    }
}
