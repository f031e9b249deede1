/*
 * Fixed set of date range presets, each carrying a Spanish display label.
 */
package com.zentavan.jeloda.ui.informes

enum class MetricasDatePreset(val label: String) {
    HOY("Hoy"), ULTIMOS_7("Últimos 7 días"), ESTE_MES("Este Mes"),
    ULTIMOS_30("Últimos 30 días"), ANIO_ACTUAL("Año Actual"), PERSONALIZADO("Personalizado")
}
