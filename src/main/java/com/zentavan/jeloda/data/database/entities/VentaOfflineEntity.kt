package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.CrearVentaRequest

/**
 * A new row starts as "PENDIENTE" with no errorSincronizacion; fechaCreacion is set when the object is
 * built, not when stored.
 */
@Entity(tableName = "ventas_pos_local")
data class VentaOfflineEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val idEmpresa: Long,
    val idSucursal: Long,
    val ventaJson: String,
    val fechaCreacion: Long = System.currentTimeMillis(),
    val estadoSincronizacion: String = "PENDIENTE",
    val errorSincronizacion: String? = null
) {
    /**
     * Convierte el JSON guardado de vuelta a CrearVentaRequest.
     */
    fun toRequest(gson: com.google.gson.Gson = com.google.gson.Gson()): CrearVentaRequest {
        return gson.fromJson(ventaJson, CrearVentaRequest::class.java)
    }
}
