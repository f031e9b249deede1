/*
 * Defines the barbershop module's tabs, each with a slug, title, group label, icon and a badge
 * that defaults to empty, and maps a raw route string back to a tab. fromSlug normalizes the input
 * and falls back to DASHBOARD when no slug matches.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.ShowChart
import androidx.compose.ui.graphics.vector.ImageVector

// ===== MODULO BARBERÍA — pestañas =====
enum class BarberiaTab(
    val slug: String, val title: String, val group: String,
    val icon: ImageVector, val badge: String = ""
) {
    DASHBOARD("dashboard", "Dashboard", "GENERAL", Icons.Default.ContentCut),
    COLA("cola", "Cola de Walk-Ins", "CONTROL EN VIVO", Icons.Default.Groups),
    AGENDA("agenda", "Agenda de Citas", "CONTROL EN VIVO", Icons.Default.Event),
    TURNOS("turnos", "Pantalla TV Turnos", "CONTROL EN VIVO", Icons.Default.GridView),
    BARBEROS("barberos", "Barberos y Horarios", "EQUIPO & SERVICIOS", Icons.Default.Person),
    SERVICIOS("servicios", "Cortes y Barba", "EQUIPO & SERVICIOS", Icons.Default.GridView),
    SILLAS("sillas", "Sillas & Alquiler", "EQUIPO & SERVICIOS", Icons.Default.GridView),
    TARJETAS("tarjetas", "Tarjeta de Cortes", "FIDELIDAD & FINANZAS", Icons.Default.GridView),
    COMISIONES("comisiones", "Comisiones", "FIDELIDAD & FINANZAS", Icons.Default.GridView),
    INFORMES("informes", "Informes Barbería", "FIDELIDAD & FINANZAS", Icons.Default.ShowChart),
    FIDELIDAD("fidelidad", "Fidelidad", "", Icons.Default.GridView);

    companion object {
        fun fromSlug(raw: String?): BarberiaTab {
            // Example: " Modulo-Barberia/Cola " is trimmed and lowercased to
            // "modulo-barberia/cola", then stripped to "cola". Lowercasing runs first, so a prefix
            // in mixed case is still removed.
            val clean = raw?.trim()?.lowercase()?.removePrefix("modulo-barberia/")?.trim(*charArrayOf()) ?: ""
            // Entries are tested in declaration order and the first hit wins, so "admin/agenda"
            // gives AGENDA through the "/agenda" suffix. Null input becomes "", and since no slug
            // is empty, it falls back to DASHBOARD.
            return entries.firstOrNull { it.slug == clean || clean.endsWith("/${it.slug}") } ?: DASHBOARD
        }
    }
}
