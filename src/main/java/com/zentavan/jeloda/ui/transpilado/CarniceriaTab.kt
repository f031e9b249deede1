/*
 * Defines the butchery module's tabs with slug, title, group and icon, and maps a raw route string
 * to a tab. fromSlug normalizes the input the same way the barbershop tabs do and defaults to
 * DESPOSTES. No entry sets a badge, so every badge stays empty.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.ui.graphics.vector.ImageVector

// ---- Módulo Carnicería ----
enum class CarniceriaTab(val slug: String, val title: String, val group: String, val icon: ImageVector, val badge: String = "") {
    DESPOSTES("despostes", "Despostes", "GENERAL", Icons.Default.Restaurant),
    INFORMES("informes", "Dashboard, Rendimiento y Margen por Canal", "", Icons.Default.GridView),
    PLANTILLAS("plantillas", "Plantillas", "", Icons.Default.GridView),
    RECEPCION("recepcion", "Recepción de la Canal", "", Icons.Default.GridView),
    TRANSFORMACION("transformacion", "Transformación y Bandejas", "", Icons.Default.GridView),
    TRAZABILIDAD("trazabilidad", "Trazabilidad Canal ↔ Corte ↔ Venta", "", Icons.Default.GridView);

    companion object {
        /**
         * Trims, lowercases and drops the "modulo-carniceria/" prefix. A null input stays null
         * inside let, so both tests fail and DESPOSTES is returned. "x/plantillas" resolves to
         * PLANTILLAS through the suffix test, and the first entry in declaration order wins.
         */
        fun fromSlug(raw: String?) = raw?.trim()?.lowercase()?.removePrefix("modulo-carniceria/")?.trim(*charArrayOf())
            .let { c -> entries.find { it.slug == c || (c?.endsWith("/${it.slug}") == true) } } ?: DESPOSTES
    }
}
