/*
 * Carries a product's id and name as decoded from JSON by Gson.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Serializable lets instances pass through Java serialization.
 */
data class ProductoShort(
    @SerializedName("id")     val id: Long   = 0,
    @SerializedName("nombre") val nombre: String = ""
) : Serializable
