/*
 * Defines the auto repair module's navigation tabs as an enum of slug, title, group heading, icon
 * and badge. fromSlug resolves a route string to an entry by normalizing the input and testing
 * each entry in declaration order, returning the first entry when none matches.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.FactCheck
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PieChart
import androidx.compose.material.icons.filled.ShowChart
import androidx.compose.ui.graphics.vector.ImageVector

// ── TABS DEL MÓDULO TALLER AUTOMOTRIZ ────────────────────────────────────

enum class TallerTab(val slug: String, val title: String, val group: String, val icon: ImageVector, val badge: String = "") {
    /**
     * TABLERO, not DASHBOARD, is the first entry here, so it is the fallback fromSlug returns for
     * null, empty or unknown slugs.
     */
    TABLERO        ("tablero",        "Tablero",                  "GENERAL",                           Icons.Default.Build,        ""),
    /**
     * DASHBOARD is still reachable by its exact slug; for example "modulo-taller/dashboard"
     * reduces to "dashboard" and matches this entry.
     */
    DASHBOARD      ("dashboard",      "Dashboard 3D",             "CONTROL GENERAL",                   Icons.Default.PieChart,     ""),
    RECEPCION      ("recepcion",      "Recepción de Ingreso",     "",                                  Icons.Default.FactCheck,    ""),
    VEHICULOS      ("vehiculos",      "Vehículos & Placas",       "",                                  Icons.Default.DirectionsCar,""),
    ORDENES        ("ordenes",        "Órdenes de Trabajo",       "",                                  Icons.Default.Build,        ""),
    INSPECCIONES   ("inspecciones",   "Inspecciones DVI",         "",                                  Icons.Default.GridView,     ""),
    SERVICIOS      ("servicios",      "Catálogo de Servicios",    "",                                  Icons.Default.GridView,     ""),
    RECORDATORIOS  ("recordatorios",  "Recordatorios & Citas",    "",                                  Icons.Default.Event,        ""),
    TECNICOS       ("tecnicos",       "Técnicos & Eficiencia",    "",                                  Icons.Default.Person,       ""),
    COMISIONES     ("comisiones",     "Reglas de Comisión",       "",                                  Icons.Default.GridView,     ""),
    INFORMES       ("informes",       "Informes Taller",          "",                                  Icons.Default.ShowChart,    "");
    /**
     * Matching accepts either the bare slug after stripping modulo-taller/ or any path ending in
     * /slug, so "modulo-taller/ordenes" and "a/b/ordenes" both return ORDENES. Slugs must stay
     * unique, since a later duplicate would never be chosen.
     */
    companion object { fun fromSlug(raw: String?): TallerTab { val clean = raw?.trim()?.lowercase()?.removePrefix("modulo-taller/") ?: ""; return entries.firstOrNull { it.slug == clean || clean.endsWith("/${it.slug}") } ?: entries.first() } }
}
