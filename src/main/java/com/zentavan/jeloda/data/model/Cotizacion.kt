/*
 * Gson maps a quote JSON object into this class, including its nested third party and line items.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null; every other field is nullable, so callers must handle null for any key the
 * server omits, and the nested tercero and detalles keys use camel-case names unlike the
 * snake_case of the rest.
 */
data class Cotizacion(
    @SerializedName("id") val id: Long,
    @SerializedName("id_empresa") val idEmpresa: Long? = null,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("id_tercero") val idTercero: Long? = null,
    @SerializedName("total_cotizacion") val totalCotizacion: Double? = null,
    @SerializedName("total_iva") val totalIva: Double? = null,
    @SerializedName("descuento") val descuento: Double? = null,
    @SerializedName("validez_dias") val validezDias: Int? = null,
    @SerializedName("fecha") val fecha: String? = null,
    @SerializedName("estado") val estado: String? = null,
    @SerializedName("id_usuario") val idUsuario: Long? = null,
    @SerializedName("observacion") val observacion: String? = null,
    @SerializedName("fecha_creacion") val fechaCreacion: String? = null,
    @SerializedName("terceroIdTercero") val tercero: Tercero? = null,
    @SerializedName("cotizacionDetalles") val detalles: List<CotizacionDetalle>? = null
)
