/*
 * Catalog service record read from JSON with Gson, with a default for every field, so a missing
 * key can fall back to its default; Serializable allows whole instances to be passed along.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The nested categoria is read from the productoCategoriaIdCategoria key, while idCategoria holds
 * only the raw id, and either may be null.
 */
data class ServicioCatalogo(
    @SerializedName("id")                       val id: Long = 0,
    @SerializedName("id_empresa")               val idEmpresa: Long = 0,
    @SerializedName("id_sucursal")              val idSucursal: Long? = null,
    @SerializedName("id_categoria")             val idCategoria: Long? = null,
    @SerializedName("nombre")                   val nombre: String = "",
    @SerializedName("codigo")                   val codigo: String? = null,
    @SerializedName("descripcion")              val descripcion: String? = null,
    @SerializedName("precio_sugerido")          val precioSugerido: Double = 0.0,
    @SerializedName("duracion_estimada_minutos") val duracionEstimadaMinutos: Int = 30,
    @SerializedName("activo")                   val activo: Int = 1,
    @SerializedName("productoCategoriaIdCategoria") val categoria: CategoriaOrdenShort? = null,
) : Serializable {
    /**
     * Only the value 1 counts as active, so 0 or any other integer reads as inactive.
     */
    val isActivo get() = activo == 1
}
