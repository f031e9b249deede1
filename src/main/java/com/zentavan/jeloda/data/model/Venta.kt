/*
 * Holds one sale record read from or written to JSON through Gson, each @SerializedName mapping a
 * snake_case key to a camelCase property. The dates stay plain strings, so any parsing or
 * formatting happens outside this class.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id, tipoDocumento, formaPago, estado and the money amounts are non-nullable, but Gson fills
 * fields reflectively, so an absent key still leaves 0.0 or null in them.
 */
data class Venta(
    @SerializedName("id") val id: Long,
    @SerializedName("id_empresa") val idEmpresa: Long?,
    @SerializedName("id_sucursal") val idSucursal: Long?,
    @SerializedName("id_monedero") val idMonedero: Long?,
    @SerializedName("id_tercero") val idTercero: Long?,
    @SerializedName("tipo_documento") val tipoDocumento: String,
    @SerializedName("total_venta") val totalVenta: Double,
    @SerializedName("total_iva") val totalIva: Double,
    @SerializedName("total_utilidad") val totalUtilidad: Double,
    @SerializedName("paga_cliente") val pagaCliente: Double,
    @SerializedName("descuento") val descuento: Double,
    @SerializedName("forma_pago") val formaPago: String,
    @SerializedName("estado") val estado: String,
    @SerializedName("observacion") val observacion: String?,
    @SerializedName("fecha") val fecha: String?,
    @SerializedName("fecha_creacion") val fechaCreacion: String?,
    @SerializedName("id_usuario") val idUsuario: Long?,
    @SerializedName("id_empleado") val idEmpleado: Long?
)
