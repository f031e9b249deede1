/*
 * Location cache scoped by id_empresa: read, bulk REPLACE insert, full clear, a clear that keeps a
 * given set of ids, and a delete by id. With an empty ids list, clearUbicacionesExcept has nothing
 * to keep.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.UbicacionEntity

@Dao
interface UbicacionDao {
    @Query("SELECT * FROM ubicaciones WHERE id_empresa = :idEmpresa")
    fun getUbicaciones(idEmpresa: Long): List<UbicacionEntity>

    /**
     * Upserts by primary key. Pairing this with clearUbicacionesExcept using the same ids drops
     * locations that are no longer present.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertUbicaciones(ubicaciones: List<UbicacionEntity>)

    /**
     * Removes all of the empresa's locations and returns the count.
     */
    @Query("DELETE FROM ubicaciones WHERE id_empresa = :idEmpresa")
    fun clearUbicaciones(idEmpresa: Long): Int

    /**
     * Returns rows removed for one empresa, keeping those whose id is in [ids].
     */
    @Query("DELETE FROM ubicaciones WHERE id_empresa = :idEmpresa AND id NOT IN (:ids)")
    fun clearUbicacionesExcept(idEmpresa: Long, ids: List<Long>): Int

    /**
     * Returns 0 when no location has that id.
     */
    @Query("DELETE FROM ubicaciones WHERE id = :id")
    fun deleteUbicacion(id: Long): Int
}
