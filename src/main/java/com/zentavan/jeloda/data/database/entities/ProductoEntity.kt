package com.zentavan.jeloda.data.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zentavan.jeloda.data.model.Producto
import com.zentavan.jeloda.data.model.ProductoImpuesto

@Entity(tableName = "productos")
data class ProductoEntity(
    @PrimaryKey val id: Long,
    @ColumnInfo(name = "id_empresa") val idEmpresa: Long,
    val nombre: String,
    val codigoBarras: String? = null,
    val precioVenta: Double,
    val precioCompra: Double? = null,
    val stockMinimo: Double? = null,
    @ColumnInfo(name = "id_categoria") val idCategoria: Long? = null,
    @ColumnInfo(name = "id_marca") val idMarca: Long? = null,
    val imagenUrl: String? = null,
    val activo: Boolean = true,
    val stock: Double? = null,
    val categoriaNombre: String? = null,
    val marcaNombre: String? = null,
    val impuestosJson: String? = null  // Serialización JSON de la lista de ProductoImpuesto
) {
    fun toDomain(gson: Gson = Gson()): Producto {
        // The TypeToken keeps the element type List<ProductoImpuesto> at runtime, so Gson builds
        // ProductoImpuesto objects rather than generic maps.
        val listType = object : TypeToken<List<ProductoImpuesto>>() {}.type
        val parsedImpuestos = if (!impuestosJson.isNullOrBlank()) {
            // Null, blank or unparseable JSON all give null impuestos instead of an error, so a
            // broken column never stops the product from loading.
            try { gson.fromJson<List<ProductoImpuesto>>(impuestosJson, listType) } catch (e: Exception) { null }
        } else null

        return Producto(
            id = id, idEmpresa = idEmpresa, nombre = nombre, codigoBarras = codigoBarras,
            precioVenta = precioVenta, precioCompra = precioCompra,
            stockMinimo = stockMinimo, idCategoria = idCategoria, idMarca = idMarca,
            imagenUrl = imagenUrl, activo = activo, stock = stock,
            categoriaNombre = categoriaNombre, marcaNombre = marcaNombre,
            impuestos = parsedImpuestos
        )
    }
}
