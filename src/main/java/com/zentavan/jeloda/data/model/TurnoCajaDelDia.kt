package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

// ── Turno de una caja del día ──────────────────────────────
// ──────────────────────────────────────────────────────────────
data class TurnoCajaDelDia(
    @SerializedName("id_turno")        val idTurno:        Long,
    @SerializedName("id_caja")         val idCaja:         Long? = null,
    @SerializedName("caja_nombre")     val cajaNombre:     String? = null,
    @SerializedName("cajero_nombre")   val cajeroNombre:   String? = null,
    @SerializedName("cajero_usuario")  val cajeroUsuario:  String? = null,
    @SerializedName("monto_apertura")  val montoApertura:  Double? = null,
    @SerializedName("fecha_apertura")  val fechaApertura:  String? = null,
    @SerializedName("monto_cierre")    val montoCierre:    Double? = null,
    @SerializedName("fecha_cierre")    val fechaCierre:    String? = null,
    @SerializedName("monto_teorico")   val montoTeorico:   Double? = null,
    @SerializedName("diferencia")      val diferencia:     Double? = null,
    @SerializedName("estado")          val estado:         String? = null,
    @SerializedName("notas_apertura")  val notasApertura:  String? = null,
    @SerializedName("notas_cierre")    val notasCierre:    String? = null,
    @SerializedName("duracion_min")    val duracionMin:    Int? = null
)
