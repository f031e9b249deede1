/*
 * Branch cache: single and bulk REPLACE inserts, lookup by id, listing by empresa, and a
 * per-empresa clear.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.SucursalEntity

@Dao
interface SucursalDao {
    /**
     * Overwrites a branch whose primary key already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSucursal(sucursal: SucursalEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSucursales(sucursales: List<SucursalEntity>)

    /**
     * Returns null when the branch is not cached.
     */
    @Query("SELECT * FROM sucursales WHERE id = :id LIMIT 1")
    fun getSucursalById(id: Long): SucursalEntity?

    @Query("SELECT * FROM sucursales WHERE id_empresa = :idEmpresa")
    fun getSucursales(idEmpresa: Long): List<SucursalEntity>

    /**
     * Returns the number of branches removed for that empresa.
     */
    @Query("DELETE FROM sucursales WHERE id_empresa = :idEmpresa")
    fun clearSucursales(idEmpresa: Long): Int
}
