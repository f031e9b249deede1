/*
 * Shows voided purchase documents by configuring ComprasGenericListScreen with the ANULACION type
 * prefix, a red accent and a cancel icon.
 */
package com.zentavan.jeloda.ui.compras

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun ComprasAnulacionesListScreen(navController: NavController) {
    // isRecibo is false only here, while the POS, remision, cotizacion and documento soporte list
    // screens all pass true.
    ComprasGenericListScreen(
        navController          = navController,
        tipoPrefix             = "ANULACION",
        title                  = "Compras Anuladas",
        subtitle               = "Historial de facturas y comprobantes anulados",
        accentColor            = androidx.compose.ui.graphics.Color(0xFFDC2626),
        icon                   = Icons.Default.Cancel,
        isRecibo               = false
    )
}
