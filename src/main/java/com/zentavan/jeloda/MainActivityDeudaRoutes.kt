/*
 * Route functions of the debts part (receivables and payables), moved from MainActivity.9–.11:
 * the hub handlers pass a fixed initial tab (0 receivables, 1 payables); the detail handlers parse
 * the "id" argument as a Long with a 0L fallback.
 */
package com.zentavan.jeloda

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.zentavan.jeloda.ui.deudas.CuentaCobrarDetailScreen
import com.zentavan.jeloda.ui.deudas.CuentaPagarDetailScreen
import com.zentavan.jeloda.ui.deudas.DeudasHubScreen

@Composable
internal fun deudasHubTabZero(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // The first argument is a fixed Int. Here it is 0, the same value passed by
    // deudasHubTabZeroAlt, deudasHubTabZeroB and deudasHubTabZeroC.
    DeudasHubScreen(0, navController)
}

@Composable
internal fun deudasHubTabZeroAlt(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    DeudasHubScreen(0, navController)
}

@Composable
internal fun deudasHubTabOne(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // This handler passes 1, which makes the same call as deudasHubTabOneAlt.
    DeudasHubScreen(1, navController)
}

@Composable
internal fun deudasHubTabZeroB(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    DeudasHubScreen(0, navController)
}

@Composable
internal fun deudasHubTabZeroC(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    DeudasHubScreen(0, navController)
}

@Composable
internal fun deudasHubTabOneAlt(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    DeudasHubScreen(1, navController)
}

@Composable
internal fun cuentaCobrarDetailById(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // A missing or non-numeric id falls back to 0. For example, "7" becomes 7L, and a
    // missing or non-numeric id becomes 0L.
    val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
    CuentaCobrarDetailScreen(id, navController)
}

@Composable
internal fun cuentaCobrarDetailByIdAlt(
    navController: NavHostController,
    animatedScope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry
) {
    // The parsing and screen call here are identical to cuentaCobrarDetailById, so both
    // destinations render the same for equal ids.
    val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
    CuentaCobrarDetailScreen(id, navController)
}

@Composable
internal fun AnimatedContentScope.cuentaPagarDetailRouteFirst(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // The argument arrives as a string. A missing bundle, a missing key or text that isn't a
    // whole number all become 0L, so the detail screen always gets a non-null id. For example,
    // "17" gives 17L, while "17a" or an absent argument gives 0L.
    val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
    com.zentavan.jeloda.ui.deudas.CuentaPagarDetailScreen(id, navController)
}

@Composable
internal fun AnimatedContentScope.cuentaPagarDetailRouteSecond(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // Same parsing and fallback as cuentaPagarDetailRouteFirst, so both build an identical
    // detail screen for the same argument.
    val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
    com.zentavan.jeloda.ui.deudas.CuentaPagarDetailScreen(id, navController)
}

internal fun NavGraphBuilder.cuentaCobrarDetailRoute(route: String, navController: NavHostController) {
    // Parses "id" the same way as the other detail routes, with the same fallback to 0L.
    composable(route) { backStackEntry ->
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
        CuentaCobrarDetailScreen(id = id, navController = navController)
    }
}

/**
 * Uses the same String-to-Long parsing and the same 0L fallback as the receivable route.
 */
internal fun NavGraphBuilder.cuentaPagarDetailRoute(route: String, navController: NavHostController) {
    composable(route) { backStackEntry ->
        val id = backStackEntry.arguments?.getString("id")?.toLongOrNull() ?: 0L
        CuentaPagarDetailScreen(id = id, navController = navController)
    }
}
