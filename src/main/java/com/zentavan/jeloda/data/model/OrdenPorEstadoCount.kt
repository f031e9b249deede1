/*
 * One grouped row pairing an order state with its count, read by Gson from estado and _count.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrdenPorEstadoCount(
    @SerializedName("estado")
    val estado: String = "",

    @SerializedName("_count")
    val count: Long = 0
) : Serializable
