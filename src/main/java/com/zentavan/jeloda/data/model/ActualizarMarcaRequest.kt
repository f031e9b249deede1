/*
 * Request body holding only the marca string, under JSON key marca.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ActualizarMarcaRequest(
    @SerializedName("marca") val marca: String
)
