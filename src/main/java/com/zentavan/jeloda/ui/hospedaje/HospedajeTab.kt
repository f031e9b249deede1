/*
 * Defines the fixed set of Hospedaje module tabs. Each tab carries a route slug, a title, a group
 * label and an icon. The companion maps an incoming slug or route back to its tab and falls back
 * to RACK.
 */
package com.zentavan.jeloda.ui.hospedaje

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.CleaningServices
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.MeetingRoom
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Catálogo de las 10 pestañas del módulo de Hospedaje, identificadas por su [slug].
 */
enum class HospedajeTab(val slug: String, val title: String, val group: String, val icon: ImageVector) {
    /**
     * Declaration order is the order of entries, so fromSlug tests tabs in this order and the
     * first match wins.
     */
    DASHBOARD("dashboard", "Dashboard", "OPERACIÓN", Icons.Default.Dashboard),
    RACK("rack", "Rack de Habitaciones", "OPERACIÓN", Icons.Default.GridView),
    RESERVAS("reservas", "Agenda & Reservas", "OPERACIÓN", Icons.Default.EventAvailable),
    OCUPACIONES("ocupaciones", "Ocupaciones & Historial", "OPERACIÓN", Icons.Default.Key),
    ASEO("aseo", "Control de Aseo", "HOUSEKEEPING", Icons.Default.CleaningServices),
    HABITACIONES("habitaciones", "Habitaciones", "CONFIGURACIÓN", Icons.Default.MeetingRoom),
    TARIFAS("tarifas", "Tarifas & Bloques", "CONFIGURACIÓN", Icons.Default.LocalOffer),
    HUESPEDES("huespedes", "Huéspedes & SIRE/TRA", "CUMPLIMIENTO", Icons.Default.Groups),
    CONFIGURACION("configuracion", "Políticas & RNT Legal", "CUMPLIMIENTO", Icons.Default.VerifiedUser),
    INFORMES("informes", "Informes & Métricas", "REPORTES", Icons.Default.BarChart);

    companion object {
        /** Resuelve una pestaña desde un slug o ruta; si no coincide ninguna, devuelve [RACK]. */
        fun fromSlug(slug: String?): HospedajeTab {
            // Example: " Modulo-Hospedaje/Aseo/ " is trimmed and lowercased to
            // "modulo-hospedaje/aseo/", loses the prefix to become "aseo/", then trim('/') gives
            // "aseo". Null becomes "", which matches no slug.
            val clean = slug?.trim()?.lowercase()?.removePrefix("modulo-hospedaje/")?.trim('/') ?: ""
            // Because removePrefix runs before the slashes are trimmed, "/modulo-hospedaje/rack"
            // keeps its prefix, but the endsWith test still resolves it to RACK. Any other path
            // ending in a slug matches the same way.
            return entries.firstOrNull { it.slug == clean || clean.endsWith(it.slug) } ?: RACK
        }
    }
}
