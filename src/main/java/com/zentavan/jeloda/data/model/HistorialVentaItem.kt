/*
 * Describes one sales-history record as Gson maps it from JSON: each @SerializedName gives the
 * snake_case key, so Kotlin property names can be renamed without changing what is read. Besides
 * the totals and return flags, it nests lists of VentaPago and VentaImpuestoItem and an optional
 * FeInfoItem.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * The defaults such as estado "OK" and tipoDocumento "FACTURA_POS" apply when the class is built
 * from Kotlin. Because id has no default, there is no no-argument constructor, so Gson can create
 * the object without running them, and an absent key then stays null, zero or false.
 */
data class HistorialVentaItem(
    @SerializedName("id")       val id: Long,
    @SerializedName("sucursal")  val sucursal: String? = null,
    @SerializedName("cliente")  val cliente: String? = null,

    @SerializedName("cliente_id")        val clienteId: Long? = null,
    @SerializedName("cliente_documento") val clienteDocumento: String? = null,
    @SerializedName("monedero")         val monedero: String? = null,
    @SerializedName("forma_pago")      val formaPago: String? = null,
    @SerializedName("pagos_multiples") val pagosMultiples: List<VentaPago>? = null,
    @SerializedName("impuestos_multiples") val impuestosMultiples: List<VentaImpuestoItem>? = null,
    @SerializedName("fecha")    val fecha: String? = null,
    @SerializedName("total_venta")       val totalVenta: Double = 0.0,
    @SerializedName("total_devolucion")  val totalDevolucion: Double? = 0.0,
    @SerializedName("total_final")       val totalFinal: Double? = null,
    @SerializedName("tiene_devolucion")  val tieneDevolucion: Boolean? = false,
    @SerializedName("es_devolucion_total") val esDevolucionTotal: Boolean? = false,
    @SerializedName("id_cotizacion_origen") val idCotizacionOrigen: Long? = null,
    @SerializedName("descuento")                val descuento: Double? = 0.0,
    @SerializedName("valor_impuesto_total")     val valorImpuestoTotal: Double? = 0.0,
    @SerializedName("valor_impuesto")           val valorImpuesto: Double? = 0.0,
    @SerializedName("total_utilidad")           val totalUtilidad: Double? = 0.0,
    @SerializedName("estado")                   val estado: String? = "OK",
    @SerializedName("tipo_documento")           val tipoDocumento: String? = "FACTURA_POS",
    @SerializedName("servicio")                 val servicio: String? = null,
    @SerializedName("fe_info")                  val feInfo: FeInfoItem? = null
)
