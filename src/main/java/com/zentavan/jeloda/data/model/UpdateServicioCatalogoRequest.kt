/*
 * Holds optional catalog-service fields for an update request, each mapped by Gson to a snake_case
 * JSON key and defaulting to null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Here activo is an Int, not a Boolean as in Usuario, so JSON carries it as a number.
 */
data class UpdateServicioCatalogoRequest(
    @SerializedName("id_categoria")
    val idCategoria: Long? = null,

    @SerializedName("nombre")
    val nombre: String? = null,

    @SerializedName("codigo")
    val codigo: String? = null,

    @SerializedName("descripcion")
    val descripcion: String? = null,

    @SerializedName("precio_sugerido")
    val precioSugerido: Double? = null,

    @SerializedName("duracion_estimada_minutos")
    val duracionEstimadaMinutos: Int? = null,

    @SerializedName("activo")
    val activo: Int? = null
)
