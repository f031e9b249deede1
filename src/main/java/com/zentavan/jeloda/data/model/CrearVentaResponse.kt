/*
 * Gson maps a sale-creation reply onto this class: a success flag, up to three alternative text
 * fields, the sale id, total, a duplicate flag and the sale record. getDisplayMessage picks one
 * text to show.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CrearVentaResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("mensaje") val mensaje: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("error") val error: String? = null,
    @SerializedName("venta_id") val ventaId: Long?,
    @SerializedName("total") val total: Double? = null,
    @SerializedName("duplicado") val duplicado: Boolean? = null,
    @SerializedName("data") val data: Venta? = null
) {
    fun getDisplayMessage(): String {
        // The first non-blank text wins, in the order mensaje, message, error. For example,
        // mensaje "  " with message "OK" yields "OK". If all three are null or blank, the result
        // is an empty string, never null.
        return mensaje?.takeIf { it.isNotBlank() }
            ?: message?.takeIf { it.isNotBlank() }
            ?: error?.takeIf { it.isNotBlank() }
            ?: ""
    }
}
