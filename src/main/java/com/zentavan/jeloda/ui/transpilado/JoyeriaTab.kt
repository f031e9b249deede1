/*
 * Defines the jewelry module's navigation tabs as an enum. Each entry pairs a URL-style slug with
 * a display title, a group heading, an icon and a badge text. fromSlug turns a raw route string
 * back into one entry. It normalizes the string and scans the entries in declaration order, so
 * that order decides both which tab wins a match and which tab is the fallback.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.Construction
import androidx.compose.material.icons.filled.Diamond
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Handshake
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Paid
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.Scale
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.ui.graphics.vector.ImageVector

// ── TABS DEL MÓDULO JOYERÍA ──────────────────────────────────────────────

enum class JoyeriaTab(val slug: String, val title: String, val group: String, val icon: ImageVector, val badge: String = "") {
    /**
     * DASHBOARD is declared first, so fromSlug returns it for null, blank or unrecognized input;
     * moving another entry above it changes that default.
     */
    DASHBOARD         ("dashboard",         "Dashboard",                "GENERAL",                           Icons.Default.Diamond,      ""),
    VENDER            ("vender",            "Vender (POS Joyería)",     "VENTA & MOSTRADOR",                 Icons.Default.PointOfSale,  "POS"),
    /**
     * Some entries leave group empty, while others repeat the same heading text, such as VITRINA &
     * PIEZAS on INVENTARIO_JOYAS through BOVEDA; the enum attaches no behavior to either form.
     */
    COTIZACIONES      ("cotizaciones",      "Precios del Metal",        "",                                  Icons.Default.Paid,         ""),
    PRECIO_GRAMO      ("precio-gramo",      "Precios por Gramo",        "",                                  Icons.Default.Scale,        ""),
    CALCULADORA       ("calculadora",       "Calculadora / Cotizador",  "",                                  Icons.Default.Calculate,    ""),
    INVENTARIO_JOYAS  ("inventario-joyas",  "Catálogo de Joyas",        "VITRINA & PIEZAS",                  Icons.Default.Diamond,      ""),
    APARTADOS         ("apartados",         "Plan Separe / Apartados",  "VITRINA & PIEZAS",                  Icons.Default.Bookmark,     ""),
    CONSIGNACIONES    ("consignaciones",    "Consignaciones",           "VITRINA & PIEZAS",                  Icons.Default.Handshake,    ""),
    BOVEDA            ("boveda",            "Bóveda & Totales",         "VITRINA & PIEZAS",                  Icons.Default.Lock,         "Metales"),
    HISTORIAL_VENTAS  ("historial-ventas",  "Historial de ventas",      "",                                  Icons.Default.ReceiptLong,  ""),
    CONSOLIDADO       ("consolidado",       "Consolidado de metales",   "",                                  Icons.Default.Scale,        "g / Saldo"),
    TALLER            ("taller",            "Sobres de Taller",         "",                                  Icons.Default.Construction, "Taller"),
    SERVICIOS         ("servicios",         "Catálogo de Servicios",    "",                                  Icons.Default.GridView,     ""),
    FUNDICION         ("fundicion",         "Fundición & Merma",        "",                                  Icons.Default.GridView,     ""),
    COMPRA_ORO        ("compra-oro",        "Compras",                  "INVENTARIO & ABASTECIMIENTO",       Icons.Default.DirectionsCar, "Stock"),
    CERTIFICADOS      ("certificados",      "Certificados con QR",      "INVENTARIO & ABASTECIMIENTO",       Icons.Default.GridView,     ""),
    COMPLIANCE        ("compliance",        "Cumplimiento LA/FT & UIAF","CUMPLIMIENTO & NORMATIVA",          Icons.Default.VerifiedUser, "SIREL"),
    /**
     * Slugs must stay lowercase and unique: fromSlug lowercases its input before comparing, and if
     * two entries shared a slug the later one could never be returned.
     */
    CONFIGURACION     ("configuracion",     "Ajustes & Balanza",        "",                                  Icons.Default.GridView,     "");
    /**
     * Trims, lowercases and strips a leading modulo-joyeria/, then matches either the exact slug
     * or any path ending in /slug. For example "  Modulo-Joyeria/Boveda " becomes "boveda" and
     * returns BOVEDA, and "x/y/taller" returns TALLER through endsWith. Null becomes "", which
     * matches nothing and falls back to the first entry.
     */
    companion object { fun fromSlug(raw: String?): JoyeriaTab { val clean = raw?.trim()?.lowercase()?.removePrefix("modulo-joyeria/") ?: ""; return entries.firstOrNull { it.slug == clean || clean.endsWith("/${it.slug}") } ?: entries.first() } }
}
