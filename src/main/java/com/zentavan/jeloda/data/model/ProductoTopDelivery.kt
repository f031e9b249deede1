/*
 * Holds a product name with a decimal quantity and total, read by Gson; only the name may be null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ProductoTopDelivery(
    @SerializedName("nombre")   val nombre: String? = null,
    @SerializedName("cantidad") val cantidad: Double = 0.0,
    @SerializedName("total")    val total: Double = 0.0
)
