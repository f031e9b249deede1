/*
 * Gson model for a subcategory read from backend JSON. Every constructor parameter has a default,
 * so Kotlin gives it a no-argument constructor and keys missing from the JSON keep 0, empty text
 * or null. The name accepts several alternate keys, and the display category name is derived from
 * the nested category object.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

// El JSON puede usar "nombre", "sub_categoria", "subcategoria" o "name" según el backend.
data class Subcategoria(
    @SerializedName("id")           val id: Long = 0,
    @SerializedName("id_empresa")   val idEmpresa: Long = 0,
    @SerializedName(
        value = "nombre",
        alternate = ["sub_categoria", "subcategoria", "name"]
    )
    val nombre: String = "",
    @SerializedName("id_categoria")  val idCategoria: Long? = null,
    @SerializedName("descripcion")   val descripcion: String? = null,
    @SerializedName("imagen")        val imagen: String? = null,
    @SerializedName("productoCategoriaIdCategoria") val categoriaObj: Categoria? = null,
    @SerializedName("total_productos")               val totalProductos: Int? = 0
) {
    /**
     * Falls back to "Sin categoría" when no nested category came or its name is blank. For
     * example, a name of "  " yields the fallback.
     */
    val categoriaNombre: String get() = categoriaObj?.nombre?.takeIf { it.isNotBlank() } ?: "Sin categoría"
}
