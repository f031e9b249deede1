package com.zentavan.jeloda.ui.transpilado

import kotlin.Triple

// Modelo normalizado de línea para renderizado VISUAL del ticket.
// packSubtext y pvpSugerido quedan en "" y 0 cuando no se indican.
internal data class ComprobanteLineUi(
    val nombre: String,
    val codigo: String,
    val imagen: String,
    val cantidad: Double,
    val precioUnit: Double,
    val descuento: Double,
    val ivaMonto: Double,
    val taxBadges: List<Triple<String, Double, Boolean>>,
    val extraBadge: String,
    val packSubtext: String = "",
    val pvpSugerido: Double = 0.0,
    val subtotalLinea: Double,
)
