/*
 * Defines the spa and beauty module's navigation tabs, each entry pairing a slug with a title,
 * group heading, icon and badge. fromSlug maps a route string back to an entry, checking entries
 * in declaration order and falling back to the first one.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Spa
import androidx.compose.ui.graphics.vector.ImageVector

// ── TABS DEL MÓDULO SPA / BELLEZA ────────────────────────────────────────

enum class SpaTab(val slug: String, val title: String, val group: String, val icon: ImageVector, val badge: String = "") {
    /**
     * DASHBOARD comes first, so it is what fromSlug returns when nothing matches.
     */
    DASHBOARD      ("dashboard",      "Dashboard",                 "GENERAL",                       Icons.Default.Spa,       ""),
    AGENDA         ("agenda",         "Agenda de Citas",           "",                              Icons.Default.Event,     ""),
    TURNOS         ("turnos",         "Pantalla de Turnos",        "",                              Icons.Default.Groups,    "En Vivo"),
    LISTA_ESPERA   ("lista-espera",   "Lista de Espera",           "",                              Icons.Default.Person,    ""),
    /**
     * Slugs are compared against lowercased input, so they must stay lowercase to be reachable.
     */
    SERVICIOS      ("servicios",      "Servicios e Insumos",       "CATáLOGO Y CLIENTES",           Icons.Default.GridView,  ""),
    FICHAS         ("fichas",         "Fichas Técnicas",           "CATáLOGO Y CLIENTES",           Icons.Default.GridView,  ""),
    BONOS          ("bonos",          "Bonos y Paquetes",          "CATáLOGO Y CLIENTES",           Icons.Default.GridView,  ""),
    ESTILISTAS     ("estilistas",     "Estilistas y Horarios",     "PERSONAL Y FINANZAS",           Icons.Default.Person,    ""),
    COMISIONES     ("comisiones",     "Comisiones",                "PERSONAL Y FINANZAS",           Icons.Default.GridView,  ""),
    INFORMES       ("informes",       "Informes SPA",              "PERSONAL Y FINANZAS",           Icons.Default.GridView,  "");
    /**
     * The prefix modulo-spa/ is removed only after lowercasing, so "MODULO-SPA/Fichas" resolves to
     * FICHAS. A string like "agenda/turnos" resolves to TURNOS because it ends with /turnos, while
     * AGENDA matches neither test.
     */
    companion object { fun fromSlug(raw: String?): SpaTab { val clean = raw?.trim()?.lowercase()?.removePrefix("modulo-spa/") ?: ""; return entries.firstOrNull { it.slug == clean || clean.endsWith("/${it.slug}") } ?: entries.first() } }
}
