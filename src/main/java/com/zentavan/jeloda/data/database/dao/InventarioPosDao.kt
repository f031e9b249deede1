package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.InventarioPosEntity

@Dao
interface InventarioPosDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPosItems(items: List<InventarioPosEntity>)

    /**
     * Rows of one sucursal, sorted by nombre_producto.
     */
    @Query("SELECT * FROM inventario_pos WHERE id_sucursal = :sucursalId ORDER BY nombre_producto ASC")
    fun getPosItemsFiltered(sucursalId: Long, query: String): List<InventarioPosEntity>

    @Query("DELETE FROM inventario_pos WHERE id_sucursal = :sucursalId")
    fun clearPosItems(sucursalId: Long): Int

    /**
     * Same rule as InventarioDao.reduceStock: matches by id_producto, may go below zero, and
     * returns 0 when nothing matched.
     */
    @Query("UPDATE inventario_pos SET cantidad = cantidad - :cantidad WHERE id_producto = :idInventario AND id_sucursal = :sucursalId")
    fun reduceStock(idInventario: Long, sucursalId: Long, cantidad: Double): Int
}
