package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.TerceroEntity

@Dao
interface TerceroDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTerceros(terceros: List<TerceroEntity>)

    /**
     * Scoped only by empresa and sorted by nombre_completo.
     */
    @Query("SELECT * FROM terceros_local WHERE id_empresa = :idEmpresa ORDER BY nombre_completo ASC")
    fun getTercerosFiltered(idEmpresa: Long, query: String): List<TerceroEntity>

    /**
     * Returns terceros flagged as cliente, proveedor or both. Rows with neither flag are excluded.
     */
    @Query("SELECT * FROM terceros_local WHERE id_empresa = :idEmpresa AND (es_cliente = 1 OR es_proveedor = 1) ORDER BY nombre_completo ASC")
    fun getTercerosFilteredByType(idEmpresa: Long, tipo: String, query: String): List<TerceroEntity>

    /**
     * Null when no tercero has that id.
     */
    @Query("SELECT * FROM terceros_local WHERE id = :id LIMIT 1")
    fun getTerceroById(id: Long): TerceroEntity?

    @Query("DELETE FROM terceros_local WHERE id_empresa = :idEmpresa")
    fun clearTerceros(idEmpresa: Long): Int
}
