/*
 * Describes one parsed item by name, barcode, quantity, purchase price and IVA percentage; every
 * field is nullable, so callers must handle missing values.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CompraOcrItem(
    @SerializedName("nombre_producto") val nombreProducto: String? = null,
    @SerializedName("codigo_barras")   val codigoBarras: String? = null,
    @SerializedName("cantidad")        val cantidad: Double? = null,
    @SerializedName("precio_compra")   val precioCompra: Double? = null,
    @SerializedName("iva_porcentaje")  val ivaPorcentaje: Double? = null
)
