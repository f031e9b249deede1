/*
 * Groups suscripcion, modulos, ultimosPagos and resumen from one JSON object, as Gson maps them.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * When keys are missing, lists default to empty and the two objects to null.
 */
data class MiSuscripcionData(
    @SerializedName("suscripcion")   val suscripcion: SuscripcionEmpresa? = null,
    @SerializedName("modulos")       val modulos: List<ModuloContratado> = emptyList(),
    @SerializedName("ultimos_pagos") val ultimosPagos: List<PagoHistorialItem> = emptyList(),
    @SerializedName("resumen")       val resumen: SuscripcionResumen? = null
)
