/*
 * Stores FoodMesa rows in the food_mesas Room table and converts between a row and the domain
 * model, copying every field one to one under camelCase names.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.FoodMesa

/**
 * The id is taken from the domain object rather than generated, so two mesas with the same id map
 * to the same row.
 */
@Entity(tableName = "food_mesas")
data class FoodMesaEntity(
    @PrimaryKey val id: Long,
    val idEmpresa: Long,
    val idSucursal: Long,
    val nombre: String,
    val estado: String,
    val eliminado: String
) {
    fun toDomain() = FoodMesa(
        id = id, id_empresa = idEmpresa, id_sucursal = idSucursal,
        nombre = nombre, estado = estado, eliminado = eliminado
    )
    companion object {
        fun fromDomain(mesa: FoodMesa) = FoodMesaEntity(
            id = mesa.id, idEmpresa = mesa.id_empresa, idSucursal = mesa.id_sucursal,
            nombre = mesa.nombre, estado = mesa.estado, eliminado = mesa.eliminado
        )
    }
}
