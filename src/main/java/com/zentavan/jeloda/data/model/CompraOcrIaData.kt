/*
 * Groups the tercero id, document number, document date, item list and purchase total read from
 * JSON; any field may be absent and then stays null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CompraOcrIaData(
    @SerializedName("id_tercero")       val idTercero: Long? = null,
    @SerializedName("documento_numero") val documentoNumero: String? = null,
    @SerializedName("documento_fecha")  val documentoFecha: String? = null,
    @SerializedName("items")            val items: List<CompraOcrItem>? = null,
    @SerializedName("total_compra")     val totalCompra: Double? = null
)
