/*
 * Gson-mapped record of a monedero movement whose server payload may carry the monedero id, user
 * id and text under alternate keys, so computed getters pick whichever key arrived and fall back
 * when none did.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName

data class RetiroInversion(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("id_empresa") val idEmpresa: Long? = null,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("id_monedero") val idMonedero: Long? = null,
    @SerializedName("monedero_id") val monederoIdAlt: Long? = null,
    @SerializedName("tipo") val tipo: String? = null,
    @SerializedName("monto") val monto: Double? = null,
    @SerializedName("concepto") val concepto: String? = null,
    @SerializedName("observacion") val observacion: String? = null,
    @SerializedName("descripcion") val descripcionAlt: String? = null,
    @SerializedName("fecha") val fecha: String? = null,
    @SerializedName("id_usuario") val idUsuario: Long? = null,
    @SerializedName("usuario_id") val usuarioIdAlt: Long? = null,
    @SerializedName("fecha_creacion") val fechaCreacion: String? = null,
    @SerializedName("monederoIdMonedero") val monedero: Monedero? = null,
    @SerializedName("usuarioIdUsuario") val usuario: Usuario? = null,
    @SerializedName("sucursalIdSucursal") val sucursal: Sucursal? = null
) {
    /**
     * Uses id_monedero first, then monedero_id, and 0 if both are null, so 0 means no id was sent.
     */
    val displayMonederoId: Long
        get() = idMonedero ?: monederoIdAlt ?: 0

    /**
     * Returns the first non-blank of concepto, observacion and descripcion; for example, concepto
     * "  " with observacion "Pago" yields "Pago".
     */
    val displayConcepto: String
        get() = concepto?.takeIf { it.isNotBlank() }
            ?: observacion?.takeIf { it.isNotBlank() }
            ?: descripcionAlt?.takeIf { it.isNotBlank() }
            ?: "Sin concepto"

    /**
     * Matches case-insensitively, so "retiro" counts, and a null tipo gives false.
     */
    val isRetiro: Boolean
        get() = tipo?.equals("RETIRO", ignoreCase = true) == true
}
