/*
 * Route functions for the wallets (monederos), their movements, withdrawals and injections, and
 * the cash shift. The bodies are the first commit's, from MainActivity.9.kt, under
 * the names the graph in MainActivity.3.kt calls. Each passes the controller on to one screen; the
 * detail parses the "id" argument as a Long with 0L as fallback, the form keeps null for a new wallet.
 */
package com.zentavan.jeloda

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zentavan.jeloda.ui.caja.turno.TurnoCajaScreen
import com.zentavan.jeloda.ui.monederos.MonederoDetailScreen
import com.zentavan.jeloda.ui.monederos.MonederoFormScreen
import com.zentavan.jeloda.ui.monederos.MonederoListScreen
import com.zentavan.jeloda.ui.monederos.MonederoMovimientosScreen
import com.zentavan.jeloda.ui.monederos.RetiroInversionScreen

@Composable
internal fun monederosRoute(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    MonederoListScreen(navController)
}

@Composable
internal fun monederosMovimientosRoute(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    MonederoMovimientosScreen(navController)
}

@Composable
internal fun monederosRetiroInversionRoute(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    RetiroInversionScreen(navController)
}

@Composable
internal fun turnoCajaRoute(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    TurnoCajaScreen(navController)
}

@Composable
internal fun monederosDetalleRoute(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // A missing or non-numeric id falls back to 0
    val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
    MonederoDetailScreen(id, navController)
}

@Composable
internal fun monederosFormIdRoute(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // A null id gives the same screen input as monederosFormRoute.
    val id = backStackEntry.arguments?.getString("id")?.toLongOrNull()
    MonederoFormScreen(id, navController)
}

@Composable
internal fun monederosFormRoute(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    MonederoFormScreen(null, navController)
}
