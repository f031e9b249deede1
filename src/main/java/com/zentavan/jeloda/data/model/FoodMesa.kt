/*
 * One table belonging to a company branch, implementing java.io.Serializable.
 */
package com.zentavan.jeloda.data.model

import java.io.Serializable

/**
 * Unless given, estado is "LIBRE" and eliminado is "NO".
 */
data class FoodMesa(
    val id: Long,
    val id_empresa: Long,
    val id_sucursal: Long,
    val nombre: String,
    val estado: String = "LIBRE",
    val eliminado: String = "NO"
) : Serializable
