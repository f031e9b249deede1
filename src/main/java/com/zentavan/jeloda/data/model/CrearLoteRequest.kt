/*
 * Gson request body describing one product lot: its lot number, expiry date, stock and branch id,
 * under snake_case keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * The expiry date is a plain String, and nothing here checks its format.
 */
data class CrearLoteRequest(
    @SerializedName("id_producto")
    val idProducto: Long,

    @SerializedName("numero_lote")
    val numeroLote: String,

    @SerializedName("fecha_vencimiento")
    val fechaVencimiento: String,

    @SerializedName("stock")
    val stock: Double,

    @SerializedName("sucursal_id")
    val sucursalId: Long
)
