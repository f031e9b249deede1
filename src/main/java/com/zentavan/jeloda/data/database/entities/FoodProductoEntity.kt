/*
 * Holds FoodProducto rows in the food_productos Room table and converts them to and from the
 * domain model, renaming its snake_case fields without changing any value.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.FoodProducto

/**
 * The id is kept from the domain model instead of generated, and imagen is the only nullable
 * column, so a product without an image stores null.
 */
@Entity(tableName = "food_productos")
data class FoodProductoEntity(
    @PrimaryKey val id: Long,
    val idEmpresa: Long,
    val idSucursal: Long,
    val imagen: String?,
    val nombre: String,
    val cocina: String,
    val tiempo: Double,
    val medidaTiempo: String,
    val precioIndependiente: Double,
    val usarPrecioIndependiente: String,
    val eliminado: String
) {
    /**
     * tiempo and medidaTiempo travel as a pair, and usarPrecioIndependiente stays a String that
     * nothing here parses.
     */
    fun toDomain() = FoodProducto(
        id = id, id_empresa = idEmpresa, id_sucursal = idSucursal,
        imagen = imagen, nombre = nombre, cocina = cocina,
        tiempo = tiempo, medida_tiempo = medidaTiempo,
        precio_independiente = precioIndependiente,
        usar_precio_independiente = usarPrecioIndependiente,
        eliminado = eliminado
    )
    companion object {
        fun fromDomain(p: FoodProducto) = FoodProductoEntity(
            id = p.id, idEmpresa = p.id_empresa, idSucursal = p.id_sucursal,
            imagen = p.imagen, nombre = p.nombre, cocina = p.cocina,
            tiempo = p.tiempo, medidaTiempo = p.medida_tiempo,
            precioIndependiente = p.precio_independiente,
            usarPrecioIndependiente = p.usar_precio_independiente,
            eliminado = p.eliminado
        )
    }
}
