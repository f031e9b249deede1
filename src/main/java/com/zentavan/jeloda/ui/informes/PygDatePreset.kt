/*
 * Date range presets with Spanish labels, adding a previous-month option that MetricasDatePreset
 * lacks.
 */
package com.zentavan.jeloda.ui.informes

enum class PygDatePreset(val label: String) {
    ESTE_MES("Este Mes"), MES_ANTERIOR("Mes Anterior"),
    ULTIMOS_30("Últimos 30 días"), ANIO_ACTUAL("Año Actual"), PERSONALIZADO("Personalizado")
}
