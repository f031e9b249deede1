/*
 * Holds a print agent record read by Gson, with its sucursal and printers, and derives a display
 * status from the aprobado flag and the last heartbeat time. Pending approval outranks the
 * heartbeat check.
 */
package com.zentavan.jeloda.data.model

import com.google.gson.annotations.SerializedName
import com.zentavan.jeloda.utils.DateFormatter
import java.io.Serializable

data class PrintAgente(
    val id: Long = 0,
    @SerializedName("id_sucursal") val idSucursal: Long? = null,
    @SerializedName("nombre_pc") val nombrePc: String? = null,
    val hwid: String? = null,
    val token: String? = null,
    @SerializedName("ultimo_latido") val ultimoLatido: String? = null,
    val estado: String? = null,
    val aprobado: String? = null,
    val sucursal: Sucursal? = null,
    val impresoras: List<PrintImpresora> = emptyList()
) : Serializable {
    val isPendiente: Boolean get() = aprobado.equals("NO", ignoreCase = true)
    
    // En línea si el último latido fue hace menos de 3 minutos
    val isOnline: Boolean get() {
        if (ultimoLatido == null || ultimoLatido.isBlank()) return false
        // A timestamp that DateFormatter cannot parse counts as offline.
        val lastDate = DateFormatter.parseIsoString(ultimoLatido) ?: return false
        val diffMins = (System.currentTimeMillis() - lastDate.time) / (1000 * 60)
        // Integer division truncates, so a heartbeat 2 min 59 s old gives 2 and is online, while 3
        // min gives 3 and is offline; a timestamp over a minute in the future goes negative and is
        // offline.
        return diffMins in 0L..2L
    }
    
    val displayStatus: String get() {
        if (isPendiente) return "Pendiente"
        return if (isOnline) "Online" else "Offline"
    }

    /**
     * With no sucursal and a null idSucursal, the template yields "Sede #null".
     */
    val sucursalNombre: String get() = sucursal?.nombre ?: "Sede #$idSucursal"
}
