/*
 * Holds one amount record as Gson reads it from JSON, each property bound to the key in its
 * @SerializedName; absent keys keep the defaults shown.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class TurnoMonto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("id_empresa") val idEmpresa: Long? = null,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("id_caja") val idCaja: Long? = null,
    @SerializedName("id_turno") val idTurno: String? = null,
    @SerializedName("tipo") val tipo: String? = null,
    @SerializedName("monto") val monto: Double? = null,
    @SerializedName("monto_teorico") val montoTeorico: Double? = null,
    @SerializedName("diferencia") val diferencia: Double? = null,
    @SerializedName("desglose_json") val desgloseJson: String? = null,
    @SerializedName("notas") val notas: String? = null,
    @SerializedName("estado") val estado: String? = null,
    @SerializedName("id_usuario") val idUsuario: Long? = null,
    @SerializedName("fecha_creacion") val fechaCreacion: String? = null,
    @SerializedName("fecha_modificacion") val fechaModificacion: String? = null,
    @SerializedName("usuarioIdUsuario") val usuario: Usuario? = null,
    @SerializedName("sucursalIdSucursal") val sucursal: Sucursal? = null
)
