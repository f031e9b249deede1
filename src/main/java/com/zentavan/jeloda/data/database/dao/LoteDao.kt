/*
 * Per-sucursal lot cache: read, bulk REPLACE insert, and a clear that returns how many rows it
 * deleted.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.LoteEntity

@Dao
interface LoteDao {
    /**
     * Lots of one sucursal, ordered by productoNombre.
     */
    @Query("SELECT * FROM lotes WHERE sucursalId = :sucursalId ORDER BY productoNombre ASC")
    fun getLotes(sucursalId: Long): List<LoteEntity>

    /**
     * Upserts by primary key; lots missing from the list are kept unless clearLotes runs first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLotes(lotes: List<LoteEntity>)

    @Query("DELETE FROM lotes WHERE sucursalId = :sucursalId")
    fun clearLotes(sucursalId: Long): Int
}
