/*
 * Gson request body carrying idSucursal and nombre under the JSON keys id_sucursal and nombre.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class ValidateMonederoNameRequest(
    @SerializedName("id_sucursal") val idSucursal: Long,
    @SerializedName("nombre") val nombre: String
)
