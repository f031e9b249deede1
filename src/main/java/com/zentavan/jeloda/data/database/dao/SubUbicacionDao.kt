/*
 * Sub-location cache. Reads are always scoped by empresa and optionally by sucursal and ubicacion.
 * There are single and bulk REPLACE inserts, a per-empresa clear and a delete by id.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.SubUbicacionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SubUbicacionDao {
    /**
     * A null idSucursal, the default, drops the sucursal filter and returns every sub-location of
     * the empresa. The Flow re-emits on any table change.
     */
    @Query("SELECT * FROM sub_ubicaciones WHERE id_empresa = :idEmpresa AND (:idSucursal IS NULL OR id_sucursal = :idSucursal)")
    fun getSubUbicacionesFlow(idEmpresa: Long, idSucursal: Long? = null): Flow<List<SubUbicacionEntity>>

    /**
     * Each null filter is skipped. For example, idSucursal = 5 with idUbicacion null gives all of
     * sucursal 5's rows across every ubicacion.
     */
    @Query("SELECT * FROM sub_ubicaciones WHERE id_empresa = :idEmpresa AND (:idSucursal IS NULL OR id_sucursal = :idSucursal) AND (:idUbicacion IS NULL OR id_ubicacion = :idUbicacion)")
    fun getSubUbicaciones(idEmpresa: Long, idSucursal: Long? = null, idUbicacion: Long? = null): List<SubUbicacionEntity>

    /**
     * Upserts by primary key; rows missing from the list stay until cleared.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSubUbicaciones(subUbicaciones: List<SubUbicacionEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSubUbicacion(subUbicacion: SubUbicacionEntity)

    /**
     * Removes every sub-location of the empresa and returns the count.
     */
    @Query("DELETE FROM sub_ubicaciones WHERE id_empresa = :idEmpresa")
    fun clearSubUbicaciones(idEmpresa: Long): Int

    /**
     * Returns 0 when no row has that id.
     */
    @Query("DELETE FROM sub_ubicaciones WHERE id = :id")
    fun deleteSubUbicacion(id: Long): Int
}
