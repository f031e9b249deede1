/*
 * Stores restaurant mesas and menu products. Each has a blocking list read and a Flow for
 * observing changes, plus a bulk REPLACE insert and a wipe of the whole sucursal's rows.
 */
package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.FoodMesaEntity
import com.zentavan.jeloda.data.database.entities.FoodProductoEntity
import kotlinx.coroutines.flow.Flow

/**
 * Tables and menu are both scoped by sucursal. Mesas and products sort by nombre.
 */
@Dao
interface FoodDao {
    // ==========================================
    // CONTROL DE MESAS
    // ==========================================
    @Query("SELECT * FROM food_mesas WHERE idSucursal = :idSucursal ORDER BY nombre ASC")
    fun getMesasBySucursal(idSucursal: Long): List<FoodMesaEntity>

    /**
     * Emits again whenever food_mesas changes, so a state change made through updateMesaEstado
     * reaches observers without a manual reload.
     */
    @Query("SELECT * FROM food_mesas WHERE idSucursal = :idSucursal ORDER BY nombre ASC")
    fun getMesasBySucursalFlow(idSucursal: Long): Flow<List<FoodMesaEntity>>

    /**
     * Upserts by primary key. Mesas missing from the list stay unless deleteMesasBySucursal runs
     * first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMesas(mesas: List<FoodMesaEntity>)

    /**
     * Changes only estado. If no row has that id, nothing happens and no error is raised.
     */
    @Query("UPDATE food_mesas SET estado = :estado WHERE id = :id")
    fun updateMesaEstado(id: Long, estado: String)

    /**
     * Followed by insertMesas, this gives a full replace of the sucursal's mesas; insertMesas
     * alone would keep mesas absent from the new list.
     */
    @Query("DELETE FROM food_mesas WHERE idSucursal = :idSucursal")
    fun deleteMesasBySucursal(idSucursal: Long)


    // ==========================================
    // MENU GASTRONOMICO
    // ==========================================
    @Query("SELECT * FROM food_productos WHERE idSucursal = :idSucursal AND eliminado = 'NO' ORDER BY nombre ASC")
    fun getProductosBySucursal(idSucursal: Long): List<FoodProductoEntity>

    /**
     * Only eliminado = 'NO' rows are returned, but deleteProductosBySucursal removes deleted and
     * live rows alike.
     */
    @Query("SELECT * FROM food_productos WHERE idSucursal = :idSucursal AND eliminado = 'NO' ORDER BY nombre ASC")
    fun getProductosBySucursalFlow(idSucursal: Long): Flow<List<FoodProductoEntity>>

    /**
     * Upserts by primary key; products missing from the list stay with whatever eliminado value
     * they had.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProductos(productos: List<FoodProductoEntity>)

    @Query("DELETE FROM food_productos WHERE idSucursal = :idSucursal")
    fun deleteProductosBySucursal(idSucursal: Long)
}
