/*
 * Route functions for purchases: the purchase lists by document type, the support
 * documents, the detail and the form. The bodies are the first commit's, from MainActivity.10.kt and
 * MainActivity.11.kt, under the names the graph in MainActivity.3.kt calls. The detail parses the
 * "id" argument as a Long with 0L as fallback.
 */
package com.zentavan.jeloda

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.compras.CompraDetailScreen
import com.zentavan.jeloda.ui.compras.CompraFormScreen
import com.zentavan.jeloda.ui.compras.CompraListScreen
import com.zentavan.jeloda.ui.compras.ComprasAnulacionesListScreen
import com.zentavan.jeloda.ui.compras.ComprasCotizacionesListScreen
import com.zentavan.jeloda.ui.compras.ComprasElectronicasListScreen
import com.zentavan.jeloda.ui.compras.ComprasPosListScreen
import com.zentavan.jeloda.ui.compras.ComprasRemisionesListScreen

@Composable
internal fun comprasRoute(navController: NavHostController, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    CompraListScreen(navController)
}

@Composable
internal fun comprasPosRoute(navController: NavHostController, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    ComprasPosListScreen(navController)
}

@Composable
internal fun comprasElectronicaRoute(navController: NavHostController, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    ComprasElectronicasListScreen(navController)
}

@Composable
internal fun comprasDocumentoSoporteRoute(navController: NavHostController, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    ComprasElectronicasListScreen(navController)
}

@Composable
internal fun comprasRemisionRoute(navController: NavHostController, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    ComprasRemisionesListScreen(navController = navController)
}

@Composable
internal fun comprasCotizacionRoute(navController: NavHostController, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    ComprasCotizacionesListScreen(navController = navController)
}

@Composable
internal fun comprasAnulacionesRoute(navController: NavHostController, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    ComprasAnulacionesListScreen(navController = navController)
}

@Composable
internal fun comprasDetalleRoute(navController: NavHostController, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    // "42" becomes 42L and "abc" becomes 0L, so the screen always gets a non-null Long.
    val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
    CompraDetailScreen(navController = navController, transaccionId = id)
}

@Composable
internal fun comprasFormRoute(navController: NavHostController, animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
    CompraFormScreen(navController = navController)
}
