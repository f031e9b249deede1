package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.InventarioEntity

@Dao
interface InventarioDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertInventarios(inventarios: List<InventarioEntity>)

    /**
     * Scoped only by sucursal and sorted by nombre_producto.
     */
    @Query("SELECT * FROM inventario_local WHERE id_sucursal = :sucursalId ORDER BY nombre_producto ASC")
    fun getInventariosFiltered(sucursalId: Long, query: String): List<InventarioEntity>

    @Query("DELETE FROM inventario_local WHERE id_sucursal = :sucursalId")
    fun clearInventarios(sucursalId: Long): Int

    /**
     * Matches by id_producto within the sucursal. Nothing floors the result, so 3 minus 5 stores
     * -2. Returns 0 if the product is not cached there.
     */
    @Query("UPDATE inventario_local SET cantidad = cantidad - :cantidad WHERE id_producto = :idInventario AND id_sucursal = :sucursalId")
    fun reduceStock(idInventario: Long, sucursalId: Long, cantidad: Double): Int

    /**
     * Includes negative quantities left by reduceStock.
     */
    @Query("SELECT * FROM inventario_local WHERE id_sucursal = :sucursalId AND cantidad <= 0 ORDER BY nombre_producto ASC")
    fun getInventarioSinStock(sucursalId: Long): List<InventarioEntity>
}
