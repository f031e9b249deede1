/*
 * Queue of sales recorded locally. Rows are inserted, updated and deleted as whole entities, and
 * any row whose estadoSincronizacion is not SINCRONIZADA counts as pending. Flow queries serve
 * observers, while the Sync variants give one-shot results for blocking code. Synced rows older
 * than a timestamp can be purged.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zentavan.jeloda.data.database.entities.VentaOfflineEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface VentaOfflineDao {
    /**
     * Returns the rowid. An existing primary key is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVentaOffline(venta: VentaOfflineEntity): Long

    /**
     * Matches the row by primary key. If no such row exists, nothing changes and nothing is
     * inserted.
     */
    @Update
    fun updateVentaOffline(venta: VentaOfflineEntity)

    /**
     * Deletes the row with the entity's primary key; the other fields are not compared.
     */
    @Delete
    fun deleteVentaOffline(venta: VentaOfflineEntity)

    /**
     * Returns pending sales for one empresa and sucursal, oldest first, and re-emits whenever
     * ventas_pos_local changes.
     */
    @Query("SELECT * FROM ventas_pos_local WHERE estadoSincronizacion != 'SINCRONIZADA' AND idEmpresa = :idEmpresa AND idSucursal = :idSucursal ORDER BY fechaCreacion ASC")
    fun getVentasPendientes(idEmpresa: Long, idSucursal: Long): Flow<List<VentaOfflineEntity>>

    /**
     * Counts pending sales across all sucursales of the empresa, unlike getVentasPendientes, which
     * also filters by sucursal.
     */
    @Query("SELECT COUNT(*) FROM ventas_pos_local WHERE estadoSincronizacion != 'SINCRONIZADA' AND idEmpresa = :idEmpresa")
    fun getCountVentasPendientes(idEmpresa: Long): Flow<Int>

    /**
     * Only SINCRONIZADA rows older than timestampAnterior are removed; pending sales stay however
     * old. timestampAnterior must use the same unit as fechaCreacion.
     */
    @Query("DELETE FROM ventas_pos_local WHERE estadoSincronizacion = 'SINCRONIZADA' AND fechaCreacion < :timestampAnterior")
    fun deleteVentasSincronizadasAntiguas(timestampAnterior: Long)

    // Funciones síncronas
    @Query("SELECT * FROM ventas_pos_local WHERE estadoSincronizacion != 'SINCRONIZADA' AND idEmpresa = :idEmpresa ORDER BY fechaCreacion ASC")
    fun getVentasPendientesSync(idEmpresa: Long): List<VentaOfflineEntity>

    /**
     * Same count as getCountVentasPendientes, returned once as an Int.
     */
    @Query("SELECT COUNT(*) FROM ventas_pos_local WHERE estadoSincronizacion != 'SINCRONIZADA' AND idEmpresa = :idEmpresa")
    fun getCountVentasPendientesSync(idEmpresa: Long): Int
}
