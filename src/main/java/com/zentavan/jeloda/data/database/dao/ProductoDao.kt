package com.zentavan.jeloda.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentavan.jeloda.data.database.entities.ProductoEntity

@Dao
interface ProductoDao {
    /**
     * Alphabetical by nombre within one empresa.
     */
    @Query("SELECT * FROM productos WHERE id_empresa = :idEmpresa ORDER BY nombre ASC")
    fun getProductos(idEmpresa: Long): List<ProductoEntity>

    /**
     * Null when no product has that id.
     */
    @Query("SELECT * FROM productos WHERE id = :id LIMIT 1")
    fun getProductoById(id: Long): ProductoEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProducto(producto: ProductoEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProductos(productos: List<ProductoEntity>)

    /**
     * Returns rows removed for the empresa.
     */
    @Query("DELETE FROM productos WHERE id_empresa = :idEmpresa")
    fun clearProductos(idEmpresa: Long): Int

    @Query("DELETE FROM productos WHERE id = :id")
    fun deleteProductoById(id: Long): Int

    /**
     * A null idCategoria or idMarca skips that filter, and an empty query matches all products.
     * Otherwise the query is a substring match on nombre or codigoBarras, so "ab" finds
     * "Cable".
     */
    @Query("SELECT * FROM productos WHERE id_empresa = :idEmpresa " +
           "AND (:idCategoria IS NULL OR id_categoria = :idCategoria) " +
           "AND (:idMarca IS NULL OR id_marca = :idMarca) " +
           "AND (:query = '' OR nombre LIKE '%' || :query || '%' OR codigoBarras LIKE '%' || :query || '%') " +
           "ORDER BY nombre ASC")
    /**
     * SQLite LIKE ignores ASCII case. A % or _ typed in query acts as a wildcard.
     */
    fun getProductosFiltered(idEmpresa: Long, query: String, idCategoria: Long?, idMarca: Long?): List<ProductoEntity>
}
