/*
 * Creation payload for a food service; id_mesa may be null but still must be passed.
 */
package com.zentavan.jeloda.data.model

data class CrearFoodServicioRequest(
    val id_empresa: Long,
    val id_sucursal: Long,
    val id_mesa: Long?,
    val tipo: String,
    val id_tercero: Long? = null,
    val direccion: String? = null,
    val observacion: String? = null
)
