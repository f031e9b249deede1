/*
 * Holds one accounting entry as Gson maps it from snake_case JSON keys, with its detail lines
 * nested under detalles.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Optional fields default to null and detalles to an empty list when built in Kotlin, and the
 * entry's totals are kept as separate debit and credit Doubles.
 */
data class AsientoContable(
    @SerializedName("id")
    val id: Long,

    @SerializedName("fecha")
    val fecha: String,

    @SerializedName("comprobante_id")
    val comprobanteId: Long,

    @SerializedName("comprobante_codigo")
    val comprobanteCodigo: String? = null,

    @SerializedName("numero")
    val numero: String,

    @SerializedName("descripcion")
    val descripcion: String? = null,

    @SerializedName("total_debito")
    val totalDebito: Double,

    @SerializedName("total_credito")
    val totalCredito: Double,

    @SerializedName("estado")
    val estado: String,

    @SerializedName("detalles")
    val detalles: List<AsientoDetalle> = emptyList()
)
