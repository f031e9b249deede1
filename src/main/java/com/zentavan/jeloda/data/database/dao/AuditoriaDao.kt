/*
 * Caches access and deletion audit logs. Each log type has a bulk save, a newest-first read by
 * fecha and a full wipe, and none of these filter by empresa or user.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.LogAccesoEntity
import com.zentavan.jeloda.data.database.entities.LogEliminacionEntity

/**
 * Saves use REPLACE, so a log whose primary key already exists overwrites the stored row instead
 * of failing.
 */
@Dao
interface AuditoriaDao {
    // Logs de Acceso / Login
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarLogsAcceso(logs: List<LogAccesoEntity>)

    @Query("SELECT * FROM logs_acceso ORDER BY fecha DESC")
    fun obtenerLogsAcceso(): List<LogAccesoEntity>

    /**
     * Empties the whole table, with no filter.
     */
    @Query("DELETE FROM logs_acceso")
    fun vaciarLogsAcceso()

    // Logs de Borrado / Eliminación
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun guardarLogsEliminacion(logs: List<LogEliminacionEntity>)

    @Query("SELECT * FROM logs_eliminacion ORDER BY fecha DESC")
    fun obtenerLogsEliminacion(): List<LogEliminacionEntity>

    @Query("DELETE FROM logs_eliminacion")
    fun vaciarLogsEliminacion()
}
