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
     * Scoped by empresa, matched on primerNombre, primerApellido or numIdentificacion (a blank
     * query matches all), sorted by primerNombre.
     */
    @Query("SELECT * FROM terceros_local WHERE idEmpresa = :idEmpresa AND (:query = '' OR primerNombre LIKE '%' || :query || '%' OR primerApellido LIKE '%' || :query || '%' OR numIdentificacion LIKE '%' || :query || '%') ORDER BY primerNombre ASC")
    fun getTercerosFiltered(idEmpresa: Long, query: String): List<TerceroEntity>

    /**
     * Returns terceros of the given tipo or of tipo AMBOS, with the same query match as
     * getTercerosFiltered.
     */
    @Query("SELECT * FROM terceros_local WHERE idEmpresa = :idEmpresa AND (tipo = :tipo OR tipo = 'AMBOS') AND (:query = '' OR primerNombre LIKE '%' || :query || '%' OR primerApellido LIKE '%' || :query || '%' OR numIdentificacion LIKE '%' || :query || '%') ORDER BY primerNombre ASC")
    fun getTercerosFilteredByType(idEmpresa: Long, tipo: String, query: String): List<TerceroEntity>

    /**
     * Null when no tercero has that id.
     */
    @Query("SELECT * FROM terceros_local WHERE id = :id LIMIT 1")
    fun getTerceroById(id: Long): TerceroEntity?

    @Query("DELETE FROM terceros_local WHERE idEmpresa = :idEmpresa")
    fun clearTerceros(idEmpresa: Long): Int
}
