package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable and stay null when the response omits them.
 */
data class TurnoActivoResponse(
    /** The active turno, or null when absent. */
    @SerializedName("turno") val turno: TurnoMonto? = null,
    /** Minutes elapsed in the active turno. */
    @SerializedName("tiempo_transcurrido_min") val tiempoTranscurridoMin: Int? = null,
    /** Theoretical amount of the active turno. */
    @SerializedName("monto_teorico") val montoTeorico: Double? = null,
)
