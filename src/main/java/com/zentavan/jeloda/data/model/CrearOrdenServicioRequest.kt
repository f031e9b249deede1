/*
 * Holds the data for creating a service order, which Gson serializes with snake_case keys and
 * which nests service items and CrearProductoItemDto product lines.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only idEmpresa, idSucursal and idUsuario must be non-null. A default Gson instance leaves null
 * optionals out of the JSON, but the empty-list defaults are still written as [].
 */
data class CrearOrdenServicioRequest(
    @SerializedName("id_empresa")            val idEmpresa: Long,
    @SerializedName("id_sucursal")           val idSucursal: Long,
    @SerializedName("id_tercero")            val idTercero: Long?,
    @SerializedName("id_empleado")           val idEmpleado: Long?,
    @SerializedName("descripcion_objeto")    val descripcionObjeto: String?,
    @SerializedName("prioridad")             val prioridad: String = "MEDIA",
    @SerializedName("observacion")           val observacion: String? = null,
    @SerializedName("observacion_interna")   val observacionInterna: String? = null,
    @SerializedName("fecha_estimada_entrega") val fechaEstimadaEntrega: String? = null,
    @SerializedName("id_usuario")            val idUsuario: Long,
    @SerializedName("servicios")             val servicios: List<CrearServicioItemDto>  = emptyList(),
    @SerializedName("productos")             val productos: List<CrearProductoItemDto> = emptyList()
)
