/*
 * Gson-mapped purchase record linked to a debt, carrying identifiers, invoice number, total, and
 * optional branch and third-party objects; every field is nullable with a null default, so callers
 * must cope with any of them missing.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class DeudaCompraInfo(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("consecutivo") val consecutivo: String? = null,
    @SerializedName("factura_numero") val facturaNumero: String? = null,
    @SerializedName("total_compra") val totalCompra: Double? = null,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("sucursalIdSucursal") val sucursalIdSucursal: Sucursal? = null,
    @SerializedName("sucursal") val sucursal: Sucursal? = null,
    @SerializedName("terceroIdTercero") val terceroIdTercero: DeudaTerceroInfo? = null,
    @SerializedName("tercero") val tercero: DeudaTerceroInfo? = null,
    @SerializedName("proveedorIdProveedor") val proveedorIdProveedor: DeudaTerceroInfo? = null
)
