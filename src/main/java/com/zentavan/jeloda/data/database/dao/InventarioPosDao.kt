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
     * Rows of one sucursal matching query on nombre, codigoBarras or nombreLista (a blank query
     * matches all), sorted by nombre.
     */
    @Query("SELECT * FROM inventario_pos WHERE sucursalId = :sucursalId AND (:query = '' OR nombre LIKE '%' || :query || '%' OR codigoBarras LIKE '%' || :query || '%' OR nombreLista LIKE '%' || :query || '%') ORDER BY nombre ASC")
    fun getPosItemsFiltered(sucursalId: Long, query: String): List<InventarioPosEntity>

    @Query("DELETE FROM inventario_pos WHERE sucursalId = :sucursalId")
    fun clearPosItems(sucursalId: Long): Int

    /**
     * Matches by idInventario within the sucursal, may go below zero, and
     * returns 0 when nothing matched.
     */
    @Query("UPDATE inventario_pos SET existencia = existencia - :cantidad WHERE idInventario = :idInventario AND sucursalId = :sucursalId")
    fun reduceStock(idInventario: Long, sucursalId: Long, cantidad: Double): Int
}
