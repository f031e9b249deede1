/*
 * One account line of a statement, with debit, credit and balance amounts as Double, mapped from
 * snake_case JSON keys.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class EstadoFinancieroItem(
    @SerializedName("codigo_cuenta")
    val codigoCuenta: String,

    @SerializedName("nombre_cuenta")
    val nombreCuenta: String,

    @SerializedName("debito")
    val debito: Double,

    @SerializedName("credito")
    val credito: Double,

    @SerializedName("saldo")
    val saldo: Double,
)
