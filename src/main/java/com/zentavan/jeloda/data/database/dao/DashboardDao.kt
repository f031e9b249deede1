/*
 * Caches one dashboard snapshot per empresa, fecha and sucursal. Read and delete match all three
 * keys, insert replaces on key conflict, and clearOldCache expires entries by lastUpdated.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.DashboardCacheEntity

@Dao
interface DashboardDao {
    /**
     * Returns null on a cache miss for that empresa, day and sucursal.
     */
    @Query("SELECT * FROM dashboard_cache WHERE idEmpresa = :idEmpresa AND fecha = :fecha AND sucursalId = :sucursalId LIMIT 1")
    fun getDashboardCache(idEmpresa: Long, fecha: String, sucursalId: Long): DashboardCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDashboardCache(cache: DashboardCacheEntity): Long

    @Query("DELETE FROM dashboard_cache WHERE idEmpresa = :idEmpresa AND fecha = :fecha AND sucursalId = :sucursalId")
    fun deleteDashboardCache(idEmpresa: Long, fecha: String, sucursalId: Long): Int
    
    /**
     * Removes rows whose lastUpdated is strictly below expirationTime, which must use the same
     * unit as lastUpdated, and returns the count removed.
     */
    @Query("DELETE FROM dashboard_cache WHERE lastUpdated < :expirationTime")
    fun clearOldCache(expirationTime: Long): Int
}
