/*
 * Serializable Gson model that links an optional inventory id to its nested product; both fields
 * default to null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class InventarioNested(
    val id: Long? = null,
    @SerializedName("productoIdProducto")
    val productoIdProducto: ProductoNested? = null
) : Serializable
