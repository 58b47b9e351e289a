/*
 * Fetches the user's orders from CabinetApi once the view exists, then shows them in a
 * RecyclerView, shows an empty-list text, or shows an error dialog. One shared request feeds three
 * subscriptions: one for answers without an error, one for answers flagged with an error, and one
 * that only shows a thrown failure as a toast. All three are held in a CompositeSubscription that
 * is cleared when the view is destroyed. The adapter wraps this fragment's orders list, so results
 * are written into that list before the adapter is notified.
 */
package com.melranor.reference.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.melranor.cabinet_api.CabinetApi;
import com.melranor.cabinet_api.models.response.CabinetResponse;
import com.melranor.cabinet_api.models.response.Order;
import com.melranor.cabinet_api.models.response.OrdersResponse;
import com.melranor.reference.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class UserOrdersFragment extends InjectAbstractFragment {


    @BindView(R.id.cabinet_orders_spinner)
    protected View loadSpinner;

    @BindView(R.id.empty_orders_text)
    protected View emptyOrdersText;

    @BindView(R.id.cabinet_orders_list)
    protected RecyclerView ordersRecyclerView;

    /**
     * Shared by reference with the adapter and only changed in place, so the adapter keeps seeing
     * the current contents.
     */
    List<Order> orders = new ArrayList<>();
    UserOrdersAdapter ordersAdapter;
    LinearLayoutManager layoutManager;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request starts before the adapter exists; the step that uses ordersAdapter comes
        // after observeOn(mainThread), which queues it on the main thread, so it runs after this
        // method has finished.
        loadOrders();

        layoutManager = new LinearLayoutManager(getContext());
        ordersAdapter = new UserOrdersAdapter(getActivity(), orders);
        ordersRecyclerView.setLayoutManager(layoutManager);
        ordersRecyclerView.setAdapter(ordersAdapter);
    }


    private void loadOrders() {
        // share() lets the three subscriptions below listen to a single upstream request rather
        // than each starting its own.
        Observable<CabinetResponse<OrdersResponse>> ordersGetting = CabinetApi.getInstance().getUserOrders().share();
        // The spinner is hidden only for answers without an error, and before the data checks, so
        // an answer with null data hides the spinner but adds no orders.
        subscriptions.add(ordersGetting.filter(response -> !response.hasError())
                .doOnNext(next -> loadSpinner.setVisibility(View.GONE))
                .filter(response -> response.getData() != null)
                .filter(response -> response.getData().getItems() != null)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // Null entries are dropped first; for example, items [null, null] leave
                    // nothing, so the old list stays and the empty text is shown, while any
                    // non-null orders replace the whole list.
                    List<Order> newOrders = Stream.of(response.getData().getItems())
                            .filter(order -> order != null)
                            .collect(Collectors.toList());
                    if (!newOrders.isEmpty()) {
                        orders.clear();
                        orders.addAll(newOrders);
                        ordersAdapter.notifyDataSetChanged();
                    } else {
                        emptyOrdersText.setVisibility(View.VISIBLE);
                    }
                }).subscribe());

        // Answers flagged with an error skip the list path above and open a dialog with the error
        // text.
        subscriptions.add(ordersGetting.filter(CabinetResponse::hasError)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(err -> showError(err.getError()))
                .subscribe());

        // This subscription reacts only to a thrown failure, such as a failed request; normal
        // answers pass through it unused.
        subscriptions.add(ordersGetting.observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show())
                .subscribe());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The answer for a left view is dropped; the composite stays usable for the next view.
        subscriptions.clear();
    }

    private void showError(String err) {
        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle).setTitle(getString(R.string.error))
                .setMessage(err)
                .setPositiveButton(getString(R.string.ok), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    getFragmentManager().popBackStack();
                })
                .show();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_user_orders;
    }

    @Override
    public String getTitle() {
        return getString(R.string.my_orders);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
