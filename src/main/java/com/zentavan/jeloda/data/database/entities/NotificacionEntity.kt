package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.Notificacion

/**
 * Only id, titulo and mensaje are non-null. Flags such as leido and eliminado are stored as
 * nullable strings.
 */
@Entity(tableName = "notificaciones")
data class NotificacionEntity(@PrimaryKey val id: Long, val idEmpresa: Long?, val idSucursal: Long?,
                              val idUsuario: Long?, val referenciaId: Long?, val modulo: String?,
                              val canal: String?, val evento: String?, val titulo: String,
                              val mensaje: String, val tipo: String?, val leido: String?, val link: String?,
                              val fechaCreacion: String?, val eliminado: String?) {
    /**
     * Arguments are positional, so they must keep Notificacion's constructor order.
     */
    fun toDomain() = Notificacion(id, idEmpresa, idSucursal, idUsuario, referenciaId, modulo, canal, evento,
        titulo, mensaje, tipo, leido, link, fechaCreacion, eliminado)}
