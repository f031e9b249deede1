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
     * Scoped by sucursal, matched on productoNombre or codigoBarras (a blank query matches all),
     * sorted by productoNombre.
     */
    @Query("SELECT * FROM inventario_local WHERE sucursalId = :sucursalId AND (:query = '' OR productoNombre LIKE '%' || :query || '%' OR codigoBarras LIKE '%' || :query || '%') ORDER BY productoNombre ASC")
    fun getInventariosFiltered(sucursalId: Long, query: String): List<InventarioEntity>

    @Query("DELETE FROM inventario_local WHERE sucursalId = :sucursalId")
    fun clearInventarios(sucursalId: Long): Int

    /**
     * Matches by idProducto within the sucursal. Nothing floors the result, so 3 minus 5 stores
     * -2. Returns 0 if the product is not cached there.
     */
    @Query("UPDATE inventario_local SET stock = stock - :cantidad WHERE idProducto = :idInventario AND sucursalId = :sucursalId")
    fun reduceStock(idInventario: Long, sucursalId: Long, cantidad: Double): Int

    /**
     * Includes negative quantities left by reduceStock.
     */
    @Query("SELECT * FROM inventario_local WHERE sucursalId = :sucursalId AND stock <= 0 ORDER BY productoNombre ASC")
    fun getInventarioSinStock(sucursalId: Long): List<InventarioEntity>
}
