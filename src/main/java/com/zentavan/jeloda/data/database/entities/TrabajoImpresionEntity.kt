/*
 * Stores a print job in the Room table trabajos_impresion_local and maps it to the domain
 * TrabajoImpresion.
 */
package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.TrabajoImpresion

@Entity(tableName = "trabajos_impresion_local")
data class TrabajoImpresionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val idSucursal: Long,
    val impresoraId: Long?,
    val contenido: String,
    val estado: String,
    val intentos: Int,
    val fechaCreacion: String?
) {
    /**
     * The id stays 0 until Room assigns one on insert, so only rows read back from the table carry
     * their stored id.
     */
    fun toDomain() = TrabajoImpresion(
        id = id,
        idSucursal = idSucursal,
        impresoraId = impresoraId,
        contenido = contenido,
        estado = estado,
        intentos = intentos,
        fechaCreacion = fechaCreacion
    )
}
