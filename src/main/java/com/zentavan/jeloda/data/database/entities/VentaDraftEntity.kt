/*
 * Keeps a saved sale draft as a Room row holding a serialized CrearVentaRequest with its company
 * and branch ids; toRequest parses it back with Gson.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "ventas_guardadas_local")
data class VentaDraftEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val idEmpresa:     Long,
    val idSucursal:    Long,
    val ventaJson:     String,          // JSON serializado de CrearVentaRequest
    val fechaCreacion: Long = System.currentTimeMillis()
) {
    /**
     * Each call without an argument builds a new Gson; pass one in to reuse it.
     */
    fun toRequest(gson: com.google.gson.Gson = com.google.gson.Gson()):
            com.zentavan.jeloda.data.model.CrearVentaRequest =
        gson.fromJson(ventaJson, com.zentavan.jeloda.data.model.CrearVentaRequest::class.java)
}
