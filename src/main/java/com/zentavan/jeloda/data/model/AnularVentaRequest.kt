/*
 * Request body sent with id_venta and motivo keys; neither has a default.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class AnularVentaRequest(
    @SerializedName("id_venta")
    val idVenta: Long,

    @SerializedName("motivo")
    val motivo: String
)
