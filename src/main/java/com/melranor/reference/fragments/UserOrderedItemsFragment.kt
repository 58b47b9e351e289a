/*
 * Shows a user's ordered items. It looks up the counted items from the arguments by id for the
 * current region, gives each result its ordered price and count, and puts the pairs into the list
 * adapter. One request feeds two subscriptions, one for the list and one for the progress bar, and
 * both sit in a CompositeSubscription.
 */
package com.melranor.reference.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar

import butterknife.BindView
import butterknife.ButterKnife

import com.melranor.client.models.ShopItemCounted
import com.melranor.new_api.Api
import com.melranor.new_api.methodParameters.GetItemsByIdsParam
import com.melranor.new_api.methodParameters.RegionModelParam
import com.melranor.new_api.models.ShopItemsResponse
import com.melranor.reference.R
import com.melranor.reference.utils.ShopDataStorage
import com.melranor.reference.views.adapters.UserOrderedItemsAdapter

import rx.Observable
import rx.subscriptions.CompositeSubscription

/**
 * Список заказанных товаров
 */
class UserOrderedItemsFragment : InjectAbstractFragment() {

    @BindView(R.id.cabinet_ordered_items_list)
    lateinit var orderedItemsRecyclerView: RecyclerView
    @BindView(R.id.progress)
    lateinit var progressBar: ProgressBar

    val api: Api = Api.getInstance()

    private val subscriptions = CompositeSubscription()

    override val layoutRes: Int
        get() = R.layout.fragment_user_ordered_items

    override val title: String
        get() = getString(R.string.my_orders)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ButterKnife.bind(this, view)
        // The argument must be present, because a missing list fails this cast and the fragment
        // crashes.
        val orderedItems = arguments?.get("orderedItemsList") as List<ShopItemCounted>

        orderedItemsRecyclerView.layoutManager = LinearLayoutManager(context)

        // replay().refCount() lets both subscriptions below share one request, and the later one
        // still gets an answer that has already arrived.
        val items = api.getItemsByIds(GetItemsByIdsParam(orderedItems.map { it.id }),
                RegionModelParam(ShopDataStorage.getInstance().currentRegion.get())).share().replay().refCount()

        // On failure the fragment pops itself off the back stack, and the error is then swallowed
        // so the subscribe below, which has only onNext, never gets onError.
        subscriptions.add(items
                .doOnError { fragmentManager?.popBackStack() }
                .onErrorResumeNext { Observable.empty<ShopItemsResponse>() }
                .subscribe {
                    // zip pairs by position and stops at the shorter list, so each response item
                    // takes the price and count of the ordered item at the same index.
                    val updatedItems = it.items.zip(orderedItems, { item, itemCounted ->
                        item.cost = itemCounted.price
                        Pair(item, itemCounted.itemsCount)
                    })
                    orderedItemsRecyclerView.adapter = UserOrderedItemsAdapter(updatedItems)
                })

        // loading until the response or its failure arrives
        subscriptions.add(items
                .map { false }
                .onErrorReturn { false }
                .startWith(true)
                .subscribe { progressBar.visibility = if (it) View.VISIBLE else View.GONE })

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The answer for a left view is dropped.
        subscriptions.clear()
    }

    override fun onStart() {
        super.onStart()
    }

}
