/*
 * Lists supplier delivery notes through ComprasGenericListScreen with the REMISION type prefix, an
 * amber accent and a description icon.
 */
package com.zentavan.jeloda.ui.compras

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Description
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun ComprasRemisionesListScreen(navController: NavController) {
    // Every argument is passed by name, so reordering the generic screen's parameters would not
    // break this call; isRecibo is true here.
    ComprasGenericListScreen(
        navController          = navController,
        tipoPrefix             = "REMISION",
        title                  = "Remisiones de Compra",
        subtitle               = "Comprobantes de entrega y remisiones de proveedores",
        accentColor            = androidx.compose.ui.graphics.Color(0xFFD97706),
        icon                   = Icons.Default.Description,
        isRecibo               = true
    )
}
