/*
 * Four ranking tabs, each pairing a Spanish display label with an emoji icon string.
 */
package com.zentavan.jeloda.ui.informes

enum class RankingTab(val label: String, val icon: String) {
    MAS_VENDIDOS("Más Vendidos", "🏆"), MENOS_VENDIDOS("Menos Vendidos", "📉"),
    MAS_RENTABLES("Más Rentables", "💎"), NO_VENDIDOS("No Vendidos", "⚠️")
}
