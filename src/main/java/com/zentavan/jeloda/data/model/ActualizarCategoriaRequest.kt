/*
 * Request body with a single categoria string, sent under key categoria.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ActualizarCategoriaRequest(
    @SerializedName("categoria") val categoria: String
)
