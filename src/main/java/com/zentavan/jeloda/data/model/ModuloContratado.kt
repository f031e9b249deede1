package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * Módulo contratado por la empresa.
 */
data class ModuloContratado(
    @SerializedName("id") val id: Long,
    @SerializedName("id_plan_modulo") val idPlanModulo: Long,
    @SerializedName("estado") val estado: String,
    @SerializedName("precio_base") val precioBase: Double = 0.0,
    @SerializedName("precio_contratado") val precioContratado: Double = 0.0,
    @SerializedName("fecha_activacion") val fechaActivacion: String? = null,
    @SerializedName("fecha_desactivacion") val fechaDesactivacion: String? = null,
    @SerializedName("modulo") val modulo: PlanModuloInfo? = null,
    @SerializedName("pago") val pago: ModuloPagoInfo? = null,
)
