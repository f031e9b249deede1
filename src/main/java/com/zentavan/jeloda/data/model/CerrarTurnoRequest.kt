/*
 * Gson request body: monto is required, and Gson leaves out notas and desgloseJson while they are
 * null.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CerrarTurnoRequest(
    @SerializedName("monto") val monto: Double,
    @SerializedName("notas") val notas: String? = null,
    @SerializedName("desglose_json") val desgloseJson: String? = null
)
