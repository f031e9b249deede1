/*
 * The sales reports' detail route (informes/ventas/detalle/{id}), moved from the route bodies of
 * MainActivity.10 (ventaDetailRoute): a missing or non-numeric id yields 0L, never null.
 */
package com.zentavan.jeloda

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

@Composable
internal fun informesVentasDetalleRoute(
    navController: NavHostController,
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
    com.zentavan.jeloda.ui.informes.ventas.VentaDetailScreen(id, navController)
}
