/*
 * Routes the general purchase list entry straight to the POS purchase list screen.
 */
package com.zentavan.jeloda.ui.compras

import androidx.compose.runtime.Composable
import androidx.navigation.NavController

@Composable
fun CompraListScreen(navController: NavController) {
    // Lista POS de compras
    ComprasPosListScreen(navController)
}
