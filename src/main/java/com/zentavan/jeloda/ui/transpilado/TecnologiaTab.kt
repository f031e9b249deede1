/*
 * Defines the fixed set of technology-module tabs, each with a URL-style slug, display title,
 * group label and icon, and maps raw route strings back to a tab. The resolver normalizes its
 * input and falls back to the dashboard, so a null or unknown route still yields a tab.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Smartphone
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The badge defaults to an empty string, and no entry here passes one.
 */
enum class TecnologiaTab(
    val slug: String,
    val title: String,
    val group: String,
    val icon: ImageVector,
    val badge: String = ""
) {
    /**
     * Declaration order is the order fromSlug checks entries, and the first match wins.
     */
    DASHBOARD("dashboard", "Dashboard", "GENERAL", Icons.Default.Smartphone),
    REPARACIONES("reparaciones", "Catálogo de Reparaciones", "TALLER & LABORATORIO", Icons.Default.Assignment),
    GARANTIAS("garantias", "Control de Garantías", "TALLER & LABORATORIO", Icons.Default.VerifiedUser),
    SERIALES("seriales", "Inventario por IMEI", "INVENTARIO & DISPOSITIVOS", Icons.Default.QrCodeScanner),
    EQUIPOS("equipos", "Equipos de Clientes", "INVENTARIO & DISPOSITIVOS", Icons.Default.Smartphone),
    DIAGNOSTICO("diagnostico", "Diagnóstico y Semáforo de Hardware", "OPERACIÓN", Icons.Default.GridView),
    ENTREGADAS("entregadas", "Órdenes Entregadas & Facturación", "OPERACIÓN", Icons.Default.GridView),
    KDS("kds", "Mesa Técnica en Vivo", "OPERACIÓN", Icons.Default.GridView),
    ORDENES("ordenes", "Gestión de Órdenes de Servicio", "OPERACIÓN", Icons.Default.GridView),
    RECEPCION("recepcion", "Recepción de Equipos", "OPERACIÓN", Icons.Default.GridView);

    companion object {
        fun fromSlug(raw: String?): TecnologiaTab {
            // For example, " Modulo-Tecnologia/Garantias/ " becomes "garantias", and a null input
            // becomes the empty string, which matches no slug.
            val clean = raw?.trim()?.lowercase()?.removePrefix("modulo-tecnologia/")?.trim('/') ?: ""
            // Besides an exact match, any path ending in "/" plus a slug matches, so "app/kds"
            // gives KDS; anything else returns DASHBOARD.
            return values().firstOrNull { it.slug == clean || clean.endsWith("/${it.slug}") } ?: DASHBOARD
        }
    }
}
