/*
 * Pairs a numeric id with a name, defaulting to 0 and an empty string.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class NombreIdPair(
    @SerializedName("id")     val id: Long    = 0L,
    @SerializedName("nombre") val nombre: String = ""
)
