/*
 * Lists the veterinary module's tabs, each with a route slug, display title, group label, icon and
 * an optional badge that defaults to empty. The companion's fromSlug turns a raw route string into
 * a tab and falls back to DASHBOARD when nothing matches.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Hotel
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.Pets
import androidx.compose.ui.graphics.vector.ImageVector

// ==================== MODULO VETERINARIA ====================

enum class VeterinariaTab(
    val slug: String,
    val title: String,
    val group: String,
    val icon: ImageVector,
    val badge: String = ""
) {
    DASHBOARD("dashboard", "Dashboard", "GENERAL", Icons.Default.Pets),
    PACIENTES("pacientes", "Pacientes", "OPERACI\u00f3N Y RECEPCI\u00f3N", Icons.Default.GridView),
    AGENDA("agenda", "Agenda de Citas", "OPERACI\u00f3N Y RECEPCI\u00f3N", Icons.Default.Event),
    ATENCIONES("atenciones", "Sala de Espera", "OPERACI\u00f3N Y RECEPCI\u00f3N", Icons.Default.GridView),
    HISTORIA("historia", "Historia clínica", "CLÍNICA Y MéDICA", Icons.Default.GridView),
    PREVENTIVOS("preventivos", "Vacunas y Desparasitación", "CLÍNICA Y MéDICA", Icons.Default.GridView),
    HOSPITALIZACION("hospitalizacion", "Hospitalización y Guardería", "CLÍNICA Y MéDICA", Icons.Default.Hotel),
    EXAMENES("examenes", "Exámenes", "CLÍNICA Y MéDICA", Icons.Default.GridView),
    CONSENTIMIENTOS("consentimientos", "Consentimientos", "ARCHIVOS Y SEGUIMIENTO", Icons.Default.GridView),
    FOTOS("fotos", "Fotos", "ARCHIVOS Y SEGUIMIENTO", Icons.Default.GridView),
    RECORDATORIOS("recordatorios", "Recordatorios", "ARCHIVOS Y SEGUIMIENTO", Icons.Default.GridView),
    SERVICIOS("servicios", "Servicios", "CATáLOGO", Icons.Default.LocalOffer);

    companion object {
        fun fromSlug(raw: String?): VeterinariaTab {
            // Normalizes by trimming, lowercasing, dropping the "modulo-veterinaria/" prefix and
            // stripping slashes at both ends; null becomes an empty string.
            val clean = raw
                ?.trim()
                ?.lowercase()
                ?.removePrefix("modulo-veterinaria/")
                ?.trim('/')
                .orEmpty()
            // Matches either the exact slug or a path ending in "/slug", taking the first match in
            // declaration order; e.g. " Modulo-Veterinaria/Agenda/ " becomes "agenda" and yields
            // AGENDA, while an empty or unknown value yields DASHBOARD.
            return entries.firstOrNull { clean == it.slug || clean.endsWith("/${it.slug}") } ?: DASHBOARD
        }
    }
}
