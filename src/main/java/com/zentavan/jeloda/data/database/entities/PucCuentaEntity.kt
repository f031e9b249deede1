package com.zentavan.jeloda.data.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zentavan.jeloda.data.model.PucCuenta

@Entity(tableName = "puc_cuentas")
data class PucCuentaEntity(
    @PrimaryKey val id: Long,
    val codigo: String,
    val nombre: String,
    val tipo: String,
    val naturaleza: String,
    val idPadre: Long?,
    val nivel: Int,
    val esAuxiliar: Boolean
) {
    /**
     * Plain field-for-field copy with no validation; a null idPadre passes through unchanged.
     */
    fun toDomain(): PucCuenta = PucCuenta(
        id        = id,
        codigo    = codigo,
        nombre    = nombre,
        tipo      = tipo,
        naturaleza = naturaleza,
        idPadre   = idPadre,
        nivel     = nivel,
        esAuxiliar = esAuxiliar
    )
}
