/*
 * Describes a printer record read from JSON, and derives a display name, an enabled flag and a
 * paper width label from its raw fields.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PrintImpresora(
    val id: Long = 0,
    @SerializedName("id_agente") val idAgente: Long? = null,
    @SerializedName("nombre_sistema") val nombreSistema: String? = null,
    @SerializedName("nombre_personalizada") val nombrePersonalizada: String? = null,
    val tipo: String? = null,
    val tamano: String? = null,
    val estado: String? = null
) : Serializable {
    /**
     * A blank custom name falls back to the system name, then to "Impresora".
     */
    val displayNombre: String get() = nombrePersonalizada?.takeIf { it.isNotBlank() } ?: nombreSistema ?: "Impresora"
    /**
     * A null estado gives false, and "si" in any case gives true.
     */
    val isHabilitada: Boolean get() = estado.equals("SI", ignoreCase = true)
    /**
     * Only "58" or "N_58" give "58mm"; any other value, null included, shows "80mm".
     */
    val displayTamano: String get() = if (tamano == "58" || tamano == "N_58") "58mm" else "80mm"
}
