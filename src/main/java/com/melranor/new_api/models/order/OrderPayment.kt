/*
 * Holds one order payment option; Gson maps the saved_cards key to savedCards, and card and cvc
 * stay writable.
 */
package com.melranor.new_api.models.order

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderPayment(val id: String,
                   val type: String,
                   val title: String?,
                   @SerializedName("saved_cards") val savedCards: List<String>?,
                   var card: String?,
                   var cvc: String?) : Serializable
