/*
 * Describes the body of a create-sale request, with each property bound to a snake_case JSON key
 * through Gson's SerializedName annotation, and the sale's lines nested as CrearVentaRequestItem
 * entries.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only the branch, user, document type and items must be given; the rest fall back to null, zero,
 * "EFECTIVO" or an empty string. The id_tercero/cliente_id and id_monedero/monedero_id keys are
 * separate properties, so each must be set on its own.
 */
data class CrearVentaRequest(
    @SerializedName("id_sucursal")     val idSucursal: Long,
    @SerializedName("id_usuario")      val idUsuario: Long,
    @SerializedName("tipo_documento")  val tipoDocumento: String,
    @SerializedName("items")           val items: List<CrearVentaRequestItem>,
    @SerializedName("id_tercero")      val idTercero: Long? = null,
    @SerializedName("id_monedero")     val idMonedero: Long? = null,
    @SerializedName("pagos")            val pagos: List<VentaPagoRequest>? = null,
    @SerializedName("paga_cliente")     val pagaCliente: Double = 0.0,
    @SerializedName("descuento")        val descuento: Double = 0.0,
    @SerializedName("forma_pago")       val formaPago: String = "EFECTIVO",
    @SerializedName("observacion")      val observacion: String = "",
    @SerializedName("id_empleado")      val idEmpleado: Long? = null,
    @SerializedName("fecha_documento")  val fechaDocumento: String? = null,
    @SerializedName("id_empresa")       val idEmpresa: Long? = null,
    @SerializedName("cliente_id")       val clienteId: Long? = null,
    @SerializedName("monedero_id")      val monederoId: Long? = null,
    @SerializedName("total_final")      val totalFinal: Double? = null,
    @SerializedName("uuid_venta")       val uuidVenta: String? = null
)
