/*
 * Gson-mapped product reference within a sale; id and name may be null, and the tax list is
 * optional.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class VentaProductoIdProducto(
    @SerializedName("id")
    val id: Long?,

    @SerializedName("nombre")
    val nombre: String?,

    @SerializedName("productoImpuestos")
    val productoImpuestos: List<VentaProductoImpuesto>? = null
)
