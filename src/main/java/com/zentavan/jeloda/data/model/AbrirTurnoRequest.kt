/*
 * Carries a required monto plus optional sucursal, notas and caja ids, each written under its
 * annotated JSON key.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class AbrirTurnoRequest(
    @SerializedName("monto") val monto: Double,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("notas") val notas: String? = null,
    @SerializedName("id_caja") val idCaja: Long? = null
)
