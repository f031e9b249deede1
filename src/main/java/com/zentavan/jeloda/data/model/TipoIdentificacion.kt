/*
 * Gson fills this from JSON; id has no default, while the three text fields default to null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class TipoIdentificacion(
    @SerializedName("id") val id: Long,
    @SerializedName("codigo") val codigo: String? = null,
    @SerializedName("significado") val significado: String? = null,
    @SerializedName("nombre") val nombre: String? = null
)
