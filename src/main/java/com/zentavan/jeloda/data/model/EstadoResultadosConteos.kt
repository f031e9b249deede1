/*
 * Holds Int counts of lines, documents and expenses, each zero by default when built in Kotlin.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class EstadoResultadosConteos(
    @SerializedName("lineas")
    val lineas: Int = 0,

    @SerializedName("documentos")
    val documentos: Int = 0,

    @SerializedName("gastos")
    val gastos: Int = 0,
)
