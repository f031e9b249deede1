/*
 * Describes one received entry for JSON: an item id, a received quantity held as a Double so
 * fractions fit, and an optional note.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ConfirmarRecepcionItem(
    @SerializedName("id") val id: Long,
    @SerializedName("cantidad_recibida") val cantidadRecibida: Double,
    @SerializedName("observacion") val observacion: String? = null
)
