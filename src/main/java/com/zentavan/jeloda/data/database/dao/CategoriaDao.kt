/*
 * Per-empresa category cache. Read, bulk save and clear are all keyed on id_empresa, and
 * clearCategorias returns how many rows it removed.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.CategoriaEntity

@Dao
interface CategoriaDao {
    @Query("SELECT * FROM categorias WHERE id_empresa = :idEmpresa")
    fun getCategorias(idEmpresa: Long): List<CategoriaEntity>

    /**
     * REPLACE overwrites a category with the same primary key. Categories missing from the list
     * stay until clearCategorias runs.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCategorias(categorias: List<CategoriaEntity>)

    @Query("DELETE FROM categorias WHERE id_empresa = :idEmpresa")
    fun clearCategorias(idEmpresa: Long): Int
}
