package com.zentavan.jeloda.data.database.entities

import com.zentavan.jeloda.data.model.Marca

/**
 * Only id, idEmpresa and nombre are required; descripcion defaults to null.
 */
data class MarcaEntity(
    val id: Long,
    val idEmpresa: Long,
    val nombre: String,
    val descripcion: String? = null
) {
    /**
     * Named arguments keep this mapping right if Marca's parameters are reordered.
     */
    fun toDomain() = Marca(
        id = id,
        idEmpresa = idEmpresa,
        nombre = nombre,
        descripcion = descripcion
    )
}
