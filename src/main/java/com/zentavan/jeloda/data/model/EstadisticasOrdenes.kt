/*
 * Keeps order statistics from JSON and groups the per-status counts into pending, in-progress,
 * completed and cancelled totals.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EstadisticasOrdenes(
    @SerializedName("ordenes_por_estado")
    val ordenesPorEstado: List<OrdenPorEstadoCount> = emptyList(),
    @SerializedName("total_ingresos") val totalIngresos: Double = 0.0,
    @SerializedName("ordenes_completadas") val ordenesCompletadas: Long = 0L,
    @SerializedName("ordenes_hoy") val ordenesHoy: Long = 0L
) : Serializable {
    /**
     * Matches the status ignoring case and uses the first matching entry, so a missing status
     * counts as 0.
     */
    fun countForEstado(est: String) = ordenesPorEstado.firstOrNull {
        it.estado.equals(est, ignoreCase = true)
    }?.count ?: 0L

    /**
     * Sums four statuses, so RECIBIDO 2 and COTIZADO 1 give 3.
     */
    val pendientes get() = countForEstado("RECIBIDO") + countForEstado("DIAGNOSTICO") +
            countForEstado("COTIZADO") + countForEstado("APROBADO")
    val enProgreso get() = countForEstado("EN_PROGRESO")
    val completadas get() = countForEstado("COMPLETADO") + countForEstado("ENTREGADO")
    val canceladas get() = countForEstado("CANCELADO")
    /**
     * Adds only the grouped statuses, so any other status in ordenesPorEstado is left out.
     */
    val total get() = pendientes + enProgreso + completadas + canceladas
}
