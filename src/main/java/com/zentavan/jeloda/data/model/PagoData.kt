/*
 * Amount paid from a wallet; monto keeps its own name as the JSON key.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PagoData(
    @SerializedName("id_monedero") val monedero: Long,
    val monto: Double
)
