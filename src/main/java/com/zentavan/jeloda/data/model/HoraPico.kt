/*
 * Pairs an hour label with its total, each left null when the reply omits it.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class HoraPico(
    @SerializedName("hora")
    val hora: String? = null,
    @SerializedName("total")
    val total: Double? = null
)
