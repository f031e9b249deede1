/*
 * Notification cache. It offers a Flow of the 100 newest across all empresas and users, a filtered
 * blocking read, REPLACE inserts, read-marking by id or by empresa, and a full wipe.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.NotificacionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificacionDao {
    /**
     * Has no empresa or user filter. It re-emits on any change to notificaciones, for example
     * after markAsRead.
     */
    @Query("SELECT * FROM notificaciones ORDER BY fechaCreacion DESC LIMIT 100")
    fun getNotificacionesFlow(): Flow<List<NotificacionEntity>>

    /**
     * idUsuario = 0 marks a notification for every user of the empresa. Capped at the 100
     * newest.
     */
    @Query("SELECT * FROM notificaciones WHERE idEmpresa = :idEmpresa AND (idUsuario = 0 OR idUsuario = :idUsuario) ORDER BY fechaCreacion DESC LIMIT 100")
    fun getNotificaciones(idEmpresa: Long, idUsuario: Long): List<NotificacionEntity>

    /**
     * Returns the rowid. An existing primary key is overwritten, including its leido state.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotificacion(notificacion: NotificacionEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotificaciones(notificaciones: List<NotificacionEntity>): List<Long>

    /**
     * Returns 1 when a row had that id, 0 otherwise.
     */
    @Query("UPDATE notificaciones SET leido = 'SI' WHERE id = :id")
    fun markAsRead(id: Long): Int

    /**
     * Marks every notification of the empresa as read, including those addressed to other users of
     * that empresa, because idUsuario is not checked.
     */
    @Query("UPDATE notificaciones SET leido = 'SI' WHERE idEmpresa = :idEmpresa")
    fun markAllAsRead(idEmpresa: Long): Int

    /**
     * Deletes notifications of every empresa.
     */
    @Query("DELETE FROM notificaciones")
    fun clearNotificaciones(): Int
}
