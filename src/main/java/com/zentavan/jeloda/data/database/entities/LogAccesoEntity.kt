package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.LogAcceso

@Entity(tableName = "logs_acceso")
data class LogAccesoEntity(
    @PrimaryKey val id: Long,
    val usuarioNombre: String,
    val fecha: String,
    val ipAddress: String?,
    val dispositivo: String?,
    val lat: Double?,
    val lng: Double?,
    val ciudad: String?,
    val pais: String?
) {
    /**
     * The arguments are positional. The nullable fields from ipAddress to pais pass through
     * unchanged, nulls included.
     */
    fun toDomain() = LogAcceso(
        id, usuarioNombre, fecha, ipAddress, dispositivo, lat, lng, ciudad, pais
    )
}
