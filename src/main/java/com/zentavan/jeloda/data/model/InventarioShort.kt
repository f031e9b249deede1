package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/** The inventory row nested in a service order's product line, with its product. */
data class InventarioShort(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("productoIdProducto") val producto: ProductoShort? = null
) : Serializable
