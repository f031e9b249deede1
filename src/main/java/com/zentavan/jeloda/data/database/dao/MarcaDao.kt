/*
 * Per-empresa brand cache with a read, a bulk REPLACE insert and a clear that returns its count,
 * all keyed on id_empresa.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.MarcaEntity

@Dao
interface MarcaDao {
    @Query("SELECT * FROM marcas WHERE id_empresa = :idEmpresa")
    fun getMarcas(idEmpresa: Long): List<MarcaEntity>

    /**
     * Rows with an existing primary key are overwritten, and brands missing from the list are
     * kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMarcas(marcas: List<MarcaEntity>)

    @Query("DELETE FROM marcas WHERE id_empresa = :idEmpresa")
    fun clearMarcas(idEmpresa: Long): Int
}
