package com.zentavan.jeloda.data.model

// Terminar servicio sin productos
data class TerminarSinProductosRequest(
    val id_servicio: Long
)
