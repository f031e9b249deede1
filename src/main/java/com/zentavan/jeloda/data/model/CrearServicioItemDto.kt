/*
 * One service line inside a larger create request, serialized with snake_case keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * An item given only a catalog id and precioUnitario 50.0 sends cantidad 1.0 and iva 0.0.
 */
data class CrearServicioItemDto(
    @SerializedName("id_servicio_catalogo") val idServicioCatalogo: Long,
    @SerializedName("id_empleado")          val idEmpleado: Long? = null,
    @SerializedName("cantidad")             val cantidad: Double = 1.0,
    @SerializedName("precio_unitario")      val precioUnitario: Double,
    @SerializedName("iva")                  val iva: Double = 0.0
)
