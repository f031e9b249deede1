package com.zentavan.jeloda.ui.generado

// Modelos del contrato del manifiesto del módulo generado (versión 1).
// Todos los bloques tienen valores por defecto si no vienen en el JSON.

data class ModuloGeneradoManifest(
    val version: Int = 1,
    val modulo: ModuloMeta = ModuloMeta(),
    val submodulos: List<SubmoduloMeta> = emptyList()
)
