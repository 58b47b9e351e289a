/*
 * Presents the shopping cart: user actions change the cart model, then the weakly held view is
 * refreshed with item rows, totals and the minimum-order hint. onUiCreated must run first, since
 * it stores the view reference that every refresh reads; until then refreshes do nothing. On
 * screen creation it also re-fetches the cart's items for the current region, deletes those the
 * server no longer returns and rebuilds the rest from server data. Deletions wait for a
 * confirmation callback from the view, and a successful order logs an event, notifies the
 * application and opens the success screen.
 */
package com.melranor.reference.presenter

import android.support.v4.app.FragmentActivity

import com.annimon.stream.function.Consumer
import com.melranor.client.models.CartItem
import com.melranor.client.models.Price
import com.melranor.client.models.ShopItem
import com.melranor.client.models.SuccessOrderData
import com.melranor.new_api.Api
import com.melranor.new_api.methodParameters.GetItemsByIdsParam
import com.melranor.new_api.methodParameters.RegionModelParam
import com.melranor.new_api.models.ShopItemsResponse
import com.melranor.reference.R
import com.melranor.reference.ReferenceApplication
import com.melranor.reference.fragments.order.OrderSuccessFragment
import com.melranor.reference.models.ICartModel
import com.melranor.reference.utils.ShopDataStorage
import com.melranor.reference.utils.statistics_new.Events
import com.melranor.reference.view.ICartView
import com.yandex.money.api.util.logging.Log

import java.lang.ref.WeakReference

import rx.Observable
import rx.functions.Func1
import rx.functions.Func2

