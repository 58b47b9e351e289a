/*
 * Assigns each of the holder's view fields by looking its ID up under the source view, and clears
 * those fields again on unbind. The optional lookups leave a field null when its view is absent
 * rather than failing.
 */
package com.melranor.reference.views.adapters

import android.support.annotation.UiThread
import android.support.v7.widget.CardView
import android.view.View
import android.widget.TextView

import butterknife.Unbinder
import butterknife.internal.Utils

import com.melranor.reference.R
import com.melranor.reference.views.WebImageView

// ButterKnife finds this binding by the nested class's binary name plus "_ViewBinding".
class `UserOrderedItemsAdapter$OrderedItemsViewHolder_ViewBinding`
@UiThread
constructor(target: UserOrderedItemsAdapter.OrderedItemsViewHolder, source: View) : Unbinder {
    // Kept nullable so unbind can record that the bindings are already cleared.
    private var target: UserOrderedItemsAdapter.OrderedItemsViewHolder? = null

    init {
        this.target = target

        // The quoted field name is used only in the error reported when a found view has the wrong
        // type.
        target.title = Utils.findOptionalViewAsType(source, R.id.title, "field 'title'", TextView::class.java)
        target.itemsCounter = Utils.findOptionalViewAsType(source, R.id.itemsCounter, "field 'itemsCounter'", TextView::class.java)
        target.cost = Utils.findOptionalViewAsType(source, R.id.cost, "field 'cost'", TextView::class.java)
        target.cardView = Utils.findOptionalViewAsType(source, R.id.orderedItemCard, "field 'cardView'", CardView::class.java)
        target.icon = Utils.findOptionalViewAsType(source, R.id.icon, "field 'icon'", WebImageView::class.java)
    }

    override fun unbind() {
        // A second call to unbind throws, because the first call set target to null.
        val target = this.target ?: throw IllegalStateException("Bindings already cleared.")

        this.target = null

        target.title = null
        target.itemsCounter = null
        target.cost = null
        target.cardView = null
        target.icon = null
    }
}
