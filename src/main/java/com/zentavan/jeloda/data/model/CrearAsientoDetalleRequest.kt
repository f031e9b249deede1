/*
 * Holds one line of an accounting entry: an account code, debit and credit amounts, and an
 * optional description and optional tercero and sucursal ids.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class CrearAsientoDetalleRequest(
    @SerializedName("cuenta_codigo") val cuentaCodigo: String,
    @SerializedName("tercero_id") val terceroId: Long?,
    @SerializedName("descripcion") val descripcion: String?,
    @SerializedName("debito") val debito: Double,
    @SerializedName("credito") val credito: Double,
    @SerializedName("sucursal_id") val sucursalId: Long?
)
