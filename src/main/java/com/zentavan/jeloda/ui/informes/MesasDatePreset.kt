package com.zentavan.jeloda.ui.informes

/**
 * Fixed set of date presets, each carrying a readable Spanish label string.
 */
enum class MesasDatePreset(val label: String) {
    HOY("Hoy"),
    ULTIMOS_7("Últimos 7 días"),
    ESTE_MES("Este Mes"),
    ULTIMOS_30("Últimos 30 días"),
    ANIO_ACTUAL("Año Actual"),
    PERSONALIZADO("Personalizado")
}
