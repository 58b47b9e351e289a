/*
 * Maps a shop's info to its minimum order cost, giving 0.0 when none is set.
 */
package com.melranor.reference.models

import com.melranor.new_api.models.ShopInfo

import rx.functions.Func1

internal object MinimalPriceMapper : Func1<ShopInfo, Double> {
    override fun call(shopInfo: ShopInfo): Double {

        return shopInfo.minOrderCost ?: 0.0
    }

}
