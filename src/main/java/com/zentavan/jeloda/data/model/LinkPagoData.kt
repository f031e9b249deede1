/*
 * Holds a Gson-parsed payment link whose address may come under either of two JSON keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class LinkPagoData(
    @SerializedName("checkout_url") val checkoutUrl: String? = null,
    @SerializedName("url")          val url: String? = null,
    @SerializedName("referencia")   val referencia: String? = null,
    @SerializedName("monto")        val monto: Double = 0.0
) {
    /**
     * Prefers checkout_url, then url; if both are null it returns an empty string.
     */
    fun getFinalUrl(): String = checkoutUrl ?: url ?: ""
}
