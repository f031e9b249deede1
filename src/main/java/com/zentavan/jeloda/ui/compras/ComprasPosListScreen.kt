/*
 * Lists POS purchase invoices through ComprasGenericListScreen with the FACTURA_POS type prefix, a
 * blue accent and a receipt icon.
 */
package com.zentavan.jeloda.ui.compras

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun ComprasPosListScreen(navController: NavController) {
    // CompraListScreen delegates here, so this configuration is also what the general compras list
    // entry shows.
    ComprasGenericListScreen(
        navController          = navController,
        tipoPrefix             = "FACTURA_POS",
        title                  = "Facturas POS de Compra",
        subtitle               = "Historial de facturas POS a proveedores",
        accentColor            = androidx.compose.ui.graphics.Color(0xFF2563EB),
        icon                   = Icons.Default.ReceiptLong,
        isRecibo               = true
    )
}
