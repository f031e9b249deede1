/*
 * Lists the report tabs of the reports module and resolves a route string to one of them. Each
 * entry carries a lowercase hyphenated slug for matching, a display title, a group heading, an
 * icon and an optional short badge text. fromSlug normalises the raw input and scans the entries
 * in declaration order, so that order decides both which entry wins and what the fallback is.
 */
package com.zentavan.jeloda.ui.transpilado

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AssignmentReturn
import androidx.compose.material.icons.filled.AutoGraph
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.DeliveryDining
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Gavel
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.material.icons.filled.RequestQuote
import androidx.compose.material.icons.filled.RestaurantMenu
import androidx.compose.material.icons.filled.RoomService
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.TableRestaurant
import androidx.compose.material.icons.filled.Timeline
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material.icons.filled.WineBar
import androidx.compose.ui.graphics.vector.ImageVector
import java.util.Locale

/**
 * The group is a plain string repeated verbatim across entries, so entries share a group only when
 * the text matches exactly, accents and spacing included. The badge defaults to an empty string,
 * and several entries also pass "" explicitly.
 */
enum class InformesTab(val slug: String, val title: String, val group: String, val icon: ImageVector, val badge: String = "") {
    FACTURA_POS("factura-pos", "Facturas POS", "HISTORIAL VENTAS", Icons.Default.ReceiptLong, "POS"),
    FACTURA_ELECTRONICA("factura-electronica", "Factura Electrónica", "HISTORIAL VENTAS", Icons.Default.VerifiedUser, "DIAN"),
    REMISION("remision", "Remisiones", "HISTORIAL VENTAS", Icons.Default.Description, ""),
    COTIZACION("cotizacion", "Cotizaciones", "HISTORIAL VENTAS", Icons.Default.RequestQuote, ""),
    ANULACIONES("anulaciones", "Ventas Anuladas", "HISTORIAL VENTAS", Icons.Default.Block, ""),
    DEVOLUCIONES("devoluciones", "Devoluciones", "HISTORIAL VENTAS", Icons.Default.AssignmentReturn, ""),
    NOTA_CREDITO("nota-credito", "Notas Crédito DIAN", "HISTORIAL VENTAS", Icons.Default.Receipt, "NC"),
    HISTORICO_ANUAL("historico-anual", "Histórico Anual", "HISTORIAL VENTAS", Icons.Default.Timeline, "YTD"),

    INFORME_DIARIO("informe-diario", "Informe Diario y Caja", "FINANZAS Y CAJA", Icons.Default.PointOfSale, "Z"),
    ESTADO_RESULTADOS("estado-resultados", "Estado de Resultados", "FINANZAS Y CAJA", Icons.Default.AccountBalance, "P&L"),
    IMPUESTOS_TRIBUTARIOS("impuestos-tributarios", "Impuestos Tributarios", "FINANZAS Y CAJA", Icons.Default.Gavel, "DIAN"),

    HISTORIAL_COMPRA("historial-compra", "Historial de Compras", "COMPRAS Y STOCK", Icons.Default.ShoppingCart, ""),
    INTELIGENCIA_COMPRAS("inteligencia-compras", "Inteligencia de Compras", "COMPRAS Y STOCK", Icons.Default.AutoGraph, "IA"),

    VENTAS_X_PRODUCTO("ventas-x-producto", "Ventas por Producto", "ANALÍTICA Y RANKINGS", Icons.Default.Inventory2, ""),
    RANKING_PRODUCTOS("ranking-productos", "Ranking de Productos", "ANALÍTICA Y RANKINGS", Icons.Default.EmojiEvents, "TOP"),
    VENTAS_LISTA_PRECIO("ventas-lista-precio", "Ventas Lista de Precio", "ANALÍTICA Y RANKINGS", Icons.Default.LocalOffer, ""),
    ANALISIS_TEMPORAL_VENTAS("analisis-temporal-ventas", "Análisis Temporal", "ANALÍTICA Y RANKINGS", Icons.Default.Schedule, ""),
    RANKING_MESAS("ranking-mesas", "Ranking de Mesas", "ANALÍTICA Y RANKINGS", Icons.Default.TableRestaurant, ""),
    ESTADISTICAS_DOMICILIOS("estadisticas-domicilios", "Estadísticas Domicilios", "ANALÍTICA Y RANKINGS", Icons.Default.DeliveryDining, ""),
    METRICAS_SERVICIOS("metricas-servicios", "Métricas de Servicios", "ANALÍTICA Y RANKINGS", Icons.Default.RoomService, ""),
    ANALISIS_PRODUCTOS_FOOD("analisis-productos-food", "Análisis Productos Food", "ANALÍTICA Y RANKINGS", Icons.Default.RestaurantMenu, ""),
    DESCORCHE("descorche", "Descorche y Consumo", "ANALÍTICA Y RANKINGS", Icons.Default.WineBar, ""),
    /**
     * This entry's group is HISTORIAL VENTAS even though it is declared after the analytics
     * entries. It also reuses the same icon as FACTURA_POS.
     */
    POS_ELECTRONICO("pos-electronico", "Pos Electronico", "HISTORIAL VENTAS", Icons.Default.ReceiptLong, "");

    companion object {
        // Acepta el slug suelto o con ruta ("modulo-informes/..."); si no coincide, devuelve la primera pestaña.
        fun fromSlug(raw: String?): InformesTab {
            // A null input becomes an empty string. Trimming and lowercasing happen before the
            // prefix is removed, so the prefix is matched case-insensitively but only at the very
            // start. For example, " Modulo-Informes/Ranking-Mesas/ " becomes
            // "modulo-informes/ranking-mesas/", then "ranking-mesas/", and finally
            // "ranking-mesas".
            val clean = raw?.trim()?.lowercase(Locale.ROOT)?.removePrefix("modulo-informes/")?.trim('/') ?: ""
            // An entry matches on its exact slug or when the cleaned text ends in "/" plus its
            // slug. So "ventas/descorche" resolves to DESCORCHE. An empty or unknown value matches
            // no entry and falls back to FACTURA_POS, the first declared entry.
            return entries.firstOrNull { it.slug == clean || clean.endsWith("/${it.slug}") } ?: entries.first()
        }
    }
}
