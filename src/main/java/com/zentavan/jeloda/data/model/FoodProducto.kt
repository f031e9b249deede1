/*
 * Holds one product record with its owner ids, optional image, name, timing, independent price and
 * string flags defaulting to "SI" or "NO", and is Java-serializable.
 */
package com.zentavan.jeloda.data.model

import java.io.Serializable

data class FoodProducto(
    val id: Long,
    val id_empresa: Long,
    val id_sucursal: Long,
    val imagen: String?,
    val nombre: String,
    val cocina: String = "SI",
    val tiempo: Double = 0.0,
    val medida_tiempo: String = "MINUTO",
    val precio_independiente: Double = 0.0,
    val usar_precio_independiente: String = "SI",
    val eliminado: String = "NO"
) : Serializable
