/*
 * Payments, discount, client and document options for finishing one service.
 */
package com.zentavan.jeloda.data.model

/**
 * Omitted fields default to a cash POS invoice without discount.
 */
data class FinalizarServicioRequest(
    val id_servicio: Long,
    val pagos: List<PagoData> = emptyList(),
    val descuento: Double = 0.0,
    val observacion: String? = null,
    val cliente: Long? = null,
    val tipo_documento: String = "FACTURA_POS",
    val id_usuario: Long? = null,
    val forma_pago: String = "EFECTIVO",
    val fecha_documento: String? = null
)
