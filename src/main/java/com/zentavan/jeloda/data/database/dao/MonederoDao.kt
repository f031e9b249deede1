/*
 * Per-sucursal wallet cache: read, bulk REPLACE insert, and a clear that returns the number of
 * rows removed.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.MonederoEntity

@Dao
interface MonederoDao {
    /**
     * Wallets of one sucursal, ordered by nombre.
     */
    @Query("SELECT * FROM monederos WHERE sucursalId = :sucursalId ORDER BY nombre ASC")
    fun getMonederos(sucursalId: Long): List<MonederoEntity>

    /**
     * Upserts by primary key. Wallets missing from the list stay until clearMonederos runs.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMonederos(monederos: List<MonederoEntity>)

    @Query("DELETE FROM monederos WHERE sucursalId = :sucursalId")
    fun clearMonederos(sucursalId: Long): Int
}
