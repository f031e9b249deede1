package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.LogEliminacion

@Entity(tableName = "logs_eliminacion")
data class LogEliminacionEntity(
    @PrimaryKey val id: Long,
    val tabla: String,
    val registroId: Long,
    val fecha: String,
    val usuarioNombre: String,
    val detalleJson: String?
) {
    /**
     * The arguments are positional, and detalleJson is passed on as a raw string that may be null.
     */
    fun toDomain() = LogEliminacion(
        id, tabla, registroId, fecha, usuarioNombre, detalleJson
    )
}
