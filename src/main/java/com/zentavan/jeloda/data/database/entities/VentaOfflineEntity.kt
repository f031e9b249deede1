package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.CrearVentaRequest

/**
 * A new row starts as "PENDIENTE" with no mensajeError; fechaCreacion is set when the object is
 * built, not when stored.
 */
data class VentaOfflineEntity(
    val id: Long = 0,
    val idEmpresa: Long,
    val idSucursal: Long,
    val ventaJson: String,
    val fechaCreacion: Long = System.currentTimeMillis(),
    val estado: String = "PENDIENTE",
    val mensajeError: String? = null
) {
    /**
     * Convierte el JSON guardado de vuelta a CrearVentaRequest.
     */
    fun toRequest(gson: com.google.gson.Gson = com.google.gson.Gson()): CrearVentaRequest {
        return gson.fromJson(ventaJson, CrearVentaRequest::class.java)
    }
}
