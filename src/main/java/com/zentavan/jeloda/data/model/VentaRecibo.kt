package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Modelo de Venta Recibo, mapeado con Entidad Venta BD
 * Contiene anotaciones SerializedName para compatibilidad JSON con snake_case
 */
data class VentaRecibo(
    @SerializedName("id")
    val id: Long,

    @SerializedName("tipo_documento")
    val tipoDocumento: String,

    @SerializedName("total_venta")
    val totalVenta: Double,

    @SerializedName("total_iva")
    val totalIva: Double = 0.0,

    @SerializedName("paga_cliente")
    val pagaCliente: Double = 0.0,

    @SerializedName("descuento")
    val descuento: Double = 0.0,

    @SerializedName("forma_pago")
    val formaPago: String = "EFECTIVO",

    @SerializedName("estado")
    val estado: String? = "OK",

    @SerializedName("observacion")
    val observacion: String? = null,

    @SerializedName("fecha")
    val fecha: String? = null,

    @SerializedName("fecha_creacion")
    val fechaCreacion: String? = null,

    @SerializedName("sucursalIdSucursal")
    val sucursal: Sucursal? = null,

    @SerializedName("terceroIdTercero")
    val tercero: Tercero? = null,

    @SerializedName("ventaDetalles")
    val detalles: List<VentaDetalle>? = null,

    @SerializedName("ventaPagos")
    val pagos: List<VentaPago>? = null
)
