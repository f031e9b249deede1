/*
 * Lists electronic support documents through ComprasGenericListScreen, passing the
 * DOCUMENTO_SOPORTE type prefix, a green accent and a verified icon.
 */
package com.zentavan.jeloda.ui.compras

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun ComprasElectronicasListScreen(navController: NavController) {
    // Color takes a packed ARGB Long, so 0xFF059669 is a fully opaque green; isRecibo is true, as
    // in the POS, remision and cotizacion screens.
    ComprasGenericListScreen(
        navController          = navController,
        tipoPrefix             = "DOCUMENTO_SOPORTE",
        title                  = "Documentos Soporte Electrónicos",
        subtitle               = "Comprobantes y documentos soporte electrónicos DIAN",
        accentColor            = androidx.compose.ui.graphics.Color(0xFF059669),
        icon                   = Icons.Default.Verified,
        isRecibo               = true
    )
}
