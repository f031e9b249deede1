/*
 * Pairs a printer id, serialized as id_impresora, with the contenido string to send.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class PrintColaRequest(
    @SerializedName("id_impresora") val idImpresora: Long,
    val contenido: String
)
