/*
 * Service-order cache: per-sucursal listing, lookup, REPLACE inserts, and deletion by id or of the
 * whole table.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.OrdenServicioEntity

@Dao
interface OrdenServicioDao {
    /**
     * Highest id first, one sucursal only.
     */
    @Query("SELECT * FROM ordenes_servicio WHERE sucursal_id = :sucursalId ORDER BY id DESC")
    fun obtenerPorSucursal(sucursalId: Long): List<OrdenServicioEntity>

    /**
     * Returns null when no order has that id.
     */
    @Query("SELECT * FROM ordenes_servicio WHERE id = :id LIMIT 1")
    fun obtenerPorId(id: Long): OrdenServicioEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertar(orden: OrdenServicioEntity)

    /**
     * Upserts by primary key; orders missing from the list stay.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertarTodas(ordenes: List<OrdenServicioEntity>)

    /**
     * Does nothing if the id is absent.
     */
    @Query("DELETE FROM ordenes_servicio WHERE id = :id")
    fun eliminarPorId(id: Long)

    /**
     * Wipes the orders of every sucursal.
     */
    @Query("DELETE FROM ordenes_servicio")
    fun limpiarTabla()
}
