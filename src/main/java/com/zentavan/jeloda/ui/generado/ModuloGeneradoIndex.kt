package com.zentavan.jeloda.ui.generado

// Índice de módulos generados.
data class ModuloGeneradoIndex(
    val modulos: List<ModuloIndexEntry> = emptyList()
)
