/*
 * Holds one line of an accounting entry as Gson maps it from snake_case keys, and asientoId links
 * it to its parent entry.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each line carries both a debit and a credit amount as Doubles, while account name, third party,
 * description and branch are nullable and default to null when built in Kotlin.
 */
data class AsientoDetalle(
    @SerializedName("id")
    val id: Long,

    @SerializedName("asiento_id")
    val asientoId: Long,

    @SerializedName("cuenta_codigo")
    val cuentaCodigo: String,

    @SerializedName("cuenta_nombre")
    val cuentaNombre: String? = null,

    @SerializedName("tercero_id")
    val terceroId: Long? = null,

    @SerializedName("tercero_nombre")
    val terceroNombre: String? = null,

    @SerializedName("descripcion")
    val descripcion: String? = null,

    @SerializedName("debito")
    val debito: Double,

    @SerializedName("credito")
    val credito: Double,

    // Sucursal de origen del detalle contable.
    @SerializedName("sucursal_id")
    val sucursalId: Long? = null
)
