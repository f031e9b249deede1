package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.Lote

@Entity(tableName = "lotes")
data class LoteEntity(
    @PrimaryKey val id: Long,
    val idProducto: Long,
    val productoNombre: String? = null,
    val numeroLote: String,
    val fechaVencimiento: String,
    val stock: Double,
    val sucursalId: Long
) {
    /**
     * Named arguments keep this mapping right even if Lote's parameters are reordered.
     * productoNombre defaults to null and is passed through as is.
     */
    fun toDomain(): Lote {
        return Lote(
            id = id,
            idProducto = idProducto,
            productoNombre = productoNombre,
            numeroLote = numeroLote,
            fechaVencimiento = fechaVencimiento,
            stock = stock,
            sucursalId = sucursalId
        )
    }
}