class CartPresenterImp(private val model: ICartModel,
                       private val api: Api,
                       private val shopStorage: ShopDataStorage) : ICartPresenter {

    override fun onAddToCart(item: ShopItem) {
        model.addItem(item)
        updateInfo(item)
    }

    override fun onRemoveFromCart(item: ShopItem) {
        // A quantity of 1 means one more removal empties the row, so it goes through the delete
        // confirmation instead of decrementing to 0.
        if (model.quantity(item.id) == 1) {
            onDeleteFromCart(item)
        } else {
            model.removeItem(item)
            updateInfo(item)
        }
    }

    override fun onSetAmount(item: ShopItem, amount: Int) {
        // Zero or negative amounts become a delete request, e.g. setting 0 asks for confirmation
        // rather than storing 0.
        if (amount <= 0) {
            onDeleteFromCart(item)
        } else {
            model.setQuantity(item, amount)
            updateInfo(item)
        }
    }

    override fun onUiCreated(cartView: ICartView) {
        // Held weakly so a destroyed view can be collected; every later view call goes through
        // get() and is skipped when it returns null.
        cartViewRef = WeakReference(cartView)
        // Shows the cached cart at once, before the server response arrives.
        updateAllItemsInView()
        //при создании экрана обновляем продукты в корзине
        val currentItems = model.currentItems
        val param = GetItemsByIdsParam(currentItems.map { it.shopItem.id })
        // A failed request becomes an empty stream, so on failure the cart keeps its cached data
        // and the error callback below is not reached.
        api.getItemsByIds(param, RegionModelParam(shopStorage.currentRegion.get()))
                .onErrorResumeNext(Func1<Throwable, Observable<ShopItemsResponse>> { Observable.empty() })
                .subscribe({shopItemsResponse: ShopItemsResponse ->

                    //идентификаторы товаров уже имеющихся
            val itemIdsInModel = model.currentItems.map { it.shopItem.id }
                    //разница между айдишниками которые уже в бд и мы кладем
            val removedFromCache = itemIdsInModel.subtract(shopItemsResponse.items.map { it.id })
            // Cart items the server did not return are deleted without asking the user, e.g. cart
            // ids {1,2,3} and response ids {1,3} delete item 2.
            removedFromCache
                    .map { model.getItem(it).shopItem }
                    .forEach { model.deleteFromCart(it) }
            //зипуем полученные продукты с уже существующими
            val updatedItems = model.currentItems.sortedBy { it.shopItem.id }.zip(shopItemsResponse.items.sortedBy { it.id })
                    .map { (oldCartItem, serverItem) ->
                with(oldCartItem.shopItem) {
                    // Both lists are sorted by id and zipped, so items pair by position; the icon,
                    // sorting, filtering and offer modifications come from the cached item, while
                    // id, title, price and URL come from the server. An old price, when present,
                    // yields a two-value Price.
                    ShopItem(serverItem.id, serverItem.title, icon.get(),
                            serverItem.oldPrice
                                    .map { oldPrice -> Price(serverItem.price, oldPrice) }
                                    .orElse(Price(serverItem.price)),
                            serverItem.url,
                            sorting,
                            filtering).apply { offerModifications = this@with.offerModifications }
                }
            }
            // обновляем модель
            model.updateItems(updatedItems)
            // Redraws the whole list from the refreshed model.
            updateAllItemsInView()
        }, {throwable: Throwable?-> 
            Log.e(TAG, throwable?.message)
        })
    }

    private var cartViewRef: WeakReference<ICartView>? = null
    private var TAG = "com.melranor.reference.presenter.CartPresenterImp"

    /**
     * Empty cart shows the empty state, otherwise rows and totals; with no view attached nothing
     * runs, not even the minimum-order hint.
     */
    private fun updateAllItemsInView() {
        cartViewRef?.get()?.let { view ->
            with(model) {
                if (totalQuantity() == 0) {
                    view.showEmptyCart()
                } else {
                    view.showProducts(currentItems)
                    view.showInfo(totalCost(), totalQuantity())
                }
            }
            showRequiredPrice()
        }
    }

    override fun onDeleteFromCart(shopItem: ShopItem) {
        cartViewRef?.get()?.let { view ->
            view.askForDelete(shopItem, Consumer<Boolean> {
                // On confirmation the row is updated with quantity 0 rather than dropped, unless
                // the cart becomes empty.
                if (it) {
                    with(model) {
                        deleteFromCart(shopItem)
                        if (totalQuantity() == 0) {
                            view.showEmptyCart()
                        } else {
                            view.updateItem(CartItem(shopItem, 0))
                            view.showInfo(totalCost(), totalQuantity())

                        }
                        showRequiredPrice()
                    }
                } else {
                    // Declined: the row is redrawn with the quantity still stored in the model.
                    view.updateItem(model.getItem(shopItem.id))
                }
            })
        }
    }

    override fun onSuccessOrderCallback(activity: FragmentActivity, orderData: SuccessOrderData) {
        with(model) {
            // The items are copied into an array for the order event.
            val resultItems = currentItems.toTypedArray()
            Events.get(activity)
                    .order()
                    .onMakeOrder(orderData, resultItems)
        }
        ReferenceApplication.getInstance().onSuccessOrder(orderData)
        // Replaces the placeholder fragment with the success screen on the back stack, so Back
        // pops this transaction.
        activity.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.pop_enter, R.anim.pop_exit)
                .replace(R.id.fragment_placeholder, OrderSuccessFragment.getInstance(orderData))
                .addToBackStack("")
                .commit()
    }

    private fun showRequiredPrice() {
        val cartView = cartViewRef?.get()
        // Each call makes a new subscription; every requiredPrice value is paired with the latest
        // minimalPrice, and values arriving before minimalPrice has emitted are dropped. The view
        // is captured once, at call time, and the flag it gets is true only when the required
        // amount is above zero.
        model.requiredPrice.withLatestFrom(model.minimalPrice,
                Func2<Double, Double, Unit?>({ requiredPrice, minCost ->
                    cartView?.showMinOrderCost(requiredPrice > 0, minCost, requiredPrice)
                }))
                .subscribe({}, {
                    Log.e(TAG, "error ${it.message}")
                })
    }

    /**
     * Refreshes just the changed row plus totals and hint, rather than the whole list.
     */
    private fun updateInfo(item: ShopItem) {
        val view = cartViewRef?.get()
        view?.updateItem(model.getItem(item.id))
        view?.showInfo(model.totalCost(), model.totalQuantity())
        showRequiredPrice()
    }
}
