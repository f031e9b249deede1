/*
 * Gson request body for adding a catalog service line to an order.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Callers must give idEmpresa, idServicioCatalogo, precioUnitario and idUsuario. cantidad defaults
 * to 1.0, iva to 0.0 and idEmpleado to null.
 */
data class AddServicioOrdenRequest(
    @SerializedName("id_empresa")           val idEmpresa: Long,
    @SerializedName("id_servicio_catalogo") val idServicioCatalogo: Long,
    @SerializedName("id_empleado")          val idEmpleado: Long? = null,
    @SerializedName("cantidad")             val cantidad: Double = 1.0,
    @SerializedName("precio_unitario")      val precioUnitario: Double,
    @SerializedName("iva")                  val iva: Double = 0.0,
    @SerializedName("id_usuario")           val idUsuario: Long
)
