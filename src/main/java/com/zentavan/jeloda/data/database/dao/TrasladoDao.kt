/*
 * Per-empresa transfer cache: a newest-first read by fecha, a bulk REPLACE insert and a counted
 * clear.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.TrasladoEntity

@Dao
interface TrasladoDao {
    @Query("SELECT * FROM traslados WHERE id_empresa = :idEmpresa ORDER BY fecha DESC")
    fun getTraslados(idEmpresa: Long): List<TrasladoEntity>

    /**
     * Upserts by primary key; transfers missing from the list are kept.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTraslados(traslados: List<TrasladoEntity>)

    @Query("DELETE FROM traslados WHERE id_empresa = :idEmpresa")
    fun clearTraslados(idEmpresa: Long): Int
}
