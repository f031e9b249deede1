/*
 * Service totals as doubles that each default to zero, with no JSON key annotations.
 */
package com.zentavan.jeloda.data.model

import java.io.Serializable

data class ServicioTotales(
    val items: Double = 0.0,
    val total: Double = 0.0,
    val costo: Double = 0.0,
    val iva: Double = 0.0,
    val utilidad: Double = 0.0,
) : Serializable
