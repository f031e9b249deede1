/*
 * Request body for creating a service catalog entry, sent as snake_case JSON through Gson's
 * @SerializedName keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only idEmpresa, nombre and idUsuario are required. An entry built with just those sends
 * precio_sugerido 0.0, duracion_estimada_minutos 30 and activo as the integer 1. The null
 * sucursal, categoria, codigo and descripcion fields are omitted by default.
 */
data class CrearServicioCatalogoRequest(
    @SerializedName("id_empresa")                 val idEmpresa: Long,
    @SerializedName("id_sucursal")                val idSucursal: Long? = null,
    @SerializedName("id_categoria")               val idCategoria: Long? = null,
    @SerializedName("nombre")                     val nombre: String,
    @SerializedName("codigo")                     val codigo: String? = null,
    @SerializedName("descripcion")                val descripcion: String? = null,
    @SerializedName("precio_sugerido")            val precioSugerido: Double = 0.0,
    @SerializedName("duracion_estimada_minutos")  val duracionEstimadaMinutos: Int = 30,
    @SerializedName("activo")                     val activo: Int = 1,
    @SerializedName("id_usuario")                 val idUsuario: Long
)
