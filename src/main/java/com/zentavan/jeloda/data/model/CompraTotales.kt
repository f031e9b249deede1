/*
 * Aggregate amounts and a record count for a Compra listing, mapped by Gson from snake_case JSON
 * keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Fields are nullable despite their zero defaults, so an explicit JSON null still reaches callers
 * as null.
 */
data class CompraTotales(
    @SerializedName("total_monto")
    val totalMonto: Double? = 0.0,
    @SerializedName("sub_total")
    val subTotal: Double? = 0.0,
    @SerializedName("total_descuento")
    val totalDescuento: Double? = 0.0,
    @SerializedName("total_iva")
    val totalIva: Double? = 0.0,
    @SerializedName("total_rete_fuente")
    val totalReteFuente: Double? = 0.0,
    @SerializedName("total_registros")
    val totalRegistros: Int? = 0
)
