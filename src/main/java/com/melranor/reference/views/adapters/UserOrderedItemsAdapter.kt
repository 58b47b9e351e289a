/*
 * Shows shop items paired with ordered quantities as cards in a RecyclerView. onCreateViewHolder
 * inflates the card layout, and the holder's init has ButterKnife fill its view fields.
 * onBindViewHolder then writes the pair at each position into those fields. The adapter keeps the
 * list it was given and reports its size as the item count.
 */
package com.melranor.reference.views.adapters

import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.melranor.config.common.ConfigUtils
import com.melranor.new_api.models.ShopItemSerializable
import com.melranor.reference.R
import com.melranor.reference.views.WebImageView

import kotlin.jvm.JvmField

class UserOrderedItemsAdapter(private val orderedItemsList: List<Pair<ShopItemSerializable, Int>>) : RecyclerView.Adapter<UserOrderedItemsAdapter.OrderedItemsViewHolder>() {

    /**
     * Passing false to inflate means the card is not attached to parent here; RecyclerView
     * attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderedItemsViewHolder =
            LayoutInflater.from(parent.context).inflate(R.layout.cabinet_ordered_item_card, parent, false).let {
                OrderedItemsViewHolder(it)
            }

    override fun getItemCount(): Int = orderedItemsList.size

    override fun onBindViewHolder(holder: OrderedItemsViewHolder, position: Int) {
        with(orderedItemsList[position]) {
            val (item, count) = this
            // cost, title and itemsCounter are dereferenced with !!, so a layout missing one of
            // them throws; a missing icon is skipped through ?. instead.
            holder.cost!!.text = ConfigUtils.formatCurrency(item.cost)
            holder.title!!.text = item.title
            // A pair with count 3 shows "3 шт.".
            holder.itemsCounter!!.text = "$count шт."
            holder.icon?.setUrl(item.icon.defaultIcon)
        }
    }


    class OrderedItemsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @BindView(R.id.title)
        @JvmField
        var title: TextView? = null

        @BindView(R.id.itemsCounter)
        @JvmField
        var itemsCounter: TextView? = null

        @BindView(R.id.cost)
        @JvmField
        var cost: TextView? = null

        @BindView(R.id.orderedItemCard)
        @JvmField
        var cardView: CardView? = null

        @BindView(R.id.icon)
        @JvmField
        var icon: WebImageView? = null

        init {
            // Binding here means every holder has its views looked up once, before
            // onBindViewHolder reads them.
            ButterKnife.bind(this, itemView)
        }

    }
}
