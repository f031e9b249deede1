/*
 * Summarizes sales history as a document count, a grand total and an optional porMonedero list.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * A missing count or total reads as zero, while porMonedero stays null when its key is absent.
 */
data class HistorialVentasResumen(
    @SerializedName("total_documentos")
    val totalDocumentos: Int = 0,
    @SerializedName("total_general")
    val totalGeneral: Double = 0.0,
    @SerializedName("por_monedero")
    val porMonedero: List<ResumenMonederoItem>? = null
)
