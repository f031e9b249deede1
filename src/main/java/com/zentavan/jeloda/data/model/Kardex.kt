/*
 * Maps one stock movement from JSON via Gson, recording the quantity moved with the balance before
 * and after it.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only the branch name is optional; every other field has no default.
 */
data class Kardex(
    @SerializedName("id") val id: Long,
    @SerializedName("id_producto") val idProducto: Long,
    @SerializedName("tipo") val tipo: String,
    @SerializedName("cantidad") val cantidad: Double,
    @SerializedName("saldo_anterior") val saldoAnterior: Double,
    @SerializedName("saldo_nuevo") val saldoNuevo: Double,
    @SerializedName("concepto") val concepto: String,
    @SerializedName("fecha") val fecha: String,
    @SerializedName("sucursal_nombre") val sucursalNombre: String? = null
)
