/*
 * Gson-mapped line item of a service order, holding one catalog service, an optional employee,
 * quantity, unit price, VAT and totals. The amounts are taken as the server sends them, since
 * nothing here computes them.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Gson can build the object through the no-arg constructor, and
 * absent JSON fields keep these values.
 */
data class OrdenServicioServicio(
    @SerializedName("id")
    val id: Long = 0,

    @SerializedName("id_orden_servicio")
    val idOrdenServicio: Long = 0,

    @SerializedName("id_servicio_catalogo")
    val idServicioCatalogo: Long = 0,

    @SerializedName("id_empleado")
    val idEmpleado: Long? = null,

    @SerializedName("cantidad")
    val cantidad: Double = 1.0,

    @SerializedName("precio_unitario")
    val precioUnitario: Double = 0.0,

    @SerializedName("iva")
    val iva: Double = 0.0,

    @SerializedName("iva_valor")
    val ivaValor: Double = 0.0,

    @SerializedName("sub_total")
    val subTotal: Double = 0.0,

    @SerializedName("total")
    val total: Double = 0.0,

    @SerializedName("servicioCatalogoIdServicioCatalogo")
    val servicioCatalogo: ServicioCatalogoShort? = null,

    @SerializedName("empleadosIdEmpleado")
    val empleado: EmpleadoOrdenShort? = null
) : Serializable {

    /**
     * Falls back to the catalog id when the nested catalog object is missing, so an id of 12 gives
     * "Servicio #12".
     */
    val servicioNombre: String
        get() = servicioCatalogo?.nombre ?: "Servicio #$idServicioCatalogo"
}
