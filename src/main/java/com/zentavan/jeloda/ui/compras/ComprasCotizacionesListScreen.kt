/*
 * Lists supplier purchase quotes through ComprasGenericListScreen, passing the COTIZACION type
 * prefix, a violet accent and a quote icon.
 */
package com.zentavan.jeloda.ui.compras

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RequestQuote
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun ComprasCotizacionesListScreen(navController: NavController) {
    // Same call shape as the other compras list wrappers: only the prefix, texts, color and icon
    // differ, and isRecibo stays true.
    ComprasGenericListScreen(
        navController          = navController,
        tipoPrefix             = "COTIZACION",
        title                  = "Cotizaciones de Compra",
        subtitle               = "Presupuestos y cotizaciones de proveedores",
        accentColor            = androidx.compose.ui.graphics.Color(0xFF8B5CF6),
        icon                   = Icons.Default.RequestQuote,
        isRecibo               = true
    )
}
